/*
 * Defers a biometric signing request until its lifecycle owner is resumed.
 * FingerprintAuthenticator.sign creates this observer and registers it through
 * AddObserverRunnable. On resume, it detaches itself through RemoveObserverRunnable and then calls
 * authenticate with a DelegatingAuthCallback that wraps the original callback. Detaching first
 * keeps a later resume from starting a second authentication.
 */
package app.auth.daon.fingerprint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.fingerprint.auth.FingerprintController;
import biometric.BiometricAuth;
import biometric.AuthenticationCallback;
// Starts the pending authentication once the owner is resumed
class ResumeListenerObserver implements LifecycleObserver {
    final FingerprintAuthenticator outer;
    final LifecycleOwner lifecycleOwner;
    final BiometricAuth biometricAuth;
    final AuthenticationCallback callback;
    final byte[] data;

    /**
     * Static entry point that lets RemoveObserverRunnable reach the private detachFrom.
     */
    public static void detachObserver(ResumeListenerObserver observer, LifecycleOwner owner) {
        if (1 == 0) {
            int unused = 1 & 1;
        }

        observer.detachFrom(owner);
    }

    ResumeListenerObserver(FingerprintAuthenticator outer, LifecycleOwner lifecycleOwner, BiometricAuth biometricAuth, byte[] data, AuthenticationCallback callback) {
        this.outer = outer;
        this.lifecycleOwner = lifecycleOwner;
        this.biometricAuth = biometricAuth;
        this.data = data;
        this.callback = callback;
    }

    private void detachFrom(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        // Stop observing the owner before authenticating
        LifecycleOwner owner = this.lifecycleOwner;
        // Goes through the authenticator's main-thread helper. Lifecycle events arrive on the main
        // thread, so the removal normally runs at once, before authenticate.
        FingerprintAuthenticator.runOnMainThread(outer, new RemoveObserverRunnable(this, owner));

        try {
            outer.authenticate(biometricAuth, data,
                    new FingerprintAuthenticator.DelegatingAuthCallback(outer,
                            outer.getCallback(), callback, FingerprintController.captureCompleteListener2));
        } catch (Exception ex) {
            // An exception from authenticate is printed and goes no further; no callback method is
            // invoked here.
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing on pause, so the observer stays attached until the first resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
    }
}
