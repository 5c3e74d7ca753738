/*
 * Serializable type whose setters ignore their arguments, so it keeps no state.
 */
package king.james.bible.android.model;

import java.io.Serializable;

public class Link implements Serializable {
    public void setNumber(int pos) {
    }

    public void setLetter(String tag) {
    }
}
