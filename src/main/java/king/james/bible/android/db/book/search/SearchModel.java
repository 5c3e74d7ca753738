package king.james.bible.android.db.book.search;

import king.james.bible.android.model.CChapterFind;

/**
 * One unit of a search: the chapter range to look in and the index of its chapter in the list.
 */
public class SearchModel {
    private final CChapterFind valueChapter;
    private final int position;

    /**
     * position is the chapter's index in the searched list, carried with its range so the result
     * can be matched to its row.
     */
    public SearchModel(CChapterFind valueChapter, int position) {
        this.valueChapter = valueChapter;
        this.position = position;
    }

    public CChapterFind getValueChapter() {
        return valueChapter;
    }

    public int getPosition() {
        return position;
    }
}
