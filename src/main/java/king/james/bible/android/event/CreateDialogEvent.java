/*
 * Carries a BookDialog instance to EventBus subscribers; the reference is set once and never
 * changed.
 */
package king.james.bible.android.event;

import king.james.bible.android.dialog.BookDialog;

/**
 * A page has shown the BookDialog.
 */
public class CreateDialogEvent {
    private final BookDialog bookDialog;

    public CreateDialogEvent(BookDialog bookDialog) {
        this.bookDialog = bookDialog;
    }

    public BookDialog getBookDialog() {
        return bookDialog;
    }
}
