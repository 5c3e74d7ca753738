/*
 * Turns cursor rows into Comment, CChapter and BookSpan objects, and groups spans by text
 * position. Each create method reads the cursor's current row by column name, and the caller moves
 * and closes the cursor. Comment and BookSpan reads catch exceptions, while createCchapter lets
 * them propagate.
 */
package king.james.bible.android.db.book;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;

public class BookModelBuilder {

    /**
     * Returns null for a null or closed cursor, or when any column read throws.
     */
    public static Comment createComment (Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        Comment ret = null;
        try {
            ret = new Comment();
            ret.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            ret.setChapterId(cursor.getLong(cursor.getColumnIndex("chapter_id")));
            ret.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            ret.setText(cursor.getString(cursor.getColumnIndex("text")));
            ret.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
            // Month, day and day part are read only in devotional mode, through getIntValue, so a
            // missing column leaves them at 0.
            if (BiblePreferences.getInstance().isDevotional()) {
                ret.setMonth(getIntValue(cursor, "m"));
                ret.setDay(getIntValue(cursor, "d"));
                ret.setDayPart(getIntValue(cursor, "me"));
            }
        } catch (Exception ignore) {
            return null;
        }
        return ret;
    }

    /**
     * Returns 0 when the column is absent or the read fails.
     */
    private static int getIntValue(Cursor cursor, String columnName) {
        int ret = 0;
        try {
            ret = cursor.getInt(cursor.getColumnIndex(columnName));
        } catch (Exception ignored) {
            // empty
        }
        return ret;
    }

    /**
     * Groups spans by position and keeps the list order within each group. Positions 2, 2 and 5
     * give {2: [first, second], 5: [third]}.
     */
    public static Map<Integer, List<BookSpan>> createBookSpanPositionMap (List<BookSpan> listAll) {
        Map<Integer, List<BookSpan>> ret = new HashMap<>();
        for (BookSpan bookSpan: listAll) {
            if (ret.containsKey(bookSpan.getPosition())) {
                ret.get(bookSpan.getPosition()).add(bookSpan);
            } else {
                List<BookSpan> listBookSpan = new ArrayList<>();
                listBookSpan.add(bookSpan);
                ret.put(bookSpan.getPosition(), listBookSpan);
            }
        }
        return ret;
    }

    /**
     * Has no exception handling, so a failed column read propagates to the caller. parent_id is
     * read as an int.
     */
    public static CChapter createCchapter(Cursor cursor) {
        CChapter ret = new CChapter();
        ret.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        ret.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
        ret.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        ret.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
        ret.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
        ret.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
        return ret;
    }

    public static String getToolbarTitle(String title) {
            // Strips "Chapter" and shortens "Introduction" to " Intro". "Chapter 3" becomes " 3",
            // which then reads "Genesis 3" once the parent title is prepended.
            title = title.replace("Chapter", "").replace("Introduction", " Intro");
        return title;
    }

    /**
     * A failed read leaves the fields already set and the rest at their defaults, so a partly
     * filled span is returned rather than null.
     */
    public static BookSpan createBookSpan(Cursor cursor) {
        BookSpan ret = new BookSpan();
        try {
            ret.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            ret.setChapterId(cursor.getLong(cursor.getColumnIndex("chapter_id")));
            ret.setChapterRootId(
                    cursor.getLong(cursor.getColumnIndex("chapter_root_id")));
            ret.setCommentId(
                    cursor.getLong(cursor.getColumnIndex("comment_id")));
            ret.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            ret.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            ret.setStartPosition(
                    cursor.getInt(cursor.getColumnIndex("start_position")));
            ret.setEndPosition(cursor.getInt(cursor.getColumnIndex("end_position")));
            ret.setText(cursor.getString(cursor.getColumnIndex("text")));
            ret.setBookSpanType(BookSpanType.getEnum(
                    cursor.getString(cursor.getColumnIndex("type_str"))));
        } catch (Exception ignored) {
            // empty
        }
        return ret;
    }
}
