/*
 * Hides the text-selection action popup by reflecting into TextView's private editor state.
 * hideActionSelectedPopup walks from the view to its editor and then to the selection controller.
 * hidePopup walks from a named handle to its action popup and then to the underlying PopupWindow.
 * The popup is hidden, shrunk to zero size and dismissed. Any reflection failure is swallowed,
 * which ends the remaining steps silently.
 */
package king.james.bible.android.utils;

import android.os.Build;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import king.james.bible.android.view.MarkerTextBookView;

public class ActionSelectedPopupUtil {
    // Hides the framework's text-selection action popup through reflection on pre-N internals.
    public static void hideActionSelectedPopup(MarkerTextBookView editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        try {
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorObj = editor.get(editText);

            // The controller field is declared on android.widget.Editor, which is not public API,
            // so the class is loaded by name.
            Field selectionModifierCursorController = Class.forName("android.widget.Editor").getDeclaredField("mSelectionModifierCursorController");
            selectionModifierCursorController.setAccessible(true);
            Object selectionModifierCursorControllerObj = selectionModifierCursorController.get(editorObj);

            // Only the start handle is targeted here, and the name parameter lets hidePopup
            // address any handle field.
            hidePopup(selectionModifierCursorControllerObj, "mStartHandle");
        } catch (Exception ignored) {
        }
    }

    private static void hidePopup(Object selectionModifierCursorControllerObj, String name) {
        // A null controller makes the method return early with nothing hidden.
        if (selectionModifierCursorControllerObj == null) {
            return;
        }
        try {

            Field handleStart = selectionModifierCursorControllerObj.getClass().getDeclaredField(name);
            handleStart.setAccessible(true);
            Object handleStartObj = handleStart.get(selectionModifierCursorControllerObj);
            if (handleStartObj == null) {
                return;
            }
            // This field, the hide method and mPopupWindow are all looked up on the superclass,
            // because getDeclaredField and getDeclaredMethod only see members declared by that
            // exact class, not inherited ones.
            Field mActionPopupWindow = handleStartObj.getClass().getSuperclass().getDeclaredField("mActionPopupWindow");
            mActionPopupWindow.setAccessible(true);
            Object mActionPopupWindowObj = mActionPopupWindow.get(handleStartObj);
            if (mActionPopupWindowObj == null) {
                return;
            }
            Method hide = mActionPopupWindowObj.getClass().getSuperclass().getDeclaredMethod("hide");
            hide.setAccessible(true);
            hide.invoke(mActionPopupWindowObj);

            // Besides hide, the underlying PopupWindow is given zero width and height before
            // dismiss.
            Field mPopupWindow = mActionPopupWindowObj.getClass().getSuperclass().getDeclaredField("mPopupWindow");
            mPopupWindow.setAccessible(true);
            Object mPopupWindowObj = mPopupWindow.get(mActionPopupWindowObj);

            ((PopupWindow) mPopupWindowObj).setWidth(0);
            ((PopupWindow) mPopupWindowObj).setHeight(0);
            ((PopupWindow) mPopupWindowObj).dismiss();

        } catch (Exception ignored) {
        }
    }
}
