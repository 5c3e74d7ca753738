/*
 * Lazily creates one shared instance holding a deque of FragmentCallBackModel entries. getInstance
 * is synchronized, so two threads that call it first still receive the same object. clear empties
 * the deque.
 */
package king.james.bible.android.service;

import java.util.ArrayDeque;
import java.util.Deque;

import king.james.bible.android.model.navigation.FragmentCallBackModel;

/**
 * The reader places to go back to.
 */
public class BackStackService {
    private static BackStackService INSTANCE;

    private final Deque<FragmentCallBackModel> backStack = new ArrayDeque<>();

    public static synchronized BackStackService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BackStackService();
        }
        return INSTANCE;
    }

    public void clear() {
        backStack.clear();
    }
}
