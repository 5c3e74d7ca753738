/*
 * Searches Bible sections for text in two stages. A background task first loads the top-level
 * sections with their child id ranges. The search is then split into units that run one after
 * another. The public entry point cancels earlier work, stores the query settings and starts the
 * first stage, whose callback feeds the second. Each unit's completion starts the next unit,
 * merges its matches per section and posts a progress event once every unit of that section is
 * done. The shared fields are reset at the start of each stage, so a new search replaces the old
 * one.
 */
package king.james.bible.android.db.book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.db.book.search.SearchModel;
import king.james.bible.android.db.book.search.SearchParameterModel;
import king.james.bible.android.db.book.search.SearchProgress;
import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.SearchBookTask;
import king.james.bible.android.task.SearchChaptersTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs a chapter search as a chain of background tasks, one per search unit, and posts progress
 * and results on the EventBus tagged with the caller's uniqueId.
 */
public class FindAsyncHelper {
    /**
     * Every started search task, kept so cancelTask can cancel them; cancelTask also creates this
     * list, so it must run before runTask adds to it.
     */
    private List<SearchBookTask> mSearchBookTaskList;
    /**
     * Per section index, how many units are expected and how many have finished.
     */
    private Map<Integer, SearchProgress> searchProgressMap;
    /**
     * Matches merged so far per section index; an entry is dropped once its section's progress
     * event is posted.
     */
    private Map<Integer, CChapterFind> chapterFindMap;
    /**
     * Number of sections whose units have all finished, sent as the done count in each progress
     * event.
     */
    private int completeTaskCount = 0;
    private List<SearchModel> searchModels;
    /**
     * Index into searchModels of the next unit to start; it equals the list size once all units
     * are started.
     */
    private int runTaskCount = 0;
    private Set<Long> selectedChapters;
    private String textSearch;
    private boolean exactPhrase;
    private boolean searchTitle;
    /**
     * Passed to the section query and used to decide whether selectedChapters filters the fetched
     * list.
     */
    private int mode;
    private long uniqueId;
    private List<CChapterFind> listChapters;
    private SearchChaptersTask searchChaptersTask;
    /**
     * Query with range placeholders and bind arguments, built once per search and shared by every
     * unit.
     */
    private SearchParameterModel parameters;


    /**
     * Starts a search. Cancelling first keeps tasks of an earlier search from posting into the
     * fresh state, and passing null makes the private overload load the sections before searching.
     */
    public void getFindItemChapter(Set<Long> selectedChapters, int mode, String textSearch, boolean exactPhrase, boolean searchTitle,
                                   long uniqueId) {
        cancelTask();
        this.mode = mode;
        this.textSearch = textSearch;
        this.uniqueId = uniqueId;
        this.exactPhrase = exactPhrase;
        this.searchTitle = searchTitle;
        this.selectedChapters = selectedChapters;
        getFindItemChapter(null);
    }

    /**
     * Called with null to fetch sections, then again from the fetch callback with the filtered
     * list to build and start the units.
     */
    private void getFindItemChapter(List<CChapterFind> listChapters) {
        this.listChapters = listChapters;
        // An empty fetched list posts an empty progress list and starts no task.
        if (this.listChapters == null) {
            searchChapters();
        } else {
            searchProgressMap = new HashMap<>();
            parameters = SearchItemHelper.getParameters(textSearch, exactPhrase, searchTitle);
            for (CChapterFind c : this.listChapters) {
                // Counts are zeroed before the list is posted, so listeners show every section
                // with no hits yet.
                c.setCount(0);
            }
            EventBus.getDefault().post(new UpdateListProgressEvent(this.listChapters, uniqueId));
            completeTaskCount = 0;
            searchModels = new ArrayList<>();
            // Example: a section with minSub 10 and maxSub 12 gets progress total 3 and three
            // units searching ids 10, 11 and 12; with searchTitle it gets one unit over 10..12 and
            // total 1.
            for (int i = 0; i < this.listChapters.size(); i++) {
                int minSub = this.listChapters.get(i).getMinSub();
                int maxSub = this.listChapters.get(i).getMaxSub();
                SearchProgress searchProgress = searchProgressMap.get(i);
                if (!searchTitle) {
                    int lastOffset = maxSub - minSub;

                    if (searchProgress == null) {
                        searchProgressMap.put(i, new SearchProgress(i, lastOffset + 1));
                    }
                    for (int j = 0; j <= lastOffset; j++) {
                        int position = minSub + j;
                        CChapterFind cChapterFind = new CChapterFind(this.listChapters.get(i));
                        cChapterFind.setMinSub(position);
                        // Each unit gets the range position..position, and the query's bounds
                        // are inclusive, so every sub id is searched by one unit only.
                        cChapterFind.setMaxSub(position);
                        // The unit keeps the section index i so its result is credited to the
                        // right progress entry.
                        SearchModel searchModel = new SearchModel(cChapterFind, i);
                        searchModels.add(searchModel);
                    }
                } else {
                    if (searchProgress == null) {
                        searchProgressMap.put(i, new SearchProgress(i, 1));
                    }
                    CChapterFind cChapterFind = new CChapterFind(this.listChapters.get(i));
                    cChapterFind.setMinSub(minSub);
                    cChapterFind.setMaxSub(maxSub);
                    SearchModel searchModel = new SearchModel(cChapterFind, i);
                    searchModels.add(searchModel);
                }
            }
            runTaskCount = 0;
            chapterFindMap = new HashMap<>();
            // at most one task is started here; each completion starts the next one
            int countTasks = 1;
            if (searchModels.size() <= countTasks) {
                countTasks = searchModels.size();
            }

            for (int i = 0; i < countTasks; i++) {
                runTask(searchModels.get(runTaskCount));
            }
        }
    }

