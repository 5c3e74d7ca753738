/*
 * Shows the note dialog, posts it as a CreateNoteDialogEvent on the default EventBus and returns
 * the dialog it showed.
 */
package king.james.bible.android.dialog;

import android.app.Activity;

import king.james.bible.android.event.CreateNoteDialogEvent;
import king.james.bible.android.model.BookSpan;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {

    public static AddANoteBookDialog showAddANoteDialog(Activity activity, BookSpan note,
                                                        BookDialog.OnBookSpanListener listener) {
        AddANoteBookDialog dialog = new AddANoteBookDialog(activity, note, listener);
        dialog.show();
        // Posted after show, so subscribers get a dialog that is already on screen.
        EventBus.getDefault().post(new CreateNoteDialogEvent(dialog));
        return dialog;
    }

    /** Shows the note dialog anew for the note another one was made for. */
    public static AddANoteBookDialog showAddANoteDialog(Activity activity, AddANoteBookDialog other) {
        // Only the note and listener carry over; text typed in the old dialog does not.
        return showAddANoteDialog(activity, other.getNote(), other.getListener());
    }
}
