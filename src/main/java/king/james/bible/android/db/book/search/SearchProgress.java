/*
 * Counts the finished search units of one section against the number expected; it is complete when
 * the two are equal, and the id argument is not stored.
 */
package king.james.bible.android.db.book.search;

public class SearchProgress {
    private int completeCount = 0;
    private int allCount = 0;

    public SearchProgress(int id, int allCount) {
        this.allCount = allCount;
    }

    public boolean isComplete() {
        return allCount == completeCount;
    }

    public void incrementComplete() {
        completeCount++;
    }
}
