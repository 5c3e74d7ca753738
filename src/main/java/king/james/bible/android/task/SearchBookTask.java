/*
 * Runs one book search by passing the stored SearchModel and SearchParameterModel to
 * SearchItemHelper.find and returning its CChapterFind. The handler is passed on to BaseTask.
 */
package king.james.bible.android.task;

import android.content.Context;

import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.db.book.search.SearchModel;
import king.james.bible.android.db.book.search.SearchParameterModel;
import king.james.bible.android.model.CChapterFind;

public class SearchBookTask extends BaseTask<Void, Void, CChapterFind> {

    public interface OnCallbackHandler extends BaseTask.OnCallbackHandler<CChapterFind> {
    }

    private SearchModel searchModel;
    private SearchParameterModel parameters;

    public SearchBookTask(Context context, SearchModel searchModel, SearchParameterModel parameters, BaseTask.OnCallbackHandler<CChapterFind> handler) {
        super(context, handler);

        this.searchModel = searchModel;
        this.parameters = parameters;
    }

    @Override
    protected CChapterFind doExecute(Void... aVoid) throws Exception {
        // The Void parameters are ignored, so all input comes from the fields set in the
        // constructor.
        return SearchItemHelper.find(searchModel, parameters);
    }
}
