package king.james.bible.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Read-only selectable text that lets a subclass draw behind the text (onDrawBackground) before
 * the text itself is drawn, in the coordinates of the text's layout.
 */
public class MarkerTextView extends EditText {

    public MarkerTextView(Context context) {
        this(context, null);
    }

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Selection and copying stay available on this EditText.
        setTextIsSelectable(true);
        // Focus opens no soft keyboard, so tapping the text does not bring one up.
        setShowSoftInputOnFocus(false);
        // Drops the EditText background so the text reads as plain text.
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn in the text layout's own coordinates, inside the padding.
        canvas.save();
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        onDrawBackground(canvas);
        // Restored before super.onDraw, so the text is drawn without the translation.
        canvas.restore();
        super.onDraw(canvas);
    }

    protected void onDrawBackground(Canvas canvas) {
    }
}
