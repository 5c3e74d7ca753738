/*
 * Returns the chapter match list from SearchChaptersHelper for the mode given at construction.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.util.List;

import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.model.CChapterFind;

public class SearchChaptersTask extends BaseTask<Void, Void, List<CChapterFind>> {

    private int mode;

    public SearchChaptersTask(Context context, int mode, OnCallbackHandler<List<CChapterFind>> handler) {
        super(context, handler);
        this.mode = mode;
    }

    @Override
    protected List<CChapterFind> doExecute(Void... params) throws Exception {

        // The call parameters are unused, and mode is passed through unchanged.
        return SearchChaptersHelper.getCChapterFindList(mode);
    }
}
