/*
 * Checks that ImportTask reads a JSON backup file into the database and preferences, and that an
 * unreadable file leaves everything as it was. Every test starts from one blue highlight created
 * in setUp. Each test writes backup text to a temp file, runs the task and waits for its Boolean
 * callback. With both task flags false, old data and settings are kept. With both true, old data
 * is replaced and the file's settings are applied.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.ImportTask;
import king.james.bible.android.utils.BiblePreferences;

@RunWith(RobolectricTestRunner.class)
public class ImportTaskTest {
    /**
     * One record, one span of type Note with text "still", and settings that turn night mode on
     * with text size 21; the assertions below compare against exactly these values.
     */
    private static final String BACKUP = "{\"records\": [\"read Psalm 23\"],"
            + " \"spans\": [{\"commentId\": 2, \"chapterId\": 5, \"chapterRootId\": 1, \"position\": 0,"
            + " \"date\": 5, \"startPosition\": 4, \"endPosition\": 9, \"text\": \"still\", \"bookSpanType\": \"Note\"}],"
            + " \"settings\": {\"nightMode\": true, \"textSize\": 21}}";

    private BibleDataBase db;

    @Before
    public void setUp() {
        TestSupport.start();
        db = BibleDataBase.getInstance();
        // Seeds one BackgroundBlue highlight, so each test can tell whether an import kept or
        // cleared data that already existed.
        db.createBookSpan(DataLayerTest.span(BookSpanType.BackgroundBlue, 0));
    }

    /**
     * Returns the Boolean that ImportTask reports for the given content and flags; onError
     * rethrows as AssertionError, so a task failure can never pass as a false result.
     */
    private boolean runImport(String content, boolean settingCheck, boolean importCheck) throws Exception {
        File file = File.createTempFile("backup", ".json");
        Files.writeString(file.toPath(), content);
        List<Boolean> result = new ArrayList<>();
        new ImportTask(null, file, settingCheck, importCheck, new BaseTask.OnCallbackHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                result.add(ok);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }).executeAsyncTask();
        // The callback can come after executeAsyncTask returns, so the helper waits until the list
        // holds a value before reading index 0.
        TestSupport.await(() -> !result.isEmpty());
        return result.get(0);
    }

    private List<String> records() {
        List<String> ret = new ArrayList<>();
        // Reads the text column of every row of the records table in cursor order;
        // try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = db.getDb().rawQuery("SELECT text FROM records", null)) {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(0));
            }
        }
        return ret;
    }

    @Test
    public void importAddsSpansAndRecordsAndKeepsSettingsUnlessAsked() throws Exception {
        // The Note span is not counted as a highlight, so the single highlight is still the seeded
        // one; night mode staying off shows the file's settings were not applied.
        assertTrue(runImport(BACKUP, false, false));
        assertEquals(1, db.getAllHighlights().size());
        assertEquals("still", db.getAllNotes().get(0).getText());
        assertEquals(List.of("read Psalm 23"), records());
        assertFalse(BiblePreferences.getInstance().isNightMode());
    }

    @Test
    public void replacingImportClearsOldDataAndAppliesSettings() throws Exception {
        assertTrue(runImport(BACKUP, false, false));
        // The second run replaces rather than adds: the seeded highlight is gone, and there is one
        // note and one record, not two of each.
        assertTrue(runImport(BACKUP, true, true));
        assertTrue(db.getAllHighlights().isEmpty());
        assertEquals(1, db.getAllNotes().size());
        assertEquals(List.of("read Psalm 23"), records());
        BiblePreferences.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(BiblePreferences.getInstance().isNightMode());
        assertEquals(21f, BiblePreferences.getInstance().getTextSize(), 0f);
    }

    @Test
    public void unreadableFileChangesNothing() throws Exception {
        // Truncated JSON, an empty file and an unknown span type each make the task report false;
        // even with both flags true, the seeded highlight survives and no record or setting
        // arrives.
        assertFalse(runImport("{\"spans\": [", true, true));
        assertFalse(runImport("", true, true));
        assertFalse(runImport(BACKUP.replace("\"Note\"", "\"Highlight\""), true, true));
        assertEquals(1, db.getAllHighlights().size());
        assertTrue(records().isEmpty());
        assertFalse(BiblePreferences.getInstance().isNightMode());
    }
}
