/*
 * Reads and writes the book database through Android's SQLite API. It covers comments, book spans
 * (highlights, notes, bookmarks and each comment's root span), the chapter tree and chapter
 * search. Row-to-object mapping is handed to BookModelBuilder, and chapter search is handed to a
 * lazily created FindAsyncHelper. Static maps cache chapter child lists (one per app mode) and
 * root span ids, and these caches live for the whole process. Insert, update and delete helpers
 * close the database they are given, so callers need a fresh handle for each of them.
 */
package king.james.bible.android.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.BaseDataBase;
import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.db.service.DayService;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;
import king.james.bible.android.utils.BiblePreferences;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class BookDataBase extends BaseDataBase {
    /**
     * Maps a comment id to the _id of its root span row (the row with position -1).
     * getBookSpanRoot fills it and deleteBookSpan drops an entry, so the next lookup queries
     * again.
     */
    private static HashMap<Long, Long> bookSpanRootMap = new HashMap<>();
    /**
     * Caches the child chapter lists per parent id, used when the app is not in devotional mode.
     * getChaptersBookList fills it and initChapterShortNameMap replaces it.
     */
    private static Map<Long, List<ChapterShortNameAndMode>> chapterShortNameMap = new HashMap<>();
    /**
     * Holds the same per-parent cache for devotional mode, kept apart so that switching mode never
     * returns the other mode's list.
     */
    private static Map<Long, List<ChapterShortNameAndMode>> chapterDevotionalsShortNameMap = new HashMap<>();

    /**
     * Created on first use by initFindAsyncHelper. Both search entry points go through it.
     */
    private static FindAsyncHelper mFindHelper;

    /** COMMENTS */
    public static Comment readCommentByPosition(SQLiteDatabase db, long position) {
        // Position is a zero-based row offset with no ORDER BY, so it follows the order SQLite
        // returns the rows in. Position 0 gives the first row, and position 2 skips two rows.
        String query = "SELECT * FROM " + getCommentsAppModeTable() +
                " LIMIT 1 OFFSET " + position;
        Cursor cursor = rawQuery(db, query, null);
        Comment ret = null;
        if (cursor != null && !cursor.isClosed()) {
            // Spans are loaded only when the comment could be built. They are grouped by their
            // position in the text so the caller can find every span at a given offset.
            ret = BookModelBuilder.createComment(cursor);
            if (ret != null) {
                ret.setBookSpanPositionMap(BookModelBuilder.createBookSpanPositionMap
                        (getSpanList(db, ret.getId())));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the spans placed in a comment's text. The filter position > -1 leaves out the root
     * span row, which getBookSpanRoot looks up with position -1.
     */
    public static List<BookSpan> getSpanList(SQLiteDatabase db, long commentId) {
        List<BookSpan> listAll = new ArrayList<>();
        String[] args = new String[] {Long.toString(commentId)};

        Cursor cursor = rawQuery(db, "SELECT * FROM " + getBookSpanAppModeTable() +
                " WHERE comment_id = ? AND position> -1", args);
        if (cursor == null) {
            return listAll;
        }
        // The do/while reads the row the cursor is on before advancing, so it relies on rawQuery
        // handing back a cursor already on a row.
        do {
            BookSpan bookSpan = BookModelBuilder.createBookSpan(cursor);
            listAll.add(bookSpan);
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return listAll;
    }

    public static CChapter readRootParentByPosition(SQLiteDatabase db, long position) {
        Comment comment = readCommentByPosition(db, position);
        // A chapter id of 0 is treated as no chapter, and null is returned without walking the
        // tree.
        if (comment != null && comment.getChapterId() != 0) {
            return readRootParentByChapterId(db, comment.getChapterId());
        } else {
            return null;
        }
    }

    /**
     * Walks parent_id links upward until a row with parent 0, and returns that root row with a
     * toolbar title built from every level. For chapter "Chapter 3" whose parent "Genesis" has
     * parent 0, the result is the Genesis row titled "Genesis 3". A missing row or a null cursor
     * at any level returns null.
     */
    public static CChapter readRootParentByChapterId(SQLiteDatabase db, long parentId) {
        boolean isRootReached = false;
        CChapter cChapter = null;
        String toolbarTitle = "";
        while (!isRootReached) {
            String query = "SELECT * FROM " + getCchaptersAppModeTable() +
                    " WHERE _id = " + parentId;
            Cursor cursor = rawQuery(db, query, null);
            if (cursor == null) {
                return null;
            }
            cChapter = BookModelBuilder.createCchapter(cursor);
            cursor.close();
            if (cChapter == null) {
                return null;
            }
            parentId = cChapter.getParentId();
            // Each ancestor's title is prepended, so the title reads from the root down to the
            // starting chapter.
            toolbarTitle = BookModelBuilder.getToolbarTitle(cChapter.getTitle()) + toolbarTitle;
            if (parentId == 0) {
                isRootReached = true;
            }
        }
        cChapter.setToolbarTitle(toolbarTitle);
        return cChapter;
    }

    /** SPAN BOOKS: */
    public static long getBookSpanRoot(SQLiteDatabase db, long commentId) {

        // Checks the cache first. A hit skips the query, so the cached id stays valid only while
        // deleteBookSpan keeps the map in step.
        if (bookSpanRootMap.size() > 0) {
            Long aRoot = bookSpanRootMap.get(commentId);
            if (aRoot != null) {
                return aRoot;
            }
        }

        String[] args = new String[] {Long.toString(commentId)};

        // The root span of a comment is the span row stored with position -1.
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getBookSpanAppModeTable() +
                " WHERE comment_id = ? AND position= -1", args);
        if (cursor == null) {
            return -1;
        }
        int _id = -1;
        try {
            // A failed read, such as a cursor without a row, returns -1 and caches nothing, so the
            // next call queries again.
            _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        } catch (Exception e) {
            return _id;
        }
        // Only ids that were read successfully are cached.
        bookSpanRootMap.put(commentId, (long)_id);

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return _id;
    }

    public static int getDevotionalTotalPagesCount(SQLiteDatabase db) {
        // Counts every row in the comments table, just as getBookTotalPagesCount does.
        return getTableRecordsCount(db, "comments");
    }

    public static int getBookTotalPagesCount(SQLiteDatabase db) {
        return getTableRecordsCount(db, "comments");
    }

    /**
     * Returns the row count of a table. A null cursor, a closed or empty cursor, or any exception
     * gives 0.
     */
    private static int getTableRecordsCount(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        int ret = 0;
        try {
            cursor = rawQuery(db, "SELECT COUNT (*) FROM " + table , null);
            if (cursor == null)
                return 0;
            if (cursor.isClosed() || cursor.getCount() < 1) {
                return 0;
            }
            // COUNT(*) yields one row with one column, so column 0 holds the count.
            ret = cursor.getInt(0);

        } catch (Exception ignored) {
            // empty
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return ret;

    }

    /**
     * Always writes to the book_span table, whatever the app mode.
     */
    public static long createSpanBook (SQLiteDatabase db, BookSpan bookSpan) {
        return createBookSpan(db, bookSpan, "book_span");
    }
    public static long createBookSpan(SQLiteDatabase db, BookSpan bookSpan) {
        return createBookSpan(db, bookSpan, getBookSpanAppModeTable());
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is also
     * stored on the span. The database is closed right after, so the same handle cannot be reused.
     */
    public static long createBookSpan(SQLiteDatabase db, BookSpan bookSpan, String bookSpanTable) {
        long ret = db.insert(bookSpanTable, null, getBookSpanContentValues(bookSpan));
        db.close();
        bookSpan.setId(ret);
        return ret;
    }

    /**
     * Returns the book_span table name in both modes.
     */
    private static String getBookSpanAppModeTable() {
        String bookSpanTable = "book_span";
        BiblePreferences.getInstance().isDevotional();
        return bookSpanTable;
    }

    /**
     * Stores the span type by its enum name in type_str, which is the column the type queries
     * filter on.
     */
    private static ContentValues getBookSpanContentValues(BookSpan bookSpan) {
        ContentValues values = new ContentValues();
        values.put("comment_id", bookSpan.getCommentId());
        values.put("chapter_id", bookSpan.getChapterId());
        values.put("chapter_root_id", bookSpan.getChapterRootId());
        values.put("position", bookSpan.getPosition());
        values.put("date", bookSpan.getDate());
        values.put("start_position", bookSpan.getStartPosition());
        values.put("end_position", bookSpan.getEndPosition());
        values.put("text", bookSpan.getText());
        values.put("type_str", bookSpan.getBookSpanType().name());
        return values;
    }

    /**
     * Updates the row whose _id matches the span's id and returns the number of rows changed, then
     * closes the database.
     */
    public static long updateBookSpan(SQLiteDatabase db, BookSpan bookSpan) {
        long ret = db.update(getBookSpanAppModeTable(), getBookSpanContentValues(bookSpan),
                "_id = ?", new String[] {String.valueOf(bookSpan.getId())});
        db.close();
        return ret;
    }

    /**
     * Deletes every span whose id is in the collection, with one bound argument per id. This
     * leaves bookSpanRootMap as it is.
     */
    public static void deleteBookSpanByIds(SQLiteDatabase db, Collection<Long> itemsIds) {
        String[] idArgs = new String[itemsIds.size()];
        int i = 0;
        for (Long id: itemsIds) {
            idArgs[i] = id.toString();
            i++;
        }
        db.delete(getBookSpanAppModeTable(), "_id IN (" +
                makeMultipleRestriction(itemsIds.size()) + ")", idArgs);
        db.close();
    }

    /**
     * Builds n comma-separated placeholders. For n = 3 the loop gives ",?,?,?", and replaceFirst
     * strips the leading comma to give "?,?,?". For n = 0 it returns an empty string.
     */
    protected static String makeMultipleRestriction(final int n) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < n; i++) {
            ret.append(",");
            ret.append("?");
        }
        return ret.toString().replaceFirst(",", "");
    }

    public static void deleteBookSpan(SQLiteDatabase db, long bookSpanId, long commentId) {
        db.delete(getBookSpanAppModeTable(), "_id = ?", new String[] {String.valueOf(bookSpanId)});
        db.close();
        // Drops the cached root id for this comment so a later getBookSpanRoot reads it from the
        // table again.
        bookSpanRootMap.remove(commentId);
    }

    public static BookSpan getBookSpan(SQLiteDatabase db, long bookSpanId) {
        String[] args = new String[] {Long.toString(bookSpanId)};
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getBookSpanAppModeTable() +
                " WHERE _id = ?", args);
        if (cursor == null) {
            return null;
        }
        BookSpan ret = BookModelBuilder.createBookSpan(cursor);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return ret;
    }

    /** COMMENTS: */
    public static Comment readCommentById(SQLiteDatabase db, long id) {
        // The id is concatenated into the SQL rather than bound, and the comment's spans are
        // attached just as in readCommentByPosition.
        String query = "SELECT * FROM " + getCommentsAppModeTable() +
                " WHERE _id = " + id;
        Cursor cursor = rawQuery(db, query, null);
        Comment ret = null;
        if (cursor != null && !cursor.isClosed()) {
            ret = BookModelBuilder.createComment(cursor);
            if (ret != null) {
                ret.setBookSpanPositionMap(BookModelBuilder.createBookSpanPositionMap
                        (getSpanList(db, ret.getId())));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    public static int readCommentPosition(SQLiteDatabase db, long commentId) {
        // Counts the comments with a smaller _id, which gives a zero-based position when ids
        // ascend. For ids 3, 5 and 9, comment 9 gives 2.
        String query = "SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE _id < " + commentId;
        Cursor cursor = rawQuery(db, query, null);
        if (cursor == null ) {
            return 0;
        }
        // Reads column 0 without moving the cursor, so it relies on the cursor rawQuery returns.
        int pos = cursor.getInt(0);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return pos;
    }

    /**
     * Returns "comments" in both modes.
     */
    private static String getCommentsAppModeTable () {
        String commentsAppModeTable = "comments";
        BiblePreferences.getInstance().isDevotional();
        return commentsAppModeTable;
    }

    /**
     * Returns "cchapters" in both modes.
     */
    private static String getCchaptersAppModeTable () {
        String bookChaptersAppModeTable = "cchapters";
        BiblePreferences.getInstance().isDevotional();
        return bookChaptersAppModeTable;
    }

    public static List<BookSpan> getAllHighlights(SQLiteDatabase db) {
        // Highlights can have several type names, so the array overload matches any of them with
        // an IN list.
        return getListBookSpan(db, BookSpanType.getHighlights());
    }

    private static List<BookSpan> getListBookSpan(SQLiteDatabase db, String[] bookSpansType) {
        List<BookSpan> ret = new ArrayList<>();
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getBookSpanAppModeTable() +
                " WHERE type_str IN (" + makePlaceholders(bookSpansType.length) + ")", bookSpansType);
        if (cursor == null) {
            return ret;
        }
        do {
            BookSpan bookSpan = BookModelBuilder.createBookSpan(cursor);
            ret.add(bookSpan);
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return ret;
    }

    /**
     * Builds a list of len placeholders with exact capacity. For len 3 the capacity is 5 and the
     * result is "?,?,?", while len below 1 throws.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    public static List<BookSpan> getAllBookmarks(SQLiteDatabase db) {
        return getListBookSpan(db, BookSpanType.Bookmark);
    }

    private static List<BookSpan> getListBookSpan(SQLiteDatabase db, BookSpanType bookSpanType) {
        List<BookSpan> ret = new ArrayList<>();
        // The enum's string form is bound as the single type_str argument.
        String[] args = new String[] {bookSpanType + ""};
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getBookSpanAppModeTable() +
                " WHERE type_str = ?", args);
        if (cursor == null) {
            return ret;
        }
        do {
            BookSpan bookSpan = BookModelBuilder.createBookSpan(cursor);
            ret.add(bookSpan);
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return ret;
    }

    public static List<BookSpan> getAllNotes(SQLiteDatabase db) {
        return getListBookSpan(db, BookSpanType.Note);
    }

    /**
     * Child chapters of the given parent, cached per app mode.
     * */
    public static List<ChapterShortNameAndMode> getChaptersBookList(SQLiteDatabase db,
                                                                    long parentId) {
        // The cache is picked by the current mode. A hit returns the cached list object itself, so
        // any change a caller makes to it is visible to later callers.
        if (BiblePreferences.getInstance().isDevotional()) {
            if (chapterDevotionalsShortNameMap.containsKey(parentId)) {
                return chapterDevotionalsShortNameMap.get(parentId);
            }
        } else {
            if (chapterShortNameMap.containsKey(parentId)) {
                return chapterShortNameMap.get(parentId);
            }
        }

        List<ChapterShortNameAndMode> ret = new ArrayList<>();
        try {
            Cursor cursor = getChaptersBookListCursor(db, parentId);
            // A null, closed or empty cursor returns a new empty list without caching it. An
            // exception while reading falls through instead, and whatever was read gets cached.
            if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
                return ret;
            }

            String shortTitle;
            String mainTitle;
            do {
                shortTitle = cursor.getString(cursor.getColumnIndexOrThrow("short_title"));
                mainTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                int mode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
                // The chapter's row _id is stored as the position value of
                // ChapterShortNameAndMode.
                int position = cursor.getInt(cursor.getColumnIndexOrThrow
                        ("_id"));
                ChapterShortNameAndMode chapterShortNameAndMode =
                        new ChapterShortNameAndMode(shortTitle, mainTitle, mode, position);

                ret.add(chapterShortNameAndMode);

            } while (cursor.moveToNext());

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
            // empty
        }

        // The mode is checked again when storing, so the list goes into the map of the mode
        // current at that moment.
        if (BiblePreferences.getInstance().isDevotional()) {
            chapterDevotionalsShortNameMap.put(parentId, ret);
        } else {
            chapterShortNameMap.put(parentId, ret);
        }

        return ret;
    }

    /**
     * Starts both caches fresh, then preloads the top-level chapters (parent 0) for the current
     * mode only.
     */
    public static void initChapterShortNameMap(SQLiteDatabase db) {
        chapterShortNameMap = new HashMap<>();
        chapterDevotionalsShortNameMap = new HashMap<>();
        getChaptersBookList(db, 0);
    }

    public static Cursor getChaptersBookListCursor(SQLiteDatabase db, long parentId) {
        String[] args = new String[] {Long.toString(parentId)};
        return rawQuery(db, "SELECT * FROM " + getCchaptersAppModeTable() +
                    " WHERE parent_id = ?", args);
    }

    /**
     * Returns how many comments belong to the chapter. When there is exactly one, the result also
     * carries that comment's zero-based position, so the slider can jump straight to it. A null
     * cursor returns null.
     */
    public static ContentComment getChapterCommentCount(SQLiteDatabase db, long parentId) {

        String[] args = new String[] {Long.toString(parentId)};
        Cursor cursor = rawQuery(db, "SELECT COUNT (*) FROM " + getCommentsAppModeTable() +
                " WHERE chapter_id = ?", args);
        if (cursor == null ) {
            return null;
        }
        ContentComment ret = new ContentComment(0, 0);
        int count = cursor.getInt(0);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        ret.setCount(count);
        if (count == 1) {
            // For a single comment with id 9 among ids 3, 5 and 9, the slider position is 2.
            ret.setSliderPosition(readCommentPosition(db, getFirstCommentId(db, parentId)));

        }
        return ret;
    }

    /**
     * Takes the first matching comment id in SQLite's row order, since there is no ORDER BY. A
     * null cursor gives 0.
     */
    public static long getFirstCommentId(SQLiteDatabase db, long parentId) {
        String[] args = new String[] {Long.toString(parentId)};

        Cursor cursor = rawQuery(db, "SELECT _id" +
                        " FROM " + getCommentsAppModeTable() +
                        " WHERE chapter_id = ? LIMIT 1",args);
        if (cursor == null) {
            return 0;
        }
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return id;
    }

    /**
     * Lists the comments of a chapter and skips rows that createComment cannot build. Spans are
     * not attached here, unlike in readCommentById.
     */
    public static List<Comment> getCommentList(SQLiteDatabase db, long parentId) {

        String[] args = new String[] {Long.toString(parentId)};
        String query = "SELECT * FROM " + getCommentsAppModeTable() +
                " WHERE chapter_id = ?";
        List<Comment> ret = new ArrayList<>();
        Cursor cursor = rawQuery(db, query, args);
        if (cursor == null || cursor.isClosed()) {
            return ret;
        }
        do {
            Comment comment = BookModelBuilder.createComment(cursor);
            if (comment != null) {
                ret.add(comment);
            }
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return ret;
    }

    public static void deleteAllSpanBook(SQLiteDatabase db) {
        // Both the book variant and the devotional variant clear the book_span table.
        deleteAllBookSpan(db, "book_span");
    }

    public static void deleteAllSpanDevotional(SQLiteDatabase db) {
        deleteAllBookSpan(db, "book_span");
    }

    /**
     * Runs the delete as raw SQL and leaves the database open, unlike the insert, update and
     * delete helpers above.
     */
    public static void deleteAllBookSpan(SQLiteDatabase db, String bookSpanTable) {
        db.execSQL("DELETE FROM " + bookSpanTable);
    }

    public static List<BookSpan> getSpanListBook(SQLiteDatabase db) {
        return getSpanList(db, "book_span");
    }

    /**
     * Reads every span in the named table. An exception partway through ends the loop but keeps
     * the spans already collected.
     */
    public static List<BookSpan> getSpanList(SQLiteDatabase db, String bookSpanTable) {
        String[] args = new String[] {};
        String query = "SELECT * FROM " + bookSpanTable;
        List<BookSpan> ret = new ArrayList<>();
        Cursor cursor = rawQuery(db, query, args);
        if (cursor == null) {
            return ret;
        }
        try {

            do {
                BookSpan bookSpan = BookModelBuilder.createBookSpan(cursor);
                if (bookSpan != null) {
                    ret.add(bookSpan);
                }
            } while (cursor.moveToNext());
        } catch (Exception ignored) {
            // empty
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return ret;
    }

    public static List<CChapterFind> getCChapterFindList(int mode) {
        return SearchChaptersHelper.getCChapterFindList(mode);
    }

    /**
     * Nothing is returned here. The helper runs the search, and uniqueId is passed on with the
     * search parameters.
     */
    public static void getFindCursorItemChapter(Set<Long> selectedChapters, int mode,
                                                String text, boolean exactPhrase,
                                                boolean searchTitle, long uniqueId) {
        initFindAsyncHelper();
        mFindHelper.getFindItemChapter(selectedChapters, mode, text, exactPhrase,
                searchTitle, uniqueId);
    }

    /**
     * Returns a cursor over the id, chapter and title of the given comments, and the caller must
     * close it. An empty id list throws from makePlaceholders.
     */
    public static Cursor getListItemSearch(SQLiteDatabase db, List<Integer> itemsIds) {
        String[] idArgs = new String[itemsIds.size()];
        for (int i = 0; i < itemsIds.size(); i++) {
            idArgs[i] = String.valueOf(itemsIds.get(i));
        }

        String query = "SELECT _id, chapter_id, title" +
                " FROM " + getCommentsAppModeTable() + " WHERE _id" +
                " IN (" + makePlaceholders(idArgs.length) + ")";
        return rawQuery(db, query, idArgs);
    }

    /**
     * Maps each chapter _id in cchapters to its title, and an id that appears twice keeps the last
     * title read.
     */
    public static Map<Integer, String> getChapterNameMap(SQLiteDatabase db) {
        String query = "SELECT * FROM cchapters";
        Map<Integer, String> ret = new HashMap<>();

        Cursor cursor = rawQuery(db, query, null);
        if (cursor == null) {
            return ret;
        }

        String title;
        do {
            title = cursor.getString(cursor.getColumnIndexOrThrow(
                    "title"));
            int _id = cursor.getInt(cursor.getColumnIndexOrThrow(
                    "_id"));
            ret.put(_id, title);
        } while (cursor.moveToNext());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return ret;

    }
    public static void stopChapterSearch() {
        // Creates the helper if needed, so stopping works even before any search has started.
        initFindAsyncHelper();
        mFindHelper.stopChapterSearch();
    }

    private static void initFindAsyncHelper() {
        if (mFindHelper == null) {
            mFindHelper = new FindAsyncHelper();
        }
    }

    /**
     * Reads the title at a zero-based offset in comments. A null cursor or a failed read gives an
     * empty string.
     */
    public static String readCommentTitleByPosition(final SQLiteDatabase db, final long position) {
        Cursor cursor = rawQuery(db, "SELECT * FROM comments" +
                " LIMIT 1 OFFSET " + position, null);
        if (cursor == null) {
            return "";
        }
        String title = "";
        try {
            title = cursor.getString(cursor.getColumnIndex("title"));
        } catch (Exception ignored) {
            // empty
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return title;
    }

    public static int getSermonPagePosition(SQLiteDatabase db) {
        // getCommentPosition counts ids up to and including the sermon id, which is 1-based, so
        // subtracting 1 gives the page index. A negative sermon id makes the count 0 and so
        // returns -1.
        int position = getCommentPosition(db, DayService.getSermonId(db));
        return position - 1;
    }

    /**
     * Counts comments with _id at most commentId, giving a 1-based position. For ids 3, 5 and 9,
     * comment 5 gives 2. This calls db.rawQuery directly and moves to the first row itself, and a
     * negative id returns 0 without querying.
     */
    public static int getCommentPosition(SQLiteDatabase db, long commentId) {
        if (commentId < 0) {
            return 0;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + getCommentsAppModeTable() +
                " WHERE _id <= " + commentId, null);

        if (cursor != null) {
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                int ret = cursor.getInt(0);
                cursor.close();
                return ret;
            }
            cursor.close();
        }
        return 0;
    }
}
