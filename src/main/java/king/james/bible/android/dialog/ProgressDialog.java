/*
 * Keeps at most one static spinner dialog. Showing a new one dismisses the previous one, and
 * hiding dismisses it and clears the field.
 */
package king.james.bible.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while a list is built.
 */
public class ProgressDialog {
    private static Dialog dialog;

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Not cancelable, so only hideProgressDialog closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
