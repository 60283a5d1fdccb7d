/*
 * Captures an authenticator and a Bundle, so that AbstractAuthenticator.runDeferred(resolver,
 * bundle) can be handed off as a Runnable and run later on whichever thread executes it.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.os.Bundle;

public final class DeferredBundleRunnable implements Runnable {
    public final AbstractAuthenticator resolver;
    public final Bundle bundle;

    public DeferredBundleRunnable(AbstractAuthenticator resolver, Bundle bundle) {
        this.resolver = resolver;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AbstractAuthenticator.runDeferred(this.resolver, this.bundle);
    }
}
