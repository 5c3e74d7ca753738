/*
 * Lists the sub-chapters of the top chapter given to setChapter in a grid. Each entry is named by
 * passing getTitle through the subclass's getItemName. On a tap the sub-chapter's comment count
 * decides the route: a single comment loads its pages on a background thread, tells the main
 * activity and sends the reader straight there. Any other count makes the subclass's third level
 * and opens it through the parent ContentsMainFragment. setChapter must run before onCreateView,
 * and the parent must be a ContentsMainFragment.
 */
package king.james.bible.android.fragment.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.adapter.list.contents.Contents3BookFragmentAdapter;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.service.TextDataService;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Second level of the contents: the sub-chapters of one top chapter. One holding a single entry
 * opens it in the reader at once; the others open their list of entries.
 */
public abstract class Contents2Fragment extends Fragment implements AdapterView.OnItemClickListener {

    protected GridView gridview;
    protected TextView titleTextView;
    /**
     * Sub-chapters in grid order; a grid position indexes this list directly.
     */
    protected List<ChapterShortNameAndMode> mModes;
    protected BibleDataBase bibleDB;
    protected ChapterShortNameAndMode chapter;

    public void setChapter(ChapterShortNameAndMode chapter) {
        this.chapter = chapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bibleDB = BibleDataBase.getInstance();
        View view = inflater.inflate(R.layout.fragment_contents_grid, container, false);
        gridview = view.findViewById(R.id.contents_grid);
        titleTextView = view.findViewById(R.id.contents_title);
        titleTextView.setText(chapter.getLongName());
        // Children of this top chapter, looked up by its id.
        mModes = bibleDB.getChaptersBookList(chapter.getId());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mModes.size(); i++) {
            // Names are built in the same order as mModes, so grid positions and list indexes
            // agree.
            names.add(getItemName(getTitle(i)));
        }
        prepareGridView();
        gridview.setAdapter(new Contents3BookFragmentAdapter(names, getActivity()));
        gridview.setOnItemClickListener(this);
        return view;
    }

    protected void prepareGridView() {
        gridview.setNumColumns(GridView.AUTO_FIT);
        // AUTO_FIT with a fixed column width fits as many columns as the grid's width allows.
        gridview.setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.contents_item_width));
        BibleScrollBuilder.prepareScrollView(gridview, BiblePreferences.getInstance().isNightMode()
                ? R.color.night_scroll_color : R.color.day_scroll_color, getActivity());
    }

    protected String getTitle(int position) {
        return mModes.get(position).getShortName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ChapterShortNameAndMode subChapter = mModes.get(position);
        ContentComment contentComment = bibleDB.getChapterCommentCount(subChapter.getId());
        // A missing count or any count other than one goes to the third level below.
        if (contentComment != null && contentComment.getCount() == 1) {
            FragmentCallbackListener callbackListener = getActivity() instanceof FragmentCallbackListener
                    ? (FragmentCallbackListener) getActivity() : null;
            // Page loading is started but not waited for; the callback below runs while it may
            // still be loading.
            new Thread(() -> TextDataService.doLoadPageModels(subChapter.getId(), chapter.getId())).start();
            if (getActivity() instanceof MainFragmentActivity) {
                ((MainFragmentActivity) getActivity()).onContentSelect();
            }
            if (callbackListener != null) {
                // Sub-chapter ids count from one and the reader takes an index, so id 3 is sent as
                // 2.
                callbackListener.onFragmentResultOk(chapter.getId(), subChapter.getId() - 1,
                        contentComment.getSliderPosition(), -1, null);
            }
            return;
        }
        // The title joins the chapter's long name and the item name with a space, "Name" and "2"
        // giving "Name 2"; the parent cast below fails unless this sits inside a
        // ContentsMainFragment.
        Contents3Fragment level = getContents3Fragment();
        level.setChapter((int) chapter.getId(), (int) subChapter.getId(),
                chapter.getLongName() + " " + getItemName(getTitle(position)));
        ((ContentsMainFragment) getParentFragment()).openLevel(level);
    }

    protected abstract String getItemName(String item);

    protected abstract Contents3Fragment getContents3Fragment();
}
