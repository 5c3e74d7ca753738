/*
 * Lazily creates one shared instance that owns a deque of FragmentCallBackModel entries for the
 * daily reading. getInstance is synchronized, so every caller gets the same object.
 * clearDailyReadingBackStack removes every entry.
 */
package king.james.bible.android.service;

import java.util.ArrayDeque;
import java.util.Deque;

import king.james.bible.android.model.navigation.FragmentCallBackModel;

/**
 * The daily reading places to go back to.
 */
public class DailyReadingService {
    private static DailyReadingService INSTANCE;

    private final Deque<FragmentCallBackModel> dailyReadingBackStack = new ArrayDeque<>();

    public static synchronized DailyReadingService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DailyReadingService();
        }
        return INSTANCE;
    }

    public void clearDailyReadingBackStack() {
        dailyReadingBackStack.clear();
    }
}
