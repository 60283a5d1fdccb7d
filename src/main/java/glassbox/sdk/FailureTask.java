/*
 * A UI-thread action that DispatchingResultListener posts; when it runs, it passes the stored
 * error to the listener's wrapped callback.
 */
package glassbox.sdk;

import latch.MainThreadExecutor;

public class FailureTask extends MainThreadExecutor.BaseUiAction {
    public final Throwable error;
    public final DispatchingResultListener owner;

    public FailureTask(DispatchingResultListener owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void perform() {
        owner.getCallbackOf(owner).onFailure(error);
    }
}
