package king.james.bible.android.activity.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

/**
 * Shows screens over the reader: the one on top is hidden, not destroyed, and back returns to it.
 */
public class NavigationActivity extends FragmentActivity {

    public void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(R.id.content);
        // The screen below is hidden rather than replaced, so it keeps its view and state.
        if (current != null) {
            transaction.hide(current);
        }
        // Back undoes both the hide and the add. commit runs later, not before this returns.
        transaction.add(R.id.content, fragment).addToBackStack(null).commit();
    }

    /** Back to the reader, closing every screen opened over it. */
    public void closeToReader() {
        // With no name and INCLUSIVE every entry is popped; an empty stack is left as it is.
        // Immediate, so callers can use the reader right after.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
