/*
 * Plugs the devotional contents chain into the main contents container. It creates a
 * ContentsDevotionalFragment as the first level and reports the devotional second- and third-level
 * classes instead of the book ones.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ContentsBookMainFragment;
import king.james.bible.android.fragment.contents.ContentsFragment;

public class ContentsDevotionalMainFragment extends ContentsBookMainFragment {

    @Override
    protected ContentsFragment getNewContentsFragment() {
        return new ContentsDevotionalFragment();
    }

    @Override
    protected Class getContents3FragmentClass() {
        return ContentsDevotional3Fragment.class;
    }

    @Override
    protected Class getContents2FragmentClass() {
        return ContentsDevotional2Fragment.class;
    }
}
