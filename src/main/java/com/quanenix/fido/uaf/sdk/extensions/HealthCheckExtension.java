/*
 * Adds a health-check entry to the response when the healthCheck setting is "true".
 * IntegrityUtil.verify() is run, and if it throws, the exception message is stored under the
 * response key. A passing check returns an empty Bundle and a disabled check returns null.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import callback.AuthenticatorRequestBase;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.IntegrityUtil;

public class HealthCheckExtension implements Collector {
    SettingsStore settings;

    public HealthCheckExtension() {
        this.settings = AuthenticatorStoreHolder.getStore();
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        if (!Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.healthCheck", "false"))) {
            return null;
        }

        Bundle bundle = new Bundle();
        try {
            IntegrityUtil.verify();
        } catch (Exception ex) {
            bundle.putString("com.qualevik.sdk.response.healthCheck", ex.getMessage());
        }
        return bundle;
    }
}
