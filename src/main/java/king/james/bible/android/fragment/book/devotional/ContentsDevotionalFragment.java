/*
 * Top devotional contents level: it uses one column and opens the devotional second-level fragment
 * next.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ContentsBookFragment;
import king.james.bible.android.fragment.contents.Contents2Fragment;

public class ContentsDevotionalFragment extends ContentsBookFragment {


    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected Contents2Fragment getContents2Fragment() {
        return new ContentsDevotional2Fragment();
    }

}
