/*
 * Orders SpanItems by the end position of their BookSpans, ascending, as BookSpanComparator does;
 * positionMax is not used.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.SpanItem;

public class SpanItemComparator implements Comparator<SpanItem> {

    @Override
    public int compare(SpanItem lhs, SpanItem rhs) {
        return Integer.valueOf(lhs.getBookSpan().getEndPosition()).compareTo(rhs.getBookSpan().getEndPosition());
    }

}
