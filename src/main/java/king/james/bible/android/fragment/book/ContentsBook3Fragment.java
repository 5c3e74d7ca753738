/*
 * Lists the comments of the current subchapter as titles in a grid and, when one is tapped, looks
 * up that comment's stored position and hands the selection on. getItemsList fills mCommentList
 * and mComments, and initGrid binds the titles to the grid adapter. onItemClick maps a tapped grid
 * position back to mCommentList by the same index, so the two lists must stay parallel. Below
 * JELLY_BEAN_MR1 the selection travels as EventBus events; on newer levels page models load on a
 * background thread and the activity and callback listener are called directly.
 */
package king.james.bible.android.fragment.book;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.activity.MainFragmentActivity;
import king.james.bible.android.adapter.list.contents.Contents3BookFragmentAdapter;
import king.james.bible.android.db.service.TextDataService;
import king.james.bible.android.event.ContentsMainBackEvent;
import king.james.bible.android.event.UpdateMainFragmentEvent;
import king.james.bible.android.fragment.FragmentCallbackListener;
import king.james.bible.android.fragment.contents.Contents3Fragment;
import king.james.bible.android.model.Comment;
import king.james.bible.android.service.PowerManagerService;
import king.james.bible.android.utils.ScreenUtil;
import king.james.bible.android.view.builder.BibleScrollBuilder;

import org.greenrobot.eventbus.EventBus;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ContentsBook3Fragment extends Contents3Fragment {

    /**
     * Titles in the same order as mCommentList; this is the list the grid shows.
     */
    protected List<String> mComments;
    protected List<Comment> mCommentList;

    @Override
    protected List<String> getItemsList(final int chapterNumber) {
        // chapterNumber is ignored: comments come from the inherited subChapter field. Both lists
        // are replaced on each call, so a later click reads the most recent load.
        mCommentList = bibleDB.getCommentList(subChapter);
        mComments = new ArrayList<>();
        for (int i = 0; i < mCommentList.size(); i++) {
            mComments.add(mCommentList.get(i).getTitle());
        }
        return mComments;
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        if (getActivity() == null) {
            return;
        }
        PowerManagerService.getInstance().start();
        ScreenUtil.hideKeyboard(getActivity());
        // position indexes mCommentList because the adapter was built from titles added in the
        // same order.
        final int commentPosition = bibleDB.readCommentPosition(mCommentList.get(position).getId());
        // Null when the host activity doesn't implement the listener; then the newer-API path only
        // loads pages and notifies MainFragmentActivity.
        FragmentCallbackListener callbackListener = getActivity() instanceof FragmentCallbackListener ? (FragmentCallbackListener) getActivity() : null;
        // Older API levels post ContentsMainBackEvent first, then post the update event to the
        // grid view 1000 ms later, so subscribers get the two events in that order with a gap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            EventBus.getDefault().post(new ContentsMainBackEvent());
            final UpdateMainFragmentEvent event = initEvent(chapter, subChapter, commentPosition, -1);
            gridview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            }, 1000);
        } else {
            // Page models load off the main thread, and nothing waits for them before the listener
            // callback below runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TextDataService.doLoadPageModels(subChapter, chapter);
                }
            }).start();
            if (getActivity() instanceof MainFragmentActivity) {
                ((MainFragmentActivity) getActivity()).onContentSelect();
            }
            if (callbackListener != null) {
                // subChapter is passed one lower here, while the older-API path gives initEvent
                // the unadjusted value.
                callbackListener.onFragmentResultOk(chapter, subChapter - 1, commentPosition, -1, null);
            }
        }
    }

    @Override
    protected void initGrid(int chapterNumber) {
        // Skipped when detached or before the grid exists; onConfigurationChanged calls this
        // directly, so it can run in either state.
        if (getActivity() == null || gridview == null) {
            return;
        }
        // Reloads the comments each time, replacing itemsList and both comment lists.
        itemsList = getItemsList(chapterNumber);
        prepareGridView();
        gridview.setAdapter(new Contents3BookFragmentAdapter(itemsList, getActivity()));
        gridview.setOnItemClickListener(this);
        int resId = preferences.isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, resId, getActivity());
    }

    @Override
    protected int getColumnWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.contents_item_width_long);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Prepares and binds the grid again under the new configuration.
        initGrid(chapter);
    }
}
