/*
 * Loads the top-level rows of the cchapters table and, for each one, the smallest and largest _id
 * among its child rows. These bounds give the id range that the search later scans section by
 * section. The mode narrows the first query to one mode value or to one row id.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.utils.BiblePreferences;

public class SearchChaptersHelper {
    /**
     * Always returns cchapters; the preference read does not change the name.
     */
    private static String getCchaptersAppModeTable() {
        BiblePreferences.getInstance().isDevotional();
        String tableName = "cchapters";
        return tableName;
    }

    /**
     * Получение мин/макс значений ключей разделов
     */
    public static List<CChapterFind> getCChapterFindList(int mode) {
        Cursor cChaptersCursor = null;
        String params = "";

        // Mode 0, a negative mode or exactly the maximum adds no filter. A mode between them
        // filters by the mode column, and a larger mode is taken as one row _id. Example, if the
        // maximum were 3: mode 2 gives " AND mode = 2" and mode 7 gives " AND _id = 7".
        if (mode > 0 && mode < ChapterFindFragment.SearchMode.getMaxMode()) {
            params = " AND mode = " + mode;
        }
        if (mode > ChapterFindFragment.SearchMode.getMaxMode()) {
            params = " AND _id = " + mode;
        }
        List<CChapterFind> listChapters = new ArrayList<>();
        try {

            String selectQuery = "SELECT _id,title FROM " + getCchaptersAppModeTable() +
                    " WHERE parent_id = 0" + params;
            cChaptersCursor = BibleDataBase.getInstance().getDb()
                    .rawQuery(selectQuery, null);
            if (cChaptersCursor != null) {
                if (!cChaptersCursor.isClosed() && cChaptersCursor.moveToFirst()) {
                    do {
                        CChapterFind cChapterFind = new CChapterFind();
                        cChapterFind.setId(cChaptersCursor.getInt(cChaptersCursor.getColumnIndexOrThrow("_id")));
                        cChapterFind.setTitle(
                                cChaptersCursor.getString(cChaptersCursor.getColumnIndexOrThrow("title")));
                        listChapters.add(cChapterFind);
                    } while (cChaptersCursor.moveToNext());
                }
            }
        } finally {
            // The finally block closes the cursor even when the query or a column lookup throws.
            if (cChaptersCursor != null) {
                cChaptersCursor.close();
            }
        }

        // One aggregate query per section; its single result row gives the child id bounds.
        for (int i = 0; i < listChapters.size(); i++) {
            // The bounds stay 0 when no row is read.
            int min = 0, max = 0;
            Cursor chaptersMinMaxCursor = null;
            try {
                String selectQueryMinMax = "SELECT min(_id),max(_id) FROM " + getCchaptersAppModeTable()
                        + " WHERE parent_id = ";
                chaptersMinMaxCursor = BibleDataBase.getInstance().getDb()
                        .rawQuery(
                                selectQueryMinMax + listChapters.get(i).getId(), null);
                if (chaptersMinMaxCursor != null) {
                    if (!chaptersMinMaxCursor.isClosed() && chaptersMinMaxCursor.moveToFirst()) {
                        do {
                            min = chaptersMinMaxCursor.getInt(chaptersMinMaxCursor.getColumnIndexOrThrow("min(_id)"));
                            max = chaptersMinMaxCursor.getInt(chaptersMinMaxCursor.getColumnIndexOrThrow("max(_id)"));
                        } while (chaptersMinMaxCursor.moveToNext());
                    }
                }
            } finally {
                if (chaptersMinMaxCursor != null) {
                    chaptersMinMaxCursor.close();
                }
            }
            // FindAsyncHelper later treats min..max as this section's range of chapter ids to
            // scan.
            listChapters.get(i).setMinSub(min);
            listChapters.get(i).setMaxSub(max);
            listChapters.get(i).setCount(0);
        }
        return listChapters;
    }

}
