/*
 * Draws colored highlight bitmaps behind ranges of the text and reports selections and taps as
 * line-based positions. init supplies the colored spans, the inline icon spans, the bitmap height
 * and the icon width. onDrawBackground then walks each colored span across the layout lines,
 * measuring text with the paint and shifting or widening each bitmap by the icon widths it finds.
 * Text measurements are cached per offset pair. Touches and selection changes hide the action
 * popup, and selection changes become a line index and pixel top for the registered
 * OnSelectionListener.
 */
package king.james.bible.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.utils.ActionSelectedPopupUtil;
import king.james.bible.android.utils.BitmapSpanUtil;

public class MarkerTextBookView extends MarkerTextView {
    /**
     * position and end are line indexes minus one, as computed by getPositionLineStart, and top is
     * a pixel offset; onClickChanged gets the caret's character offset instead of a line.
     */
    public interface OnSelectionListener { void onSelectionChanged(int position, int end, int top); void onClickChanged(int position, int top); }
    private OnSelectionListener mOnSelectionListener;
    private int sizeHeight = 1;
    private int sizeIcon = 0;

    private List<BookSpan> list = new ArrayList<>();
    private List<BookSpan> listNoColor = new ArrayList<>();

    /**
     * Measurement caches keyed by "start::end" offsets; the three maps hold the same kind of
     * value, each filled by its own getter.
     */
    private Map<String, Float> widthLineMap = new HashMap<>();
    /**
     * Width of one space in the current paint, measured on first use; -1 marks it as not yet
     * measured.
     */
    private float widthCorrect = -1;
    private Map<String, Float> leftPaddingMap = new HashMap<>();
    private Map<String, Float> widthTextMap = new HashMap<>();

    public MarkerTextBookView(Context context) {
        super(context);
    }

    public MarkerTextBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // The popup is hidden on every selection change, before any listener is told.
        hideActionSelectedPopup();
        if (mOnSelectionListener != null && selEnd > selStart) {
            Layout layout = getLayout();
            int position = getPositionLineStart(selStart);
            int positionLineEnd = -1;
            for (int i = 0; i < getLineCount(); i++) {
                // An offset equal to a line end also equals the next line start, so this match
                // picks the earlier line.
                if (layout.getLineEnd(i) >= selEnd && selEnd >= layout.getLineStart(i)) {
                    positionLineEnd = i - 1;
                    break;
                }
            }

            int top = (position + 1) * getLineHeight();
            if (position < 1) {
                top = getLineHeight();
                position = 0;
            }

            mOnSelectionListener.onSelectionChanged(position, positionLineEnd, top);
        } else if (mOnSelectionListener != null && selEnd > 0 && selEnd == selStart) {
            // A collapsed caret is reported as a tap; a caret at offset 0 is not reported at all.
            Layout layout = getLayout();
            int positionLineEnd = -1;
            for (int i = 0; i < getLineCount(); i++) {
                if (layout.getLineEnd(i) >= selStart && selStart >= layout.getLineStart(i)) {
                    positionLineEnd = i - 1;
                    break;
                }
            }

            int top = (positionLineEnd + 1) * getLineHeight();
            if (positionLineEnd < 1) {
                top = getLineHeight();
            }

            mOnSelectionListener.onClickChanged(selStart, top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so only the plain down, up and cancel codes hide the
        // popup; the event still goes to the superclass, which decides whether it is consumed.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                hideActionSelectedPopup();
            }
        }

