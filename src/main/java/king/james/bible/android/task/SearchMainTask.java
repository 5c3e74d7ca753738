/*
 * Runs the main text search in BibleDataBase for the given text, chapter selection, mode and
 * flags. It yields no value of its own.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.util.Set;

import king.james.bible.android.db.BibleDataBase;

public class SearchMainTask extends BaseTask<Void, Void, Void> {

    private String searchText;
    private Set<Long> selectedChapters;

    /**
     * These defaults are always overwritten, since the only constructor assigns both fields.
     */
    private int mode = 2;
    private long uniqueId = -1;
    private boolean searchTitle;

    private boolean exactPhrase;

    public SearchMainTask(Context context, String searchText,
                          boolean exactPhrase, boolean searchTitle, Set<Long> selectedChapters, int mode, long uniqueId, OnCallbackHandler<Void> handler) {
        super(context, handler);
        this.searchText = searchText;
        this.mode = mode;
        this.selectedChapters = selectedChapters;
        this.uniqueId = uniqueId;
        this.exactPhrase = exactPhrase;
        this.searchTitle = searchTitle;
    }

    @Override
    protected Void doExecute(Void... params) throws Exception {
        // An empty search text returns at once without touching the database.
        if (searchText.length() == 0)
            return null;

        BibleDataBase dataBase = BibleDataBase.getInstance();
        // The search column setup runs before every search, ahead of the query call.
        dataBase.initColumnSearchName();
        // Whatever this call produces is discarded, and the task result is always null.
        dataBase.getFindCursorItemChapter(selectedChapters, mode, searchText,
                exactPhrase, searchTitle, uniqueId);
        return null;
    }
}
