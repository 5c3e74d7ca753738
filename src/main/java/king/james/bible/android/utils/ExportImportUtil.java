package king.james.bible.android.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.ResultImportBook;

/**
 * Reads a backup file: a JSON object with "records" (a list of strings), "spans" (a list of
 * spans, fields as BookSpan names them) and "settings" (any of nightMode, textSize, spacing, font,
 * brightness).
 */
public class ExportImportUtil {
    private static ExportImportUtil INSTANCE;

    public static synchronized ExportImportUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExportImportUtil();
        }
        return INSTANCE;
    }

    /**
     * Returns null when the file cannot be read as a backup. With settingCheck, the settings it
     * holds are applied and saved.
     */
    public ResultImportBook readArray(File file, boolean settingCheck) {
        // The reader is closed on every path, including the early return for an unknown span.
        try (Reader reader = new FileReader(file)) {
            // A top-level array or plain value throws here and ends in the catch, returning null.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            ResultImportBook result = new Gson().fromJson(json, ResultImportBook.class);
            // A span of a type this app does not know (Gson leaves it null) makes the file unreadable.
            for (BookSpan span : result.getResultSpan()) {
                if (span.getBookSpanType() == null) {
                    return null;
                }
            }
            // Settings are applied only after every span has passed, so a rejected file changes no
            // setting.
            if (settingCheck && json.has("settings")) {
                applySettings(json.getAsJsonObject("settings"));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static void applySettings(JsonObject settings) {
        BiblePreferences preferences = BiblePreferences.getInstance();
        if (settings.has("nightMode")) {
            // A key absent from the file leaves the current value. A value of the wrong type
            // throws, leaving the earlier settings set in memory but unsaved, and readArray
            // returns null.
            preferences.setNightMode(settings.get("nightMode").getAsBoolean());
        }
        if (settings.has("textSize")) {
            preferences.setTextSize(settings.get("textSize").getAsFloat());
        }
        if (settings.has("spacing")) {
            preferences.setSpacing(settings.get("spacing").getAsFloat());
        }
        if (settings.has("font")) {
            preferences.setFontType(settings.get("font").getAsString());
        }
        if (settings.has("brightness")) {
            preferences.setBrightness(settings.get("brightness").getAsFloat());
        }
        // Saving also writes both holders with what they hold in memory.
        preferences.save();
    }
}
