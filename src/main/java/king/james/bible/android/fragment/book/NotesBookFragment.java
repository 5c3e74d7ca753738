/*
 * Supplies the note-specific parts of a shared book-span list screen: which layout and views to
 * bind, the notes to load from the database, the text shown for each entry, and the delete and
 * toolbar strings. Scrolling to the note is turned on.
 */
package king.james.bible.android.fragment.book;

import android.view.View;

import java.util.List;

import king.james.bible.android.model.BookSpan;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class NotesBookFragment extends BaseBookSpanFragment {
    @Override
    protected int getViewResId() {
        // Night mode picks a separate layout, so both layouts must contain lv_notes_result and
        // no_entries_notes, or mapViews gets null views.
        return mPreferences.isNightMode() ? R.layout.activity_notes_n : R.layout.activity_notes;
    }

    @Override
    protected void mapViews(View view) {
        mListView = view.findViewById(R.id.lv_notes_result);
        noEntries = view.findViewById(R.id.no_entries_notes);
    }

    @Override
    protected List<BookSpan> getBookSpanList() {
        return mBibleDataBase.getAllNotes();
    }

    @Override
    protected String getText(BookSpan bookSpan) {
        return bookSpan.getText();
    }

    @Override
    protected int getDeleteTextResId() {
        return R.string.delete_note;
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.notes;
    }

    @Override
    protected boolean isScrollToNote() {
        return true;
    }
}
