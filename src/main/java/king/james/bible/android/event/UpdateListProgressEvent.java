package king.james.bible.android.event;

import java.util.List;

import king.james.bible.android.model.CChapterFind;

/**
 * A search has started: the chapters it looks in, each at zero.
 */
public class UpdateListProgressEvent {
    private final List<CChapterFind> list;
    private final long unicId;

    public UpdateListProgressEvent(List<CChapterFind> list, long unicId) {
        this.list = list;
        this.unicId = unicId;
    }

    public List<CChapterFind> getList() {
        return list;
    }

    public long getUnicId() {
        return unicId;
    }
}
