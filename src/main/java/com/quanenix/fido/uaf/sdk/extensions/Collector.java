/*
 * Declares one method that turns an authenticator request into a Bundle.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import callback.AuthenticatorRequestBase;

public interface Collector
{
    Bundle collect(AuthenticatorRequestBase req);
}
