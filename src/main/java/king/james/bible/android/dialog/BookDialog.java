/*
 * A DialogFragment on which setSelection must be called before it is shown, because onClick reads
 * the paragraph and listener with no null check. A tap on one of the seven buttons builds a
 * BookSpan from the paragraph's ids and position, the selection range and its text, and the
 * current time. A note goes on to the note dialog, and every other type is saved at once.
 */
package king.james.bible.android.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.Paragraph;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Offered for words selected in a page: a colour, an underline, a bookmark or a note for them.
 */
public class BookDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "BookDialog";

    /** The page that shows the marks. */
    public interface OnBookSpanListener {
        void onSpansChanged();
    }

    /**
     * The selection lives only in these fields, not in the fragment's arguments, and initData
     * copies it from another instance.
     */
    private Paragraph paragraph;
    private int start;
    private int end;
    private String text;
    private OnBookSpanListener listener;

    public void setSelection(Paragraph paragraph, int start, int end, String text, OnBookSpanListener listener) {
        this.paragraph = paragraph;
        this.start = start;
        this.end = end;
        this.text = text;
        this.listener = listener;
    }

    /** Takes over the selection of another dialog, as after a rotation. */
    public void initData(BookDialog other) {
        setSelection(other.paragraph, other.start, other.end, other.text, other.listener);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_book, container, false);
        // Each listed id gets this fragment as its click listener, and onClick maps it to a span
        // type.
        for (int id : new int[] {R.id.span_blue, R.id.span_yellow, R.id.span_pink, R.id.span_green,
                R.id.span_underline, R.id.span_bookmark, R.id.span_note}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        BookSpanType type;
        switch (view.getId()) {
            case R.id.span_blue:
                type = BookSpanType.BackgroundBlue;
                break;
            case R.id.span_yellow:
                type = BookSpanType.BackgroundYellow;
                break;
            case R.id.span_pink:
                type = BookSpanType.BackgroundPink;
                break;
            case R.id.span_green:
                type = BookSpanType.BackgroundGreen;
                break;
            case R.id.span_underline:
                type = BookSpanType.Underline;
                break;
            case R.id.span_bookmark:
                type = BookSpanType.Bookmark;
                break;
            // span_note is the one wired id not matched above, so it lands here.
            default:
                type = BookSpanType.Note;
                break;
        }
        BookSpan span = new BookSpan();
        span.setCommentId(paragraph.getCommentId());
        span.setChapterId(paragraph.getChapterId());
        span.setChapterRootId(paragraph.getChapterRootId());
        span.setPosition(paragraph.getPosition());
        // The date is the current time in milliseconds since the epoch.
        span.setDate(System.currentTimeMillis());
        span.setStartPosition(start);
        span.setEndPosition(end);
        span.setText(text);
        span.setBookSpanType(type);
        // The dialog closes before the note dialog opens or the span is saved.
        dismiss();
        if (type == BookSpanType.Note) {
            // The note's text starts empty in place of the selected words. It is stored only when
            // the note dialog saves, so cancelling that dialog stores nothing.
            span.setText("");
            DialogUtil.showAddANoteDialog(getActivity(), span, listener);
            return;
        }
        // The listener is called after the span is stored, so the page redraws with the new mark.
        BibleDataBase.getInstance().createBookSpan(span);
        listener.onSpansChanged();
    }
}
