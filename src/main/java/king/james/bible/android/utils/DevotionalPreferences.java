/*
 * Keeps the devotional reader's page, scroll position and three search flags in one process-wide
 * instance backed by its own private SharedPreferences file. After getInstance, init must be
 * called with a Context before restore or save can reach storage. Setters change only memory until
 * save writes all six values. The key strings match those in BookPreferences, but the file name
 * comes from this class, so the two sets of values are stored apart.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DevotionalPreferences {

    private static DevotionalPreferences INSTANCE = null;

    /**
     * Null until init; restore and save return early while it is null.
     */
    private Context mContext;

    private int currentPage;
    private int firstVisibleItemPositionBook;
    private float firstVisibleLinePositionBook;
    private boolean exactPhrase;
    private boolean searchSelectAll;
    private boolean searchTitle;

    public DevotionalPreferences() {
    }

    private static class Param {
        /**
         * Because the file name comes from this class's name, these values stay out of the book
         * reader's file.
         */
        public static final String PREFS_KEY = DevotionalPreferences.class.getName() + "_preference";
    }

    /**
     * Uses the same double-checked lazy creation as the book preferences, taking the lock only
     * while no instance exists yet.
     */
    public static DevotionalPreferences getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        synchronized (DevotionalPreferences.class) {
            if (INSTANCE == null) {
                INSTANCE = new DevotionalPreferences();
            }
        }

        return INSTANCE;
    }

    /**
     * The fallbacks set here survive only when restore returns before reading; otherwise stored or
     * default values replace them.
     */
    public void init(Context pContext) {
        mContext = pContext;

        exactPhrase = false;
        searchSelectAll = false;

        currentPage = 0;
        firstVisibleItemPositionBook = 0;
        searchTitle = false;

        restore();
    }

    public void restore() {
        if (mContext == null) {
            return;
        }

        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);

        if (prefs == null) {
            return;
        }

        this.currentPage = prefs.getInt("CurrentPage", 0);
        // A never-saved position reads as -1, not the 0 set by init.
        this.firstVisibleItemPositionBook = prefs.getInt("firstVisibleItemPositionBook", -1);
        // The key is named for an offset coefficient, and save uses the same key, so both must
        // change together.
        this.firstVisibleLinePositionBook = prefs.getFloat("itemOffsetCoefficientBook", 0f);
        this.exactPhrase = prefs.getBoolean("exact_phrase", false);
        this.searchSelectAll = prefs.getBoolean("searchSelectAll", false);
        this.searchTitle = prefs.getBoolean("search_title", false);
    }

    public void save() {
        if (mContext == null) {
            return;
        }

        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);

        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        if (editor == null) {
            return;
        }

        editor.putInt("CurrentPage", this.currentPage);
        editor.putInt("firstVisibleItemPositionBook", this.firstVisibleItemPositionBook);
        editor.putFloat("itemOffsetCoefficientBook", this.firstVisibleLinePositionBook);
        editor.putBoolean("exact_phrase", this.exactPhrase);
        editor.putBoolean("searchSelectAll", this.searchSelectAll);
        editor.putBoolean("search_title", this.searchTitle);
        // apply stores the six values as one batch and returns before they reach disk; a later
        // restore in this process still sees them.
        editor.apply();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getFirstVisibleItemPositionBook() {
        return firstVisibleItemPositionBook;
    }

    public void setFirstVisibleItemPositionBook(int pFirstVisibleItemPositionBook) {
        firstVisibleItemPositionBook = pFirstVisibleItemPositionBook;
    }

    public float getFirstVisibleLinePositionBook() {
        return firstVisibleLinePositionBook;
    }

    public void setFirstVisibleLinePositionBook(float pFirstVisibleLinePositionBook) {
        firstVisibleLinePositionBook = pFirstVisibleLinePositionBook;
    }

    public boolean isExactPhrase() {
        return exactPhrase;
    }

    public void setExactPhrase(boolean pExactPhrase) {
        this.exactPhrase = pExactPhrase;
    }

    public boolean isSearchSelectAll() {
        return searchSelectAll;
    }

    public void setSearchSelectAll(boolean pSearchSelectAll) {
        this.searchSelectAll = pSearchSelectAll;
    }

    public boolean isSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(boolean searchTitle) {
        this.searchTitle = searchTitle;
    }
}
