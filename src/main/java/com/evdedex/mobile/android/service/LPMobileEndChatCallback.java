package com.evdedex.mobile.android.service;

/**
 * Callback used to state whether an end chat request has been confirmed
 * or cancelled.
 */
public abstract class LPMobileEndChatCallback {

    private boolean finished = false;

    /**
     * Called when the chat request is accepted and end of chat is confirmed
     */
    public abstract void a();

    /**
     * Called when the request to end the chat is cancelled
     */
    public abstract void b();

    /**
     * Call to complete the end chat callback
     *
     * @param accepted  whether the request is accepted or cancelled
     */
    public void complete(boolean accepted) {
        // Only the first call has any effect, and later calls are ignored whatever their value.
        // The flag is set before the callback runs, so calling complete again from inside it does
        // nothing.
        if (!this.isFinished()) {
            this.markFinished();

            if (accepted) {
                this.a();
            } else {
                this.b();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Calling this directly suppresses both callbacks for any later complete.
     */
    public void markFinished() {
        this.finished = true;
    }
}