    private void searchChapters() {
        searchChaptersTask = new SearchChaptersTask(null, mode, new BaseTask.OnCallbackHandler<List<CChapterFind>>() {
            @Override
            public void onSuccess(List<CChapterFind> listCChapterFind) {
                // The fetched sections are filtered by the selection before the unit stage starts.
                getFindItemChapter(prepareListChapters(listCChapterFind));
            }

            @Override
            public void onError(Exception e) {

            }
        });
        searchChaptersTask.executeAsyncTask();
    }

    /**
     * Фиьтрация книг по параметрам
     */
    private List<CChapterFind> prepareListChapters(List<CChapterFind> listCChapterFind) {
        // Selection filtering applies only to modes up to the maximum and to a non-empty
        // selection; a larger mode already names a single section in the section query.
        return mode <= ChapterFindFragment.SearchMode.getMaxMode() && selectedChapters != null &&
                !selectedChapters.isEmpty() ?

                preparePermittedListChapters(listCChapterFind) :
                listCChapterFind;
    }

    /**
     * Keeps the fetched order and drops sections whose id is not in selectedChapters.
     */
    private List<CChapterFind> preparePermittedListChapters(List<CChapterFind> listCChapterFind) {
        List<CChapterFind> listSelectedChapters = new ArrayList<>();
        for (CChapterFind cChapterFind : listCChapterFind) {
            if (selectedChapters.contains(cChapterFind.getId())) {
                listSelectedChapters.add(cChapterFind);
            }
        }
        return listSelectedChapters;
    }


    /**
     * Starts one unit and advances runTaskCount, so the next call picks the following model.
     */
    private void runTask(final SearchModel searchModel) {
        SearchBookTask searchBookTask = new SearchBookTask(null, searchModel, parameters,
                new SearchBookTask.OnCallbackHandler() {
                    @Override
                    public void onSuccess(CChapterFind cChapterFind) {
                        // Each success hands the result back with its model, so complete knows
                        // which section it belongs to.
                        complete(cChapterFind, searchModel);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
        searchBookTask.executeAsyncTask();
        runTaskCount++;
        mSearchBookTaskList.add(searchBookTask);
    }

    /**
     * Synchronized so completions update the counters and maps one at a time. The next unit is
     * started before this result is recorded, keeping one unit in flight until searchModels runs
     * out.
     */
    private synchronized void complete(CChapterFind cChapterFind, SearchModel searchModel) {
        try {
            if (runTaskCount < (searchModels.size())) {
                runTask(searchModels.get(runTaskCount));
            }

            int position = searchModel.getPosition();
            SearchProgress searchProgress = searchProgressMap.get(position);
            searchProgress.incrementComplete();
            addToCache(position, cChapterFind);
            // Example: a section with three units posts its event on the third completion, with
            // completeTaskCount as the done count and listChapters.size() as the total.
            if (searchProgress.isComplete()) {
                completeTaskCount++;
                chapterFindMap.get(position).setCompleteSearch(true);
                UpdateProgressEvent updateProgressEvent =
                        new UpdateProgressEvent(position, completeTaskCount, listChapters.size(),
                                chapterFindMap.get(position), uniqueId);
                EventBus.getDefault().post(updateProgressEvent);
                // Dropping the merged result after posting keeps the map limited to sections still
                // in progress.
                removeFromCache(position);
            }
        } catch (Exception e) {
        }
    }

    private void addToCache(int position, CChapterFind cChapterFind) {

        // The first result for a section becomes its entry; later results are merged into it with
        // add.
        if (!chapterFindMap.containsKey(position)) {
            chapterFindMap.put(position, cChapterFind);
        } else {
            chapterFindMap.get(position).add(cChapterFind);
        }
    }

    private void removeFromCache(int position) {
        chapterFindMap.remove(position);
    }

    public void stopChapterSearch() {
        cancelTask();
    }

    /**
     * Cancels the fetch task and every started unit task, then leaves an empty task list, which
     * runTask needs to be non-null.
     */
    private void cancelTask() {
        if (searchChaptersTask != null) {
            searchChaptersTask.cancel(true);
            searchChaptersTask = null;
        }

        if (mSearchBookTaskList != null && !mSearchBookTaskList.isEmpty()) {
            for (SearchBookTask searchBookTask : mSearchBookTaskList) {
                if (searchBookTask != null) {
                    searchBookTask.cancel(true);
                }
            }

            mSearchBookTaskList.clear();
            mSearchBookTaskList = new ArrayList<>();
            System.gc();
        } else {
            mSearchBookTaskList = new ArrayList<>();
        }
    }
}
