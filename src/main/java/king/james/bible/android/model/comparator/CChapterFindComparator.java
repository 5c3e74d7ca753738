/*
 * Orders CChapterFind entries by ascending id, boxing each id as a Long for the comparison.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.CChapterFind;

public class CChapterFindComparator implements Comparator<CChapterFind> {

    @Override
    public int compare(CChapterFind lhs, CChapterFind rhs) {
        return Long.valueOf(lhs.getId()).compareTo(rhs.getId());
    }

}
