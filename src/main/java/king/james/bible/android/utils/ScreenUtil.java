/*
 * Holds whether the screen counts as a tablet, worked out once in init, and offers a static helper
 * that closes the soft keyboard.
 */
package king.james.bible.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen facts and the soft keyboard.
 */
public class ScreenUtil {
    private static ScreenUtil INSTANCE;

    private boolean tablet;

    public static synchronized ScreenUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ScreenUtil();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        // The smallest width in dp decides. For example, 600 or more counts as a tablet and 599
        // does not. Before init runs, isTablet returns false.
        tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isTablet() {
        return tablet;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the call does nothing.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
