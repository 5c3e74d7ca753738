/*
 * Adapts the main book screen to devotionals. The page count and each page's title come from
 * devotional data in the database, and the contents and search screens it creates are their
 * devotional versions.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.fragment.book.ContentsBookMainFragment;
import king.james.bible.android.fragment.book.MainBookScreenFragment;

public class MainScreenDevotionalFragment extends MainBookScreenFragment{

    @Override
    protected int getTotalPagesCount() {
        return bibleDB.getDevotionalTotalPagesCount();
    }

    @Override
    public void setTitle(int position){
        // The title is read from the database on each call, using the same position as the page.
        titleText.setText(bibleDB.readCommentTitleByPosition(position));
    }

    @Override
    protected ContentsBookMainFragment getNewContentsBookMainFragment() {
        return new ContentsDevotionalMainFragment();
    }

    @Override
    protected ChapterFindFragment getChapterFindFragment() {
        return new ChapterFindDevotionalFragment();
    }
}
