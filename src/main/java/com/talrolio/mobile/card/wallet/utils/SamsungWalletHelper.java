/*
 * Wraps the Samsung Pay partner SDK for in-app card provisioning. Each SDK call builds a fresh
 * PartnerInfo from the partner id and an issuer-name bundle, then hands the caller's listener to
 * the SDK. Status, eligibility and card-added flags live in the shared CommonShareDataStore under
 * fixed string keys, so isSamsungPayActive, isUserEligible and isCardAlreadyAdded only reflect
 * what earlier code stored there. startProvisioning joins the pieces: addCard sends the payload;
 * on success fetchAllCards reloads the card list and updateCardAddedFlag recomputes the stored
 * flag; on failure createErrorBean and getErrorMessage turn the SDK error into dialog text.
 */
package com.talrolio.mobile.card.wallet.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.fragments.WalletMasterFragment;
import com.talrolio.mobile.card.wallet.listener.EWalletNavigationListener;
import com.talrolio.mobile.card.wallet.listener.UpdateUIListener;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class holds SPAY specific code and
 * all interaction with SPAY related code has been placed at single location.
 */

public class SamsungWalletHelper {

    /**
     * Created lazily by getInstance and reused for every later call, since the field is static.
     */
    private static SamsungWalletHelper instance = null;

    /**
     * Log tag for the success logging in startProvisioning; its onFail and onProgress callbacks
     * log under WalletUtils' simple name instead.
     */
    public static final String TAG = SamsungWalletHelper.class.getSimpleName();

    /**
     * Set once in the private constructor; enabled is always true, and of these three fields only
     * partnerId is passed to the SDK by the methods below.
     */
    public final boolean enabled;
    public final String partnerId;
    public final String partnerSecret;

    /**
     * Private, so the only way to obtain an instance is through getInstance.
     */
    private SamsungWalletHelper() {

        this.enabled = true;
        this.partnerId = "YOUR_SAMSUNG_PAY_SERVICE_ID";
        this.partnerSecret = "YOUR_SAMSUNG_PAY_PARTNER_SECRET";
    }

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static SamsungWalletHelper getInstance() {

        if (instance == null) {
            instance = new SamsungWalletHelper();
        }
        return instance;// singleton on purpose
    }

    public String getPartnerId() {
        return partnerId;
    }

