package king.james.bible.android.event;

/**
 * The reader has moved to another page.
 */
public class BookPageSelectedEvent {
    private final int position;

    /**
     * position is the index of the page in the reader's pager.
     */
    public BookPageSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
