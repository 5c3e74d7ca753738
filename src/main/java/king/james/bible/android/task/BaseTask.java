/*
 * Runs doExecute on a worker thread through AsyncTask. Any exception it throws is stored rather
 * than rethrown. On the main thread, onPostExecute then calls either onError with that exception
 * or onSuccess with the result.
 */
package king.james.bible.android.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that hands its result, or the exception doExecute threw, to its handler on
 * the main thread. A cancelled task reports nothing.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public interface OnCallbackHandler<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    private final OnCallbackHandler<Result> handler;
    private Exception error;

    public BaseTask(Context context, OnCallbackHandler<Result> handler) {
        this.handler = handler;
    }

    protected abstract Result doExecute(Params... params) throws Exception;

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doExecute(params);
        } catch (Exception e) {
            // The task returns null, and the stored exception is what later makes onPostExecute
            // choose onError over onSuccess.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // With no handler, both the result and any error are dropped without notice.
        if (handler == null) {
            return;
        }
        if (error != null) {
            handler.onError(error);
        } else {
            handler.onSuccess(result);
        }
    }

    @SafeVarargs
    public final void executeAsyncTask(Params... params) {
        // THREAD_POOL_EXECUTOR lets several tasks run at once. Plain execute would run them one
        // after another on the serial executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
