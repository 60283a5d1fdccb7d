/*
 * A UI-thread action that DispatchingResultListener posts; when it runs, it calls onSuccess on the
 * listener's wrapped callback.
 */
package glassbox.sdk;

import latch.MainThreadExecutor;

public class SuccessTask extends MainThreadExecutor.BaseUiAction {
    public final DispatchingResultListener owner;

    public SuccessTask(DispatchingResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        owner.getCallbackOf(owner).onSuccess();
    }
}
