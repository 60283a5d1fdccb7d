/*
 * Gives JavaScript a pairing id from a risk component. The component is set up lazily on the first
 * getPairingId call: the app's versionName is read from the package manager, and only when it is
 * non-empty is the shared instance initialized with it and cached in a field. Later calls reuse
 * the cached instance. When the version is missing nothing is cached, so the next call tries
 * again.
 */
package com.mellenix.mobile.core.common.modules;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.storage2.PayPalRiskComponent;
import app.storage2.RiskEnvironment;

public class PayPalRiskManagerModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext applicationContext;
    private PayPalRiskComponent riskComponent;

    public PayPalRiskManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        applicationContext = reactContext;
    }

    @ReactMethod
    public void getPairingId(final Promise promise){
        PayPalRiskComponent riskComponent = getRiskComponent();
        // A null component means setup was not possible, so the call rejects instead of resolving
        // an id.
        if (riskComponent == null) {
            promise.reject("NOT_AVAILABLE", "Not able to generate pairing id please try after sometime");
            return;
        }
        String pairingId = riskComponent.generatePairingId();
        promise.resolve(pairingId);
    }

    private PayPalRiskComponent getRiskComponent() {
        if (riskComponent == null) {
            riskComponent = initRiskComponent();
        }
        return riskComponent;
    }

    private PayPalRiskComponent initRiskComponent() {
        String sourceAppVersion = getSourceAppVersion();
        if (TextUtils.isEmpty(sourceAppVersion)){
            return null;
        }
        PayPalRiskComponent riskComponent = PayPalRiskComponent.getInstance();
        // The environment is passed as UNKNOWN and the last argument as null; getRiskComponent
        // caches the result, so init runs once per module instance once a version is found.
        riskComponent.init(applicationContext, RiskEnvironment.UNKNOWN, sourceAppVersion, null);
        return riskComponent;
    }

    private String getSourceAppVersion() {
        String sourceAppVersion = null;
        try {
            sourceAppVersion = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the version null, which initRiskComponent treats the same as
            // an empty string.
            e.printStackTrace();
        }
        return sourceAppVersion;
    }

    @Override
    public String getName() {
        return "RNPayPalRiskManagerAndroid";
    }
}
