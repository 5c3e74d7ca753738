/*
 * Keeps no state; the constructor drops both spans it is given.
 */
package king.james.bible.android.model;

import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

public class BookmarkSpan {
    public BookmarkSpan(StyleSpan bookPrefixStyleSpan, ImageSpan imageSpan) {
    }
}
