/*
 * Hands a failed Play Integrity task to IntegrityChecker.onTokenFailure, carrying the Bundle and
 * ResultCallback of the run call that started it.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;

public final class IntegrityFailureListener implements OnFailureListener {

    public final Bundle bundle;
    public final ResultCallback callback;
    
    public IntegrityFailureListener (Bundle bundle, ResultCallback callback)
    {
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void onFailure (Exception exception) {
        // The caller then gets the bundle with a failure marker through onResult, not through
        // onError.
        IntegrityChecker.onTokenFailure(this.bundle, this.callback, exception);
    }
}
