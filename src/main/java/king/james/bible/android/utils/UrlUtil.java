/*
 * Parses two kinds of link strings into BookUrl and Link models, returning null whenever a string
 * lacks the expected shape instead of throwing.
 */
package king.james.bible.android.utils;

import king.james.bible.android.model.BookUrl;
import king.james.bible.android.model.Link;

public class UrlUtil {
    public static BookUrl convertUrl(String url) {
        BookUrl modelBookUrl;
        try {
            modelBookUrl = new BookUrl();
            // The chapter value starts at fixed offset 27, so everything before it is skipped; the
            // keys must follow in the order chapter_num, positions, rword.
            String chapter = url.substring(27, url.indexOf("&chapter_num="));
            // The added 13, 11 and 7 are the lengths of the matched keys, so each value runs from
            // just after its key up to the next key.
            String chapterNum = url.substring(url.indexOf("&chapter_num=") + 13, url.indexOf("&positions="));
            String positions = url.substring(url.indexOf("&positions=") + 11, url.indexOf("&rword="));
            String[] arPositions = positions.split(",");
            // rword takes the rest of the string.
            String rword = url.substring(url.indexOf("&rword=") + 7);
            modelBookUrl.setChapter(chapter);
            modelBookUrl.setChapterNum(chapterNum);
            modelBookUrl.setPositions(arPositions);
            modelBookUrl.setRword(rword);
        } catch (Exception e) {
            return null;
        }
        return modelBookUrl;
    }

    public static Link getLinkUrlModel(String url) {
        Link modelLink;
        try {   // letter=j;number=53
            // Example: letter=j;number=53 gives letter j and number 53; a missing part or a
            // non-numeric number throws and yields null.
            String[] arPart = url.split(";");
            arPart[0] = arPart[0].replace("letter=", ""); // letter
            arPart[1] = arPart[1].replace("number=", ""); // 53
            modelLink = new Link();
            modelLink.setLetter(arPart[0]);
            modelLink.setNumber(Integer.parseInt(arPart[1]));
        } catch (Exception e) {
            return null;
        }
        return modelLink;
    }
}
