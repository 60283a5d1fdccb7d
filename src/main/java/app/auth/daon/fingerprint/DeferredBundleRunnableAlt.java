package app.auth.daon.fingerprint;

import android.os.Bundle;

/**
 * Captures the resolver and bundle at construction, and passes them to runDeferredAlt when run.
 */
public final class DeferredBundleRunnableAlt implements Runnable {
    public final AuthStateResolver resolver;
    public final Bundle bundle;

    public DeferredBundleRunnableAlt(AuthStateResolver resolver, Bundle bundle) {
        this.resolver = resolver;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AuthStateResolver.runDeferredAlt(this.resolver, this.bundle);
    }
}
