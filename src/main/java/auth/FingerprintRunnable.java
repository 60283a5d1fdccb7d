/*
 * Holds the arguments for runAuthenticationThread so probeFingerprint can run it on a new thread;
 * run only forwards them.
 */
package auth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public final class FingerprintRunnable implements Runnable {
    public final FingerprintManager manager;
    public final FingerprintManager.CryptoObject object;
    public final CancellationSignal signal;
    /**
     * The monitor that probeFingerprint waits on and runAuthenticationThread notifies once
     * authentication has started.
     */
    public final Object lock;

    public FingerprintRunnable(FingerprintManager fingerprintManager, 
            FingerprintManager.CryptoObject object, 
            CancellationSignal cancelSignal, 
            Object notify) {
        this.manager = fingerprintManager;
        this.object = object;
        this.signal = cancelSignal;
        this.lock = notify;
    }
    
    @Override
    public final void run() {
        FingerprintAuthenticator.runAuthenticationThread(
                this.manager,
                this.object,
                this.signal,
                this.lock
        );
    }
}
