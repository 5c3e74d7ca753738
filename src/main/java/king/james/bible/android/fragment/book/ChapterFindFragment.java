/*
 * Runs a text search over the database and lists the hits. startSearch reads the scope from the
 * radio group and tags each request with a fresh uniqueId. It then starts SearchMainTask, whose
 * progress comes back as EventBus events; any event carrying another id is dropped. Each chapter
 * with hits adds a header row and then one row per hit. Three index-aligned lists (the adapter,
 * rowCommentIds and rowChapterIds) let a clicked position be resolved back to its comment and
 * chapter. Hints for the text box come from a custom Filter that runs SearchHintTask. The bus
 * registration lasts from onCreate to onDestroy.
 */
package king.james.bible.android.fragment.book;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.SearchText;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.task.SearchHintTask;
import king.james.bible.android.task.SearchMainTask;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * The search screen: words or an exact phrase, in every top chapter or in the one the reader was
 * on. Each chapter's count shows as it arrives, with its hits under it; a hit opens the reader on
 * that page with the words marked. Typing offers earlier searches.
 */
public class ChapterFindFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Where a search looks: every top chapter, the top chapters of one mode, or the chosen ones.
     * A larger mode is the _id of the one top chapter to search.
     */
    public enum SearchMode {
        ALL(0), MODE_1(1), MODE_2(2), MODE_3(3), SELECTED(4);

        private final int mode;

        SearchMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        /**
         * The bound between the fixed modes and chapter ids: with SELECTED at 4, a mode of 5
         * stands for top chapter 5.
         */
        public static int getMaxMode() {
            return SELECTED.mode;
        }
    }

    protected RadioGroup searchRadioGroup;
    protected BiblePreferences preferences;

    private AutoCompleteTextView searchText;
    private CheckBox exactPhraseCheckBox;
    private RadioButton chapterRadioButton;
    private TextView progressText;
    private ArrayAdapter<String> resultsAdapter;
    private ArrayAdapter<String> hintsAdapter;
    /** Comment id of each result row, -1 on a chapter's row. */
    private final List<Integer> rowCommentIds = new ArrayList<>();
    /**
     * Top chapter id of each result row, kept the same length and order as resultsAdapter and
     * rowCommentIds so that one click position indexes all three.
     */
    private final List<Long> rowChapterIds = new ArrayList<>();
    /**
     * Top chapter the reader was on; setChapter must run before onCreateView, which uses it to
     * label the chapter radio button and later to limit the search.
     */
    private int chapter;
    /**
     * System.nanoTime() of the latest search; progress events from an earlier, still running
     * search carry an older id and are ignored, so results of two searches never mix.
     */
    private long uniqueId;
    /**
     * Trimmed text of the last attempt, set even when that attempt starts nothing; while it is
     * empty, changing the scope or exact-phrase choice does not search.
     */
    private String lastSearch = "";
    /**
     * Exact-phrase setting of the search whose results are listed, passed on when a hit opens, so
     * toggling the checkbox afterwards does not change how shown hits are marked.
     */
    private boolean lastExactPhrase;

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, not just while visible, so results keep filling
        // the list while the screen is covered; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Asks the database to stop the chapter search as well, so no further progress is produced
        // for a fragment that is gone.
        BibleDataBase.getInstance().stopChapterSearch();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = BiblePreferences.getInstance();
        View view = inflater.inflate(R.layout.fragment_chapter_find, container, false);
        view.setBackgroundResource(preferences.isNightMode() ? R.color.page_background_n : R.color.page_background);
        searchText = view.findViewById(R.id.search_text);
        exactPhraseCheckBox = view.findViewById(R.id.exactPhraseCheckBox);
        searchRadioGroup = view.findViewById(R.id.searchRadioGroup);
        chapterRadioButton = view.findViewById(R.id.search_chapter);
        progressText = view.findViewById(R.id.search_progress);
        ListView results = view.findViewById(R.id.search_results);
        resultsAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_search, new ArrayList<>());
        results.setAdapter(resultsAdapter);
        results.setOnItemClickListener(this);

        // Level 0 gives the top chapters; only the one whose id equals chapter renames the radio
        // button, and if none matches the button keeps its layout text.
        for (ChapterShortNameAndMode top : BibleDataBase.getInstance().getChaptersBookList(0)) {
            if (top.getId() == chapter) {
                chapterRadioButton.setText(top.getLongName());
            }
        }
        // Checked before the group listener is attached on the next line, so this default does not
        // fire checkSearchMode; searches start limited to the current chapter.
        chapterRadioButton.setChecked(true);
        searchRadioGroup.setOnCheckedChangeListener((group, checkedId) -> checkSearchMode());
        // Restored from preferences before the listener is set, so loading the saved value neither
        // rewrites the preference nor starts a search.
        exactPhraseCheckBox.setChecked(preferences.isExactPhrase());
        exactPhraseCheckBox.setOnCheckedChangeListener(this);
        view.findViewById(R.id.search_start).setOnClickListener(v -> startSearch());
        // getFilter is overridden so the AutoCompleteTextView uses hintsFilter instead of
        // ArrayAdapter's own prefix filter over the items it already holds.
        hintsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>()) {
            @Override
            public Filter getFilter() {
                return hintsFilter;
            }
        };
        searchText.setAdapter(hintsAdapter);
        searchText.setText(SearchBookHistoryService.getInstance().getLastSearch());
        postPrepareMode(view);
        return view;
    }

    /** The devotional's own choices go in here. */
    protected void postPrepareMode(View view) {
    }

    /**
     * Passed both to the parameter check and to SearchMainTask, so a subclass returning true
     * changes what terms count and what is searched.
     */
    protected boolean isTitleSearch() {
        return false;
    }

    /** A changed choice searches the last words again. */
    protected void checkSearchMode() {
        if (!lastSearch.isEmpty()) {
            startSearch();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the exact-phrase box is persisted; every checked change, from this box or any other
        // button using this listener, reruns the last search.
        if (buttonView.getId() == R.id.exactPhraseCheckBox) {
            preferences.setExactPhrase(isChecked);
            preferences.save();
        }
        checkSearchMode();
    }

    /** What the text view offers as the text changes: SearchHintTask's hints for the text as it stands. */
    private final Filter hintsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            List<String> texts = new ArrayList<>();
            // Null or blank text yields an empty list, which empties the dropdown; "  ab " is
            // trimmed to "ab" before the lookup.
            if (text != null && !text.toString().trim().isEmpty()) {
                SearchHintTask task = new SearchHintTask(getActivity(), null);
                task.executeAsyncTask(text.toString().trim());
                try {
                    for (SearchText hint : task.get()) {
                        texts.add(hint.getText());
                    }
                } catch (Exception e) {
                    // No hints, as when the lookup finds none.
                }
            }
            FilterResults results = new FilterResults();
            results.values = texts;
            results.count = texts.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
            // Runs on the UI thread; the adapter's items are replaced with the new hints rather
            // than appended to.
            hintsAdapter.clear();
            hintsAdapter.addAll((List<String>) results.values);
        }
    };

    private void startSearch() {
        String text = searchText.getText().toString().trim();
        // Stored before the check below, so a later change of scope retries this same text through
        // checkSearchMode.
        lastSearch = text;
        // Text with no term the query keeps (one letter is too short) starts nothing.
        if (SearchItemHelper.getParameters(text, exactPhraseCheckBox.isChecked(), isTitleSearch()).getArgs().length == 0) {
            return;
        }
        ScreenUtil.hideKeyboard(getActivity());
        SearchBookHistoryService.getInstance().addSearch(text);
        SearchBookHistoryService.getInstance().save();
        // The three row lists are cleared together so they stay index-aligned for the new results.
        resultsAdapter.clear();
        rowCommentIds.clear();
        rowChapterIds.clear();
        lastExactPhrase = exactPhraseCheckBox.isChecked();
        Set<Long> selected = new HashSet<>();
        int mode = SearchMode.ALL.getMode();
        // The chapter scope applies only while the radio group is shown and the chapter button is
        // checked; for chapter 3 that gives selected {3} and mode 4, otherwise mode 0 with an
        // empty set.
        if (searchRadioGroup.getVisibility() == View.VISIBLE && chapterRadioButton.isChecked()) {
            selected.add((long) chapter);
            mode = SearchMode.SELECTED.getMode();
        }
        uniqueId = System.nanoTime();
        // The task runs in the background; results arrive only through the onEvent methods below.
        new SearchMainTask(getActivity(), text, lastExactPhrase, isTitleSearch(), selected, mode, uniqueId, null)
                .executeAsyncTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateListProgressEvent event) {
        if (event.getUniqueId() == uniqueId) {
            // The list's size is the number of chapters to search, shown as 0 done out of that
            // many before any chapter completes.
            progressText.setText(getString(R.string.search_progress, 0, event.getList().size()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateProgressEvent event) {
        if (event.getUniqueId() != uniqueId) {
            return;
        }
        // Progress updates for every chapter of this search, including ones with no hits, which
        // stop here on the next check.
        progressText.setText(getString(R.string.search_progress, event.getComplete(), event.getAll()));
        CChapterFind found = event.getCChapterFind();
        if (found.getCount() == 0) {
            return;
        }
        // Header row with comment id -1, text such as "Name (12)", so clicks on it are ignored.
        addRow(found.getTitle() + " (" + found.getCount() + ")", -1, found.getId());
        Map<Integer, String> names = BibleDataBase.getInstance().getChapterNameMap();
        // The do-while reads a row before moving, so a non-null cursor must already stand on its
        // first row; null means no rows to add.
        Cursor cursor = BibleDataBase.getInstance().getListItemSearch(found.getChapters());
        if (cursor == null) {
            return;
        }
        do {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String chapterName = names.get(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
            // The four leading spaces indent hit rows under their chapter header.
            addRow("    " + title + " (" + chapterName + ")", cursor.getInt(cursor.getColumnIndexOrThrow("_id")), found.getId());
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Adding to all three lists in one place is what keeps a row's text, comment id and chapter id
     * at the same index.
     */
    private void addRow(String text, int commentId, long chapterId) {
        resultsAdapter.add(text);
        rowCommentIds.add(commentId);
        rowChapterIds.add(chapterId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int commentId = rowCommentIds.get(position);
        // Header rows carry -1 and are ignored, as is every click when the activity does not take
        // fragment results.
        if (commentId < 0 || !(getActivity() instanceof FragmentCallbackListener)) {
            return;
        }
        // The reader gets the row's top chapter, the sub-chapter index (the comment's chapter id
        // minus one, so id 5 gives 4), the comment's position and the search words to mark.
        BibleDataBase dataBase = BibleDataBase.getInstance();
        Bundle extra = new Bundle();
        extra.putString(FragmentCallbackListener.EXTRA_SEARCH_TEXT, lastSearch);
        extra.putBoolean(FragmentCallbackListener.EXTRA_EXACT_PHRASE, lastExactPhrase);
        ((FragmentCallbackListener) getActivity()).onFragmentResultOk(rowChapterIds.get(position),
                dataBase.readCommentById(commentId).getChapterId() - 1, dataBase.readCommentPosition(commentId), -1, extra);
    }
}
