/*
 * Keeps the app mode and night mode in its own SharedPreferences file. Reading-place and search
 * settings are passed through to BookPreferences or DevotionalPreferences according to the current
 * mode, and text settings always go to BookPreferences. init must run before restore or save do
 * anything, because both return early while no Context is set. Switching appMode changes which
 * holder later getters and setters reach, so values stored under one mode stay apart from the
 * other.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings: the app mode and night mode are kept here; the reading place and search
 * choices go to BookPreferences in book mode and to DevotionalPreferences in devotional mode, and
 * the text settings to BookPreferences in both.
 */
public class BiblePreferences {

    public enum AppMode { BIBLE, BOOK, DEVOTIONAL }

    /**
     * The file name comes from the class name, so it stays the same across runs and differs from
     * other preference files.
     */
    private static final String PREFS_KEY = BiblePreferences.class.getName() + "_preference";

    private static BiblePreferences INSTANCE;

    private Context mContext;
    /**
     * BOOK is the mode in use until a saved value is restored.
     */
    private AppMode appMode = AppMode.BOOK;
    private boolean nightMode;

    public static BiblePreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (BiblePreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BiblePreferences();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The context is stored first because restoreModes reads the preferences file through
     * mContext. The two holders are initialised before the modes are read.
     */
    public void init(Context context) {
        mContext = context;
        // Each holder's init restores its own values.
        BookPreferences.getInstance().init(context);
        DevotionalPreferences.getInstance().init(context);
        restoreModes();
    }

    public void restore() {
        if (mContext == null) {
            return;
        }
        restoreModes();
        book().restore();
        devotional().restore();
    }

    private void restoreModes() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // The mode is stored as its enum name. A stored string that matches no AppMode makes
        // valueOf throw IllegalArgumentException.
        appMode = AppMode.valueOf(prefs.getString("AppMode", AppMode.BOOK.name()));
        nightMode = prefs.getBoolean("NightMode", false);
    }

    public void save() {
        if (mContext == null) {
            return;
        }
        // apply writes asynchronously. The two holders are then saved, each to its own storage.
        mContext.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit()
                .putString("AppMode", appMode.name())
                .putBoolean("NightMode", nightMode)
                .apply();
        book().save();
        devotional().save();
    }

    private static BookPreferences book() {
        return BookPreferences.getInstance();
    }

    private static DevotionalPreferences devotional() {
        return DevotionalPreferences.getInstance();
    }

    public AppMode getAppMode() {
        return appMode;
    }

    public void setAppMode(AppMode appMode) {
        this.appMode = appMode;
    }

    public boolean isDevotional() {
        return appMode == AppMode.DEVOTIONAL;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** Reading place of the current mode. */
    public int getCurrentPageBook() {
        // The same call reads a different holder depending on the mode. For example, with book
        // page 3 and devotional page 5 it returns 5 in DEVOTIONAL and 3 in BOOK or BIBLE.
        return isDevotional() ? devotional().getCurrentPage() : book().getCurrentPage();
    }

    /**
     * Writes only the holder of the current mode, so a page set in BOOK mode leaves the devotional
     * page unchanged.
     */
    public void setCurrentPageBook(int currentPage) {
        if (isDevotional()) {
            devotional().setCurrentPage(currentPage);
        } else {
            book().setCurrentPage(currentPage);
        }
    }

    public int getFirstVisibleItemPositionBook() {
        return isDevotional() ? devotional().getFirstVisibleItemPositionBook()
                : book().getFirstVisibleItemPositionBook();
    }

    public void setFirstVisibleItemPositionBook(int position) {
        if (isDevotional()) {
            devotional().setFirstVisibleItemPositionBook(position);
        } else {
            book().setFirstVisibleItemPositionBook(position);
        }
    }

    public float getFirstVisibleLinePositionBook() {
        return isDevotional() ? devotional().getFirstVisibleLinePositionBook()
                : book().getFirstVisibleLinePositionBook();
    }

    public void setFirstVisibleLinePositionBook(float position) {
        if (isDevotional()) {
            devotional().setFirstVisibleLinePositionBook(position);
        } else {
            book().setFirstVisibleLinePositionBook(position);
        }
    }

    /** Search choices of the current mode; only the devotional searches titles. */
    public boolean isExactPhrase() {
        return isDevotional() ? devotional().isExactPhrase() : book().isBookExactPhrase();
    }

    public void setExactPhrase(boolean exactPhrase) {
        if (isDevotional()) {
            devotional().setExactPhrase(exactPhrase);
        } else {
            book().setBookExactPhrase(exactPhrase);
        }
    }

    public boolean isBookSearchTitle() {
        // In any mode other than DEVOTIONAL this is false, whatever the devotional holder stores.
        return isDevotional() && devotional().isSearchTitle();
    }

    public void setBookSearchTitle(boolean searchTitle) {
        // Writes the devotional holder in every mode, so a value set in BOOK mode is what
        // isBookSearchTitle reports once DEVOTIONAL is active.
        devotional().setSearchTitle(searchTitle);
    }

    /** Text settings, shared by both modes. */
    public float getTextSize() {
        // Text size, spacing, font and brightness all read and write BookPreferences, so a change
        // in one mode also shows in the other.
        return book().getTextSize();
    }

    public void setTextSize(float textSize) {
        book().setTextSize(textSize);
    }

    public float getSpacing() {
        return book().getSpacing();
    }

    public void setSpacing(float spacing) {
        book().setSpacing(spacing);
    }

    public String getFontType() {
        return book().getFontType();
    }

    public void setFontType(String fontType) {
        book().setFontType(fontType);
    }

    public float getBrightness() {
        return book().getBrightness();
    }

    public void setBrightness(float brightness) {
        book().setBrightness(brightness);
    }
}
