CREATE TABLE cchapters (_id INTEGER PRIMARY KEY, parent_id INTEGER, title TEXT, short_title TEXT, mode INTEGER, rank INTEGER);
CREATE TABLE comments (_id INTEGER PRIMARY KEY, chapter_id INTEGER, title TEXT, text TEXT, rank INTEGER, m INTEGER, d INTEGER, me INTEGER);
CREATE TABLE book_span (_id INTEGER PRIMARY KEY AUTOINCREMENT, comment_id INTEGER, chapter_id INTEGER, chapter_root_id INTEGER, position INTEGER, date INTEGER, start_position INTEGER, end_position INTEGER, text TEXT, type_str TEXT);
CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT);
INSERT INTO cchapters VALUES
(1, 0, 'Psalms', 'Ps', 1, 1),
(2, 0, 'Proverbs', 'Pr', 1, 2),
(3, 0, 'John', 'Jn', 2, 3),
(4, 1, 'Chapter 1', '1', 1, 1),
(5, 1, 'Chapter 23', '23', 1, 2),
(6, 1, 'Chapter 100', '100', 1, 3),
(7, 1, 'Chapter 119', '119', 1, 4),
(8, 2, 'Chapter 3', '3', 1, 1),
(9, 3, 'Chapter 1', '1', 2, 1),
(10, 3, 'Chapter 3', '3', 2, 2);
INSERT INTO comments VALUES
(1, 4, 'Psalm 1', '<b>Psalm 1</b>
<p>1 Blessed is the man that walketh not in the counsel of the ungodly, nor standeth in the way of sinners, nor sitteth in the seat of the scornful.</p>
<p>2 But his delight is in the law of the LORD; and in his law doth he meditate day and night.</p>
<p>3 And he shall be like a tree planted by the rivers of water, that bringeth forth his fruit in his season; his leaf also shall not wither; and whatsoever he doeth shall prosper.</p>
<p>4 The ungodly are not so: but are like the chaff which the wind driveth away.</p>
<p>5 Therefore the ungodly shall not stand in the judgment, nor sinners in the congregation of the righteous.</p>
<p>6 For the LORD knoweth the way of the righteous: but the way of the ungodly shall perish.</p>
', 1, 1, 1, 0),
(2, 5, 'Psalm 23', '<b>Psalm 23</b>
<p>1 The LORD is my shepherd; I shall not want.</p>
<p>2 He maketh me to lie down in green pastures: he leadeth me beside the still waters.</p>
<p>3 He restoreth my soul: he leadeth me in the paths of righteousness for his name''s sake.</p>
<p>4 Yea, though I walk through the valley of the shadow of death, I will fear no evil: for thou art with me; thy rod and thy staff they comfort me.</p>
<p>5 Thou preparest a table before me in the presence of mine enemies: thou anointest my head with oil; my cup runneth over.</p>
<p>6 Surely goodness and mercy shall follow me all the days of my life: and I will dwell in the house of the LORD for ever.</p>
', 2, 1, 1, 1),
(3, 6, 'Psalm 100', '<b>Psalm 100</b>
<p>1 Make a joyful noise unto the LORD, all ye lands.</p>
<p>2 Serve the LORD with gladness: come before his presence with singing.</p>
<p>3 Know ye that the LORD he is God: it is he that hath made us, and not we ourselves; we are his people, and the sheep of his pasture.</p>
<p>4 Enter into his gates with thanksgiving, and into his courts with praise: be thankful unto him, and bless his name.</p>
<p>5 For the LORD is good; his mercy is everlasting; and his truth endureth to all generations.</p>
', 3, 1, 2, 0),
(4, 7, 'Psalm 119: Aleph', '<b>Psalm 119: Aleph</b>
<p>1 Blessed are the undefiled in the way, who walk in the law of the LORD.</p>
<p>2 Blessed are they that keep his testimonies, and that seek him with the whole heart.</p>
<p>3 They also do no iniquity: they walk in his ways.</p>
<p>4 Thou hast commanded us to keep thy precepts diligently.</p>
<p>5 O that my ways were directed to keep thy statutes!</p>
<p>6 Then shall I not be ashamed, when I have respect unto all thy commandments.</p>
<p>7 I will praise thee with uprightness of heart, when I shall have learned thy righteous judgments.</p>
<p>8 I will keep thy statutes: O forsake me not utterly.</p>
', 4, 1, 2, 1),
(5, 7, 'Psalm 119: Beth', '<b>Psalm 119: Beth</b>
<p>1 Wherewithal shall a young man cleanse his way? by taking heed thereto according to thy word.</p>
<p>2 With my whole heart have I sought thee: O let me not wander from thy commandments.</p>
<p>3 Thy word have I hid in mine heart, that I might not sin against thee.</p>
<p>4 Blessed art thou, O LORD: teach me thy statutes.</p>
<p>5 With my lips have I declared all the judgments of thy mouth.</p>
<p>6 I have rejoiced in the way of thy testimonies, as much as in all riches.</p>
<p>7 I will meditate in thy precepts, and have respect unto thy ways.</p>
<p>8 I will delight myself in thy statutes: I will not forget thy word.</p>
', 5, 1, 3, 0),
(6, 8, 'Proverbs 3', '<b>Proverbs 3</b>
<p>1 My son, forget not my law; but let thine heart keep my commandments:</p>
<p>2 For length of days, and long life, and peace, shall they add to thee.</p>
<p>3 Let not mercy and truth forsake thee: bind them about thy neck; write them upon the table of thine heart:</p>
<p>4 So shalt thou find favour and good understanding in the sight of God and man.</p>
<p>5 Trust in the LORD with all thine heart; and lean not unto thine own understanding.</p>
<p>6 In all thy ways acknowledge him, and he shall direct thy paths.</p>
<p>7 Be not wise in thine own eyes: fear the LORD, and depart from evil.</p>
<p>8 It shall be health to thy navel, and marrow to thy bones.</p>
<p>9 Honour the LORD with thy substance, and with the firstfruits of all thine increase:</p>
<p>10 So shall thy barns be filled with plenty, and thy presses shall burst out with new wine.</p>
<p>11 My son, despise not the chastening of the LORD; neither be weary of his correction:</p>
<p>12 For whom the LORD loveth he correcteth; even as a father the son in whom he delighteth.</p>
', 6, 1, 3, 1),
(7, 9, 'John 1', '<b>John 1</b>
<p>1 In the beginning was the Word, and the Word was with God, and the Word was God.</p>
<p>2 The same was in the beginning with God.</p>
<p>3 All things were made by him; and without him was not any thing made that was made.</p>
<p>4 In him was life; and the life was the light of men.</p>
<p>5 And the light shineth in darkness; and the darkness comprehended it not.</p>
<p>6 There was a man sent from God, whose name was John.</p>
<p>7 The same came for a witness, to bear witness of the Light, that all men through him might believe.</p>
<p>8 He was not that Light, but was sent to bear witness of that Light.</p>
<p>9 That was the true Light, which lighteth every man that cometh into the world.</p>
<p>10 He was in the world, and the world was made by him, and the world knew him not.</p>
<p>11 He came unto his own, and his own received him not.</p>
<p>12 But as many as received him, to them gave he power to become the sons of God, even to them that believe on his name:</p>
<p>13 Which were born, not of blood, nor of the will of the flesh, nor of the will of man, but of God.</p>
<p>14 And the Word was made flesh, and dwelt among us, (and we beheld his glory, the glory as of the only begotten of the Father,) full of grace and truth.</p>
<p>15 John bare witness of him, and cried, saying, This was he of whom I spake, He that cometh after me is preferred before me: for he was before me.</p>
<p>16 And of his fulness have all we received, and grace for grace.</p>
<p>17 For the law was given by Moses, but grace and truth came by Jesus Christ.</p>
<p>18 No man hath seen God at any time; the only begotten Son, which is in the bosom of the Father, he hath declared him.</p>
<p>19 And this is the record of John, when the Jews sent priests and Levites from Jerusalem to ask him, Who art thou?</p>
<p>20 And he confessed, and denied not; but confessed, I am not the Christ.</p>
<p>21 And they asked him, What then? Art thou Elias? And he saith, I am not. Art thou that prophet? And he answered, No.</p>
<p>22 Then said they unto him, Who art thou? that we may give an answer to them that sent us. What sayest thou of thyself?</p>
<p>23 He said, I am the voice of one crying in the wilderness, Make straight the way of the Lord, as said the prophet Esaias.</p>
<p>24 And they which were sent were of the Pharisees.</p>
<p>25 And they asked him, and said unto him, Why baptizest thou then, if thou be not that Christ, nor Elias, neither that prophet?</p>
<p>26 John answered them, saying, I baptize with water: but there standeth one among you, whom ye know not;</p>
<p>27 He it is, who coming after me is preferred before me, whose shoe''s latchet I am not worthy to unloose.</p>
<p>28 These things were done in Bethabara beyond Jordan, where John was baptizing.</p>
<p>29 The next day John seeth Jesus coming unto him, and saith, Behold the Lamb of God, which taketh away the sin of the world.</p>
<p>30 This is he of whom I said, After me cometh a man which is preferred before me: for he was before me.</p>
<p>31 And I knew him not: but that he should be made manifest to Israel, therefore am I come baptizing with water.</p>
<p>32 And John bare record, saying, I saw the Spirit descending from heaven like a dove, and it abode upon him.</p>
<p>33 And I knew him not: but he that sent me to baptize with water, the same said unto me, Upon whom thou shalt see the Spirit descending, and remaining on him, the same is he which baptizeth with the Holy Ghost.</p>
<p>34 And I saw, and bare record that this is the Son of God.</p>
<p>35 Again the next day after John stood, and two of his disciples;</p>
<p>36 And looking upon Jesus as he walked, he saith, Behold the Lamb of God!</p>
<p>37 And the two disciples heard him speak, and they followed Jesus.</p>
<p>38 Then Jesus turned, and saw them following, and saith unto them, What seek ye? They said unto him, Rabbi, (which is to say, being interpreted, Master,) where dwellest thou?</p>
<p>39 He saith unto them, Come and see. They came and saw where he dwelt, and abode with him that day: for it was about the tenth hour.</p>
<p>40 One of the two which heard John speak, and followed him, was Andrew, Simon Peter''s brother.</p>
<p>41 He first findeth his own brother Simon, and saith unto him, We have found the Messias, which is, being interpreted, the Christ.</p>
<p>42 And he brought him to Jesus. And when Jesus beheld him, he said, Thou art Simon the son of Jona: thou shalt be called Cephas, which is by interpretation, A stone.</p>
<p>43 The day following Jesus would go forth into Galilee, and findeth Philip, and saith unto him, Follow me.</p>
<p>44 Now Philip was of Bethsaida, the city of Andrew and Peter.</p>
<p>45 Philip findeth Nathanael, and saith unto him, We have found him, of whom Moses in the law, and the prophets, did write, Jesus of Nazareth, the son of Joseph.</p>
<p>46 And Nathanael said unto him, Can there any good thing come out of Nazareth? Philip saith unto him, Come and see.</p>
<p>47 Jesus saw Nathanael coming to him, and saith of him, Behold an Israelite indeed, in whom is no guile!</p>
<p>48 Nathanael saith unto him, Whence knowest thou me? Jesus answered and said unto him, Before that Philip called thee, when thou wast under the fig tree, I saw thee.</p>
<p>49 Nathanael answered and saith unto him, Rabbi, thou art the Son of God; thou art the King of Israel.</p>
<p>50 Jesus answered and said unto him, Because I said unto thee, I saw thee under the fig tree, believest thou? thou shalt see greater things than these.</p>
<p>51 And he saith unto him, Verily, verily, I say unto you, Hereafter ye shall see heaven open, and the angels of God ascending and descending upon the Son of man.</p>
', 7, 1, 4, 0),
(8, 10, 'John 3', '<b>John 3</b>
<p>1 There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:</p>
<p>2 The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him.</p>
<p>3 Jesus answered and said unto him, Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God.</p>
<p>4 Nicodemus saith unto him, How can a man be born when he is old? can he enter the second time into his mother''s womb, and be born?</p>
<p>5 Jesus answered, Verily, verily, I say unto thee, Except a man be born of water and of the Spirit, he cannot enter into the kingdom of God.</p>
<p>6 That which is born of the flesh is flesh; and that which is born of the Spirit is spirit.</p>
<p>7 Marvel not that I said unto thee, Ye must be born again.</p>
<p>8 The wind bloweth where it listeth, and thou hearest the sound thereof, but canst not tell whence it cometh, and whither it goeth: so is every one that is born of the Spirit.</p>
<p>9 Nicodemus answered and said unto him, How can these things be?</p>
<p>10 Jesus answered and said unto him, Art thou a master of Israel, and knowest not these things?</p>
<p>11 Verily, verily, I say unto thee, We speak that we do know, and testify that we have seen; and ye receive not our witness.</p>
<p>12 If I have told you earthly things, and ye believe not, how shall ye believe, if I tell you of heavenly things?</p>
<p>13 And no man hath ascended up to heaven, but he that came down from heaven, even the Son of man which is in heaven.</p>
<p>14 And as Moses lifted up the serpent in the wilderness, even so must the Son of man be lifted up:</p>
<p>15 That whosoever believeth in him should not perish, but have eternal life.</p>
<p>16 For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.</p>
<p>17 For God sent not his Son into the world to condemn the world; but that the world through him might be saved.</p>
', 8, 1, 4, 1);
