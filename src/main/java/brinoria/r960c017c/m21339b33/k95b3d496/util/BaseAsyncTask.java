package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Work done on the SDK's network threads whose result is handed back on the main thread.
 */
public abstract class BaseAsyncTask {
    protected abstract Object doInBackground(Object[] args);

    protected abstract void onPostExecute(Object result);

    public void start(final Object[] args) {
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.getInstance().getNetworkIO().execute(() -> {
            final Object result = doInBackground(args);
            main.post(() -> onPostExecute(result));
        });
    }
}
