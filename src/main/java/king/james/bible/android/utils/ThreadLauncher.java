/*
 * Runs a listener's background work on a new thread, then posts its UI step to the given
 * activity's UI thread, so runInUI only starts after runInBackground returns.
 */
package king.james.bible.android.utils;

import android.app.Activity;

import king.james.bible.android.utils.listener.ThreadListener;

public class ThreadLauncher {

    public static void runThread(Activity activity, final ThreadListener listener) {
        if (listener == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.runInBackground();
                // With a null activity only the background part runs and runInUI is skipped.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null) return;
                        listener.runInUI();
                    }
                });
            }
        }).start();
    }

}
