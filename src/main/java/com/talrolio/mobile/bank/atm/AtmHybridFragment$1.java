package com.talrolio.mobile.bank.atm;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Any origin the page passes in s is granted location at once; no prompt is shown to the user.
 */
class AtmHybridFragment$1 extends WebChromeClient {
    final AtmHybridFragment outerFragment;

    AtmHybridFragment$1(final AtmHybridFragment atmHybridFragment) {
        this.outerFragment = atmHybridFragment;
    }

    // grants geolocation to the page without remembering the choice
    @Override
    public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        callback.invoke(s, true, false);
    }
}
