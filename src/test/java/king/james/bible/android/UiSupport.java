/*
 * Helpers that start the main activity under Robolectric and read the reader screen. They go from
 * the view pager to its current page fragment, then to that page's list and its rows. Every helper
 * that acts also advances the main looper by one second so posted work has run before the test
 * checks anything.
 */
package king.james.bible.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.fragment.book.BookPageFragment;
import king.james.bible.android.fragment.book.MainBookScreenFragment;
import king.james.bible.android.view.MarkerTextBookView;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/** Starts the app and reads its screen as a user sees it. */
final class UiSupport {
    private UiSupport() {
    }

    static ActivityController<MainFragmentActivity> launch() {
        // setup() drives the activity through create, start and resume; the idle afterwards runs
        // work the startup posted.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Advances the fake clock by one second, running every main-looper task due within it,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String title(MainFragmentActivity activity) {
        // The title text is looked up from the pager's root view, so it is found anywhere in that
        // window.
        return ((TextView) activity.findViewById(R.id.pager).getRootView().findViewById(R.id.title_text)).getText().toString();
    }

    static ViewPager pager(MainFragmentActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    static BookPageFragment currentPage(MainFragmentActivity activity) {
        return ((MainBookScreenFragment.BookScreenSlidePagerAdapter) pager(activity).getAdapter()).getCurrentFragment();
    }

    static ListView pageList(MainFragmentActivity activity) {
        return (ListView) currentPage(activity).getView();
    }

    static MarkerTextBookView row(MainFragmentActivity activity, int index) {
        // A new row view is built from the page adapter, so it reflects the adapter's current
        // settings rather than a possibly stale on-screen child.
        return (MarkerTextBookView) pageList(activity).getAdapter().getView(index, null, pageList(activity));
    }

    /** The line holding the given character of a row is on screen. */
    static void assertShown(MainFragmentActivity activity, int row, int offset) {
        ListView list = pageList(activity);
        // Children are indexed from the first visible position, so the row must be laid out on
        // screen. For example, row 0 with first visible 0 gives child 0.
        TextView view = (TextView) list.getChildAt(row - list.getFirstVisiblePosition());
        Layout layout = view.getLayout();
        // The row's top inside the list, plus its text padding, plus the top of the line holding
        // the offset. For example, with a top of -1200, padding of 10 and a line top of 1250, y is
        // 60, which passes if the list is taller than 60.
        int y = view.getTop() + view.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset));
        assertTrue(y + " of " + list.getHeight(), y >= 0 && y < list.getHeight());
    }

    static void click(MainFragmentActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idles after the click so that the screen it opens has been built before the caller reads
        // it.
        idle();
    }
}
