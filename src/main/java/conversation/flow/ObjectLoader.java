/*
 * Generic background loader that caches its last result and redelivers it on each start, forcing a
 * load when content changed or nothing is cached. A cancelled load or a null result empties the
 * cache, so the next start loads again.
 */
package conversation.flow;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class ObjectLoader<T> extends AsyncTaskLoader<T> {
    private T data;

    public ObjectLoader(Context context) {
        super(context);
    }

    protected abstract T getData();

    @Override
    public T loadInBackground() {
        return getData();
    }

    @Override
    public void onCanceled(T obj) {
        data = null;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        data = null;
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(T obj) {

        // Results arriving after reset are dropped rather than cached or delivered.
        if (isReset()) {
            data = null;
            return;
        }

        data = obj;

        if (isStarted()) {
            super.deliverResult(obj);
        }
    }
}
