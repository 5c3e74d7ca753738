/*
 * Devotional second-level contents: a single-column grid whose column width is matched to the
 * title view. Titles come from each mode's long name, items are shown unchanged, and the next
 * level is the devotional third-level fragment.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ContentsBook2Fragment;
import king.james.bible.android.fragment.contents.Contents3Fragment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ContentsDevotional2Fragment extends ContentsBook2Fragment {

    @Override
    protected void prepareGridView() {
        gridview.setNumColumns(1);
        // The width is read 500 ms later so the title view has been measured. Before measuring,
        // getMeasuredWidth returns 0, which would collapse the column.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridview.setColumnWidth(titleTextView.getMeasuredWidth());
                gridview.invalidate();
            }
        }, 500);
        // The scroll bar color follows night mode.
        int scrollColor = BiblePreferences.getInstance().isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, scrollColor, getActivity());
    }

    @Override
    protected Contents3Fragment getContents3Fragment() {
        return new ContentsDevotional3Fragment();
    }

    @Override
    protected String getTitle(int position) {
        return mModes.get(position).getLongName();
    }

    @Override
    protected String getItemName(String item) {
        return item;
    }
}
