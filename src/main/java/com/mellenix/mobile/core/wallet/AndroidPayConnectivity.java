/*
 * Starts pushing a card into the device's Tap and Pay wallet from data sent by the React side.
 * getConnect stores the payload, billing address and activity. It then builds a UserAddress from
 * billingAddress plus the payload's phone and name, and wraps it in a PushTokenizeRequest for the
 * Discover network and token provider. Finally it gets a TapAndPayClient for the context and
 * issues createWallet, then pushTokenize, on the stored activity. The instance is shared, so every
 * getConnect call replaces the state of the one before.
 */
package com.mellenix.mobile.core.wallet;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.UserAddress;

import java.util.HashMap;

public class AndroidPayConnectivity {

    private final String TAG = AndroidPayConnectivity.class.getName();
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static volatile AndroidPayConnectivity androidPayConnectivity;
    private Context context;
    private Activity currentActivity;
    private ReadableMap payload = null;
    private ReadableMap billingAddress = null;
    private HashMap<Integer, String> tapAndPayStringMap = new HashMap<>();
    private HashMap<Integer, String> tapAndPayStatusCodeStringMap = new HashMap<>();
    private TapAndPayClient tapAndPayClient;

    private AndroidPayConnectivity() {
    }

    public static AndroidPayConnectivity getInstance() {
        if (androidPayConnectivity == null) {
            synchronized (AndroidPayConnectivity.class) {
                androidPayConnectivity = new AndroidPayConnectivity();
            }
        }
        return androidPayConnectivity;
    }

    public void getConnect(Context context, ReadableMap payload, ReadableMap billingAddress, Activity currentActivity) {
        this.payload = payload;
        this.billingAddress = billingAddress;
        this.currentActivity = currentActivity;
        // Nothing is built or sent unless there is both a payload and an activity, and the payload
        // carries opcData.
        if (payload != null && currentActivity != null) {
            if (payload.getString("opcData") != null) {
                // The opaque payment card is the opcData string's bytes in the platform default
                // charset.
                byte[] opcData = payload.getString("opcData").getBytes();
                String phoneNumber = payload.getString("phoneNumber");
                String cmName = payload.getString("cmName");

                UserAddress address = UserAddress.newBuilder()
                        .setAddress1(this.billingAddress.getString("line1"))
                        .setAddress2(this.billingAddress.getString("line2"))
                        .setAdministrativeArea(this.billingAddress.getString("state"))
                        .setCountryCode(this.billingAddress.getString("country"))
                        .setPostalCode(this.billingAddress.getString("zip"))
                        .setPhoneNumber(phoneNumber)
                        .setLocality(this.billingAddress.getString("state"))
                        .setName(cmName).build();

                // The display name and last digits come straight from the payload's cmName and
                // cardLastFour strings.
                PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                        .setOpaquePaymentCard(opcData)
                        .setNetwork(TapAndPay.CARD_NETWORK_DISCOVER)
                        .setTokenServiceProvider(TapAndPay.TOKEN_PROVIDER_DISCOVER)
                        .setDisplayName(payload.getString("cmName"))
                        .setLastDigits(payload.getString("cardLastFour"))
                        .setUserAddress(address)
                        .build();

                tapAndPayClient = TapAndPay.getClient(context);
                // Both requests use request code 10001, so the activity's result handling cannot
                // tell their results apart by code alone.
                tapAndPayClient.createWallet(this.currentActivity, 10001);
                tapAndPayClient.pushTokenize(currentActivity, request, 10001);
            }
        }
    }
}
