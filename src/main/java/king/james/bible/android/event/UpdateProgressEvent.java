package king.james.bible.android.event;

import king.james.bible.android.model.CChapterFind;

/**
 * A search has finished one chapter: its index, how many of all chapters are done, and what it
 * found there.
 */
public class UpdateProgressEvent {
    private final int position;
    private final int complete;
    private final int all;
    private final CChapterFind cChapterFind;
    /**
     * The same id as the UpdateListProgressEvent of the search, so progress from another search
     * can be told apart.
     */
    private final long uniqueId;

    /**
     * complete counts finished chapters out of all: complete 3 with all 10 is 30%. position is the
     * chapter's index in the started list.
     */
    public UpdateProgressEvent(int position, int complete, int all, CChapterFind cChapterFind, long uniqueId) {
        this.position = position;
        this.complete = complete;
        this.all = all;
        this.cChapterFind = cChapterFind;
        this.uniqueId = uniqueId;
    }

    public int getPosition() {
        return position;
    }

    public int getComplete() {
        return complete;
    }

    public int getAll() {
        return all;
    }

    public CChapterFind getCChapterFind() {
        return cChapterFind;
    }

    public long getUniqueId() {
        return uniqueId;
    }
}
