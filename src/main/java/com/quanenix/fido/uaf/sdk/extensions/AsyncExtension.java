/*
 * Interface for an extension step that reports its outcome through a ResultCallback.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import callback.AuthenticatorRequestBase;

public interface AsyncExtension {
    void run(AuthenticatorRequestBase request, ResultCallback callback);
}
