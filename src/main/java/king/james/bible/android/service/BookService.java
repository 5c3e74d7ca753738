/*
 * Looks up the toolbar title for a position through the database. It also holds a process-wide
 * load-day flag, which starts true and is read and set through static accessors.
 */
package king.james.bible.android.service;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.CChapter;

public class BookService {

    private static boolean mLoadDay = true;

    /**
     * Returns an empty string when no root parent chapter exists or when the read throws.
     */
    public static String getTitle(BibleDataBase dataBase, int position) {
        String label = "";
        try {
            final CChapter chapter = dataBase.readRootParentByPosition(position);
            if (chapter != null) {
                label = chapter.getToolbarTitle();
            }
        } catch (Exception e) {
        }
        return label;
    }

    public static boolean isLoadDay() {
        return mLoadDay;
    }

    public static void setLoadDay(boolean mLoadDay) {
        BookService.mLoadDay = mLoadDay;
    }
}
