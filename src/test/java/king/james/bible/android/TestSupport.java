/*
 * Test helpers that set up the app-wide singletons on the Robolectric application and poll for
 * work that finishes off the main thread.
 */
package king.james.bible.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.utils.BiblePreferences;

/** Starts the singletons as the app does and waits for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Initialises the preferences, database and search history singletons in that order on the
     * test application and returns it.
     */
    public static Context start() {
        Context context = RuntimeEnvironment.getApplication();
        BiblePreferences.getInstance().init(context);
        BibleDataBase.getInstance().init(context);
        SearchBookHistoryService.getInstance().init(context);
        return context;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) {
        // After a ten-second deadline the test fails instead of looping forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass runs the pending main-looper tasks, then sleeps 5 ms so that background
            // threads can post their results before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
