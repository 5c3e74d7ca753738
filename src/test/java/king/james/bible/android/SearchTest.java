/*
 * Runs SearchMainTask and SearchHintTask directly and checks their output through the EventBus
 * events that the search posts. The test subscribes itself to the default bus in setUp and
 * unsubscribes in tearDown. Its handlers collect both kinds of progress event into one list.
 * search() waits until the first event, the chapter list, is followed by one progress event per
 * listed chapter. It then maps each chapter title to its sorted comment ids and clears the list
 * for the next call.
 */
package king.james.bible.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import king.james.bible.android.event.UpdateListProgressEvent;
import king.james.bible.android.event.UpdateProgressEvent;
import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.model.SearchText;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.SearchHintTask;
import king.james.bible.android.task.SearchMainTask;
import king.james.bible.android.utils.BiblePreferences;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Filled by both subscriber methods in arrival order; search() expects the
     * UpdateListProgressEvent at index 0 and clears the list after each call.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Set by the handler() callback once a task reports success.
     */
    private boolean taskDone;

    @Before
    public void setUp() {
        TestSupport.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateListProgressEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UpdateProgressEvent event) {
        events.add(event);
    }

    /** Found comment ids by top chapter title, once every chapter has reported. */
    private Map<String, List<Integer>> search(String text, boolean exact, boolean title, Set<Long> chosen) {
        // An empty chosen set selects ALL mode and any other set SELECTED; 7 is the unique id that
        // every progress event must carry back.
        int mode = chosen.isEmpty() ? ChapterFindFragment.SearchMode.ALL.getMode()
                : ChapterFindFragment.SearchMode.SELECTED.getMode();
        new SearchMainTask(null, text, exact, title, chosen, mode, 7, null).executeAsyncTask();
        // If the list event names n chapters, the search is done when 1 + n events have arrived;
        // for ALL searches here that is 1 + 3 = 4.
        TestSupport.await(() -> !events.isEmpty()
                && events.size() == 1 + ((UpdateListProgressEvent) events.get(0)).getList().size());
        Map<String, List<Integer>> found = new HashMap<>();
        for (Object event : events.subList(1, events.size())) {
            UpdateProgressEvent progress = (UpdateProgressEvent) event;
            assertEquals(7, progress.getUniqueId());
            // Each chapter's event must be marked complete, and its count must equal the number of
            // comment ids it found.
            assertTrue(progress.getCChapterFind().isCompleteSearch());
            assertEquals(progress.getCChapterFind().getChapters().size(), progress.getCChapterFind().getCount());
            List<Integer> ids = new ArrayList<>(progress.getCChapterFind().getChapters());
            Collections.sort(ids);
            found.put(progress.getCChapterFind().getTitle(), ids);
        }
        events.clear();
        return found;
    }

    @Test
    public void wordsCountEachCommentOnceUnderItsOwnChapter() {
        Map<String, List<Integer>> found = search("lord", false, false, Collections.emptySet());
        assertEquals(List.of(1, 2, 3, 4, 5), found.get("Psalms"));
        assertEquals(List.of(6), found.get("Proverbs"));
        assertEquals(List.of(7), found.get("John"));

        // The two words are both found only in comment 7, under John; Psalms is still reported,
        // with an empty list.
        found = search("lamb god", false, false, Collections.emptySet());
        assertEquals(List.of(7), found.get("John"));
        assertTrue(found.get("Psalms").isEmpty());
        // A one-letter first word is left out of the query.
        assertEquals(List.of(2), search("a shepherd", false, false, Collections.emptySet()).get("Psalms"));
        // With no word kept, the search still runs to the end and finds nothing.
        assertTrue(search("a b", false, false, Collections.emptySet()).get("Psalms").isEmpty());
    }

    @Test
    public void exactPhraseChosenChaptersAndTitles() {
        // An exact phrase must appear word for word: "the light of men" finds comment 7, while
        // "light men" finds nothing.
        Map<String, List<Integer>> found = search("the light of men", true, false, Collections.emptySet());
        assertEquals(List.of(7), found.get("John"));
        assertTrue(search("light men", true, false, Collections.emptySet()).get("John").isEmpty());

        Set<Long> chosen = new HashSet<>();
        // Chosen id 3 limits the search to John, so the map has exactly one title.
        chosen.add(3L);
        found = search("lord", false, false, chosen);
        assertEquals(1, found.size());
        assertEquals(List.of(7), found.get("John"));
        // Chosen chapters that match none end the search with nothing.
        assertTrue(search("lord", false, false, Set.of(99L)).isEmpty());

        // In devotional mode a title search for "beth" finds comment 5 under Psalms, while a
        // content search finds comment 7 under John.
        BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        assertEquals(List.of(5), search("beth", false, true, Collections.emptySet()).get("Psalms"));
        assertEquals(List.of(7), search("beth", false, false, Collections.emptySet()).get("John"));
    }

    @Test
    public void emptyTextStartsNoSearch() {
        // An empty text still calls onSuccess, but no list or progress event is posted.
        new SearchMainTask(null, "", false, false, Collections.emptySet(), 0, 1, handler()).executeAsyncTask();
        TestSupport.await(() -> taskDone);
        TestSupport.await(() -> true);
        assertTrue(events.isEmpty());
    }

    @Test
    public void hintsComeFromSavedAndRestoredHistory() {
        // The hint keeps the saved capitalisation; after the history is initialised again from the
        // application, "HERD" still matches inside "Shepherd" regardless of case.
        SearchBookHistoryService.getInstance().addSearch("Shepherd");
        SearchBookHistoryService.getInstance().save();
        assertEquals("Shepherd", hints("shep").get(0).getText());
        SearchBookHistoryService.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(1, hints("HERD").size());
        assertTrue(hints("lamb").isEmpty());
    }

    /**
     * Passes the typed text to executeAsyncTask and waits until the callback has stored the hint
     * list; onError rethrows as AssertionError.
     */
    private List<SearchText> hints(String text) {
        List<List<SearchText>> result = new ArrayList<>();
        new SearchHintTask(null, new BaseTask.OnCallbackHandler<List<SearchText>>() {
            @Override
            public void onSuccess(List<SearchText> hints) {
                result.add(hints);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        }).executeAsyncTask(text);
        TestSupport.await(() -> !result.isEmpty());
        return result.get(0);
    }

    private BaseTask.OnCallbackHandler<Void> handler() {
        return new BaseTask.OnCallbackHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                taskDone = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        };
    }
}
