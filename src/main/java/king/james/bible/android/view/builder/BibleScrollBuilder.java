package king.james.bible.android.view.builder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class BibleScrollBuilder {

    /** Gives the view's scroll bar the colour of the mode. */
    public static void prepareScrollView(View view, int colorResId, Context context) {
        // A null view or context is skipped without error.
        if (view == null || context == null) {
            return;
        }
        // setVerticalScrollbarThumbDrawable needs API 29 or higher.
        view.setVerticalScrollbarThumbDrawable(new ColorDrawable(context.getColor(colorResId)));
    }
}
