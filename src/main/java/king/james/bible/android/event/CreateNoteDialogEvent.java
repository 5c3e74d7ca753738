/*
 * Posted by DialogUtil right after the note dialog is shown. It holds that dialog so subscribers
 * can reach its note, listener and text.
 */
package king.james.bible.android.event;

import king.james.bible.android.dialog.AddANoteBookDialog;

/**
 * The note dialog has been shown.
 */
public class CreateNoteDialogEvent {
    private final AddANoteBookDialog addANoteBookDialog;

    public CreateNoteDialogEvent(AddANoteBookDialog addANoteBookDialog) {
        this.addANoteBookDialog = addANoteBookDialog;
    }

    public AddANoteBookDialog getAddANoteBookDialog() {
        return addANoteBookDialog;
    }
}
