/*
 * Draws a bitmap inline in text and shifts it vertically by a scale-based offset. getSize and draw
 * both reach the drawable through getCachedDrawable, which holds it behind a weak reference and
 * rebuilds it from getDrawable once it is collected.
 */
package king.james.bible.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenterImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;

    private float offset;

    public CenterImageSpan(Context context, Bitmap b, float scale) {
        super(context, b);
        // The offset is the share of the bitmap height that the scale leaves out, cut to a whole
        // number: height 40 and scale 0.75 give 10.
        this.offset = (int) (b.getHeight() * (1.f - scale));
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // Line metrics are copied from the paint, so the image does not change the line height,
        // and the width reported is the drawable's right bound.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        canvas.save();

        float transY = bottom - d.getBounds().bottom;

        int h = d.getIntrinsicHeight();

        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;

        // Example: bottom 100, bounds bottom 40, height 40, ascent -30 and descent 8 give 60 + (40
        // - 8 - 30) / 2 + offset = 61 + offset; integer division drops any half.
        transY += (h - fontDescent + fontAscent)/2 + offset;

        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();

    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }
}
