package king.james.bible.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the query classes: rawQuery hands back a cursor already on its first row, or null when
 * the query gives no row.
 */
public class BaseDataBase {

    protected static Cursor rawQuery(SQLiteDatabase db, String query, String[] args) {
        Cursor cursor = db.rawQuery(query, args);
        // An empty result is closed here; callers still close any cursor that is not null.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }
}
