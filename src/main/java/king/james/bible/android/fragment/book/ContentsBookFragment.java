/*
 * Shows the list of books as a plain grid and opens the book-specific second-level contents when
 * an entry is tapped. It supplies the chapter list read from the database with argument 0, a grid
 * layout with no section headers, and ContentsBook2Fragment as the next screen.
 */
package king.james.bible.android.fragment.book;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.fragment.contents.Contents2Fragment;
import king.james.bible.android.fragment.contents.ContentsFragment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;

public class ContentsBookFragment extends ContentsFragment {

    @Override
    protected List<ChapterShortNameAndMode> getChaptersList() {
        return BibleDataBase.getInstance().getChaptersBookList(0L);
    }

    @Override
    protected void initGridLayoutManager() {
        // An empty header list, so this grid gets no headers.
        headerList = new ArrayList<>();

        GridLayoutManager glm = new GridLayoutManager(getActivity(), getSpanCount());
        contentsRecyclerView.setLayoutManager(glm);
    }

    @Override
    public void onClick(int chapter) {
        if (getActivity() == null) {
            return;
        }
        // The click index is looked up in itemsList and passed to the inherited onClick overload.
        onClick(itemsList.get(chapter));
    }


    @Override
    protected Contents2Fragment getContents2Fragment() {
        return new ContentsBook2Fragment();
    }
}
