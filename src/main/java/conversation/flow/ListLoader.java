/*
 * Base for background loaders returning lists: subclasses supply buildData, which runs off the
 * main thread through loadInBackground. The loader owns each delivered list and clears it when a
 * newer list replaces it, when a load is cancelled or on reset, so consumers must copy a list they
 * keep.
 */
package conversation.flow;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public abstract class ListLoader<T> extends AsyncTaskLoader {
    private List<T> results;

    public ListLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        setResults((List<T>) data);
    }

    protected abstract List<T> buildData();

    @Override
    public Object loadInBackground() {
        return load();
    }

    public List<T> load() {
        return buildData();
    }

    @Override
    public void onCanceled(Object data) {
        releaseList((List<T>) data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();

        if (results != null && results.size() > 0) {
            results.clear();
        }
        results = null;
    }

    @Override
    protected void onStartLoading() {
        if (results != null) {
            setResults(results);
        }

        // Cached results are redelivered first; a reload follows only when content changed or
        // nothing is cached yet.
        if (takeContentChanged() || results == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void setResults(List<T> data) {
        // After reset, late results are cleared and dropped instead of delivered.
        if (isReset()) {

            if (data != null) {
                data.clear();
            }
            return;
        }

        List<T> oldData = results;
        results = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old list is cleared only after the new one is delivered, and never when the same
        // list is delivered again.
        if (oldData != null && oldData != data && oldData.size() > 0) {
            oldData.clear();
        }
    }

    public void releaseList(List<T> data) {

        if (data != null) {

            if (data.size() > 0) {
                data.clear();
            }
        }
    }
}
