/*
 * A React Native bridge module, registered as "WearPreferences", that lets JavaScript read and
 * change the wearable quick-view settings. Card and bank tokens live in QuickViewPreferences,
 * while the kill switch and the bank-login flag go to AppCache, which WearReceiver consults on
 * each request. Saving or deleting a token broadcasts the settings-changed action, and
 * WearReceiver turns that into a UI-update message for the wearable. Every bridge method settles
 * its promise once. Empty tokens are reported to JavaScript as null.
 */
package com.mellenix.mobile.core.wear.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import shared.mobile.app.core.wear.WearMessenger;
import app.main.mobile.core.model.QuickViewPreferences;
import app.network.TokenType;
import app.network.AppCache;
import shared.mobile.app.core.util.JsonConverter;

import org.json.JSONException;

public class WearPreferencesModule extends ReactContextBaseJavaModule {

    public static final String TAG = "WearPreferencesModule";

    /**
     * AppCache key for the card wearable kill switch. WearReceiver passes the same literal to
     * AppUtils.isFeatureKillSwitch.
     */
    public static final String ISCARDWEARKILLSWITCH = "isCardWearKillSwitch";

    public WearPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WearPreferences";
    }

    /**
     * Broadcasts the action WearReceiver handles by sending the fixed UI-update JSON to the
     * wearable, with hasToken computed from both stored tokens.
     */
    private void refreshAndroidWearable(){
        Intent intent = new Intent();
        intent.setAction("com.talrolio.mobile.card.WearSettingsEnabledorDisabled");
        getReactApplicationContext().sendBroadcast(intent);
    }

    @ReactMethod
    public void isCardEnabled(final Promise promise){
        // Resolves true only for a non-empty token; both null and "" give false.
        promise.resolve(!TextUtils.isEmpty(QuickViewPreferences.getToken(this.getReactApplicationContext(), TokenType.CARD)));
    }

    @ReactMethod
    public void isBankEnabled(final Promise promise){
        promise.resolve(!TextUtils.isEmpty(QuickViewPreferences.getToken(this.getReactApplicationContext(), TokenType.BANK)));
    }

    @ReactMethod
    public void getCardToken(final Promise promise){
        String cardToken = QuickViewPreferences.getToken(this.getReactApplicationContext(), TokenType.CARD);
        WritableMap localOutput = Arguments.createMap();
        // An empty token becomes null, so JavaScript can test for null instead of checking for an
        // empty string.
        if(TextUtils.isEmpty(cardToken)){
            cardToken = null;
        }
        localOutput.putString("cardToken", cardToken);
        promise.resolve(localOutput);
    }

    @ReactMethod
    public void getBankToken(final Promise promise){
        String bankToken = QuickViewPreferences.getToken(this.getReactApplicationContext(), TokenType.BANK);
        WritableMap localOutput = Arguments.createMap();
        if(TextUtils.isEmpty(bankToken)){
            bankToken = null;
        }
        localOutput.putString("bankToken", bankToken);
        promise.resolve(localOutput);
    }

    @ReactMethod
    public void createAndroidWearConnection(final Promise promise){
        ReactApplicationContext reactContext= this.getReactApplicationContext();
        WearMessenger.getInstance(reactContext).connect();
        promise.resolve(true);
    }

    @ReactMethod
    public void sendMessageToWear(ReadableMap readableMap, final Promise promise){
        String jsonMessage = "";
        try{
            // If conversion throws, jsonMessage stays "" and that empty string is still sent to
            // the wearable. The promise resolves true either way.
            jsonMessage = JsonConverter.toJson(readableMap).toString();
        }catch (JSONException e) {
            e.getStackTrace();
        }
        // Goes out on the same path that WearReceiver uses for quick-view replies, with hasToken
        // fixed at true and the login type read from AppCache.
        WearMessenger.getInstance(this.getReactApplicationContext()).sendMessage(jsonMessage, "", "/cardqvresponse", 0, true ,  AppCache.getInstance(getReactApplicationContext()).isBankLogin());
        promise.resolve(true);
    }

    @ReactMethod
    public void saveCardToken(String cardToken, final Promise promise){
        WritableMap localOutput = Arguments.createMap();
        boolean save = QuickViewPreferences.saveToken(this.getReactApplicationContext(), TokenType.CARD, cardToken);
        // The wearable is refreshed and the token echoed back only when the save reports success.
        // Otherwise the promise is rejected with code "500" and no broadcast goes out.
        if(save) {
            refreshAndroidWearable();
            localOutput.putString("cardToken", cardToken);
            promise.resolve(localOutput);
        }else{
            promise.reject("500","Token Not Saved");
        }
    }

    @ReactMethod
    public void deleteCardToken(final Promise promise){
        // Deletion has no result to check, so the wearable is refreshed and the promise resolved
        // unconditionally.
        QuickViewPreferences.deleteToken(this.getReactApplicationContext(), TokenType.CARD);
        WritableMap localOutput = Arguments.createMap();
        localOutput.putString("cardToken", null);
        refreshAndroidWearable();
        promise.resolve(localOutput);
    }

    @ReactMethod
    public void saveBankToken(String bankToken, final Promise promise){
        WritableMap localOutput = Arguments.createMap();
        // Same flow as saveCardToken, but for the bank token.
        boolean save = QuickViewPreferences.saveToken(this.getReactApplicationContext(), TokenType.BANK, bankToken);
        if(save) {
            refreshAndroidWearable();
            localOutput.putString("bankToken", bankToken);
            promise.resolve(localOutput);
        }else{
            promise.reject("500","Token Not Saved");
        }
    }

    @ReactMethod
    public void deleteBankToken(final Promise promise){
        QuickViewPreferences.deleteToken(this.getReactApplicationContext(), TokenType.BANK);
        WritableMap localOutput = Arguments.createMap();
        localOutput.putString("bankToken", null);
        refreshAndroidWearable();
        promise.resolve(localOutput);
    }

    @ReactMethod
    public void saveCardWearKillSwitch(boolean isCardWearKillSwitchToggleOn, final Promise promise){
        Context context = this.getReactApplicationContext();
        // Stored as a Boolean. It takes effect on the next quick-view request for card logins,
        // where WearReceiver ends the request without replying.
        AppCache.getInstance(context).addToAppCache(ISCARDWEARKILLSWITCH, Boolean.valueOf(isCardWearKillSwitchToggleOn));
        promise.resolve(true);
    }

    @ReactMethod
    public void saveIsBankLogin(boolean isBankLogin, final Promise promise){
        // This flag decides which token WearReceiver checks and which settings page it opens.
        AppCache.getInstance(this.getReactApplicationContext()).setIsBankLogin(isBankLogin);
        promise.resolve(true);
    }
}
