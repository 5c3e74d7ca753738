/*
 * Lazily creates one shared instance that owns a deque of FragmentCallBackModel entries for the
 * daily verse. getInstance is synchronized, so concurrent first calls still get the same object.
 * clearDailyVerseBackStack removes every entry.
 */
package king.james.bible.android.service;

import java.util.ArrayDeque;
import java.util.Deque;

import king.james.bible.android.model.navigation.FragmentCallBackModel;

/**
 * The daily verse places to go back to.
 */
public class DailyVerseService {
    private static DailyVerseService INSTANCE;

    private final Deque<FragmentCallBackModel> dailyVerseBackStack = new ArrayDeque<>();

    public static synchronized DailyVerseService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DailyVerseService();
        }
        return INSTANCE;
    }

    public void clearDailyVerseBackStack() {
        dailyVerseBackStack.clear();
    }
}
