/*
 * Devotional third-level contents: loads the comments for the current subChapter from the database
 * and lists their titles. They are shown in a single-column grid set up the same way as the second
 * level.
 */
package king.james.bible.android.fragment.book.devotional;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.fragment.book.ContentsBook3Fragment;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ContentsDevotional3Fragment extends ContentsBook3Fragment {

    @Override
    protected List<String> getItemsList(int position) {
        mCommentList = bibleDB.getCommentList(subChapter);
        mComments = getItemStringList(mCommentList);
        return mComments;
    }

    /**
     * Keeps order and duplicates: entry i is the title of comment i, and an empty list gives an
     * empty result.
     */
    private List<String> getItemStringList(List<Comment> commentList) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < commentList.size(); i++) {
            result.add(commentList.get(i).getTitle());
        }
        return result;
    }

    @Override
    protected void prepareGridView() {
        gridview.setNumColumns(1);
        // The delay lets titleTextView be measured first, because before that its measured width
        // is 0.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridview.setColumnWidth(titleTextView.getMeasuredWidth());
                gridview.invalidate();
            }
        }, 500);
        int scrollColor = BiblePreferences.getInstance().isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, scrollColor, getActivity());
    }
}
