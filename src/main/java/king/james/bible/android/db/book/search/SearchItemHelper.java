/*
 * Builds one LIKE query per search and runs it for each unit by filling in that unit's chapter_id
 * range. getParameters splits the request into terms and produces query text with placeholders
 * plus bind arguments. find substitutes the range, collects the matching comment _id values and
 * stores them on the unit's chapter object.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.utils.BiblePreferences;

public class SearchItemHelper {
    /**
     * Поиск элемента
     */
    public static CChapterFind find(SearchModel searchModel, SearchParameterModel parameters) {
        CChapterFind cChapterFind = searchModel.getValueChapter();

        // Example: a unit with range 11..11 turns the tail into chapter_id >= 11 AND chapter_id <=
        // 11, while the search terms stay bound as arguments.
        String queryReplaceMin = parameters.getQuery().replace("$ChapterMinSub", cChapterFind.getMinSub() + "");
        String queryReplaceMinMax = queryReplaceMin.replace("$ChapterMaxSub", cChapterFind.getMaxSub() + "");

        Cursor mCursor = BibleDataBase.getInstance().getDb()
                .rawQuery(queryReplaceMinMax, parameters.getArgs());
        // A null cursor returns the chapter unchanged, without a match list.
        if (mCursor == null) {
            return cChapterFind;
        } else {
            List<Integer> listValues = new ArrayList<>();
            if (!mCursor.isClosed() && mCursor.moveToFirst()) {
                do {
                    listValues.add(mCursor.getInt(mCursor.getColumnIndexOrThrow("_id")));
                } while (mCursor.moveToNext());
            }

            mCursor.close();

            // The list replaces the matches on the same object the model holds, which is also the
            // object returned.
            cChapterFind.setChapters(listValues);

            return cChapterFind;
        }
    }


    /**
     * Always returns comments; the preference read does not change the name.
     */
    private static String getCommentsAppModeTable() {
        BiblePreferences.getInstance().isDevotional();
        String tableName = "comments";
        return tableName;
    }

    public static SearchParameterModel getParameters(String request, boolean exactPhrase, boolean searchTitle) {
        // Literal percent signs are escaped so LIKE does not treat them as wildcards. Example:
        // "100% sure" becomes the terms "100\%" and "sure", giving "UPPER(text) LIKE ? escape '\'"
        // AND "UPPER(text) LIKE ?" with args "%100\%%" and "%sure%".
        String searchString = request.replace("%", "\\%");

        String[] arguments;
        if (exactPhrase) {
            arguments = new String[]{searchString.toLowerCase()};
        } else {
            // Splitting on single spaces leaves empty strings where spaces repeat; the length
            // check below drops them.
            arguments = searchString.toLowerCase().split(" ");
        }

        List<String> selectionArgs = new ArrayList<>();
        String searchColumn;
        // The title column is searched only when the devotional preference and searchTitle are
        // both set.
        if (BiblePreferences.getInstance().isDevotional() && searchTitle) {
            searchColumn = "title";
        } else {
            searchColumn = "text";
        }
        String selectQuery = "SELECT _id FROM " + getCommentsAppModeTable() + " WHERE (";
        for (int i = 0; i < arguments.length; i++) {
            // Single-character and bare "\%" terms are skipped; " AND " joins the terms kept.
            if (arguments[i].length() > 1 && !arguments[i].equals("\\%")) {
                if (!selectionArgs.isEmpty()) {
                    selectQuery += " AND ";
                }
                String escape = " escape '\\'";
                if (!arguments[i].contains("\\%")) {
                    escape = "";
                }
                selectionArgs.add("%" + arguments[i] + "%");
                selectQuery += (" UPPER(" + searchColumn + ") LIKE ?" + escape);
            }
        }
        if (selectionArgs.isEmpty()) {
            // With no term kept the condition is false, so the query still parses and finds nothing.
            selectQuery += " 0";
        }
        selectQuery += " ) AND  (chapter_id >= $ChapterMinSub AND chapter_id <= $ChapterMaxSub)";

        return new SearchParameterModel(selectQuery, selectionArgs.toArray(new String[selectionArgs.size()]));
    }


}
