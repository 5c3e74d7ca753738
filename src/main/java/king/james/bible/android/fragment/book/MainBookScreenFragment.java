/*
 * Hosts the book reader as a pager of BookPageFragment pages and keeps the reading position across
 * page changes, dialogs, drawer opening and configuration changes. saveCurrentPage takes the first
 * visible row and offset from the current page and stores them, with the pager index, in fields
 * and preferences. setCurrentItem, noUpdateArgs and onConfigurationChanged restore them through
 * scrollToPosition, which waits 300 ms before reaching the page fragment.
 * updateFragmentCallBackModel accepts an outside navigation target, including search text and a
 * note to scroll to, and jumps there. The inner adapter tracks the current page fragment so the
 * other methods can reach it.
 */
package king.james.bible.android.fragment.book;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.activity.base.NavigationActivity;
import king.james.bible.android.dialog.AddANoteBookDialog;
import king.james.bible.android.dialog.BookDialog;
import king.james.bible.android.dialog.DialogUtil;
import king.james.bible.android.event.BookPageSelectedEvent;
import king.james.bible.android.event.CreateDialogEvent;
import king.james.bible.android.event.CreateNoteDialogEvent;
import king.james.bible.android.event.DrawerOpenEvent;
import king.james.bible.android.fragment.MainScreenFragment;
import king.james.bible.android.model.navigation.BookPageScrollModel;
import king.james.bible.android.model.navigation.FragmentCallBackModel;
import king.james.bible.android.model.navigation.PositionReturn;
import king.james.bible.android.service.BackStackService;
import king.james.bible.android.service.BookService;
import king.james.bible.android.service.DailyReadingService;
import king.james.bible.android.service.DailyVerseService;
import king.james.bible.android.sound.SoundHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBookScreenFragment extends MainScreenFragment {

    /**
     * Created in initPager; saveCurrentPage and scrollToPositionRun use it without a null check,
     * so initPager must run first.
     */
    private BookScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Set through EventBus events so onConfigurationChanged can rebuild whichever dialog is
     * showing.
     */
    private BookDialog bookDialog;
    private AddANoteBookDialog addANoteBookDialog;

    /**
     * True until the first configuration change; while false, initPager restores the outer
     * position through noUpdateArgs. A search scroll sets it back to true.
     */
    private boolean isRefresh = true;
    /**
     * Copied into each scroll model; cleared after a completed scroll run and when returning to
     * the contents screen.
     */
    private boolean isAnimShow;

    private String searchText;
    private boolean exactPhrase;

    /**
     * Note to scroll to, taken from the callback model and passed on only while scroll-to-note is
     * pending.
     */
    private long noteId;
    /**
     * When a position's offset exceeds 1, scrollToPositionRun casts this value to int and passes
     * it with outerPositionRank - 1 to getPositionBookSpan.
     */
    private float outerSelStart;

    public MainBookScreenFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initPager() {
        mPagerAdapter = new BookScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Keeps three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        mPager.addOnPageChangeListener(this);
        int position;
        // Clamps the saved page to the last page: with 10 pages, a stored 12 becomes 9.
        position = preferences.getCurrentPageBook() < numPages ? preferences.getCurrentPageBook() : numPages - 1;
        mPager.setCurrentItem(position);
        if (!isRefresh) {
            noUpdateArgs();
        }
    }

    @Override
    public void setTitle(int position) {
        titleText.setText(BookService.getTitle(bibleDB, position));
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // After the base handling, subscribers are told the newly selected page index.
        EventBus.getDefault().post(new BookPageSelectedEvent(position));
    }

    @Override
    protected void noUpdateArgs() {
        // Any exception in this restore is caught and dropped, leaving the pager where it was.
        try {
            mPager.setCurrentItem(outerPosition);
            setTitle(outerPosition);
            preferences.save();
            // Scrolls when either a row or an offset is set; with both negative only the page and
            // title are restored.
            if (outerPositionRank < 0 && outerSelStart < 0) {
                return;
            }
            scrollToPosition(new PositionReturn(outerPositionRank, outerSelStart), 300);
        } catch (Exception ex) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateDialogEvent event) {
        // The dialog is kept for rebuilding after a configuration change, and the position is
        // saved while it is open.
        this.bookDialog = event.getBookDialog();
        saveCurrentPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateNoteDialogEvent event) {
        this.addANoteBookDialog = event.getAddANoteBookDialog();
        saveCurrentPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerOpenEvent event) {
        if (getActivity() == null) {
            return;
        }
        saveCurrentPage();
    }

    @Override
    protected void saveCurrentPage() {
        // Without a current page only the pager index is saved; the row and offset keep their
        // previous values.
        if (mPagerAdapter.getCurrentFragment() != null) {
            PositionReturn positionReturn = mPagerAdapter.getCurrentFragment().getFirstVisibleItemPositionBook();
            if (positionReturn != null) {
                // Fields and preferences get the same row and offset, so both restore paths agree.
                outerPositionRank = positionReturn.getLastFullLoadPosition();
                preferences.setFirstVisibleItemPositionBook(outerPositionRank);
                outerSelStart = positionReturn.getOffsetCoefficient();
                preferences.setFirstVisibleLinePositionBook(outerSelStart);
            }
        }
        outerPosition = mPager.getCurrentItem();
        // Clears the search text but keeps the exact-phrase flag, so a later scroll goes to the
        // saved row instead of a search hit.
        setSearchText("", isExactPhrase());
        preferences.setCurrentPageBook(outerPosition);
        preferences.save();
    }

    @Override
    protected void setCurrentItem() {
        try {
            // Restores page, title and scroll from preferences only; exceptions are dropped as in
            // noUpdateArgs.
            mPager.setCurrentItem(preferences.getCurrentPageBook());
            setTitle(preferences.getCurrentPageBook());
            int firstVisibleItemPositionBook = preferences.getFirstVisibleItemPositionBook();
            float firstVisibleLinePositionBook = preferences.getFirstVisibleLinePositionBook();
            scrollToPosition(new PositionReturn(firstVisibleItemPositionBook, firstVisibleLinePositionBook), 300);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The position is saved before the base handler runs, then preferences are reloaded to
        // read it back.
        saveCurrentPage();
        super.onConfigurationChanged(newConfig);
        preferences.restore();
        mPager.setCurrentItem(preferences.getCurrentPageBook());
        // A showing book dialog is replaced by a copy built from its data and shown again with the
        // activity's fragment manager.
        if (bookDialog != null && bookDialog.isShowing()) {
            BookDialog bookDialog = new BookDialog();
            bookDialog.initData(this.bookDialog);
            this.bookDialog.dismiss();
            this.bookDialog = bookDialog;
            this.bookDialog.show(getActivity().getFragmentManager(), "");
        }
        if (addANoteBookDialog != null && addANoteBookDialog.isShowing()) {
            // The note dialog is dismissed and reopened with the typed text carried over.
            addANoteBookDialog.dismiss();
            String text = addANoteBookDialog.getText();
            DialogUtil.showAddANoteDialog(getActivity(), addANoteBookDialog).setText(text);
        }
        // From now on initPager restores the outer position through noUpdateArgs.
        isRefresh = false;
        // The 100 ms here only goes into the scroll model; the post itself still waits 300 ms.
        scrollToPosition(new PositionReturn(preferences.getFirstVisibleItemPositionBook(), preferences.getFirstVisibleLinePositionBook()), 100);
    }

    private void scrollToPosition(final PositionReturn positionReturn, final int delay) {
        setReturn(false);
        // The post delay is always 300 ms; the delay argument only travels into the scroll model
        // built in scrollToPositionRun.
        mPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPositionRun(positionReturn, delay);
            }
        }, 300);
    }

    private void scrollToPositionRun(PositionReturn positionReturn, int delay) {
        // If no page is current yet, nothing scrolls, but isAnimShow is still cleared.
        if (mPagerAdapter.getCurrentFragment() != null) {
            mPagerAdapter.getCurrentFragment().setActiveFragment(true);
            // Search text takes precedence: the page's own search position is used and the saved
            // position is ignored.
            if (getSearchText().length() > 0) {
                BookPageScrollModel bookPageScrollModel = createBookPageScrollModel(mPagerAdapter.getCurrentFragment().getPositionSearch(), 300);
                mPagerAdapter.getCurrentFragment().scrollToPosition(bookPageScrollModel);
                isRefresh = true;
            } else {
                // Offsets above 1 go through the span lookup with the outer fields, not
                // positionReturn's row: outerPositionRank 5 and outerSelStart 42 ask the page for
                // the span position at row 4, offset 42.
                if (positionReturn.getOffsetCoefficient() > 1.0f) {
                    BookPageScrollModel bookPageScrollModel = createBookPageScrollModel(mPagerAdapter.getCurrentFragment().getPositionBookSpan(outerPositionRank - 1, (int) outerSelStart), 300);
                    mPagerAdapter.getCurrentFragment().scrollToPosition(bookPageScrollModel);
                } else {
                    final BookPageScrollModel bookPageScrollModel = createBookPageScrollModel(positionReturn, delay);
                    // Row -1 with offset 0 means no saved position: the page locks scrolling at
                    // its empty position, and isAnimShow is left unchanged because of the early
                    // return.
                    if (isEmptyScroll(bookPageScrollModel)) {
                        mPagerAdapter.getCurrentFragment().lockScrollByEmptyPosition();
                        return;
                    }
                    mPagerAdapter.getCurrentFragment().scrollToPosition(bookPageScrollModel);
                }
            }
        }
        isAnimShow = false;
    }

    private boolean isEmptyScroll(BookPageScrollModel bookPageScrollModel) {
        return bookPageScrollModel.getPositionReturn().getLastFullLoadPosition() == -1 &&
                bookPageScrollModel.getPositionReturn().getOffsetCoefficient() == 0;
    }


    public String getSearchText() {
        // Null reads as empty, so callers can test the length directly.
        return this.searchText == null ? "" : searchText;
    }

    public boolean isExactPhrase() {
        return exactPhrase;
    }

    public void setSearchText(String text, boolean exactPhrase) {
        this.searchText = text;
        this.exactPhrase = exactPhrase;
    }

    public void setReturn(boolean aReturn) {
    }

    private BookPageScrollModel createBookPageScrollModel(PositionReturn positionReturn, int delay) {
        // A pending scroll-to-note request is used up here: the flag is cleared, so only the first
        // model built afterwards carries the note id.
        final BookPageScrollModel bookPageScrollModel = new BookPageScrollModel(positionReturn, delay);
        bookPageScrollModel.setAnimShow(isAnimShow);
        bookPageScrollModel.setScrollToNote(isScrollToNote());
        if (bookPageScrollModel.isScrollToNote()) {
            setScrollToNote(false);
            bookPageScrollModel.setNoteId(noteId);
        }
        return bookPageScrollModel;
    }

    public void updateFragmentCallBackModel(final FragmentCallBackModel model) {
        // Copies the navigation target into the outer fields, then restores it at once through
        // noUpdateArgs.
        firstPagePosition = -1;
        outerChapter = (int) model.getChapter();
        outerSubChapter = (int) model.getSubChapter();
        outerPosition = model.getSliderPosition();
        outerPositionRank = model.getPositionRank();
        outerSelStart = model.getSelStart();
        updateArgs = model.isUpdateArgs();
        setScrollToNote(model.isScrollToNote());
        isAnimShow = model.isAnimShow();
        updateArgs = true;
        noteId = model.getNoteId();
        setSearchText(model.getSearchText(), model.isExactPhrase());
        noUpdateArgs();
    }

    @Override
    protected void mainPageTitleClick() {
        // Stops sound and clears the daily verse, daily reading and general back stacks before the
        // drawer mode changes and the book contents open.
        SoundHelper.getInstance().pause();
        DailyVerseService.getInstance().clearDailyVerseBackStack();
        DailyReadingService.getInstance().clearDailyReadingBackStack();
        BackStackService.getInstance().clear();
        isAnimShow = false;
        ((MainFragmentActivity) getActivity()).setDrawerMode(1);
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).openFragment(getNewContentsBookMainFragment());
        }
    }

    /**
     * Subclasses can override this, like getChapterFindFragment, to open a different screen.
     */
    protected ContentsBookMainFragment getNewContentsBookMainFragment() {
        return new ContentsBookMainFragment();
    }

    @Override
    protected void openSearch(int position) {
        // The search is scoped to the root chapter of the page currently shown, and nothing opens
        // if no page is current yet.
        final BookPageFragment currentFragment = ((BookScreenSlidePagerAdapter)mPager.getAdapter()).getCurrentFragment();
        if (currentFragment == null){
            return;
        }
        ChapterFindFragment currentFragmentSlider = getChapterFindFragment();
        currentFragmentSlider.setChapter((int) currentFragment.getRootChapterId());
        if (getActivity() instanceof NavigationActivity){
            ((NavigationActivity)getActivity()).openFragment(currentFragmentSlider);
        }
    }

    protected ChapterFindFragment getChapterFindFragment() {
        return new ChapterFindFragment();
    }

    protected int getTotalPagesCount() {
        return bibleDB.getBookTotalPagesCount();
    }

    public class BookScreenSlidePagerAdapter extends ScreenSlidePagerAdapter {

        private int mNumPages = Integer.MAX_VALUE;

        private BookPageFragment mCurrentFragment;

        public BookScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            // The page count is read once, when the adapter is built.
            mNumPages = MainBookScreenFragment.this.getTotalPagesCount();
        }

        @Override
        public Fragment getItem(int position) {
            final BookPageFragment fragment = new BookPageFragment();
            fragment.setPagerPosition(position);
            // Only the page at outerPosition receives the search text and starts active.
            if (outerPosition == position) {
                fragment.setSearchText(getSearchText(), isExactPhrase());
                fragment.setActiveFragment(true);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumPages;
        }

        public BookPageFragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager reports as primary, activating it only when that page
            // changes.
            if (object instanceof BookPageFragment && getCurrentFragment() != object) {
                mCurrentFragment = ((BookPageFragment)object);
                mCurrentFragment.setActiveFragment(true);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale after notifyDataSetChanged
            // and recreate it through getItem.
            return BookScreenSlidePagerAdapter.POSITION_NONE;
        }
    }

}
