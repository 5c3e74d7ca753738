package king.james.bible.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.utils.BiblePreferences;

import org.greenrobot.eventbus.EventBus;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Base of the readers: a title bar (a tap opens the contents, the search button the search) over
 * a pager of pages. A place handed in from outside (updateArgs) wins over the saved one when the
 * view is built.
 */
public abstract class MainScreenFragment extends Fragment implements ViewPager.OnPageChangeListener {

    protected ViewPager mPager;
    protected TextView titleText;
    protected BiblePreferences preferences;
    protected BibleDataBase bibleDB;
    protected int numPages;
    protected int firstPagePosition = -1;

    protected int outerChapter;
    protected int outerSubChapter;
    protected int outerPosition;
    protected int outerPositionRank = -1;
    protected boolean updateArgs;

    private boolean scrollToNote;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on register when the class and its parents have no @Subscribe method, so
        // each reader must declare one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = BiblePreferences.getInstance();
        bibleDB = BibleDataBase.getInstance();
        rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);
        mPager = rootView.findViewById(R.id.pager);
        titleText = rootView.findViewById(R.id.title_text);
        titleText.setOnClickListener(v -> mainPageTitleClick());
        // Search opens at the page shown when the button is tapped.
        rootView.findViewById(R.id.search_button).setOnClickListener(v -> openSearch(mPager.getCurrentItem()));
        // rootView must be set first: applyColors finds the title bar through it.
        applyColors();
        // Counted before initPager builds the pager.
        numPages = getTotalPagesCount();
        initPager();
        // A place handed in is used once, then the saved place applies again.
        if (updateArgs) {
            updateArgs = false;
            noUpdateArgs();
        } else {
            setCurrentItem();
        }
        return rootView;
    }

    /** Night or day colours, and the brightness chosen in the settings. */
    private void applyColors() {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        // A value below 0 leaves the system brightness; 0 to 1 sets it for this window.
        attributes.screenBrightness = preferences.getBrightness();
        getActivity().getWindow().setAttributes(attributes);
        boolean night = preferences.isNightMode();
        rootView.findViewById(R.id.title_bar).setBackgroundResource(night ? R.color.title_bar_color_n : R.color.title_bar_color);
        rootView.setBackgroundResource(night ? R.color.page_background_n : R.color.page_background);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on pause, so the place survives leaving the app.
        saveCurrentPage();
    }

    /**
     * Hidden behind another screen, the place is saved; shown again, the colours and pages are
     * built anew so they show the settings and marks changed meanwhile, at the place handed in
     * or else the saved one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            saveCurrentPage();
        } else if (mPager != null && mPager.getAdapter() != null) {
            applyColors();
            mPager.getAdapter().notifyDataSetChanged();
            // A place handed in is already on its way (noUpdateArgs).
            if (updateArgs) {
                updateArgs = false;
            } else {
                setCurrentItem();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setTitle(position);
        // Each page reached becomes the current page in the preferences.
        preferences.setCurrentPageBook(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public boolean isScrollToNote() {
        return scrollToNote;
    }

    public void setScrollToNote(boolean scrollToNote) {
        this.scrollToNote = scrollToNote;
    }

    /**
     * The pager's page count, read before initPager.
     */
    protected abstract int getTotalPagesCount();

    protected abstract void initPager();

    public abstract void setTitle(int position);

    /** Goes to the place handed in from outside (outerPosition and the rest). */
    protected abstract void noUpdateArgs();

    /** Goes to the saved place. */
    protected abstract void setCurrentItem();

    /**
     * Called on pause and when hidden behind another screen.
     */
    protected abstract void saveCurrentPage();

    protected abstract void mainPageTitleClick();

    /**
     * Receives the index of the page shown.
     */
    protected abstract void openSearch(int position);

    /**
     * A FragmentStatePagerAdapter drops pages that are off screen, keeping only their saved state.
     */
    public abstract class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
