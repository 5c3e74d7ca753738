/*
 * Keeps two search-history lists, one for devotional mode and one for normal mode, and stores them
 * as JSON strings in private shared preferences. A single instance comes from getInstance, and
 * init must run first because restore and save reach preferences through the stored context. On
 * every call, the devotional setting in BiblePreferences decides which list search, addSearch and
 * getLastSearch use. Before writing, save sorts any list longer than 100 entries and trims it to
 * its first 100.
 */
package king.james.bible.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import king.james.bible.android.model.SearchText;
import king.james.bible.android.model.comparator.SearchHistoryComparator;
import king.james.bible.android.utils.BiblePreferences;

public class SearchBookHistoryService {
    private Context mContext;
    private List<SearchText> mSearchHistory;
    private List<SearchText> mSearchDevotionalHistory;

    /**
     * addSearch sets these flags per mode and they are never persisted, so getLastSearch returns
     * an empty string for a mode until a search is added to that mode in the current process.
     */
    private boolean showSearch = false;
    private boolean showSearchDevotional = false;

    private static SearchBookHistoryService INSTANCE;

    private SearchBookHistoryService() {
    }

    public static SearchBookHistoryService getInstance() {
        if(INSTANCE == null) {
            synchronized (SearchBookHistoryService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SearchBookHistoryService();
                }
            }
        }
        return INSTANCE;
    }

    public void init(final Context context) {
        mContext = context;
        restore();
    }

    /**
     * Missing keys default to an empty JSON array. If a list is still null after parsing, for
     * example because parsing threw, it is replaced by an empty list so that later calls can
     * iterate without null checks.
     */
    public void restore() {
        SharedPreferences pref = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if(pref == null) return;
        try {
            Type listType = new TypeToken<List<SearchText>>() {
            }.getType();
            String json = pref.getString("SearchHistoryJson", "[]");
            mSearchHistory = new Gson().fromJson(json, listType);
            String jsonDev = pref.getString("SearchDevotionalHistoryJson", "[]");
            mSearchDevotionalHistory = new Gson().fromJson(jsonDev, listType);
        } catch (Exception e) {
        }
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        if (mSearchDevotionalHistory == null) {
            mSearchDevotionalHistory = new ArrayList<>();
        }
    }

    public void save() {
        SharedPreferences pref = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if(pref == null) return;
        SharedPreferences.Editor editor = pref.edit();
        if (editor == null) return;
        // Trimming runs before serializing, so at most 100 entries per list are written.
        checkHistory(mSearchHistory);
        checkHistory(mSearchDevotionalHistory);
        editor.putString("SearchHistoryJson", new Gson().toJson(mSearchHistory));
        editor.putString("SearchDevotionalHistoryJson", new Gson().toJson(mSearchDevotionalHistory));
        editor.apply();
    }

    private List<SearchText> getModeHistoryList() {
        if (BiblePreferences.getInstance().isDevotional()) {
            return mSearchDevotionalHistory;
        } else {
            return mSearchHistory;
        }
    }

    private void checkHistory(final List<SearchText> searchHistory) {
        final int CLEAR_OFFSET = 100;
        if (searchHistory.size() <= CLEAR_OFFSET) return;
        prepareToSave(searchHistory);
    }

    private void sortHistory(final List<SearchText> list) {
        Collections.sort(list, new SearchHistoryComparator());
    }

    private void prepareToSave(final List<SearchText> list) {
        sortHistory(list);
        final int CLEAR_OFFSET = 100;
        // For 130 entries cutOffIndex is 30, so index 100 is removed 30 times and the first 100
        // sorted entries remain.
        int cutOffIndex = list.size() - CLEAR_OFFSET;
        for (int i = 0; i < cutOffIndex; i++) {
            //first in list recent by time
            list.remove(CLEAR_OFFSET);
        }
    }

    /**
     * Matches are case-insensitive substring hits. They are returned as new SearchText copies, so
     * changes to the returned objects do not reach the stored history.
     */
    public synchronized List<SearchText> search(final String pattern) {
        List<SearchText> list = new ArrayList<>();
        for (final SearchText search : getModeHistoryList()) {
            if (search.getText().toLowerCase().contains(pattern.toLowerCase())) {
                list.add(new SearchText(search.getTime(), search.getText()));
            }
        }
        return list;
    }

    public void addSearch(String text) {
        if (BiblePreferences.getInstance().isDevotional())
            showSearchDevotional = true;
        else
            showSearch = true;
        // A case-insensitive duplicate only gets its time refreshed and is saved at once. A new
        // text is appended without saving and is persisted at the next save call.
        for (final SearchText search : getModeHistoryList()) {
            if (search.getText().toLowerCase().equals(text.toLowerCase())) {
                search.setTime(System.currentTimeMillis());
                save();
                return;
            }
        }
        getModeHistoryList().add(new SearchText(System.currentTimeMillis(), text));
    }

    public String getLastSearch() {
        if (BiblePreferences.getInstance().isDevotional() && !showSearchDevotional)
            return "";
        else if(!BiblePreferences.getInstance().isDevotional() && !showSearch)
            return "";
        else if (getModeHistoryList().size() < 1)
            return "";
        // Sorting first puts at index 0 the entry the comparator ranks first, which the trimming
        // code treats as the most recent.
        sortHistory(getModeHistoryList());
        return getModeHistoryList().get(0).getText();
    }

    public static class Param {
        public static final String PREFS_KEY = SearchBookHistoryService.class.getName() + "_preference";
    }

}
