/*
 * A plain Dialog wrapped around a BookSpan that BookDialog prepared. Saving writes the typed text
 * into the span, stores it with createBookSpan, closes the dialog and tells the listener to
 * redraw. getNote and getListener let DialogUtil show a fresh dialog for the same note.
 */
package king.james.bible.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpan;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Asks for a note's text and saves the note on the words it was made for.
 */
public class AddANoteBookDialog extends Dialog {

    private final BookSpan note;
    private final BookDialog.OnBookSpanListener listener;
    private EditText editText;

    public AddANoteBookDialog(Context context, BookSpan note, BookDialog.OnBookSpanListener listener) {
        super(context);
        this.note = note;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_note);
        setContentView(R.layout.dialog_note);
        editText = findViewById(R.id.note_text);
        findViewById(R.id.note_save).setOnClickListener(v -> save());
    }

    private void save() {
        // getText gives "" if onCreate has not yet found the edit field.
        note.setText(getText());
        BibleDataBase.getInstance().createBookSpan(note);
        dismiss();
        // The listener runs after the span is already stored, so a redraw reads it back.
        listener.onSpansChanged();
    }

    public BookSpan getNote() {
        return note;
    }

    public BookDialog.OnBookSpanListener getListener() {
        return listener;
    }

    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }

    public void setText(String text) {
        // editText is set only in onCreate, so this works once the dialog has been shown.
        editText.setText(text);
    }
}
