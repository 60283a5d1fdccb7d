/*
 * Connects a React Native module to the Samsung Pay partner SDK. It checks whether the device is
 * ready, lists the issuer's cards, reads the wallet and device IDs, and adds a card to the wallet.
 * The eligibility path is a chain of callbacks: samsungWalletDeviceEligibility stores the context
 * and cache and records the status, and only a ready status goes on to fetch and cache all cards.
 * It then reads the wallet info and hands the device and wallet IDs to the CombinedCallback.
 * samsungAddCard runs separately: it resolves its Promise with an isOrangeFlow flag and refreshes
 * the cached "already added" flag in the background. The private chain methods read the context
 * and commonShareDataStore fields, so samsungWalletDeviceEligibility must run before them.
 */
package com.mellenix.mobile.core.wallet;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.List;

import app.main.R;
import app.network.AppCache;
import app.network.Logger;
import app.network.CombinedCallback;

public class SamsungWalletHelper {

    public static final String TAG = "SamsungWalletHelper";

    /**
     * Lazily created singleton; getInstance creates it without any locking.
     */
    private static SamsungWalletHelper mSamsungWalletHelper;
    /**
     * Instance-wide flag written by the add-card success callback: reset to false, then set to
     * true when the returned card info carries a status reason of "unverified".
     */
    private boolean isCardProvisionOrangeFlow = false;
    private final String EXTRA_CARD_STATUS_REASON = "extraCardStatusReason";
    private final String UNVERIFIED = "unverified";

    /**
     * Prefix of every rejection code that samsungPayError builds.
     */
    public static final String SAMSUNG_ERROR_PREFIX = "E_S_";

    private SamsungWalletHelper() {
    }

    public static SamsungWalletHelper getInstance() {
        if (mSamsungWalletHelper == null) {
            mSamsungWalletHelper = new SamsungWalletHelper();
        }
        return mSamsungWalletHelper;
    }

    /**
     * Set through setContext; the private chain methods take no context parameter and read this
     * field instead.
     */
    private ReactApplicationContext context;
    /**
     * Assigned only in samsungWalletDeviceEligibility; the card-list callback in
     * samsungWalletCardIsAlreadyAdded writes to it.
     */
    private AppCache commonShareDataStore;


    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    /**
     * Every PartnerInfo built in this class takes its service ID from this string resource.
     */
    public String getServiceId(Context context) {
        return context.getString(R.String.spay_sid);
    }

