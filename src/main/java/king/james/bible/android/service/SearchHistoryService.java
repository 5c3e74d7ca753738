/*
 * Keeps a shared in-memory list of past searches behind a lazily created instance. search returns
 * the entries whose text contains the pattern.
 */
package king.james.bible.android.service;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.model.SearchText;

/**
 * Search history of the Bible mode.
 */
public class SearchHistoryService {
    private static SearchHistoryService INSTANCE;

    private final List<SearchText> searchHistory = new ArrayList<>();

    public static synchronized SearchHistoryService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SearchHistoryService();
        }
        return INSTANCE;
    }

    public synchronized List<SearchText> search(String pattern) {
        List<SearchText> list = new ArrayList<>();
        for (SearchText search : searchHistory) {
            // Both sides are lower-cased, so the match ignores case: "Grace" finds "amazing
            // grace". The pattern must not be null. Each match is returned as a new SearchText, so
            // changing a result's time leaves the history unchanged.
            if (search.getText().toLowerCase().contains(pattern.toLowerCase())) {
                list.add(new SearchText(search.getTime(), search.getText()));
            }
        }
        return list;
    }
}
