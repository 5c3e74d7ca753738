/*
 * Passes the arguments to Long.compare in swapped order so that larger times sort first. For
 * example, times 200 and 100 order as 200 then 100.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.SearchText;

/**
 * Newest search first.
 */
public class SearchHistoryComparator implements Comparator<SearchText> {

    @Override
    public int compare(SearchText lhs, SearchText rhs) {
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
