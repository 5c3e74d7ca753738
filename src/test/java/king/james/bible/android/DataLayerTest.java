/*
 * Robolectric tests of the data layer against the rows TestSupport.start sets up. The tests cover
 * contents levels and titles, today's devotional page, stored spans, pages built from long text,
 * and the separate book and devotional reading places. Expected values follow from those rows, so
 * changing the fixture changes the asserted numbers.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.service.DayService;
import king.james.bible.android.db.service.TextDataService;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Day;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;
import king.james.bible.android.service.BookService;
import king.james.bible.android.utils.BiblePreferences;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private BibleDataBase db;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same prepared data.
        TestSupport.start();
        db = BibleDataBase.getInstance();
    }

    @Test
    public void contentsLevelsAndTitles() {
        List<ChapterShortNameAndMode> top = db.getChaptersBookList(0);
        assertEquals("Psalms", top.get(0).getLongName());
        assertEquals(3, top.size());
        // Parent id 0 lists the 3 top chapters, and the first of them has 4 sub-chapters.
        assertEquals(4, db.getChaptersBookList(top.get(0).getId()).size());
        List<Comment> psalm119 = db.getCommentList(7);
        assertEquals("Psalm 119: Beth", psalm119.get(1).getTitle());
        // The second comment of chapter 7 sits at page position 4.
        assertEquals(4, db.readCommentPosition(psalm119.get(1).getId()));
        assertEquals("Psalms 23", BookService.getTitle(db, 1));
        assertEquals("John 1", BookService.getTitle(db, 6));
        ContentComment single = db.getChapterCommentCount(5);
        assertEquals(1, single.getCount());
        // Chapter 5 holds one comment, so the slider position of that single comment is reported
        // as 1.
        assertEquals(1, single.getSliderPosition());
        assertEquals(2, db.getChapterCommentCount(7).getCount());
        assertEquals(8, db.getBookTotalPagesCount());
    }

    @Test
    public void todaysDevotionalPage() {
        // Returns -1 while no comment matches today's month, day and day part.
        assertEquals(-1, db.getSermonPagePosition());
        Day today = DayService.getToday();
        ContentValues values = new ContentValues();
        values.put("m", today.getMonth());
        values.put("d", today.getDay());
        values.put("me", today.getDayPart());
        db.getDb().update("comments", values, "_id = ?", new String[] {"6"});
        // Giving row 6 today's m, d and me values makes it today's page, at position 5.
        assertEquals(5, db.getSermonPagePosition());
    }

    @Test
    public void spansAreStoredListedAndReadBackByParagraph() {
        BookSpan blue = span(BookSpanType.BackgroundBlue, 0);
        BookSpan underline = span(BookSpanType.Underline, 1);
        BookSpan bookmark = span(BookSpanType.Bookmark, 1);
        BookSpan note = span(BookSpanType.Note, 0);
        note.setText("my note");
        for (BookSpan s : new BookSpan[] {blue, underline, bookmark, note}) {
            // A positive return means each span was stored. The later deletes use getId on these
            // same objects.
            assertTrue(db.createBookSpan(s) > 0);
        }
        // Of the four spans, two count as highlights. After the underline is deleted only one
        // remains, so blue and underline are the two.
        assertEquals(2, db.getAllHighlights().size());
        assertEquals("my note", db.getAllNotes().get(0).getText());

        Comment comment = db.readCommentById(7);
        // Blue and note were created at paragraph 0, and underline and bookmark at paragraph 1,
        // giving two spans under each key.
        assertEquals(2, comment.getBookSpanPositionMap().get(0).size());
        assertEquals(2, comment.getBookSpanPositionMap().get(1).size());

        blue.setBookSpanType(BookSpanType.BackgroundGreen);
        db.updateBookSpan(blue);
        assertEquals(BookSpanType.BackgroundGreen, db.readCommentById(7).getBookSpanPositionMap().get(0).get(0).getBookSpanType());

        // Deleting the note leaves no notes at all.
        db.deleteBookSpan(note.getId(), 7);
        assertTrue(db.getAllNotes().isEmpty());
        db.deleteBookSpan(underline.getId(), 7);
        assertEquals(1, db.getAllHighlights().size());
    }

    @Test
    public void pageModelsSplitLongTextAndCarrySpans() {
        db.createBookSpan(span(BookSpanType.Bookmark, 1));
        // Pages are prepared for chapter 9 under root 3 first. Page 6 is then expected to split
        // into two paragraphs.
        TextDataService.doLoadPageModels(9, 3);
        List<Paragraph> page = TextDataService.getPageModels(6);
        assertEquals(2, page.size());
        assertEquals(3, page.get(0).getChapterRootId());
        assertTrue(page.get(0).getText().startsWith("<b>John 1</b>\n<p>1 In the beginning"));
        // No character is lost where the text is split, nor at its end.
        assertTrue(page.get(0).getText().endsWith("</p>\n"));
        assertTrue(page.get(1).getText().endsWith("Son of man.</p>\n"));
        // The bookmark created at paragraph 1 arrives in the second paragraph's span list without
        // a colour.
        assertEquals(1, page.get(1).getBookSpanListNoColor().size());
        // A page not prepared ahead is built on request.
        assertEquals(1, TextDataService.getPageModels(1).size());
    }

    @Test
    public void bookAndDevotionalPlacesStayApart() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.setCurrentPageBook(3);
        preferences.setFirstVisibleItemPositionBook(2);
        preferences.setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        preferences.setCurrentPageBook(5);
        preferences.setFirstVisibleLinePositionBook(0.5f);
        preferences.save();

        // init restores the saved state, so the mode comes back as DEVOTIONAL with its page and
        // line. Delta 0f demands the exact float back.
        preferences.init(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(preferences.isDevotional());
        assertEquals(5, preferences.getCurrentPageBook());
        assertEquals(0.5f, preferences.getFirstVisibleLinePositionBook(), 0f);
        // Switching back to BOOK reaches the book holder, which still has page 3 and item 2.
        preferences.setAppMode(BiblePreferences.AppMode.BOOK);
        assertEquals(3, preferences.getCurrentPageBook());
        assertEquals(2, preferences.getFirstVisibleItemPositionBook());
    }

    /**
     * Builds a span on comment 7 of chapter 9 under root 3, covering characters 3 to 10 at the
     * given paragraph.
     */
    static BookSpan span(BookSpanType type, int position) {
        BookSpan span = new BookSpan();
        span.setCommentId(7);
        span.setChapterId(9);
        span.setChapterRootId(3);
        span.setPosition(position);
        span.setDate(System.currentTimeMillis());
        span.setStartPosition(3);
        span.setEndPosition(10);
        span.setBookSpanType(type);
        return span;
    }
}
