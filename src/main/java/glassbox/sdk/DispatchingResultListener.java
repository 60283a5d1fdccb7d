/*
 * Wraps a result callback so that results reach it on the right thread. If the wrapper was built
 * on the UI thread, each success or failure is posted through the UI executor as a SuccessTask or
 * FailureTask. Otherwise the callback runs directly on the reporting thread. When the callback is
 * null, results are dropped.
 */
package glassbox.sdk;

import latch.MainThreadChecker;
import latch.UiExecutor;

public class DispatchingResultListener implements SessionSdk.ResultCallback {

    /**
     * Set once, in the constructor, to whether construction ran on the UI thread; a later change
     * of thread does not update it.
     */
    public boolean async;

    public SessionSdk.ResultCallback callback;

    public UiExecutor dispatcher;

    public DispatchingResultListener(UiExecutor.UiThreadChecker checker, UiExecutor uiExecutor, SessionSdk.ResultCallback callback) {
        this.async = checker.isOnUiThread();
        this.callback = callback;
        this.dispatcher = uiExecutor;
    }

    public DispatchingResultListener(UiExecutor uiExecutor, SessionSdk.ResultCallback callback) {
        this.async = new MainThreadChecker().isOnUiThread();
        this.callback = callback;
        this.dispatcher = uiExecutor;
    }


    @Override
    public void onFailure(Throwable error) {
        if (callback != null) {
            if (async) {
                dispatcher.postOnUiThread(new FailureTask(this, error));
            } else {
                callback.onFailure(error);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            if (async) {
                dispatcher.postOnUiThread(new SuccessTask(this));
            } else {
                callback.onSuccess();
            }
        }
    }

    public static SessionSdk.ResultCallback getCallbackOf(DispatchingResultListener del) {
        return del.callback;
    }
}
