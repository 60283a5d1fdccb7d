/*
 * Holds a lifecycle owner and an observer, so that adding the observer to the owner's lifecycle
 * can be passed around and run as a Runnable.
 */
package app.auth.daon.fingerprint;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AddObserverRunnable implements Runnable {

    public final LifecycleOwner owner;

    public final LifecycleObserver observer;

    public AddObserverRunnable(LifecycleOwner owner, LifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void run() {
        FingerprintAuthenticator.addLifecycleObserver(this.owner, this.observer);
    }
}
