/*
 * Main-thread action that, when performed, makes the given tracker report its attached activity as
 * loaded.
 */
package glassbox.sdk;

import latch.MainThreadExecutor;

public class SessionTimeoutAction extends MainThreadExecutor.BaseUiAction {

    public final SessionTracker sessionTracker;

    public SessionTimeoutAction(SessionTracker sessionTracker) {
        super();
        this.sessionTracker = sessionTracker;
    }

    @Override
    public void perform() {
        this.sessionTracker.onTimeout(this.sessionTracker);
    }

}
