/*
 * Book version of the second contents level: sub-chapters are named by BookModelBuilder's trimmed
 * toolbar title, and a pick opens ContentsBook3Fragment.
 */
package king.james.bible.android.fragment.book;

import king.james.bible.android.db.book.BookModelBuilder;
import king.james.bible.android.fragment.contents.Contents2Fragment;
import king.james.bible.android.fragment.contents.Contents3Fragment;

/**
 * Second level of the book contents: sub-chapters by number.
 */
public class ContentsBook2Fragment extends Contents2Fragment {

    @Override
    protected String getItemName(String item) {
        return BookModelBuilder.getToolbarTitle(item).trim();
    }

    @Override
    protected Contents3Fragment getContents3Fragment() {
        return new ContentsBook3Fragment();
    }
}
