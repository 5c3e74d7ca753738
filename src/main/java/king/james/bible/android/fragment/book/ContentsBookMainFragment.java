/*
 * Configures the contents host screen for book mode. It supplies no values, names
 * ContentsBook2Fragment and ContentsBook3Fragment as the classes for the deeper levels, and
 * ContentsBookFragment as the top-level list. getToolbarView hides the standard contents action
 * bar, shows the book one and recolors it in night mode.
 */
package king.james.bible.android.fragment.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import king.james.bible.android.fragment.contents.ContentsFragment;
import king.james.bible.android.fragment.contents.ContentsMainFragment;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ContentsBookMainFragment extends ContentsMainFragment {

    public ContentsBookMainFragment() {
    }

    @Override
    protected ArrayList<String> getValues() {
        // A new empty list on each call.
        return new ArrayList<>();
    }

    @Override
    protected Class getContents3FragmentClass() {
        return ContentsBook3Fragment.class;
    }

    @Override
    protected Class getContents2FragmentClass() {
        return ContentsBook2Fragment.class;
    }

    @Override
    protected View getToolbarView() {
        final TextView title = actionbarContentBook.findViewById(R.id.title_text);
        title.setText(R.string.table_contents);
        actionbarContent.setVisibility(View.GONE);
        actionbarContentBook.setVisibility(View.VISIBLE);
        // Only night mode changes the background, back icon and title color; in day mode the
        // layout's own styling stays.
        if (preferences.isNightMode()) {
            actionbarContentBook.findViewById(R.id.actionbarContentBook).setBackgroundResource(R.color.title_bar_color_n);
            ((ImageView) actionbarContentBook.findViewById(R.id.contents_page_back_btn)).setImageResource(R.drawable.back_sign);
            title.setTextColor(getActivity().getResources().getColor(R.color.title_text));
        }
        return actionbarContentBook;
    }

    @Override
    protected ContentsFragment getNewContentsFragment() {
        return new ContentsBookFragment();
    }
}
