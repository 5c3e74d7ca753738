/*
 * Looks up search suggestions for a typed text in either the Bible history or the book history,
 * depending on the app mode.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.util.List;

import king.james.bible.android.model.SearchText;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.service.SearchHistoryService;
import king.james.bible.android.utils.BiblePreferences;

public class SearchHintTask extends BaseTask<String, Void, List<SearchText>> {

    public interface OnCallbackHandler extends BaseTask.OnCallbackHandler<List<SearchText>> {
    }

    private BiblePreferences.AppMode appMode;

    public SearchHintTask(Context context, BaseTask.OnCallbackHandler<List<SearchText>> handler) {
        super(context, handler);
        // The mode is read once here, so a mode change after the task is built does not change
        // which history is searched.
        this.appMode = BiblePreferences.getInstance().getAppMode();
    }

    @Override
    protected List<SearchText> doExecute(String... params) throws Exception {

        // At least one parameter is required, and only the first is used.
        String text = params[0];

        // Any mode other than BIBLE falls through to the book history service.
        if (appMode == BiblePreferences.AppMode.BIBLE) {
            return SearchHistoryService.getInstance().search(text);
        } else {
            return SearchBookHistoryService.getInstance().search(text);
        }
    }
}
