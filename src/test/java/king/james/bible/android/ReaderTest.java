/*
 * Drives MainFragmentActivity under Robolectric to check that the reader keeps its page and scroll
 * position through text marking, a visit to the contents screen, a restart and a rotation. It also
 * checks that devotional mode opens on today's entry and that night mode colours the reader. setUp
 * turns on BookService day loading before each test. Every UI action is followed by UiSupport.idle
 * before anything is asserted.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.core.graphics.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.service.DayService;
import king.james.bible.android.dialog.BookDialog;
import king.james.bible.android.model.Day;
import king.james.bible.android.service.BookService;
import king.james.bible.android.utils.BiblePreferences;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @Before
    public void setUp() {
        BookService.setLoadDay(true);
    }

    @Test
    public void keepsItsPlaceThroughMarkingOtherScreensAndRestart() {
        ActivityController<MainFragmentActivity> controller = UiSupport.launch();
        MainFragmentActivity activity = controller.get();
        assertEquals("Psalms 1", UiSupport.title(activity));
        // Pager item 6 is the John 1 page in this test data.
        UiSupport.pager(activity).setCurrentItem(6);
        UiSupport.idle();
        assertEquals("John 1", UiSupport.title(activity));
        // Scrolls the first row 300 px above the list top; the real offset is read back into top,
        // because the list may not place the row at exactly -300.
        UiSupport.pageList(activity).setSelectionFromTop(0, -300);
        UiSupport.idle();
        int top = UiSupport.pageList(activity).getChildAt(0).getTop();
        // Selecting characters 1000 to 1010 of the first row brings up the BookDialog, which is
        // then found by its tag so its underline button can be pressed.
        UiSupport.row(activity, 0).setSelection(1000, 1010);
        UiSupport.idle();
        BookDialog dialog = (BookDialog) activity.getFragmentManager().findFragmentByTag(BookDialog.TAG);
        dialog.getView().findViewById(R.id.span_underline).performClick();
        UiSupport.idle();
        // Marking text must not move the list: same first visible row, and the same top within a
        // pixel.
        assertPlace(activity, 0, top);
        UiSupport.click(activity, R.id.title_text);
        activity.onBackPressed();
        UiSupport.idle();
        assertPlace(activity, 0, top);
        // A new place, row 1 at -20 px, is recorded just before the activity is destroyed; the
        // relaunched activity must come back to page 6 at that row and offset.
        UiSupport.pageList(activity).setSelectionFromTop(1, -20);
        UiSupport.idle();
        top = UiSupport.pageList(activity).getChildAt(0).getTop();
        controller.pause().stop().destroy();

        MainFragmentActivity again = UiSupport.launch().get();
        assertEquals(6, UiSupport.pager(again).getCurrentItem());
        assertEquals("John 1", UiSupport.title(again));
        assertPlace(again, 1, top);
    }

    /**
     * Row must match exactly; the top offset may differ by one pixel to allow for rounding.
     */
    private static void assertPlace(MainFragmentActivity activity, int row, int top) {
        ListView list = UiSupport.pageList(activity);
        assertEquals(row, list.getFirstVisiblePosition());
        assertEquals(top, list.getChildAt(0).getTop(), 1);
    }

    @Test
    public void rotationKeepsPageAndScroll() {
        ActivityController<MainFragmentActivity> controller = UiSupport.launch();
        MainFragmentActivity activity = controller.get();
        UiSupport.pager(activity).setCurrentItem(6);
        UiSupport.idle();
        UiSupport.pageList(activity).setSelection(1);
        UiSupport.idle();
        // Switches resource qualifiers to landscape, then passes a copy of the resulting
        // configuration to the controller so the activity goes through the change.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        controller.configurationChange(landscape);
        UiSupport.idle();
        assertEquals(6, UiSupport.pager(activity).getCurrentItem());
        assertEquals(1, UiSupport.pageList(activity).getFirstVisiblePosition());
    }

    @Test
    public void devotionalOpensOnTodayAndDrawerSwitchesModes() {
        MainFragmentActivity activity = UiSupport.launch().get();
        Day today = DayService.getToday();
        // Gives comment row 3 today's month, day and day part in columns m, d and me, so
        // devotional mode is expected to open on that entry, which is titled Psalm 100.
        ContentValues values = new ContentValues();
        values.put("m", today.getMonth());
        values.put("d", today.getDay());
        values.put("me", today.getDayPart());
        BibleDataBase.getInstance().getDb().update("comments", values, "_id = ?", new String[] {"3"});

        android.widget.ListView drawer = activity.findViewById(R.id.drawer_list);
        // Drawer position 1 switches to devotional mode, and position 0 switches back to the
        // reader, which opens at Psalms 1.
        drawer.performItemClick(null, 1, 1);
        UiSupport.idle();
        assertTrue(BiblePreferences.getInstance().isDevotional());
        assertEquals("Psalm 100", UiSupport.title(activity));
        // In devotional mode pager item 4 is the Beth part of Psalm 119.
        UiSupport.pager(activity).setCurrentItem(4);
        UiSupport.idle();
        assertEquals("Psalm 119: Beth", UiSupport.title(activity));

        drawer.performItemClick(null, 0, 0);
        UiSupport.idle();
        assertEquals("Psalms 1", UiSupport.title(activity));
    }

    @Test
    public void nightModeColoursTheReader() {
        // Night mode is saved before launch so the activity starts in night colours; the title bar
        // and the first row's text must use the _n colour resources.
        BiblePreferences.getInstance().init(RuntimeEnvironment.getApplication());
        BiblePreferences.getInstance().setNightMode(true);
        BiblePreferences.getInstance().save();
        MainFragmentActivity activity = UiSupport.launch().get();
        ColorDrawable bar = (ColorDrawable) activity.findViewById(R.id.title_bar).getBackground();
        assertEquals(activity.getColor(R.color.title_bar_color_n), bar.getColor());
        assertEquals(activity.getColor(R.color.menu_text_color_n), UiSupport.row(activity, 0).getCurrentTextColor());

        // On the night highlights screen checked and unchecked radio circles both show, and differ.
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 2, 2);
        UiSupport.idle();
        ColorStateList tint = ((RadioButton) activity.findViewById(R.id.highlights_radio_all)).getButtonTintList();
        // A negative state_checked attribute selects the unchecked colour; both circles must
        // differ and each must reach a contrast ratio of at least 3 against the night page
        // background.
        int unchecked = tint.getColorForState(new int[] {-android.R.attr.state_checked}, 0);
        int checked = tint.getColorForState(new int[] {android.R.attr.state_checked}, 0);
        assertTrue(unchecked != checked);
        for (int color : new int[] {unchecked, checked}) {
            assertTrue(ColorUtils.calculateContrast(color, activity.getColor(R.color.page_background_n)) >= 3);
        }
    }
}
