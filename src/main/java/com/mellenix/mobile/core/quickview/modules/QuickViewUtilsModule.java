/*
 * Exposes promise-based calls to JavaScript, under the name "QuickViewUtilsAndroid", that save,
 * read and delete a card token, a bank token and a newFastcheck flag through QuickViewPreferences,
 * with TokenType choosing the slot. Every call resolves its promise with a map keyed by the value
 * it handled, and none of them rejects. Saving a token and deleting one also notify the matching
 * widget helper: WidgetUtils for the card and BankWidgetUtils for the bank. That keeps each
 * widget's enabled state in step with what is stored.
 */
package com.mellenix.mobile.core.quickview.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import app.network.TokenType;
import app.widget.quickview.BankWidgetUtils;
import app.widget.quickview.WidgetUtils;
import app.main.mobile.core.model.QuickViewPreferences;

public class QuickViewUtilsModule extends ReactContextBaseJavaModule {

    private static final String TAG = "QuickViewUtilsModule";

    public QuickViewUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void saveCardToken(String cardToken, Promise promise) {
        // The boolean from saveToken decides two things: which value goes back to JavaScript, and
        // whether the card widget is told that quick view is enabled.
        boolean isSaved = QuickViewPreferences.saveToken(getReactApplicationContext(), TokenType.CARD, cardToken);

        WritableMap dataToSend = Arguments.createMap();

        if (isSaved) {
            dataToSend.putString("cardToken", cardToken);
            WidgetUtils.broadcastQuickViewEnabled(getReactApplicationContext());
        } else {
            // A failed save resolves with an empty string rather than rejecting, so the caller
            // gets the same shape it gets after deleteCardToken.
            dataToSend.putString("cardToken", "");
        }

        promise.resolve(dataToSend);
    }
    @ReactMethod
    public void saveBankToken(String bankToken, Promise promise) {
        boolean isSaved = QuickViewPreferences.saveToken(getReactApplicationContext(), TokenType.BANK, bankToken);

        WritableMap dataToSend = Arguments.createMap();

        if (isSaved) {
            dataToSend.putString("bankToken", bankToken);
            // Same flow as saveCardToken, but only the bank widget helper is notified.
            BankWidgetUtils.broadcastQuickViewEnabled(getReactApplicationContext());
        } else {
            dataToSend.putString("bankToken", "");
        }

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void saveNewFastcheck(boolean newFastcheck, Promise promise) {
        boolean isSaved = QuickViewPreferences.saveNewFastcheck(getReactApplicationContext(), newFastcheck);

        WritableMap dataToSend = Arguments.createMap();

        if (isSaved) {
            dataToSend.putBoolean("newFastcheck", newFastcheck);
        } else {
            // A failed save reports true whatever was passed, e.g. saving false and failing
            // resolves with newFastcheck true.
            dataToSend.putBoolean("newFastcheck", true);
        }

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void getCardToken(Promise promise) {
        String cardToken = QuickViewPreferences.getToken(getReactApplicationContext(), TokenType.CARD);

        WritableMap dataToSend = Arguments.createMap();
        // The stored value is passed through exactly as getToken returned it, with no check for an
        // absent token.
        dataToSend.putString("cardToken", cardToken);

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void getBankToken(Promise promise) {
        String bankToken = QuickViewPreferences.getToken(getReactApplicationContext(), TokenType.BANK);

        WritableMap dataToSend = Arguments.createMap();
        dataToSend.putString("bankToken", bankToken);

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void deleteCardToken(Promise promise) {
        QuickViewPreferences.deleteToken(getReactApplicationContext(), TokenType.CARD);
        // The token is deleted before the widget is told quick view is disabled, and the delete's
        // outcome isn't checked, so the result is always an empty cardToken.
        WidgetUtils.broadcastQuickViewDisabled(getReactApplicationContext());

        WritableMap dataToSend = Arguments.createMap();
        dataToSend.putString("cardToken", "");

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void deleteBankToken(Promise promise) {
        QuickViewPreferences.deleteToken(getReactApplicationContext(), TokenType.BANK);
        BankWidgetUtils.broadcastQuickViewDisabled(getReactApplicationContext());

        WritableMap dataToSend = Arguments.createMap();
        dataToSend.putString("bankToken", "");

        promise.resolve(dataToSend);
    }

    @ReactMethod
    public void getTokens(Promise promise) {
        // Both slots are read in one call and returned under the same keys that getCardToken and
        // getBankToken use.
        String cardToken = QuickViewPreferences.getToken(getReactApplicationContext(), TokenType.CARD);
        String bankToken = QuickViewPreferences.getToken(getReactApplicationContext(), TokenType.BANK);

        WritableMap dataToSend = Arguments.createMap();
        dataToSend.putString("cardToken", cardToken);
        dataToSend.putString("bankToken", bankToken);

        promise.resolve(dataToSend);
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, not the class name, so JavaScript
        // must use "QuickViewUtilsAndroid".
        return "QuickViewUtilsAndroid";
    }
}