        return super.onTouchEvent(event);
    }

    public void hideActionSelectedPopup() {
        ActionSelectedPopupUtil.hideActionSelectedPopup(this);
        // Hides again 210 ms later through the view's message queue, so a popup shown within that
        // interval is also closed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionSelectedPopupUtil.hideActionSelectedPopup(MarkerTextBookView.this);
            }
        }, 210);
    }

    public int getPositionLineStart(int position) {
        Layout layout = getLayout();
        for (int i = 0; i < getLineCount(); i++) {
            if (layout.getLineEnd(i) >= position && position >= layout.getLineStart(i)) {
                return i - 1;
            }
        }

        return -1;
    }

    /**
     * Two offsets count as aligned when that rule gives the same value for both, which includes
     * both being unmatched.
     */
    public boolean isAligned(int position1, int position2) {
        return getPositionLineStart(position1) == getPositionLineStart(position2);
    }

    /**
     * Measures the text between two offsets with the view's paint; any later call with the same
     * pair returns the cached value.
     */
    private float getLineWidth(int position1, int position2) {
        String groupString = position1 + "::" + position2;
        if (!widthLineMap.containsKey(groupString)) {
            float widthLine = getPaint().measureText(getText(), position1, position2);
            widthLineMap.put(groupString, widthLine);
        }

        return widthLineMap.get(groupString);
    }

    private float getWidthCorrect() {
        if (widthCorrect < 0) {
            widthCorrect = getPaint().measureText(" ");
        }

        return widthCorrect;
    }

    private float getLeftPadding(int position1, int position2) {
        String groupString = position1 + "::" + position2;
        if (!leftPaddingMap.containsKey(groupString)) {
            float leftPadding = getPaint().measureText(getText(), position1, position2);
            leftPaddingMap.put(groupString, leftPadding);
        }

        return leftPaddingMap.get(groupString);
    }

    private float getWidthText(int position1, int position2) {
        String groupString = position1 + "::" + position2;
        if (!widthTextMap.containsKey(groupString)) {
            float widthText = getPaint().measureText(getText(), position1, position2);
            widthTextMap.put(groupString, widthText);
        }

        return widthTextMap.get(groupString);
    }

    @Override
    protected void onDrawBackground(Canvas canvas) {
        // Only colored spans are drawn; listNoColor entries act only as icons that shift or widen
        // the bitmaps.
        for (BookSpan span : list) {
            if (!BookSpanType.isColor(span.getBookSpanType()))
                continue;

            // Span bounds are shifted by the span's offset to get text offsets.
            int start = span.getStartPosition() + span.getOffsetPosition();
            int end = span.getEndPosition() + span.getOffsetPosition();
            for (int i = 0; i < getLineCount(); i++) {
                int s = getLayout().getLineStart(i);
                int e = getLayout().getLineEnd(i);
                float width = getLineWidth(s, e);
                // A line that measures under one pixel ends the scan for this span, so later lines
                // get no bitmap.
                if (width < 1)
                    break;

                float left = getLayout().getLineLeft(i);
                float top = getLayout().getLineTop(i);
                float widthCorrect = getWidthCorrect();

                // The span starts and ends on this line, so one bitmap covers it and the
                // scan stops.
                if (s <= start && e >= start && s <= end && e >= end) {
                    // offset sums, for each icon on this line before the span, the icon width less
                    // a space; offsetIcon sums icon width plus a space for icons inside the span.
                    // Example: sizeIcon 40, space 10, one icon before and one inside gives offset
                    // 30 and offsetIcon 50.
                    int offset = 0;
                    int offsetIcon = 0;
                    for (BookSpan t : listNoColor) {
                        if (t.getStartOffsetPosition() >= s &&
                                t.getEndOffsetPosition() <= e &&
                                start >= t.getEndOffsetPosition() &&
                                start != s) {
                            offset += sizeIcon - widthCorrect;
                        }

                        if (s <= t.getStartPosition() && e >= t.getStartPosition() &&
                                s <= t.getEndPosition() && e >= t.getEndPosition() &&
                                t.getStartPosition() <= start && t.getEndPosition() <= end &&
                                t.getEndPosition() >= start) {
                            offsetIcon += sizeIcon + widthCorrect;
                        }
                    }

                    // When icons were found before the span, padding is measured only to one
                    // character before start, dropping that character's width.
                    int position = start;
                    if (offset > 0 &&
                            position != s) {
                        position--;
                    }

                    float lengthPadding = getLeftPadding(s, position) + offset;
                    float lengthText = getWidthText(start, end);
                    // A span covering the whole line is drawn at the full view width.
                    if (start == s &&
                            end == e)
                        lengthText = getWidth();

                    drawBitmap(canvas, span.getBookSpanType(), (int) (lengthText + offsetIcon),
                            left + lengthPadding, top);

                    break;
                } else if (s <= start && e > start) {
                    // The span starts on this line and runs past its end; the strict e > start
                    // means a span beginning exactly at a line end is skipped on that line and
                    // drawn from the next.
                    int offset = 0;
                    int offsetIcon = 0;
                    for (BookSpan t : listNoColor) {

                        if (t.getStartOffsetPosition() >= s &&
                                t.getEndOffsetPosition() <= e &&
                                start >= t.getEndOffsetPosition() &&
                                start != s) {
                            offset += sizeIcon - widthCorrect;
                        }

                        if (t.getStartPosition() >= start &&
                                t.getEndPosition() <= e) {
                            offsetIcon += sizeIcon + widthCorrect;
                        }
                    }

                    int position = start;
                    // Unlike the single-line case, the padding always stops one character before
                    // start unless the span begins the line.
                    if (position != s) {
                        position--;
                    }

                    float lengthPadding = getLeftPadding(s, position) + offset;
                    // With end past this line, width becomes the view width, so the bitmap runs
                    // from the padding to the right edge, less the line's left offset.
                    if (end > e)
                        width = getWidth();

                    drawBitmap(canvas, span.getBookSpanType(), (int) (width - left - lengthPadding + offsetIcon),
                            left + lengthPadding, top);
                } else if (s >= start && e >= start && e < end) {
                    // The line lies wholly inside the span: the bitmap starts at the line's left
                    // and covers the line width plus every icon on the line and every icon
                    // anywhere inside the span.
                    int offset = 0;
                    int offsetIcon = 0;
                    for (BookSpan t : listNoColor) {

                        if (t.getStartOffsetPosition() >= s &&
                                t.getEndOffsetPosition() <= e) {
                            offset += sizeIcon;
                        }

                        if (t.getStartPosition() >= start &&
                                t.getEndPosition() <= end) {
                            offsetIcon += sizeIcon + widthCorrect;
                        }
                    }

                    float lengthText = width + offset + offsetIcon;
                    drawBitmap(canvas, span.getBookSpanType(), (int) (lengthText), left, top);
                } else if (s <= end && e >= end) {
                    // The span ends on this line: the bitmap runs from the line's left to end,
                    // widened by icons inside the span that end at or after this line's start, and
                    // the scan then stops.
                    int offset = 0;
                    for (BookSpan t : listNoColor) {
                        if (t.getStartPosition() >= start &&
                                t.getEndPosition() <= end &&
                                end >= s &&
                                t.getEndPosition() >= s) {
                            offset += sizeIcon + widthCorrect;
                        }
                    }

                    float lengthText = getWidthText(s, end) + offset;
                    drawBitmap(canvas, span.getBookSpanType(), (int) (lengthText), left, top);

                    break;
                }
            }
        }
    }

    /**
     * Asks BitmapSpanUtil for a bitmap of the span type with the given length and sizeHeight and
     * draws it at left, top without a Paint.
     */
    private void drawBitmap(Canvas canvas, BookSpanType type, int length, float left, float top) {
        canvas.drawBitmap(BitmapSpanUtil.getInstance().
                        getBitmapFromResource(type, length, sizeHeight),
                left, top, null);
    }

    /**
     * Nothing is drawn until this runs, since the default lists are empty; the lists are stored by
     * reference, so later changes made by the caller show on the next draw.
     */
    public void init(int sizeHeight, int sizeIcon, List<BookSpan> list, List<BookSpan> listNoColor) {
        this.sizeHeight = sizeHeight;
        this.sizeIcon = sizeIcon;
        this.list = list;
        this.listNoColor = listNoColor;
    }

    /**
     * Replaces only the icon list; it takes effect on the next draw, and cached measurements are
     * kept.
     */
    public void updateNoColorList(List<BookSpan> listNoColor) {
        this.listNoColor = listNoColor;
    }

    public void setOnSelectionViewListener(OnSelectionListener l) {
        mOnSelectionListener = l;
    }
}