    /**
     * Last step of the eligibility chain. The success path maps the SDK's walletDMId and deviceId
     * into a map whose keys come from string resources, then calls onSuccess. An SDK failure
     * passes the raw error Bundle to OnError. If starting the request throws, the exception is
     * only logged and the callback is never called.
     */
    private void samsungWalletDeviceIdAndWalletId(final CombinedCallback coreEventListener) {
        try {
            SamsungWalletHelper.getInstance().getWalletInfo(context, new StatusListener() {
                @Override
                public void onSuccess(int status, Bundle data) {
                    Logger.d(TAG, "Device ID :: " + (String) data.get("deviceId"));
                    Logger.d(TAG, "Wallet ID :: " + (String) data.get("walletDMId"));

                    WritableMap params = Arguments.createMap();
                    params.putString(context.getString(R.String.spay_device_id), (String) data.get("deviceId"));
                    params.putString(context.getString(R.String.spay_wallet_id), (String) data.get("walletDMId"));
                    coreEventListener.onSuccess(params);
                }

                @Override
                public void onFail(int errorCode, Bundle data) {
                    coreEventListener.OnError(data);
                    Logger.d(TAG, "samsungWalletDeviceIdAndWalletIdfails :: " + errorCode);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Entry point of the eligibility chain. It stores the context and the AppCache instance that
     * the later callbacks use. A failed status request or an exception is only logged or
     * swallowed, so coreEventListener gets no call in those cases.
     */
    public void samsungWalletDeviceEligibility(ReactApplicationContext context,
                                               final CombinedCallback coreEventListener,
                                               Promise promise) {

        setContext(context);

        commonShareDataStore = AppCache.getInstance(this.context);

        try {
            SamsungWalletHelper.getInstance().getSamsungPayStatus(this.context, new StatusListener() {
                @Override
                public void onSuccess(int status, Bundle bundle) {
                    Logger.d(TAG, "Wallet Device Eligibility Success");
                    // Caches every status, ready or not, so WalletHelper.isSamsungPayStatusReady
                    // can answer later without another SDK call.
                    commonShareDataStore.addToAppCache(WalletConstant.SPAY_STATUS, status);

                    // Any other status ends the chain here, and coreEventListener is not notified.
                    if (status == SamsungPay.SPAY_READY) {
                        Logger.d(TAG, "SPAY_READY");
                        samsungWalletCardIsAlreadyAdded(coreEventListener);
                    }

                }

                @Override
                public void onFail(int errorCode, Bundle bundle) {
                    Logger.d(TAG, "Wallet Device Eligibility Fail");
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Caches the whole card list under SAMSUNG_WALLET_ALL_CARDS, where isCardAddedToSamsungPay
     * reads it, and then starts the wallet ID lookup. A failure stops the chain with only a log
     * line.
     */
    private void samsungWalletCardIsAlreadyAdded(final CombinedCallback coreEventListener) {
        try {
            SamsungWalletHelper.getInstance().getAllCards(context, new GetCardListener() {
                @Override
                public void onSuccess(List<Card> cards) {
                    Logger.d(TAG, "samsungWalletCardIsAlreadyAdded");
                    commonShareDataStore.addToAppCache(WalletConstant.SAMSUNG_WALLET_ALL_CARDS, cards);

                    SamsungWalletHelper.getInstance().samsungWalletDeviceIdAndWalletId(coreEventListener);

                }

                @Override
                public void onFail(int errorCode, Bundle data) {
                    Logger.d(TAG, "samsungWalletCardIsAlreadyNotAdded" + errorCode);
                }
            });
        } catch (Exception e) {
            Logger.d(TAG, "samsungWalletCardIsAlreadyNotAdded exception");
        }
    }


    /**
     * Builds PartnerInfo from the issuer name and the APP2APP service type, the same setup used by
     * every SDK call in this class. The result arrives on listener.
     */
    private void getSamsungPayStatus(ReactApplicationContext context, final StatusListener listener) {

        final Bundle bundle = new Bundle();
        bundle.putString("issuerName", context.getString(R.String.spay_issuer_name));
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());

        PartnerInfo partnerInfo = new PartnerInfo(getServiceId(context), bundle);

        SamsungPay mSPay = new SamsungPay(context, partnerInfo);
        try {
            mSPay.getSamsungPayStatus(listener);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Unlike getSamsungPayStatus, this method does not catch exceptions itself; its one caller
     * wraps the call in a try block.
     */
    public void getWalletInfo(ReactApplicationContext context, final StatusListener listener) {

        final Bundle bundle = new Bundle();
        bundle.putString("issuerName", context.getString(R.String.spay_issuer_name));
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());

        PartnerInfo partnerInfo = new PartnerInfo(getServiceId(context), bundle);
        SamsungPay mSPay = new SamsungPay(context, partnerInfo);

        // These are the same two keys that samsungWalletDeviceIdAndWalletId reads back from the
        // result Bundle.
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("walletDMId");
        infoList.add("deviceId");

        mSPay.getWalletInfo(infoList, listener);
    }


    /**
     * On failure the Promise is rejected with a code from samsungPayError; onProgress is ignored.
     */
    public void samsungAddCard(Context context, String provisioningData, final String primaryAccount, final Promise promise) {
        Logger.d(TAG, "Trying to add card...");
        addCard(context, provisioningData, new AddCardListener() {
            @Override
            public void onSuccess(int status, Card card) {
                Logger.d(TAG, "Add card success");
                isCardProvisionOrangeFlow = false;

                Bundle bundle = card.getCardInfo();
                if (bundle != null) {
                    // Both key and value are compared ignoring case, so a card info entry
                    // {"extraCardStatusReason": "UNVERIFIED"} gives isOrangeFlow true. Every value
                    // in the Bundle is cast to String.
                    for (String key : bundle.keySet()) {
                        String obj = (String) bundle.get(key);
                        if (key.equalsIgnoreCase("extraCardStatusReason") && obj.equalsIgnoreCase("unverified")) {
                            isCardProvisionOrangeFlow = true;
                        }
                    }
                }

                // Background refresh of IS_CARD_ALREADYADDED_INSAMSUNGPAY. primaryAccount is
                // compared with each card's last4Fpan, so a match needs exactly those four
                // characters. A failure leaves the cached flag unchanged.
                SamsungWalletHelper.getInstance().getAllCards(context, new GetCardListener() {
                    @Override
                    public void onSuccess(List<Card> cards) {
                        AppCache commonShareDataStoreLocal = AppCache.getInstance(context);
                        updateIfCardAlreadyAdded(cards, commonShareDataStoreLocal, primaryAccount);
                    }

                    @Override
                    public void onFail(int errorCode, Bundle data) {

                    }
                });

                // The Promise resolves at once and does not wait for the getAllCards refresh
                // above.
                WritableMap params = new WritableNativeMap();
                params.putBoolean("isOrangeFlow", isCardProvisionOrangeFlow);
                promise.resolve(params);

            }

            @Override
            public void onFail(int errorCode, Bundle data) {
                Logger.d(TAG, "Add card fail" + errorCode);
                promise.reject(samsungPayError(errorCode, data), "Add Card Error");
            }

            @Override
            public void onProgress(int progressInPercentage, int status, Bundle bundle) {
            }
        });
    }


    /**
     * When data has entries, each key overwrites retString, so the last key the loop visits wins.
     * An Integer value is replaced by its absolute value, and any other value is cast to String.
     * For example, a single entry holding -356 gives " E_S_356", with a leading space. With null
     * or empty data the code comes from errorCode: -6 gives "E_S_6", without the space.
     */
    private String samsungPayError(int errorCode, Bundle data) {
        String retString = " ";
        if (data != null && data.keySet() != null && data.keySet().size() > 0) {
            for (String key : data.keySet()) {
                // MIN_VALUE is the marker for "value was not an Integer".
                int errorCodeNum = Integer.MIN_VALUE;
                Object obj = data.get(key);
                String errorCodeString = "";
                if (obj instanceof Integer) {
                    errorCodeNum = Math.abs((int) obj);
                }
                errorCodeString = errorCodeNum != Integer.MIN_VALUE ? String.valueOf(errorCodeNum) : (String) obj;
                retString = " " + SAMSUNG_ERROR_PREFIX + errorCodeString;
                Logger.d("errorCodeNum", retString + "");
            }
        } else {
            retString = SAMSUNG_ERROR_PREFIX + Math.abs(errorCode);
        }
        return retString;
    }


    /**
     * The payload goes under "provisionPayload" in an AddCardInfo of type "CREDIT", with the token
     * provider taken from resources.
     */
    private void addCard(Context context, String provisioningData, AddCardListener addCardListener) {
        final Bundle bundle = new Bundle();
        bundle.putString("issuerName", context.getString(R.String.spay_issuer_name));
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        PartnerInfo partnerInfo = new PartnerInfo(getServiceId(context), bundle);

        CardManager mCardManager = new CardManager(context, partnerInfo);

        Bundle addCardBundle = new Bundle();
        addCardBundle.putString("provisionPayload", provisioningData);
        AddCardInfo mAddCardInfo = new AddCardInfo("CREDIT", context.getString(R.String.spay_token_provider), addCardBundle);

        /** Try to add the card */
        mCardManager.addCard(mAddCardInfo, addCardListener);
    }

    private void getAllCards(Context context, GetCardListener getCardListener) {

        Bundle bundle = new Bundle();
        bundle.putString("issuerName", context.getString(R.String.spay_issuer_name));
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        PartnerInfo partnerInfo = new PartnerInfo(getServiceId(context), bundle);

        CardManager mCardManager = new CardManager(context, partnerInfo);

        Bundle cardInfoBundle = new Bundle();
        // This filter uses a different resource (spay_issuer_name_card) from the partner bundle's
        // issuer name, and it limits the returned list to that issuer.
        cardInfoBundle.putString("issuerName", context.getString(R.String.spay_issuer_name_card));
        /** Try to get all the cards */
        mCardManager.getAllCards(cardInfoBundle, getCardListener);
    }


    /**
     * Uses the list cached by the last eligibility run. If nothing is cached the list is null, so
     * the result is false and false is stored.
     */
    public boolean isCardAddedToSamsungPay(String last4digit, ReactApplicationContext context) {
        AppCache commonShareDataStoreLocal = AppCache.getInstance(context);
        List<Card> cards = (List<Card>) commonShareDataStoreLocal.getValueOfAppCache(WalletConstant.SAMSUNG_WALLET_ALL_CARDS);
        return updateIfCardAlreadyAdded(cards, commonShareDataStoreLocal, last4digit);
    }


    /**
     * Stores false first and rewrites true on each match, so the cached flag always matches this
     * call's result. A null cards or null last4digit gives false.
     */
    private boolean updateIfCardAlreadyAdded(List<Card> cards, AppCache commonShareDataStoreLocal, String last4digit) {
        boolean isCardAlreadyAdded = false;
        commonShareDataStoreLocal.addToAppCache(WalletConstant.IS_CARD_ALREADYADDED_INSAMSUNGPAY, isCardAlreadyAdded);
        if (last4digit != null && cards != null) {
            for (Card card : cards) {
                Bundle bundle = card.getCardInfo();
                // Assumes each card's info Bundle is non-null and that its last4Fpan value is a
                // String.
                for (String key : bundle.keySet()) {
                    if (key.equalsIgnoreCase("last4Fpan") && ((String) bundle.get(key)).equalsIgnoreCase(last4digit)) {
                        isCardAlreadyAdded = true;
                        commonShareDataStoreLocal.addToAppCache(WalletConstant.IS_CARD_ALREADYADDED_INSAMSUNGPAY, isCardAlreadyAdded);
                    }
                }
            }
        }
        return isCardAlreadyAdded;
    }

}
