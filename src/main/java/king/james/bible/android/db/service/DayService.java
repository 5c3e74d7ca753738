package king.james.bible.android.db.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import king.james.bible.android.model.Day;

/**
 * Finds the devotional entry of the current day: its month, day and part of day (0 before noon,
 * 1 after).
 */
public class DayService {

    public static Day getToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January gives 1. The part of day uses the device time
        // zone: 11:59 gives 0, 12:00 gives 1.
        return new Day(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1);
    }

    /**
     * The _id of today's entry, or -1 when the data has none.
     */
    public static long getSermonId(SQLiteDatabase db) {
        Day day = getToday();
        // LIMIT 1: with several rows for the same month, day and part, whichever SQLite returns
        // first is taken.
        Cursor cursor = db.rawQuery("SELECT _id FROM comments WHERE m = ? AND d = ? AND me = ? LIMIT 1",
                new String[] {String.valueOf(day.getMonth()), String.valueOf(day.getDay()),
                        String.valueOf(day.getDayPart())});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed even when reading the row throws.
            cursor.close();
        }
    }
}
