/*
 * Orders BookSpans by ascending end position; spans with equal ends compare as equal.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.BookSpan;

public class BookSpanComparator implements Comparator<BookSpan> {

    @Override
    public int compare(BookSpan lhs, BookSpan rhs) {
        return Integer.valueOf(lhs.getEndPosition()).compareTo(rhs.getEndPosition());
    }

}
