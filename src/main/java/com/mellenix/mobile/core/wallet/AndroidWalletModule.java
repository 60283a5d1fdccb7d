package com.mellenix.mobile.core.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.main.R;
import app.network.Logger;
import app.network.CombinedCallback;

/**
 * Android wallet module - for wallet operations
 */
public class AndroidWalletModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Full class name, used only as the logging tag.
     */
    private final String TAG = AndroidWalletModule.class.getName().toString();
    private ReactApplicationContext context;
    /**
     * Number of cards checked by the latest getGooglePayDefaultStatusWithCardInventory call.
     * It is reset at the start of each call; each call counts down its own callbacks.
     */
    private int mCount;
    /**
     * Held until onActivityResult sees a result for request code 10001 or 10002. It is cleared
     * after settling so it settles only once. Both provisionCardToDevice and
     * setAsDefaultGooglePay overwrite it.
     */
    private Promise androidPayProvisionPromise;
    /**
     * Number of cards checked by the latest getGooglePayDefaultStatus call. It is reset at the
     * start of each call; each call counts down its own callbacks.
     */
    private int gPayCardCount;

    /**
     * Constructor of the wallet module. Store the context to call the wallet APIs
     *
     * @param reactContext
     */
    public AndroidWalletModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult would never receive the result of the
        // activity started by requestSelectToken.
        getReactApplicationContext().addActivityEventListener(this);
        setContext(reactContext);
    }

    /**
     * Check for device supports for wallet provisioning - samsung pay and google pay
     *
     * @param cardAccountId
     * @param promise
     */
    @ReactMethod
    public void deviceSupportsWalletProvisioning(String cardAccountId, Promise promise) {
        // Resolves true for any card account id. Real eligibility comes from the Samsung and
        // Google check methods.
        promise.resolve(true);
    }

    /**
     * Determine whether the card is already provisioned to the device
     *
     * @param cardTokens
     * @param promise
     */
    @ReactMethod
    public void isCardProvisionedToCurrentDevice(String cardTokens, Promise promise) {
        // cardTokens is handed to the helper as received, and its result is resolved directly.
        promise.resolve(SamsungWalletHelper.getInstance().isCardAddedToSamsungPay(cardTokens, context));
    }

    @ReactMethod
    public void getLocalAndRemotePassesForDynamicPlacement(Promise promise) {
        // Always resolves null.
        promise.resolve(null);
    }

    @ReactMethod
    /**
     * Check for device and service availability of samsung pay for android
     * @param promise
     */
    public void getSamsungWalletDetails(final Promise promise) {
        // The helper is called only when Build.MANUFACTURER equals this string resource, ignoring
        // case.
        String samsungS7 = context.getString(R.String.samsung_device);
        if (Build.MANUFACTURER.equalsIgnoreCase(samsungS7)) {
            SamsungWalletHelper.getInstance().samsungWalletDeviceEligibility(context, new CombinedCallback() {
                @Override
                public void onSuccess(Object object) {
                    promise.resolve(object);
                }

                @Override
                public void OnError(Object object) {
                    // Rejects with "500" whatever the error object holds.
                    promise.reject("500", "Samsung pay wallet eligibility failed");
                }
            }, promise);
        } else {
            promise.reject("500", "Samsung pay wallet eligibility failed");
        }
    }

    /**
     * Check for device and service availability of google pay for android
     *
     * @param promise
     */
    @ReactMethod
    public void getGoogleWalletDetails(Promise promise) {

        // The helper receives the promise and settles it itself.
        AndroidWalletHelper.getInstance().androidWalletDeviceEligibility(context, promise);
    }

    /**
     * Samsung pay and google wallet provisioning
     *
     * @param isAndroid
     * @param opcData       b64 opcdata for samsung
     * @param deviceDetails google pay device details
     * @param cardMap
     * @param promise
     */
    @ReactMethod
    public void provisionCardToDevice(boolean isAndroid, ReadableMap opcData, ReadableMap deviceDetails, String cardMap, Promise promise) {
        Logger.d(TAG, "Trying to add provisionCardToDevice");
        // True routes to SamsungWalletHelper with the "opcData" string. False takes the Google Pay
        // path.
        if (isAndroid) {

            String b64OpcData = opcData.getString("opcData");
            // When opcData has no "opcData" string, the helper is not called.
            if (null != b64OpcData) {
                SamsungWalletHelper.getInstance().samsungAddCard(context, b64OpcData, cardMap, promise);
            }
        } else {
            // The promise is stored so onActivityResult can resolve it with true once the launched
            // flow returns RESULT_OK.
            AndroidPayConnectivity.getInstance().getConnect(context, opcData, deviceDetails, getCurrentActivity());
            androidPayProvisionPromise = promise;
        }
    }

    /**
     * Setter for context
     *
     * @param context
     */
    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    /**
     * Check for samsung pay ready and NFC available or not
     */
    @ReactMethod
    public void isSamsungPayServiceReadyAndNFCFeatureAvailable(Promise promise) {

        WalletHelper walletHelper = WalletHelper.getInstance();
        boolean isSamsungPayServiceRead = walletHelper.isSamsungPayStatusReady(context);
        // Short-circuits, so NFC is queried only when the service is ready. This second flag
        // already implies the first.
        boolean isNFCCompatiable = isSamsungPayServiceRead && walletHelper.isNFCFeatureAvailable(context);

        if (isSamsungPayServiceRead && isNFCCompatiable) {
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }


    /**
     * Check for google pay ready and NFC available or not
     */
    @ReactMethod
    public void isLatestGooglePlayServiceAndNFCFeatureAvailable(Promise promise) {
        WalletHelper walletHelper = WalletHelper.getInstance();
        // Unlike the Samsung check, a false result rejects with "500" instead of resolving false.
        boolean isGooglePayServiceReady = walletHelper.isLatestGooglePlayServiceAndNFCFeatureAvailable(context);
        if (isGooglePayServiceReady) {
            promise.resolve(true);
        } else {
            promise.reject("500", "google Pay eligibility failed");
        }
    }


    /**
     * Get the default status of customer's card in Google pay
     */
    @ReactMethod
    public void getGooglePayDefaultStatus(ReadableArray allCardInventoryArray, final Promise promise) {
        // Collects results across asynchronous callbacks and is resolved only after every card has
        // reported.
        final WritableArray writableArray = new WritableNativeArray();
        Gson accountDetailsGson = new Gson();
        // to keep the count of # of async calls
        gPayCardCount = allCardInventoryArray.size();
        final int[] pendingCount = {gPayCardCount};
        if (gPayCardCount > 0) {
            // check the status of each card of the list
            for (int index = 0; index < gPayCardCount; index++) {
                // The Gson round trip maps the "token" and "dpan" keys onto GooglePayCardDetails
                // and ignores other keys.
                final GooglePayCardDetails cardDetails = accountDetailsGson.fromJson(accountDetailsGson.toJson(allCardInventoryArray.getMap(index).toHashMap()), GooglePayCardDetails.class);
                // make async call
                AndroidWalletHelper.getInstance().getAndroidProvisionStatus(context, new AndroidTokenStatusListener() {
                    @Override
                    public void navigateToNextStep(int tokenState, boolean isSelected) {
                        // Only a state of 5 with the token not selected adds the card's last four
                        // token. Every callback, match or not, still counts down.
                        if (tokenState == 5) {
                            if (isSelected == false) {
                                writableArray.pushString(cardDetails.getLast4Token());
                            }
                        }
                        // decrement the count of # of async calls - to find out final promise return when no more async calls to process
                        pendingCount[0]--;
                        // Resolves once the last outstanding callback arrives. For example, 3
                        // cards yield 3 callbacks, and the third resolves.
                        if (pendingCount[0] == 0) {
                            promise.resolve(writableArray);
                        }
                    }
                }, cardDetails.getDpan());
            }

        } else {
            // An empty input rejects rather than resolving an empty array.
            promise.reject("500", "No Card Needs To Be Shown With Default Option");
        }
    }


    /**
     * Get the default status of card detail from manage card service's response - Google Pay
     *
     * @param allCardDetails
     * @param promise
     */
    @ReactMethod
    public void getGooglePayDefaultStatusWithCardInventory(ReadableMap allCardDetails, final Promise promise) {
        // primaryAccount and its cardDetails must be present. authBuyers may be absent or empty.
        ReadableMap primaryCardDetails = allCardDetails.getMap("primaryAccount");
        ReadableArray secondarycardDetails = allCardDetails.getArray("authBuyers");
        ReadableArray primaryCardArray = primaryCardDetails.getArray("cardDetails");
        final WritableArray writableArray = new WritableNativeArray();
        ManageCardsAccountDetails cardsAccountDetails;
        Gson accountDetailsGson = new Gson();
        final ArrayList<ManageCardsAccountDetails> cardArrayList = new ArrayList<>();
        // Check and add valid primary card detail into list
        for (int i = 0; i < primaryCardArray.size(); i++) {
            // Primary cards also need a non-null deviceNickName. authBuyers cards skip that check.
            cardsAccountDetails = accountDetailsGson.fromJson(accountDetailsGson.toJson(primaryCardArray.getMap(i).toHashMap()), ManageCardsAccountDetails.class);
            if (cardsAccountDetails != null && cardsAccountDetails.getDeviceNickName() != null) {
                //Check whether latest Google Play services and NFC are available
                boolean googleDeviceEligibility = WalletHelper.getInstance().isLatestGooglePlayServiceAndNFCFeatureAvailable(context);
                // Check for eligibility
                if (googleDeviceEligibility) {
                    // A card qualifies only with type code "AN" and display status "Active", both
                    // compared ignoring case.
                    if ((cardsAccountDetails.getCardTypeCode().equalsIgnoreCase("AN")) && "Active".equalsIgnoreCase(cardsAccountDetails.getDisplayCardStatus())) {
                        cardArrayList.add(cardsAccountDetails);
                    }
                }
            }
        }

        // Check if secondary card list is available in response
        if (secondarycardDetails != null && secondarycardDetails.size() > 0) {
            // loop to get each authbuyers
            for (int i = 0; i < secondarycardDetails.size(); i++) {
                // An authBuyers entry without cardDetails, or with an empty list, contributes
                // nothing.
                ReadableArray cardArray = secondarycardDetails.getMap(i).getArray("cardDetails");
                // Checking cardArray is have card details or not
                if (cardArray != null && cardArray.size() > 0) {
                    // loop to get each authbuyers's cards
                    for (int j = 0; j < cardArray.size(); j++) {
                        cardsAccountDetails = accountDetailsGson.fromJson(accountDetailsGson.toJson(cardArray.getMap(j).toHashMap()), ManageCardsAccountDetails.class);
                        // Check and add valid card detail into list
                        if (cardsAccountDetails != null) {
                            //Check whether latest Google Play services and NFC are available
                            boolean googleDeviceEligibility = WalletHelper.getInstance().isLatestGooglePlayServiceAndNFCFeatureAvailable(context);
                            // Check for eligibility
                            if (googleDeviceEligibility) {
                                // Same qualifying rule as for primary cards.
                                if ((cardsAccountDetails.getCardTypeCode().equalsIgnoreCase("AN")) && ("Active".equalsIgnoreCase(cardsAccountDetails.getDisplayCardStatus()))) {
                                    cardArrayList.add(cardsAccountDetails);
                                }
                            }
                        }
                    }
                }
            }
        }

        // to keep the count of # of async calls
        mCount = cardArrayList.size();
        final int[] pendingCount = {mCount};
        //Check card list has values and eligible for google payment
        if (mCount > 0) {
            // get the each item of primary and auth buyer
            for (final ManageCardsAccountDetails cardDetails : cardArrayList) {
                // make async call
                AndroidWalletHelper.getInstance().getAndroidProvisionStatus(context, new AndroidTokenStatusListener() {
                    @Override
                    public void navigateToNextStep(int tokenState, boolean isSelected) {

                        if (tokenState == 5) {
                            if (isSelected == false) {
                                // Same rule as getGooglePayDefaultStatus, using last4Token from
                                // ManageCardsAccountDetails.
                                writableArray.pushString(cardDetails.getLast4Token());
                            }
                        }
                        // decrement the count of # of async calls - to find out final promise return when no more async calls to process
                        pendingCount[0]--;
                        // Resolves once every qualifying primary and authBuyers card has reported.
                        if (pendingCount[0] == 0) {
                            promise.resolve(writableArray);
                        }
                    }
                }, cardDetails.getDpan());
            }

        } else {
            // Rejects when no card qualified, including when every card failed the checks above.
            promise.reject("500", "No Card Needs To Be Shown With Default Option");
        }
    }

    /**
     * Set the google pay card as default card
     *
     * @param cardMap
     * @param promise
     */
    @ReactMethod
    public void setAsDefaultGooglePay(String cardMap, Promise promise) {
        TapAndPayClient tapAndPayClient = TapAndPay.getClient(getCurrentActivity());
        // Arguments are the token reference id taken from cardMap, token service provider 5, and
        // request code 10002, which onActivityResult matches.
        tapAndPayClient.requestSelectToken(getCurrentActivity(), cardMap, 5, 10002);
        // Resolved with true in onActivityResult on RESULT_OK.
        androidPayProvisionPromise = promise;
    }

    /**
     * Google pay add card result listener
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        // Both request codes also require the helper's needToHandleResult. Results that are not
        // RESULT_OK reject and clear the stored promise.
        if ((requestCode == 10001 || requestCode == 10002)
                && AndroidWalletHelper.getInstance().needToHandleResult()) {
            if (resultCode == Activity.RESULT_OK) {
                if (androidPayProvisionPromise != null) {
                    androidPayProvisionPromise.resolve(true);
                    androidPayProvisionPromise = null;
                }
            } else if (androidPayProvisionPromise != null) {
                androidPayProvisionPromise.reject("500", "Google Pay request was not completed");
                androidPayProvisionPromise = null;
            }
        }
    }

    @Override
    public String getName() {
        // The name the JavaScript side uses to reach this module.
        return "AndroidWalletModule";
    }

    /**
     * Left empty; the method is required by ActivityEventListener.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }
}
