/*
 * A process-wide singleton holding one SQLiteOpenHelper for book.db at schema version 1. init must
 * run before any other call: it replaces any earlier helper and opens the database at once to fill
 * BookDataBase's chapter short-name map. Almost every method passes getDb() to the static method
 * of the same purpose in BookDataBase. The chapter name map used by search is loaded on first use
 * and cached until initColumnSearchName reloads it.
 */
package king.james.bible.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;

/**
 * The app's database: the book's chapters and comments, the saved spans and the imported records.
 * On first open it is filled from assets/book.sql. The BookDataBase calls that close their handle
 * get a fresh one from getDb each time.
 */
public class BibleDataBase {
    private static final String DB_NAME = "book.db";
    private static final String SCHEMA_ASSET = "book.sql";

    private static BibleDataBase INSTANCE;

    /**
     * Null until init, and getDb dereferences it, so every query depends on init having run.
     */
    private SQLiteOpenHelper helper;
    /**
     * Filled on the first getChapterNameMap call or by initColumnSearchName, then reused.
     */
    private Map<Integer, String> chapterNameMap;

    public static BibleDataBase getInstance() {
        if (INSTANCE == null) {
            synchronized (BibleDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BibleDataBase();
                }
            }
        }
        return INSTANCE;
    }

    public void init(final Context context) {
        final Context appContext = context.getApplicationContext();
        // A later init, such as after the activity is rebuilt, closes the old helper so its
        // connection is released before the new one is made.
        if (helper != null) {
            helper.close();
        }
        // With version 1 and an empty onUpgrade, the schema is only ever built by onCreate on a
        // fresh database.
        helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Splits the script on a semicolon followed by optional whitespace and a newline.
                // Example: "CREATE TABLE a(x);\nINSERT INTO a VALUES(1);\n" gives two statements.
                // A semicolon inside a line does not split.
                for (String statement : readAsset(appContext).split(";\\s*\\n")) {
                    if (!statement.trim().isEmpty()) {
                        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing
                        // statement rolls the whole script back and the open fails.
                        db.execSQL(statement);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // This getDb call forces the first open, so the asset script runs during init rather than
        // on some later query.
        BookDataBase.initChapterShortNameMap(getDb());
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(SCHEMA_ASSET)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an IllegalStateException thrown out of
            // onCreate.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getWritableDatabase keeps returning the same open instance until it is closed, then opens a
     * new one. The synchronized keeps two threads from opening it at once.
     */
    public synchronized SQLiteDatabase getDb() {
        return helper.getWritableDatabase();
    }

    public CChapter readRootParentByPosition(long position) {
        return BookDataBase.readRootParentByPosition(getDb(), position);
    }

    public Comment readCommentByPosition(long position) {
        return BookDataBase.readCommentByPosition(getDb(), position);
    }

    public Comment readCommentById(long id) {
        return BookDataBase.readCommentById(getDb(), id);
    }

    public String readCommentTitleByPosition(long position) {
        return BookDataBase.readCommentTitleByPosition(getDb(), position);
    }

    public int readCommentPosition(long commentId) {
        return BookDataBase.readCommentPosition(getDb(), commentId);
    }

    public List<Comment> getCommentList(long chapterId) {
        return BookDataBase.getCommentList(getDb(), chapterId);
    }

    public List<ChapterShortNameAndMode> getChaptersBookList(long parentId) {
        return BookDataBase.getChaptersBookList(getDb(), parentId);
    }

    public ContentComment getChapterCommentCount(long chapterId) {
        return BookDataBase.getChapterCommentCount(getDb(), chapterId);
    }

    public int getBookTotalPagesCount() {
        return BookDataBase.getBookTotalPagesCount(getDb());
    }

    public int getDevotionalTotalPagesCount() {
        return BookDataBase.getDevotionalTotalPagesCount(getDb());
    }

    public int getSermonPagePosition() {
        // A negative value is read by MainFragmentActivity as no entry for today.
        return BookDataBase.getSermonPagePosition(getDb());
    }

    /** SPANS */
    public long createBookSpan(BookSpan bookSpan) {
        return BookDataBase.createBookSpan(getDb(), bookSpan);
    }

    public long updateBookSpan(BookSpan bookSpan) {
        return BookDataBase.updateBookSpan(getDb(), bookSpan);
    }

    public void deleteBookSpan(long bookSpanId, long commentId) {
        BookDataBase.deleteBookSpan(getDb(), bookSpanId, commentId);
    }

    public List<BookSpan> getAllHighlights() {
        return BookDataBase.getAllHighlights(getDb());
    }

    public List<BookSpan> getAllNotes() {
        return BookDataBase.getAllNotes(getDb());
    }

    public void deleteAllSpanBook() {
        BookDataBase.deleteAllSpanBook(getDb());
    }

    public void deleteAllSpanDevotional() {
        BookDataBase.deleteAllSpanDevotional(getDb());
    }

    public void updateRecordsSpan(List<BookSpan> spans) {
        // Each span is written on its own through createSpanBook; an empty list writes nothing.
        for (BookSpan bookSpan : spans) {
            BookDataBase.createSpanBook(getDb(), bookSpan);
        }
    }

    /** RECORDS: the lines a backup keeps beside its spans. */
    public void removeData() {
        // A null where clause deletes every row of records.
        getDb().delete("records", null, null);
    }

    /**
     * Each string becomes a new row in the text column, duplicates included. Rows already there
     * stay, since only removeData clears them.
     */
    public void updateRecords(List<String> records) {
        SQLiteDatabase db = getDb();
        for (String record : records) {
            ContentValues values = new ContentValues();
            values.put("text", record);
            db.insert("records", null, values);
        }
    }

    /** SEARCH */
    public void initColumnSearchName() {
        chapterNameMap = BookDataBase.getChapterNameMap(getDb());
    }

    public Map<Integer, String> getChapterNameMap() {
        // Only the first call loads the map; later calls return the cached one.
        if (chapterNameMap == null) {
            initColumnSearchName();
        }
        return chapterNameMap;
    }

    public void getFindCursorItemChapter(Set<Long> selectedChapters, int mode, String text,
                                         boolean exactPhrase, boolean searchTitle, long uniqueId) {
        BookDataBase.getFindCursorItemChapter(selectedChapters, mode, text, exactPhrase,
                searchTitle, uniqueId);
    }

    public Cursor getListItemSearch(List<Integer> itemsIds) {
        // The cursor is handed to the caller and not closed here.
        return BookDataBase.getListItemSearch(getDb(), itemsIds);
    }

    public void stopChapterSearch() {
        BookDataBase.stopChapterSearch();
    }
}
