package king.james.bible.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Read-only selectable text that lets a subclass draw behind the text (onDrawBackground) before
 * the text itself is drawn.
 */
public class MarkerTextView extends EditText {

    public MarkerTextView(Context context) {
        this(context, null);
    }

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
        setShowSoftInputOnFocus(false);
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawBackground(canvas);
        super.onDraw(canvas);
    }

    protected void onDrawBackground(Canvas canvas) {
    }
}
