/*
 * Same shape as DeferredBundleRunnable, but run calls AbstractAuthenticator.runDeferredAlt
 * instead. The authenticator and Bundle are fixed at construction and passed unchanged when the
 * Runnable executes.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.os.Bundle;

public final class DeferredBundleRunnableAlt implements Runnable {
    public final AbstractAuthenticator resolver;
    public final Bundle bundle;

    public DeferredBundleRunnableAlt(AbstractAuthenticator resolver, Bundle bundle) {
        this.resolver = resolver;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AbstractAuthenticator.runDeferredAlt(this.resolver, this.bundle);
    }
}
