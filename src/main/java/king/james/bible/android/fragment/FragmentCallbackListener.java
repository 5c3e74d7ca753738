package king.james.bible.android.fragment;

import android.os.Bundle;

/**
 * Opens the reader of the current mode on a page chosen elsewhere. The extra may hold
 * "searchText" and "exactPhrase" (words to mark), "selStart" (a character to scroll to) and
 * "noteId" (a note to scroll to); it may be null.
 */
public interface FragmentCallbackListener {
    String EXTRA_SEARCH_TEXT = "searchText";
    String EXTRA_EXACT_PHRASE = "exactPhrase";
    String EXTRA_SEL_START = "selStart";
    String EXTRA_NOTE_ID = "noteId";

    /**
     * The extra's keys are each optional: a missing one gives "", false or 0. Only the presence of
     * "noteId" turns on scrolling to the note.
     */
    void onFragmentResultOk(long chapter, long subChapter, int position, int rank, Bundle extra);
}
