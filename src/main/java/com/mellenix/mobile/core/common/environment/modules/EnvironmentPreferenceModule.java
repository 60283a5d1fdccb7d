/*
 * Lets JavaScript save and read environment settings held by EnvironmentPreferences: card and bank
 * environment names, an IP address string for each, a card-side domain-routing environment and a
 * session ID. Each method passes the application context and its argument straight through, with
 * no checks, so any string JavaScript sends, including null, reaches EnvironmentPreferences
 * unchanged. Save methods return nothing to JavaScript; the two getters resolve a promise with the
 * stored name.
 */
package com.mellenix.mobile.core.common.environment.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.environment.EnvironmentPreferences;

public class EnvironmentPreferenceModule extends ReactContextBaseJavaModule {
    private static final String TAG = EnvironmentPreferenceModule.class.getSimpleName();

    public EnvironmentPreferenceModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return "EnvironmentPreference";
    }

    @ReactMethod
    public void saveCardEnvironment(String environmentName) {
        // There is no promise, so JavaScript cannot tell when the save finishes or whether it
        // failed.
        EnvironmentPreferences.CardEnvironment.saveCardEnvironment(getReactApplicationContext(), environmentName);
    }

    @ReactMethod
    public void getCardEnvironment(Promise promise) {
        String mEnvironment = EnvironmentPreferences.CardEnvironment.getEnvironment(getReactApplicationContext());
        // Resolves with whatever getEnvironment returns and never rejects here.
        promise.resolve(mEnvironment);
    }

    @ReactMethod
    public void saveCardAkamaiIPAdress(String akamaiIPAddress) {
        EnvironmentPreferences.CardEnvironment.saveCardAkamaiIPAddress(getReactApplicationContext(), akamaiIPAddress);
    }

    @ReactMethod
    public void saveBankEnvironment(String environmentName) {
        EnvironmentPreferences.BankEnvironment.saveBankEnvironment(getReactApplicationContext(), environmentName);
    }

    @ReactMethod
    public void getBankEnvironment(Promise promise) {
        String mEnvironment = EnvironmentPreferences.BankEnvironment.getEnvironment(getReactApplicationContext());
        promise.resolve(mEnvironment);
    }

    @ReactMethod
    public void saveBankAkamaiIPAdress(String akamaiIPAddress) {
        EnvironmentPreferences.BankEnvironment.saveBankAkamaiIPAddress(getReactApplicationContext(), akamaiIPAddress);
    }

    @ReactMethod
    public void saveDomainRoutingServiceEnvironment(String environmentName){
        // The domain-routing environment is stored under the card settings, not the bank settings.
        EnvironmentPreferences.CardEnvironment.saveDomainRoutingServiceEnvironment(getReactApplicationContext(), environmentName);
    }

    @ReactMethod
    public void saveMidwaySessionID(String sessionId){
        // The session ID is saved at the top level of EnvironmentPreferences, not under card or
        // bank settings.
        EnvironmentPreferences.saveMidwaySessionID(getReactApplicationContext(), sessionId);
    }
}
