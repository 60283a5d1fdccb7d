/*
 * Hands a successful Play Integrity task result to IntegrityChecker.onTokenSuccess, keeping the
 * checker, Context, Bundle and ResultCallback of the run call that requested the token.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

public final class IntegritySuccessListener implements OnSuccessListener {
    public final IntegrityChecker integrity;
    public final Context context;
    public final Bundle bundle;
    public final ResultCallback callback;
    
    public IntegritySuccessListener (IntegrityChecker integrity, Context context, Bundle bundle, ResultCallback callback)
    {
        this.integrity = integrity;
        this.context = context;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public final void onSuccess (Object object) {
        // The cast holds because IntegrityChecker attaches this listener only to a
        // Task<IntegrityTokenResponse>; the raw OnSuccessListener type passes the result as
        // Object.
        IntegrityChecker.onTokenSuccess(this.integrity, this.context, this.bundle, this.callback, (IntegrityTokenResponse)object);
    }
}
