/*
 * Bridges passcode token storage to JavaScript, keeping one token slot per login type in a
 * PasscodeTokenStore created with the module. storePasscodeToken and removePasscodeToken act on
 * the slot the caller names. loadPasscodeTokens reads the four fixed login types and returns them
 * together in one map. generateToken never touches the store; it only returns a new value from
 * PasscodeCipher, and storing that value is a separate call.
 */
package com.mellenix.mobile.core.common.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import app.network.PasscodeTokenStore;
import app.network.PasscodeCipher;

import org.json.JSONException;

public class PasscodeUtilsModule extends ReactContextBaseJavaModule {

    /**
     * These four strings are the only slots loadPasscodeTokens reads, so a token stored under any
     * other login type is never returned by it.
     */
    private static final String LoginTypeCard = "CARD";
    private static final String LoginTypeBank = "BANK";
    private static final String LoginTypeSSO = "SSO";
    private static final String LoginTypeUniversal = "UNIVERSAL";

    private static final String TAG = "PasscodeUtilsModule";
    protected PasscodeTokenStore pUtils;

    public PasscodeUtilsModule(ReactApplicationContext context) {
        super(context);

        pUtils = new PasscodeTokenStore(context);
    }

    @Override
    public String getName() {
        return "PasscodeUtils";
    }

    /**
     * Generates a new passcode token.
     */
    @ReactMethod
    public void generateToken(final Promise promise) {

        String token = PasscodeCipher.generateToken();
        // A null token is the only failure signal from PasscodeCipher here; it becomes a rejection
        // with code 500.
        if (token != null){
            promise.resolve(token);
        } else {
            promise.reject("500", "Failed to generate passcode token");
        }
    }

    /**
     * Stores the passcode token for the given login type.
     *
     * @param passcode  - the passcode to store
     * @param loginType - the login type
     */
    @ReactMethod
    public void storePasscodeToken(String passcode, String loginType, final Promise promise) {
        try {
            // The store takes the login type first and the passcode second, the reverse of this
            // method's parameters.
            pUtils.createPasscodeToken(loginType, passcode);
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "createPasscodeToken: ", e);
            // Any exception, not only checked ones, is logged and handed to JavaScript as the
            // rejection cause.
            promise.reject("500", e);
        }
    }

    /**
     * Removes the stored PasscodeToken
     */
    @ReactMethod
    public void removePasscodeToken(String loginType, final Promise promise) {
        try {
            pUtils.deletePasscodeToken(loginType);
            promise.resolve(null);
        } catch (Exception e) {
            Log.e(TAG, "removePasscodeToken: ", e);
            promise.reject("500", e);
        }
    }

    /**
     * Loads the clear passcode tokens and returns them in a
     * map keyed on login type
     */
    @ReactMethod
    public void loadPasscodeTokens(final Promise promise) {
        final WritableMap map = Arguments.createMap();
        try {
            String cardToken = pUtils.getClearPasscodeToken(LoginTypeCard);
            String bankToken = pUtils.getClearPasscodeToken(LoginTypeBank);
            String ssoToken = pUtils.getClearPasscodeToken(LoginTypeSSO);
            String universalToken = pUtils.getClearPasscodeToken(LoginTypeUniversal);

            // Each key is put with whatever the store returned for that type, including null.
            map.putString("cardToken", cardToken);
            map.putString("bankToken", bankToken);
            map.putString("ssoToken", ssoToken);
            map.putString("universalToken", universalToken);

            promise.resolve(map);
        } catch (JSONException je) {
            Log.e(TAG, "loadPasscodeTokens: ", je);
            promise.reject("1", "JSON exception");
        } catch (Exception e) {
            Log.e(TAG, "loadPasscodeTokens: ", e);
            promise.reject("2", "Exception");
        }
    }

}
