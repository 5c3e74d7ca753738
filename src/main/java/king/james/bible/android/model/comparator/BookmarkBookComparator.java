/*
 * Orders bookmark books by the date of their span, largest first, because rhs is compared against
 * lhs.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.BookmarkBook;

public class BookmarkBookComparator implements Comparator<BookmarkBook> {

    @Override
    public int compare(BookmarkBook lhs, BookmarkBook rhs) {
        return Long.valueOf(rhs.getBookSpan().getDate()).compareTo(lhs.getBookSpan().getDate());
    }

}
