/*
 * Keeps the book reader's display and position settings in one process-wide instance backed by a
 * private SharedPreferences file: brightness, text size, spacing, font, page, scroll position and
 * two search flags. Callers get the instance and call init with a Context; they then read and
 * change fields through the accessors. Changes live only in memory until save writes them all
 * back. restore and save use the same nine key strings, so each key must stay identical in both
 * methods.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

class BookPreferences {

    private static BookPreferences INSTANCE = null;

    /**
     * Set by init; while it is null, restore and save return without touching storage.
     */
    private Context mContext;

    private float brightness;
    private float textSize;
    private float spacing;
    private String fontType;
    private int currentPage;
    private int firstVisibleItemPositionBook;
    private float firstVisibleLinePositionBook;
    private boolean exactPhrase;
    private boolean searchSelectAll;

    public BookPreferences() {
    }

    private static class Param {
        /**
         * The file name is built from the fully qualified class name, so moving or renaming the
         * class points at a new, empty file.
         */
        public static final String PREFS_KEY = BookPreferences.class.getName() + "_preference";
    }

    /**
     * The unlocked test skips the lock once the instance exists. The test repeated inside the lock
     * keeps two racing threads from each creating one.
     */
    public static BookPreferences getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        synchronized (BookPreferences.class) {
            if (INSTANCE == null) {
                INSTANCE = new BookPreferences();
            }
        }

        return INSTANCE;
    }

    /**
     * Resets fields to fallback values, then loads stored ones; the fallbacks remain only when
     * restore returns early, as with a null Context.
     */
    public void init(Context pContext) {
        mContext = pContext;

        brightness = 0.0f;
        textSize = 0.0f;
        spacing = 0.0f;
        fontType = "Sans";
        exactPhrase = false;
        searchSelectAll = false;

        currentPage = 0;
        firstVisibleItemPositionBook = 0;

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

        // The second argument is used when the key was never saved, so a fresh install reads
        // brightness 0.5, and text size 19 on a tablet (as ScreenUtil reports) or 16 otherwise.
        this.brightness = prefs.getFloat("Brightness", 0.5f);
        this.textSize = prefs.getFloat("Size", ScreenUtil.getInstance().isTablet() ? 19.0f : 16.0f);
        this.spacing = prefs.getFloat("Spacing", ScreenUtil.getInstance().isTablet() ? 1.2f : 1.05f);
        this.fontType = prefs.getString("Font", "Sans");
        this.currentPage = prefs.getInt("CurrentPage", 0);
        // A never-saved position reads as -1 here, not the 0 set in init.
        this.firstVisibleItemPositionBook = prefs.getInt("firstVisibleItemPositionBook", -1);
        // The key name differs from the field name, and save writes the same key, so renaming it
        // in only one place loses the stored offset.
        this.firstVisibleLinePositionBook = prefs.getFloat("itemOffsetCoefficientBook", 0f);
        this.exactPhrase = prefs.getBoolean("exact_phrase", false);
        this.searchSelectAll = prefs.getBoolean("searchSelectAll", false);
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

        editor.putFloat("Brightness", this.brightness);
        editor.putFloat("Size", this.textSize);
        editor.putFloat("Spacing", this.spacing);
        editor.putString("Font", this.fontType);
        editor.putInt("CurrentPage", this.currentPage);
        editor.putInt("firstVisibleItemPositionBook", this.firstVisibleItemPositionBook);
        editor.putFloat("itemOffsetCoefficientBook", this.firstVisibleLinePositionBook);
        editor.putBoolean("exact_phrase", this.exactPhrase);
        editor.putBoolean("searchSelectAll", this.searchSelectAll);
        // apply stores the whole batch at once and returns before the disk write finishes.
        editor.apply();
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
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

    public boolean isBookExactPhrase() {
        return exactPhrase;
    }

    public void setBookExactPhrase(boolean pExactPhrase) {
        this.exactPhrase = pExactPhrase;
    }

    public boolean isBookSearchSelectAll() {
        return searchSelectAll;
    }

    public void setBookSearchSelectAll(boolean pSearchSelectAll) {
        this.searchSelectAll = pSearchSelectAll;
    }
}
