package app.auth.daon.fingerprint;

import android.os.Bundle;

/**
 * Captures the resolver and bundle at construction, and passes them to runDeferred when run.
 */
public final class DeferredBundleRunnable implements Runnable {
    public final AuthStateResolver resolver;
    public final Bundle bundle;

    public DeferredBundleRunnable(AuthStateResolver resolver, Bundle bundle) {
        this.resolver = resolver;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AuthStateResolver.runDeferred(this.resolver, this.bundle);
    }
}
