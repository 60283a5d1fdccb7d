/*
 * Returns a new Bundle holding one fixed SDK version string and ignores the request passed in.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import callback.AuthenticatorRequestBase;

public class VersionCollector implements Collector
{
    @Override
    public Bundle collect(AuthenticatorRequestBase req)
    {
        Bundle bundle = new Bundle();
        bundle.putString("com.qualevik.sdk.version", "4.6.268");
        return bundle;
    }
}
