/*
 * Gives JavaScript CYFMonitor sensor data, but only for request URLs that contain one of a fixed
 * set of path fragments; every other URL gets an empty string. The constructor fills the fragment
 * list once, and isProtectedUrl only reads it afterwards, so JavaScript can call getSensorData for
 * any outgoing request and attach whatever comes back.
 */
package com.mellenix.mobile.core.akamaiBMP;

import com.akamai.botman.CYFMonitor;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;

public class AkamaiBMPModule extends ReactContextBaseJavaModule {
    /**
     * Path fragments that are matched anywhere inside a URL, not as whole paths or prefixes;
     * initializeURL is the only code that adds to it.
     */
    private ArrayList<String> protectedUrls = new ArrayList<>();

    AkamaiBMPModule(ReactApplicationContext context) {
        super(context);
        initializeURL();
    }

    private void initializeURL() {
        protectedUrls.add("/cardsvcs/acs/acct/v4/account");
        protectedUrls.add("/cardsvcs/acs/reg/v1/user/id/auth");
        protectedUrls.add("/cardsvcs/acs/reg/v1/user/pwd/auth");
        protectedUrls.add("/cardsvcs/acs/reg/v1/user/pwd");
        protectedUrls.add("/cardsvcs/acs/reg/v1/user/reg/auth");
        protectedUrls.add("/cardsvcs/acs/reg/v1/user/reg");
        protectedUrls.add("/cardsvcs/acs/acct/v3/account");
        protectedUrls.add("/portal");
        protectedUrls.add("/portal/fido/authenticate");

        protectedUrls.add("/enterprise/universal-login/v1/login");
        protectedUrls.add("/enterprise/universal-login/v1/fido");
        protectedUrls.add("/api/auth/signon");
        protectedUrls.add("/bank/deposits/opening/v1/application");
    }

    @ReactMethod
    public void getSensorData(String url, Promise promise) {
        // The promise always resolves and never rejects: sensor data when the URL matches, and an
        // empty string when it does not match or is null.
        if (isProtectedUrl(url)) {
            promise.resolve(CYFMonitor.getSensorData());
            return;
        }
        promise.resolve("");
    }

    private boolean isProtectedUrl (String url) {
        if (url == null) return false;
        for (String protectedUrl : protectedUrls) {
            if (url.contains(protectedUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up in NativeModules under this name.
        return "AkamaiBMPModuleAndroid";
    }
}
