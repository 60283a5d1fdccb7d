/*
 * Holds a ResumeListenerObserver and its owner, so that detaching the observer from the owner's
 * lifecycle can run as a Runnable on the main thread.
 */
package app.auth.daon.fingerprint;

import androidx.lifecycle.LifecycleOwner;

public final class RemoveObserverRunnable implements Runnable {
    public final ResumeListenerObserver observer;
    public final LifecycleOwner owner;

    public RemoveObserverRunnable(ResumeListenerObserver observer, LifecycleOwner owner) {
        this.observer = observer;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ResumeListenerObserver.detachObserver(this.observer, this.owner);
    }
}
