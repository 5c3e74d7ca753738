/*
 * Hosts the contents levels in a child container under a toolbar. The first level from
 * getNewContentsFragment is added once, and each later level replaces the current one on the child
 * back stack. The toolbar's back button steps down one level. It closes the contents when the
 * current level is not of the subclass's second- or third-level class, and so does a posted
 * ContentsMainBackEvent. Subclasses supply the title values and the level classes.
 */
package king.james.bible.android.fragment.contents;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import king.james.bible.android.event.ContentsMainBackEvent;
import king.james.bible.android.utils.BiblePreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * The table of contents: a toolbar over the levels (top chapters, sub-chapters, entries), each
 * level opened over the one before; back returns a level, and from the top closes the contents.
 */
public abstract class ContentsMainFragment extends Fragment {

    protected View actionbarContent;
    protected View actionbarContentBook;
    protected BiblePreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy so a ContentsMainBackEvent can close the contents at
        // any level.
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
        View view = inflater.inflate(R.layout.fragment_contents_main, container, false);
        view.setBackgroundResource(preferences.isNightMode() ? R.color.page_background_n : R.color.page_background);
        actionbarContent = view.findViewById(R.id.actionbarContent);
        actionbarContentBook = view.findViewById(R.id.actionbarContentBook);
        // getToolbarView also sets the title and shows the plain bar as a side effect.
        getToolbarView().findViewById(R.id.contents_page_back_btn).setOnClickListener(v -> back());
        // Added only into an empty container, so a recreated view whose child fragments were
        // restored does not get a second first level.
        if (getChildFragmentManager().findFragmentById(R.id.contents_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.contents_container, getNewContentsFragment()).commit();
        }
        return view;
    }

    /** Shows the plain toolbar with the values this contents has. */
    protected View getToolbarView() {
        ((TextView) actionbarContent.findViewById(R.id.title_text)).setText(TextUtils.join(" ", getValues()));
        // The plain bar is shown and the book bar hidden.
        actionbarContent.setVisibility(View.VISIBLE);
        actionbarContentBook.setVisibility(View.GONE);
        return actionbarContent;
    }

    public void openLevel(Fragment level) {
        // Each level goes on the child back stack, so popping it brings back the level below.
        getChildFragmentManager().beginTransaction().replace(R.id.contents_container, level)
                .addToBackStack(null).commit();
    }

    /**
     * One level back; from the top level the contents close.
     */
    public void back() {
        FragmentManager levels = getChildFragmentManager();
        Fragment current = levels.findFragmentById(R.id.contents_container);
        // Levels are recognised by the subclass's classes; the first level, or an empty container,
        // falls through and pops the activity's back stack, closing the contents.
        if (getContents2FragmentClass().isInstance(current) || getContents3FragmentClass().isInstance(current)) {
            levels.popBackStack();
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContentsMainBackEvent event) {
        // Unlike back, this closes the whole contents from whatever level is shown.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    protected abstract ArrayList<String> getValues();

    protected abstract Class getContents2FragmentClass();

    protected abstract Class getContents3FragmentClass();

    protected abstract ContentsFragment getNewContentsFragment();
}
