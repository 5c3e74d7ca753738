package king.james.bible.android.event;

import java.util.List;

import king.james.bible.android.model.CChapterFind;

/**
 * A search has started: the chapters it looks in, each at zero.
 */
public class UpdateListProgressEvent {
    private final List<CChapterFind> list;
    /**
     * Ties the event to one search; events of another search carry another id.
     */
    private final long uniqueId;

    public UpdateListProgressEvent(List<CChapterFind> list, long uniqueId) {
        this.list = list;
        this.uniqueId = uniqueId;
    }

    public List<CChapterFind> getList() {
        return list;
    }

    public long getUniqueId() {
        return uniqueId;
    }
}
