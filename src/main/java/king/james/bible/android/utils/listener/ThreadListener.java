package king.james.bible.android.utils.listener;

/**
 * Work for ThreadLauncher: first on a worker thread, then on the UI thread.
 */
public interface ThreadListener {
    void runInBackground();

    /**
     * Called after runInBackground has returned; views may be touched here, not there.
     */
    void runInUI();
}
