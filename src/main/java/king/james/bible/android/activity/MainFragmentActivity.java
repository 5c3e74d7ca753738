/*
 * Starts the app's shared singletons, builds the drawer and puts the reader of the saved app mode
 * into the content container. Drawer picks 0 and 1 remove the reader, save the new mode and build
 * a fresh reader. Higher picks stack one screen over the reader through openFragment and lock the
 * drawer, which unlocks again when the back stack empties. A place chosen elsewhere arrives
 * through onFragmentResultOk or an UpdateMainFragmentEvent on the main thread. Both turn it into a
 * FragmentCallBackModel, pass it to the MainBookScreenFragment found among the fragments, if any,
 * and pop back to the reader.
 */
package king.james.bible.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import king.james.bible.android.activity.base.NavigationActivity;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.event.DrawerOpenEvent;
import king.james.bible.android.event.UpdateMainFragmentEvent;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.fragment.book.HighlightsBookFragment;
import king.james.bible.android.fragment.book.MainBookScreenFragment;
import king.james.bible.android.fragment.book.NotesBookFragment;
import king.james.bible.android.fragment.book.SettingsBookFragment;
import king.james.bible.android.fragment.book.devotional.MainScreenDevotionalFragment;
import king.james.bible.android.fragment.contents.ContentsMainFragment;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.service.BookService;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.BitmapSpanUtil;
import king.james.bible.android.utils.ScreenUtil;
import king.james.bible.android.utils.StringsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * The launcher: starts the app's singletons, shows the reader of the current mode and hosts the
 * drawer that switches between the book and the devotional.
 */
public class MainFragmentActivity extends NavigationActivity implements FragmentCallbackListener {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before setContentView and openReader, because openReader reads
        // BiblePreferences and BibleDataBase straight away.
        ScreenUtil.getInstance().init(this);
        StringsUtil.getInstance().init(this);
        BiblePreferences.getInstance().init(this);
        BibleDataBase.getInstance().init(this);
        SearchBookHistoryService.getInstance().init(this);
        BitmapSpanUtil.getInstance().init(this);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Each opening of the drawer is posted as a DrawerOpenEvent for whatever subscribes to it.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                EventBus.getDefault().post(new DrawerOpenEvent());
            }
        });
        ListView drawerList = findViewById(R.id.drawer_list);
        // Rows follow the order of R.array.drawer_items, and onDrawerItem reads that order as 0
        // book, 1 devotional, 2 highlights, 3 notes and anything higher settings.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener((parent, view, position, id) -> onDrawerItem(position));
        // Popping the last screen over the reader releases the lock that onDrawerItem set with
        // setDrawerMode(1).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setDrawerMode(0);
            }
        });
        // Registered here and unregistered in onDestroy, so UpdateMainFragmentEvent reaches the
        // activity for its whole life.
        EventBus.getDefault().register(this);
        openReader();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The drawer's items: the book, the devotional, highlights, notes, settings. */
    private void onDrawerItem(int position) {
        // closeToReader pops every stacked screen first. A new screen therefore always lands
        // directly over the reader, and a mode switch only has the reader to remove.
        drawerLayout.closeDrawers();
        closeToReader();
        // Example: position 3 locks the drawer and stacks NotesBookFragment, and position 4 stacks
        // SettingsBookFragment; positions 0 and 1 fall through to the mode switch.
        if (position > 1) {
            setDrawerMode(1);
            openFragment(position == 2 ? new HighlightsBookFragment()
                    : position == 3 ? new NotesBookFragment() : new SettingsBookFragment());
            return;
        }
        // The reader saves its place as it goes, so it goes before the mode changes.
        getSupportFragmentManager().beginTransaction().remove(getReader()).commitNow();
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.setAppMode(position == 1 ? BiblePreferences.AppMode.DEVOTIONAL : BiblePreferences.AppMode.BOOK);
        // The mode is saved before openReader, because openReader chooses the fragment by reading
        // isDevotional back from the preferences.
        preferences.save();
        openReader();
    }

    /**
     * The devotional opens once per start on today's entry, when the data has one.
     */
    private void openReader() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        if (preferences.isDevotional() && BookService.isLoadDay()) {
            // A negative result means the data has no entry for today, and then the saved page is
            // kept. The load-day flag is still cleared either way.
            int today = BibleDataBase.getInstance().getSermonPagePosition();
            if (today >= 0) {
                preferences.setCurrentPageBook(today);
                preferences.setFirstVisibleItemPositionBook(-1);
                preferences.setFirstVisibleLinePositionBook(0);
            }
            BookService.setLoadDay(false);
        }
        Fragment reader = preferences.isDevotional() ? new MainScreenDevotionalFragment() : new MainBookScreenFragment();
        // replace with commitNow attaches the reader before this returns, so getReader can find it
        // at once. It is not added to the back stack, so closeToReader's pops never remove it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, reader).commitNow();
    }

    /** 1 locks the drawer shut (a screen is open over the reader), 0 frees it. */
    public void setDrawerMode(int mode) {
        // Any value other than 1 unlocks the drawer.
        drawerLayout.setDrawerLockMode(mode == 1 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /** A page was chosen in the contents: back to the reader. */
    public void onContentSelect() {
        closeToReader();
    }

    private MainBookScreenFragment getReader() {
        // Returns the first MainBookScreenFragment the manager holds, or null when it holds none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBookScreenFragment) {
                return (MainBookScreenFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onFragmentResultOk(long chapter, long subChapter, int position, int rank, Bundle extra) {
        FragmentCallBackModel model = new FragmentCallBackModel(chapter, subChapter, position, rank);
        // A null extra leaves the model with only chapter, subChapter, position and rank. Example:
        // an extra holding only noteId 7 gives noteId 7, scrollToNote true, searchText "",
        // exactPhrase false and selStart 0.
        if (extra != null) {
            model.setSearchText(extra.getString(EXTRA_SEARCH_TEXT, ""), extra.getBoolean(EXTRA_EXACT_PHRASE), true);
            model.setSelStart(extra.getInt(EXTRA_SEL_START));
            model.setNoteId(extra.getLong(EXTRA_NOTE_ID));
            model.setScrollToNote(extra.containsKey(EXTRA_NOTE_ID));
        }
        updateReader(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMainFragmentEvent event) {
        updateReader(event.getModel());
    }

    private void updateReader(FragmentCallBackModel model) {
        MainBookScreenFragment reader = getReader();
        // With no book reader found the model is dropped, but the stack is still popped back to
        // the reader.
        if (reader != null) {
            reader.updateFragmentCallBackModel(model);
        }
        closeToReader();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer closes, then a contents screen steps back on
        // its own, and only then does the default pop the back stack or finish the activity.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.drawer_list))) {
            drawerLayout.closeDrawers();
            return;
        }
        // findFragmentById gives the fragment most recently added to the content container, which
        // is the newest screen stacked by openFragment.
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.content);
        if (top instanceof ContentsMainFragment) {
            ((ContentsMainFragment) top).back();
            return;
        }
        super.onBackPressed();
    }
}
