/*
 * Robolectric tests for the highlight and note lists reached from the navigation drawer. Spans are
 * written straight to the database, and then each list is opened and read through rows built from
 * its adapter. The tests check the filtering by type and by search text, and that tapping a row
 * jumps the reader to the span's chapter with the span's character on screen. They also check that
 * deleting after the confirmation dialog removes the database entry and shows the empty view once
 * the list is empty.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.service.BookService;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

@RunWith(RobolectricTestRunner.class)
public class SpanListsTest {
    private MainFragmentActivity activity;

    @Before
    public void setUp() {
        BookService.setLoadDay(true);
        activity = UiSupport.launch().get();
    }

    /**
     * Stores a span with root id 1, position 0 and the text "my note"; the dates passed in the
     * tests (1, 2, 3) only make each span distinct in time.
     */
    private static BookSpan save(BookSpanType type, long commentId, long chapterId, long date, int start, int end) {
        BookSpan span = new BookSpan();
        span.setCommentId(commentId);
        span.setChapterId(chapterId);
        span.setChapterRootId(1);
        span.setPosition(0);
        span.setDate(date);
        span.setStartPosition(start);
        span.setEndPosition(end);
        span.setText("my note");
        span.setBookSpanType(type);
        BibleDataBase.getInstance().createBookSpan(span);
        return span;
    }

    /**
     * Drawer position 2 opens highlights and position 3 opens notes. The list is filled later, so
     * the wait ends only once an adapter is attached, and the view is found again for the caller.
     */
    private ListView open(int drawerItem, int listId) {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, drawerItem, drawerItem);
        UiSupport.idle();
        TestSupport.await(() -> ((ListView) activity.findViewById(listId)).getAdapter() != null);
        return activity.findViewById(listId);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child, so it works
     * whether or not the list has laid that row out.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Presses the row's delete button, confirms with the positive button of the newest dialog, and
     * idles so the list refresh runs.
     */
    private static void delete(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.span_row_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiSupport.idle();
    }

    @Test
    public void highlightsAreListedFilteredSearchedOpenedAndDeleted() {
        // Two highlights in different chapters with different types; the underline on characters
        // 12 to 19 is the one whose row text the test expects to be "Blessed".
        save(BookSpanType.BackgroundBlue, 2, 5, 1, 28, 36);
        save(BookSpanType.Underline, 1, 4, 2, 12, 19);
        ListView list = open(2, R.id.lv_highlights_result);
        assertEquals(2, list.getCount());
        assertEquals("Psalms 1", rowText(list, 0, R.id.span_row_title));
        assertEquals("Blessed", rowText(list, 0, R.id.span_row_text));
        assertEquals("Psalms 23", rowText(list, 1, R.id.span_row_title));

        // The underline filter must leave one row, and "all" restores both before the search is
        // applied.
        activity.findViewById(R.id.highlights_radio_uline).performClick();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_highlights_result)).getCount());
        activity.findViewById(R.id.highlights_radio_all).performClick();
        ((EditText) activity.findViewById(R.id.span_search)).setText("shepherd");
        list = activity.findViewById(R.id.lv_highlights_result);
        assertEquals(1, list.getCount());
        assertEquals("Psalms 23", rowText(list, 0, R.id.span_row_title));

        ((EditText) activity.findViewById(R.id.span_search)).setText("");
        // The search is cleared first so that both rows are present and position 1 exists.
        delete(activity.findViewById(R.id.lv_highlights_result), 1);
        assertEquals("Delete this highlight?", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // One of the two highlights is left in the database and in the list.
        assertEquals(1, BibleDataBase.getInstance().getAllHighlights().size());
        list = activity.findViewById(R.id.lv_highlights_result);
        assertEquals(1, list.getCount());
        delete(list, 0);
        // Deleting the last row must switch the screen to its empty message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_entries_highlights).getVisibility());

        // Offset 3000 lies deep in the chapter text, so the reader must scroll within the first
        // row for assertShown to pass.
        save(BookSpanType.BackgroundGreen, 7, 9, 3, 3000, 3007);
        // The list is reopened because the earlier deletes left it showing the empty view.
        list = open(2, R.id.lv_highlights_result);
        list.performItemClick(null, 0, 0);
        UiSupport.idle();
        assertEquals("John 1", UiSupport.title(activity));
        UiSupport.assertShown(activity, 0, 3000);
    }

    @Test
    public void notesAreListedOpenTheReaderAtTheNoteAndAreDeleted() {
        // A note in the same chapter at offset 3000, opened from the notes list.
        save(BookSpanType.Note, 7, 9, 1, 3000, 3005);
        ListView list = open(3, R.id.lv_notes_result);
        assertEquals("my note", rowText(list, 0, R.id.span_row_text));
        list.performItemClick(null, 0, 0);
        UiSupport.idle();
        assertEquals("John 1", UiSupport.title(activity));
        UiSupport.assertShown(activity, 0, 3000);
        Spanned text = (Spanned) UiSupport.row(activity, 0).getText();
        // The note is marked in the reader text by exactly one image span.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        list = open(3, R.id.lv_notes_result);
        delete(list, 0);
        // The note is gone from the database after the confirmed delete.
        assertTrue(BibleDataBase.getInstance().getAllNotes().isEmpty());
        assertEquals("Delete this note?", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_entries_notes).getVisibility());
    }
}
