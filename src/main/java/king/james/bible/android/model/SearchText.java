package king.james.bible.android.model;

/**
 * A search of the history: its text and when it was last made.
 */
public class SearchText {
    /**
     * Compared as a plain long by SearchHistoryComparator, the larger first.
     */
    private long time;
    private String text;

    public SearchText(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }
}