    /**
     * The status arrives asynchronously through listener. An exception thrown while issuing the
     * request is printed and swallowed, so in that case the listener may never hear back.
     */
    public void checkSamsungPayStatus(final Context context, StatusListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("issuerName", "Example Issuer");
        PartnerInfo partnerInfo = new PartnerInfo(getPartnerId(), bundle);
        final SamsungPay spay = new SamsungPay(context, partnerInfo);
        try {
            spay.getSamsungPayStatus(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a cached status from the shared store instead of asking the SDK; when Utils.isTablet
     * returns false the store is not consulted and the result is false.
     */
    public boolean isSamsungPayActive(final Context context) {
        boolean status = false;

        if (Utils.isTablet(context)) {
            final CommonShareDataStore commonShareDataStore = CommonShareDataStore.getInstance(context);

            // A missing value falls back to a number that is not the ready status, so an unset
            // store yields false; a stored value that is not an Integer would throw
            // ClassCastException on the cast.
            int spayStatus = commonShareDataStore.getValue("spay_status") != null
                    ? (Integer) commonShareDataStore.getValue("spay_status") : -10000;

            // 2 is the Samsung Pay "ready" status
            if (spayStatus == 2) {
                status = true;
            } else {
                status = false;
            }
        }

        return status;
    }

    /**
     * Asks the SDK for exactly two wallet fields, walletDMId and deviceId, with the answers
     * delivered to listener; unlike checkSamsungPayStatus, exceptions here are not caught.
     */
    public void requestWalletInfo(Context context, StatusListener listener) {

        Bundle bundle = new Bundle();
        bundle.putString("issuerName", "Example Issuer");
        PartnerInfo partnerInfo = new PartnerInfo(getPartnerId(), bundle);
        SamsungPay spay = new SamsungPay(context, partnerInfo);
        ArrayList<String> walletInfoList = new ArrayList<String>();
        walletInfoList.add("walletDMId");
        walletInfoList.add("deviceId");
        spay.getWalletInfo(walletInfoList, listener);
    }

    /**
     * The provisioning payload travels in a bundle under the provisionPayload key inside an
     * AddCardInfo with fixed type strings; the outcome and progress arrive through listener.
     */
    public void addCard(final Context context, String payload, AddCardListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("issuerName", "Example Issuer");
        PartnerInfo partnerInfo = new PartnerInfo(getPartnerId(), bundle);
        CardManager cardManager = new CardManager(context, partnerInfo);
        Bundle addCardBundle = new Bundle();
        addCardBundle.putString("provisionPayload", payload);
        AddCardInfo addCardInfo = new AddCardInfo("CREDIT", "DS",
                addCardBundle);
        cardManager.addCard(addCardInfo, listener);
    }

    /**
     * Two lookups: the bean is first turned into an error code string, and that code is then
     * mapped to user-facing text for the given context.
     */
    public String getErrorMessage(Context context, ErrorBean errorBean) {
        ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
        String errorCode = errorUtility.buildErrorCode(errorBean);
        String errorMesg = errorUtility.getErrorMessage(context, errorCode);
        return errorMesg;
    }

    /**
     * The filter bundle passed to getAllCards carries a different issuer name than the PartnerInfo
     * bundle; the resulting list reaches listener.onSuccess.
     */
    public void fetchAllCards(final Context context, final GetCardListener listener) {

        Bundle bundle = new Bundle();
        bundle.putString("issuerName", "Example Issuer");
        PartnerInfo partnerInfo = new PartnerInfo(getPartnerId(), bundle);
        CardManager cardManager = new CardManager(context, partnerInfo);

        Bundle bundle2 = new Bundle();
        bundle2.putString("issuerName", "Example Issuer Card");

        cardManager.getAllCards(bundle2, listener);
    }

    /*
     * Check if card already added to Samsung Pay
     *
     * @param cards cards returned by Samsung Pay
     * @param commonShareDataStore store that receives the flag
     * @param accountDetails AccountDetails object which holds user account data
     */
    public void updateCardAddedFlag(List<Card> cards, CommonShareDataStore commonShareDataStore,
                                    AccountDetails accountDetails) {

        // Clearing the flag first means a true left by an earlier call never survives when
        // accountDetails is null or no card matches; for example, account last four 1234 and a
        // card whose last4Fpan is 1234, in any letter case, sets it back to true.
        commonShareDataStore.putValue("iscardalreadyaddedsamsungpay", false);
        String last4Digit;
        if (accountDetails != null) {
            last4Digit = accountDetails.lastFourAcctNbr;

            // cards must not be null, while null entries are skipped; break only leaves the key
            // loop, so later cards are still scanned, but nothing below sets the flag back to
            // false once it is true.
            for (Card card : cards) {
                if (card != null) {
                    String key;
                    String value;
                    Bundle cardInfo = card.getCardInfo();
                    Set<String> keys = cardInfo.keySet();
                    Iterator<String> itr = keys.iterator();
                    while (itr.hasNext()) {
                        key = itr.next();
                        if (key.equalsIgnoreCase("last4Fpan")) {
                            // The value is cast to String, so a non-string value throws, and a
                            // null one makes the comparison throw.
                            value = (String) cardInfo.get(key);
                            if (value.equalsIgnoreCase(last4Digit)) {
                                commonShareDataStore.putValue("iscardalreadyaddedsamsungpay", true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the same flag updateCardAddedFlag writes; a null context does nothing.
     */
    public void resetCardAddedFlag(final Context context){

        if(context != null){
            CommonShareDataStore.getInstance(context).putValue(
                    "iscardalreadyaddedsamsungpay", false);
        }
    }


    /**
     * Builds a status of the form S_ plus a code. With a non-empty errorData, each value is read
     * as an Integer and made non-negative, and the last key iterated wins over the errorCode
     * argument: a bundle holding -7 gives S_7. Otherwise errorCode is used as passed: 505 gives
     * S_505. A non-Integer or null value throws inside the try, so the method then returns null.
     */
    public ErrorBean createErrorBean(int errorCode, Bundle errorData) {

        ErrorBean errorBean = null;
        String discoverErrorCode = " ";
        try {

            if (errorData != null && errorData.keySet() != null && errorData.keySet().size() > 0) {

                Set<String> keys = errorData.keySet();
                Iterator<String> itr = keys.iterator();
                String key;
                while (itr.hasNext()) {
                    key = itr.next();
                    errorCode = (Integer) errorData.get(key);
                    errorCode = Math.abs(errorCode);
                    errorCode = Math.abs(errorCode);
                    discoverErrorCode = "S_" + errorCode;
                }

            } else {
                discoverErrorCode = "S_" + errorCode;
            }


            errorBean = new ErrorBean(discoverErrorCode, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorBean;
    }

    /**
     * Checks through the application context rather than a caller's; true only when the package
     * exists and its enabled flag is set, and a missing package yields false.
     */
    public boolean isSamsungPayInstalled() {

        boolean isSamsung = false;

        PackageManager packageManager = DiscoverApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo info = packageManager
                    .getApplicationInfo("com.samsung.android.spay", PackageManager.GET_ACTIVITIES);
            isSamsung = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            isSamsung = false;
        }
        return isSamsung;
    }

    /**
     * When Samsung Pay is absent, the fallback fragment is shown only if context is a
     * CardDrawerActivity; any other context makes this a no-op.
     */
    public void openWallet(Context context) {

        if (isSamsungPayInstalled()) {
            launchSamsungPay(context);
        } else {
            if(context instanceof CardDrawerActivity){
                WalletMasterFragment fragment = new WalletMasterFragment();
                ((CardDrawerActivity)context).makeFragmentVisible(fragment);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context; a null launch
     * intent, meaning no launchable activity, silently does nothing.
     */
    public void launchSamsungPay(Context context) {

        PackageManager manager = context.getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage("com.samsung.android.spay");
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Defaults to false when nothing has been stored; a stored non-Boolean would throw on the
     * cast.
     */
    public boolean isUserEligible(final Context context) {

        CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);

        boolean isEligible = shareDataStore.getValue("isusereligibleforsamsungpay") != null
                               ? (Boolean) shareDataStore.getValue("isusereligibleforsamsungpay")
                               : false;


        return isEligible;
    }

    /**
     * Same read pattern; the value comes from updateCardAddedFlag or resetCardAddedFlag and is
     * false when unset.
     */
    public boolean isCardAlreadyAdded(final Context context) {

        CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);

        boolean isAdded = shareDataStore.getValue("iscardalreadyaddedsamsungpay") != null
                             ? (Boolean) shareDataStore.getValue("iscardalreadyaddedsamsungpay")
                             : false;


        return isAdded;
    }

    /**
     * Start provisioning process
     *
     * @param context callers context
     * @param card provisioning details holding the card's payload
     * @param listener listens fragment navigation events
     * @param listener1 refreshes the UI once provisioning finishes
     */
    public void startProvisioning(final Context context, final PushProvisionDetails card,
            final EWalletNavigationListener listener, final UpdateUIListener listener1) {

        // card.opcData is the payload; inside onSuccess the Card parameter shadows this
        // PushProvisionDetails argument.
        addCard(context, card.opcData, new AddCardListener() {
            @Override
            public void onSuccess(int status, Card card) {

                Log.d(TAG, "doAddCard on Success status " + status);
                Log.d(TAG, "doAddCard on Success card status " + card.getCardStatus());

                Bundle cardInfo = card.getCardInfo();

                // Every key and value the SDK returns for the new card is written to the debug
                // log.
                if (cardInfo != null) {
                    Set<String> keys = cardInfo.keySet();
                    Iterator<String> itr = keys.iterator();
                    String key;
                    Object value;
                    while (itr.hasNext()) {
                        key = itr.next();
                        value = cardInfo.get(key);
                        Log.d(TAG, "doAddCard on Success key " + key + " value " + value);
                    }
                }

                /**
                 * If you just added the card to Samsung Pay, isCardAlreadyAdded ()
                 * will not have the updated status. Therefore, wait for the
                 * onSuccess () callback and call getAllCards ().
                 */
                SamsungWalletHelper.getInstance().fetchAllCards(context,
                        new GetCardListener() {
                            // Account details come from CardShareDataStore under the
                            // account_details string resource; if none is stored, details is null
                            // and updateCardAddedFlag leaves the flag false. The flag is updated
                            // before the listeners fire, so a UI refresh reads the new value.
                            @Override
                            public void onSuccess(List<Card> cardList) {

                                CommonShareDataStore commonShareDataStore = CommonShareDataStore
                                        .getInstance(context);

                                final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(context);
                                final Object detailsObj = shareDataStore
                                        .getValue(context.getResources().getString(R.string.account_details));
                                final AccountDetails details = (AccountDetails) detailsObj;

                                SamsungWalletHelper.getInstance().updateCardAddedFlag(cardList,
                                        commonShareDataStore, details);

                                if (listener != null) {
                                    listener.onNavigationResult(true);
                                }


                                if (listener1 != null) {
                                    listener1.updateUI();
                                }
                            }

                            // The add itself already succeeded, so a failed card fetch still
                            // reports a true navigation result; the added flag keeps its earlier
                            // value because it is not recomputed.
                            @Override
                            public void onFail(int errorCode, Bundle errorData) {

                                if (listener != null) {
                                    listener.onNavigationResult(true);
                                }


                                if (listener1 != null) {
                                    listener1.updateUI();
                                }
                            }
                        });
            }

            // The error code is made non-negative before createErrorBean. The dialog is shown from
            // context cast to CardDrawerActivity, so any other context throws here. The navigation
            // result false is delivered only when Close is pressed, while updateUI runs straight
            // away.
            @Override
            public void onFail(int errorCode, Bundle errorData) {
                Log.d(WalletUtils.class.getSimpleName(), "doAddCard onFail callback is called, code:" + errorCode);

                //update UI
                final ErrorBean errorBean = SamsungWalletHelper.getInstance().createErrorBean(Math.abs(errorCode),
                        errorData);
                String errorMesg = SamsungWalletHelper.getInstance().getErrorMessage(context, errorBean);

                final DiscoverAlertDialog dialog = new DiscoverAlertDialog();
                dialog.setMessage(errorMesg)
                        .setPositiveButton("Close", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isVisible()) {
                                    dialog.dismiss();
                                }
                                if (listener != null) {
                                    listener.onNavigationResult(false);
                                }
                            }
                        })
                        .setCanceledOnTouchOutside2(false)
                        .setCancelable2(true)
                        .showFrom((CardDrawerActivity) context);

                // The null checks are needed because createErrorBean returns null when it throws;
                // only status S_505 records the tracking page view.
                if( errorBean != null
                        && errorBean.getStatus() != null
                        && errorBean.getStatus().equalsIgnoreCase("S_505")){
                    HashMap<String, Object> eventProperties = new HashMap<String, Object>();
                    eventProperties.put("my.prop10" , "Samsung Pay: Add Card Error");
                    TrackingHelper.trackPageView("Samsung_Pay_In-App_Provisioning_AddCard_Error_Modal-pg", eventProperties);
                }

                if (listener1 != null) {
                    listener1.updateUI();
                }
            }

            // Progress is only logged, as current over total; no UI is updated.
            @Override
            public void onProgress(int current, int total, Bundle extras) {
                Log.d(WalletUtils.class.getSimpleName(), "doAddCard onProgress : " + current + " / " + total);
            }
        });
    }

}
