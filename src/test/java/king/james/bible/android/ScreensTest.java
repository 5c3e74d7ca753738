/*
 * Exercises the contents screens, the book dialog's marking buttons, the search screen and their
 * devotional variants by launching MainFragmentActivity through UiSupport with day loading on.
 * Assertions read adapters, titles and text spans. One test also reads pixels drawn into a bitmap
 * in native graphics mode. Other checks cover dialogs that must come back after configuration
 * changes, and search results and hints. The helpers tapGrid, findButton and search wrap steps
 * that repeat.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.dialog.BookDialog;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.service.BookService;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.MarkerTextBookView;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        BookService.setLoadDay(true);
    }

    /**
     * Builds the item view from the adapter and passes it to performItemClick with the position
     * used as both position and id, then idles so the next screen is in place before the caller
     * asserts.
     */
    private static void tapGrid(MainFragmentActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.contents_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        UiSupport.idle();
    }

    @Test
    public void contentsLevelsOpenTheReaderAndBackReturnsALevel() {
        MainFragmentActivity activity = UiSupport.launch().get();
        UiSupport.click(activity, R.id.title_text);
        RecyclerView top = activity.findViewById(R.id.contents_recycler);
        // Three top-level entries; entry 0 opens a grid of chapter numbers in which index 3 is
        // "119".
        assertEquals(3, top.getAdapter().getItemCount());
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        UiSupport.idle();
        GridView subs = activity.findViewById(R.id.contents_grid);
        assertEquals("119", subs.getAdapter().getItem(3));
        // Tapping 119 lists its sub-chapters, with Beth at index 1; Back returns to the number
        // grid, not to the reader.
        tapGrid(activity, 3);
        assertEquals("Psalm 119: Beth", ((GridView) activity.findViewById(R.id.contents_grid)).getAdapter().getItem(1));
        activity.onBackPressed();
        UiSupport.idle();
        assertEquals("119", ((GridView) activity.findViewById(R.id.contents_grid)).getAdapter().getItem(3));
        tapGrid(activity, 3);
        // Choosing Beth opens the reader on pager item 4, whose title names the whole chapter,
        // Psalms 119.
        tapGrid(activity, 1);
        assertEquals(4, UiSupport.pager(activity).getCurrentItem());
        assertEquals("Psalms 119", UiSupport.title(activity));

        // A sub-chapter with one entry opens it at once.
        UiSupport.click(activity, R.id.title_text);
        ((RecyclerView) activity.findViewById(R.id.contents_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        UiSupport.idle();
        // Index 1 of the number grid opens Psalms 23 straight away, with no sub-chapter grid
        // between.
        tapGrid(activity, 1);
        assertEquals("Psalms 23", UiSupport.title(activity));
    }

    @Test
    public void devotionalContentsAreOneColumnOfLongNames() {
        // Devotional mode is saved before launch; its grid has one column and labels such as
        // "Chapter 119" instead of bare numbers.
        BiblePreferences.getInstance().init(RuntimeEnvironment.getApplication());
        BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        BiblePreferences.getInstance().save();
        MainFragmentActivity activity = UiSupport.launch().get();
        UiSupport.click(activity, R.id.title_text);
        RecyclerView top = activity.findViewById(R.id.contents_recycler);
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        UiSupport.idle();
        GridView subs = activity.findViewById(R.id.contents_grid);
        assertEquals(1, subs.getNumColumns());
        assertEquals("Chapter 119", subs.getAdapter().getItem(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedWordsAreMarkedAndDrawnAtOnce() {
        ActivityController<MainFragmentActivity> controller = UiSupport.launch();
        MainFragmentActivity activity = controller.get();
        BibleDataBase db = BibleDataBase.getInstance();
        // Each pass selects characters 10 to 20 of the first row again, which brings up a fresh
        // BookDialog, and then presses one labelled button, so the same range ends up blue,
        // underlined and bookmarked.
        String[] buttons = {"Blue", "Underline", "Bookmark"};
        for (String label : buttons) {
            UiSupport.row(activity, 0).setSelection(10, 20);
            UiSupport.idle();
            BookDialog dialog = (BookDialog) activity.getFragmentManager().findFragmentByTag(BookDialog.TAG);
            // On this 320dp-wide screen every button shows its word on one line.
            for (int id : new int[] {R.id.span_blue, R.id.span_yellow, R.id.span_pink, R.id.span_green, R.id.span_underline, R.id.span_bookmark, R.id.span_note}) {
                Button shownButton = dialog.getView().findViewById(id);
                assertEquals(1, shownButton.getLineCount());
                // The first line's width must fit inside the width left after the total left and
                // right padding, so no label is cut.
                assertTrue(shownButton.getLayout().getLineWidth(0) <= shownButton.getWidth() - shownButton.getTotalPaddingLeft() - shownButton.getTotalPaddingRight());
            }
            Button button = findButton(dialog.getView(), label);
            button.performClick();
            UiSupport.idle();
        }
        assertEquals(BookSpanType.BackgroundBlue, db.getAllHighlights().get(0).getBookSpanType());
        MarkerTextBookView shown = (MarkerTextBookView) UiSupport.pageList(activity).getChildAt(0);
        // Draws the first row into a bitmap and samples the pixel at offset 15, which lies inside
        // the marked range 10 to 20, one pixel below its line top and shifted by the padding; the
        // pixel must already be highlight_color1.
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        Layout layout = shown.getLayout();
        int line = layout.getLineForOffset(15);
        assertEquals(activity.getColor(R.color.highlight_color1), bitmap.getPixel(
                shown.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(15), shown.getTotalPaddingTop() + layout.getLineTop(line) + 1));
        Spanned text = (Spanned) UiSupport.row(activity, 0).getText();
        // The underline gives one UnderlineSpan and the bookmark gives one ImageSpan.
        assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        // The book dialog, then the note dialog with its text, are shown again after a rotation.
        UiSupport.row(activity, 0).setSelection(30, 40);
        UiSupport.idle();
        // The configuration change uses an unchanged copy of the current configuration; the loop
        // then keeps the last fragment that is both a BookDialog and showing.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        controller.configurationChange(configuration);
        UiSupport.idle();
        BookDialog shownDialog = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof BookDialog && ((BookDialog) fragment).isShowing()) {
                shownDialog = (BookDialog) fragment;
            }
        }
        findButton(shownDialog.getView(), "Note").performClick();
        UiSupport.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.note_text)).setText("kept");
        controller.configurationChange(configuration);
        UiSupport.idle();
        EditText noteText = ShadowDialog.getLatestDialog().findViewById(R.id.note_text);
        assertEquals("kept", noteText.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.note_save).performClick();
        UiSupport.idle();
        assertEquals("kept", db.getAllNotes().get(0).getText());
        text = (Spanned) UiSupport.row(activity, 0).getText();
        // The saved note adds a second ImageSpan next to the bookmark's.
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals label exactly; it returns
     * the first match or null, and a null here makes the following click throw.
     */
    private static Button findButton(android.view.View root, String label) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) {
            return (Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView search(MainFragmentActivity activity, String text) {
        ((AutoCompleteTextView) activity.findViewById(R.id.search_text)).setText(text);
        UiSupport.click(activity, R.id.search_start);
        ListView results = activity.findViewById(R.id.search_results);
        // The backreference \1 makes the progress text match only when both counts are the same
        // number, such as "Searched 7 of 7", so the method returns only once every chapter has
        // been searched.
        TestSupport.await(() -> ((android.widget.TextView) activity.findViewById(R.id.search_progress)).getText().toString().matches("Searched (\\d+) of \\1"));
        return results;
    }

    @Test
    public void searchShowsCountsAndHitsAndOpensTheReaderWithWordsMarked() throws Exception {
        MainFragmentActivity activity = UiSupport.launch().windowFocusChanged(true).get();
        UiSupport.click(activity, R.id.search_button);
        RadioButton chapter = activity.findViewById(R.id.search_chapter);
        // The search screen opens with the current book, Psalms, chosen as the chapter scope.
        assertTrue(chapter.isChecked());
        assertEquals("Psalms", chapter.getText().toString());

        // Neither no text nor one-letter words start a search.
        UiSupport.click(activity, R.id.search_start);
        ((AutoCompleteTextView) activity.findViewById(R.id.search_text)).setText("a I");
        UiSupport.click(activity, R.id.search_start);
        // The pause and idle give a search time to start; progress text that is still empty shows
        // that neither input started one.
        Thread.sleep(300);
        UiSupport.idle();
        assertEquals("", ((android.widget.TextView) activity.findViewById(R.id.search_progress)).getText().toString());
        ListView results = search(activity, "lord");
        // Result rows are a header per chapter followed by its hits: "Psalms (5)" plus five hits
        // is 6 rows.
        assertEquals("Psalms (5)", results.getAdapter().getItem(0));
        assertEquals(6, results.getCount());
        ((RadioButton) activity.findViewById(R.id.search_all)).setChecked(true);
        // With all chapters, Psalms 1+5, Proverbs 1+1 and John 1+1 give 10 rows, so John's header
        // is row 8 and its hit row 9.
        TestSupport.await(() -> results.getCount() == 10);
        assertEquals("John (1)", results.getAdapter().getItem(8));

        // The dropdown shows the hints for the text as it stands, matched anywhere in a word.
        AutoCompleteTextView searchText = activity.findViewById(R.id.search_text);
        searchText.requestFocus();
        // The window is shown, as on a device, so the text view may drop down its hints.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // "or" lies inside "lord", the word searched above, which is the only hint offered.
        searchText.setText("or");
        TestSupport.await(searchText::isPopupShowing);
        assertEquals(1, searchText.getAdapter().getCount());
        assertEquals("lord", searchText.getAdapter().getItem(0));

        // Row 9 is John's single hit; the reader opens at John 1 with a background mark over
        // "Lord", capitalised, although the search was typed in lower case.
        results.performItemClick(null, 9, 9);
        UiSupport.idle();
        assertEquals("John 1", UiSupport.title(activity));
        MarkerTextBookView row = UiSupport.row(activity, 0);
        Spanned text = (Spanned) row.getText();
        BackgroundColorSpan mark = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        assertEquals("Lord", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
        UiSupport.assertShown(activity, 0, text.getSpanStart(mark));
    }

    @Test
    public void devotionalSearchOffersContentOrTitleAndKeepsTheChoice() {
        BiblePreferences.getInstance().init(RuntimeEnvironment.getApplication());
        BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        BiblePreferences.getInstance().save();
        MainFragmentActivity activity = UiSupport.launch().get();
        UiSupport.click(activity, R.id.search_button);
        // Devotional search hides the scope radio group; after title search is chosen, "beth"
        // gives one header plus one hit, and the choice is kept in preferences.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.searchRadioGroup).getVisibility());
        ((RadioButton) activity.findViewById(R.id.titleRadioButton)).setChecked(true);
        ListView results = search(activity, "beth");
        assertEquals(2, results.getCount());
        assertTrue(BiblePreferences.getInstance().isBookSearchTitle());
    }
}
