/*
 * Declares one callback method that takes a result, a from-cache flag and an exception.
 */
package app.sampling.callback;

public interface ResultCallback<DATA> {

    void onResult(DATA data, boolean fromCache, Exception cause);
}
