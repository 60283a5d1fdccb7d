/*
 * Starts the card.io scanning activity from JavaScript and turns its result into a map that
 * settles a promise. scanCard saves the promise in a field, maps the config entries onto intent
 * extras and launches the activity. Because the module is registered as an activity listener,
 * onActivityResult receives the result later and settles that saved promise. Only one promise is
 * held, so a new scanCard call overwrites the one still pending.
 */
package com.mellenix.mobile.core.cardIO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class CardIOModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Promise of the scan in progress; scanCard sets it, and either a launch failure or
     * onActivityResult settles it.
     */
    private Promise mPromise;
    /**
     * The request code sent with the launch and checked again in onActivityResult, so results
     * meant for other activities are ignored.
     */
    final int MY_SCAN_REQUEST_CODE = 0;
    public CardIOModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult would never run, and the scan promise would
        // never settle.
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "RNCardIOAndroid";
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @ReactMethod
    public void scanCard(ReadableMap config, Promise promise) {
        mPromise = promise;

        Intent scanIntent = new Intent(getReactApplicationContext(), CardIOActivity.class);
        // Each option falls back to its default when the key is absent or null. A missing
        // "requireCVV" gives false, while a missing "supressManual" gives true. JavaScript key
        // names differ from the extra names; for example, "requireZipCode" sets requirePostalCode.
        scanIntent.putExtra("io.card.payment.requireExpiry", getBooleanOption(config, "requireExpiration", false));
        scanIntent.putExtra("io.card.payment.requireCVV", getBooleanOption(config, "requireCVV", false));
        scanIntent.putExtra("io.card.payment.requirePostalCode", getBooleanOption(config, "requireZipCode", false));
        scanIntent.putExtra("io.card.payment.suppressManual", getBooleanOption(config, "supressManual", true));
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly", getBooleanOption(config, "restrictPostalToNumeric", false));
        scanIntent.putExtra("io.card.payment.requireCardholderName", getBooleanOption(config, "requireCardholderName", false));
        scanIntent.putExtra("io.card.payment.useCardIOLogo", getBooleanOption(config, "useCardIOLogo", false));
        scanIntent.putExtra("io.card.payment.scanExpiry", getBooleanOption(config, "scanExpiration", false));
        // With no languageOrLocale in the config, a null string extra is stored.
        scanIntent.putExtra("io.card.payment.languageOrLocale", getStringOption(config, "languageOrLocale", null));
        scanIntent.putExtra("io.card.payment.suppressConfirmation", getBooleanOption(config, "supressConfirmation", true));
        scanIntent.putExtra("io.card.payment.hideLogo", getBooleanOption(config, "hideCardIOLogo", true));
        scanIntent.putExtra("io.card.payment.returnCardImage", getBooleanOption(config, "cardImage", true));

        // The same extras are also passed as the launch options bundle.
        Bundle bundle = scanIntent.getExtras();

        try {
            getReactApplicationContext().startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE, bundle);
        } catch(Exception e) {
            // If the launch throws, the promise rejects with an empty code and the thrown
            // exception.
            mPromise.reject("", e);
        }
    }

    private Boolean getBooleanOption(ReadableMap options, String key, Boolean defaultValue) {
        // Checking hasKey and isNull first means the getter reads only values that are present and
        // not null.
        if (options != null && options.hasKey(key) && !options.isNull(key)) {
            return options.getBoolean(key);
        }
        return defaultValue;
    }

    private String getStringOption(ReadableMap options, String key, String defaultValue) {
        if (options != null && options.hasKey(key) && !options.isNull(key)) {
            return options.getString(key);
        }
        return defaultValue;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WritableMap params = Arguments.createMap();

        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // A result with no data, or with no scan-result extra, rejects with an empty code and
            // an exception that has no message.
            if (data == null || !data.hasExtra("io.card.payment.scanResult")) {
                mPromise.reject("", new Exception());
                return;
            }

            byte[] cardImage = data.getByteArrayExtra("io.card.payment.capturedCardImage");
            if (cardImage != null) {
                // Base64.DEFAULT wraps its output with line breaks, so the string JavaScript
                // receives contains newlines.
                String cardImageBase64 = Base64.encodeToString(cardImage, Base64.DEFAULT);
                params.putString("cardImage", cardImageBase64);
            }

            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

            // The card number and cardholder name are copied as they arrive and may be null.
            params.putString("cardNumber", scanResult.cardNumber);
            params.putString("cardType", scanResult.getCardType().toString());
            params.putString("cardholderName", scanResult.cardholderName);

            // Both expiry fields are set only when the expiry is valid; otherwise JavaScript sees
            // neither key.
            if (scanResult.isExpiryValid()) {
                params.putInt("expirationYear", scanResult.expiryYear);
                params.putInt("expirationMonth", scanResult.expiryMonth);
            }

            // zipCode is left out of the map entirely when no postal code came back.
            if (scanResult.postalCode != null) {
                params.putString("zipCode", scanResult.postalCode);
            }

            mPromise.resolve(params);
        }
    }
}
