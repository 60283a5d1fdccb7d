/*
 * Calls IntegrityUtil.verify when a boolean setting is true, and puts the message of any exception
 * it throws into the returned Bundle.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import callback.AuthenticatorRequestBase;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.IntegrityUtil;

public class DeviceEnvironmentCollector implements Collector
{
    SettingsStore settings = AuthenticatorStoreHolder.getStore();

    @Override
    public Bundle collect(AuthenticatorRequestBase req)
    {
        // Anything other than a case-insensitive "true", including a missing key, parses to false,
        // so the check is off by default.
        boolean doChecks = Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.envCheck", "false"));
        if (doChecks)
        {
            Bundle bundle = new Bundle();
            try
            {
                IntegrityUtil.verify();
            }
            catch (Exception e)
            {
                // getMessage may be null; the key is then present with a null value.
                bundle.putString("com.qualevik.sdk.response.envCheck",
                        e.getMessage());
            }
            // An empty Bundle means verify threw nothing, while the null below means the check was
            // switched off.
            return bundle;
        }
        return null;
    }
}
