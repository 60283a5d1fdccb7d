/*
 * Decides whether the user can add a card to Android Pay or Samsung Pay, and prepares the data for
 * that flow. The canUse methods run a fixed chain of device, feature-flag, provider, account and
 * card checks, and record the reason for the first failing one in statusMessage. The account and
 * card checks read the card details cached in CardShareDataStore under "managecarddetails", so
 * loadManageCardsDetails has to have filled that cache first. Eligibility answers from
 * WalletServiceClass are cached in CommonShareDataStore under one key per provider, and verify and
 * authenticate clear or refresh those caches before notifying a listener. showCardSelection and
 * createWalletBundle then turn the cached card details into the selectable card list and the
 * provider's bundle.
 */
package com.talrolio.mobile.card.wallet.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;
import com.talrolio.mobile.card.managecards.beans.ManageCardsAuthAccountData;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.wallet.beans.EligibleDetails;
import com.talrolio.mobile.card.wallet.beans.SelectCardDetails;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.beans.WalletDetails.WalletProvider;
import com.talrolio.mobile.card.wallet.listener.EWalletNavigationListener;
import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.card.wallet.service.WalletServiceClass;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Helper class for the wallet module.
 */
public class WalletHelper {

    /**
     * Tag passed to every Utils.log call in this class, so log lines from both provider checks
     * share one source name.
     */
    private static final String TAG = WalletHelper.class.getSimpleName();
    /** Wallet helper instance */
    private static WalletHelper instance;

    /** Error message will be saved to this variable */
    private String statusMessage;

    /** Default Constructor */
    private WalletHelper() {
    }

    /** Creates a single instance of WalletHelper.
     * 
     * @return - WalletHelper */
    public static WalletHelper getInstance() {

        // Created on the first call, and later calls return the same object, so the statusMessage
        // set by one check is visible to every holder of the instance.
        if (WalletHelper.instance == null) 
           WalletHelper.instance = new WalletHelper();

        return WalletHelper.instance;
    }

    /**
     * check if user is eligible for wallet or not.
     */
    public boolean canUseAndroidPay(final Context context) {

        // Starts false, so any failing branch or caught exception leaves the method answering
        // false.
        boolean result = false;
        try {

            // Only the first failing check sets statusMessage and the rest are skipped. For
            // example, a device without NFC reports the device message even if the account is also
            // inactive.
            if (!isAndroidPayDeviceReady()) {
                statusMessage = context.getString(R.string.deviceeligibilityfailed);
                Utils.log(TAG, statusMessage);

            } else if (!isSectionEnabled(context.getResources().getString(R.string.sub_section_title_android_pay))) {
                statusMessage = context.getString(R.string.killswitchdisabled);
                Utils.log(TAG, statusMessage);

            } else if (!AndroidWalletHelper.getInstance().isEligibleForAndroidPay(context)) {
                statusMessage = context.getString(R.string.usereligibilityfailed);
                Utils.log(TAG, statusMessage);

            } else if (!isAccountActive(context)) {
                statusMessage = context.getString(R.string.accountnotactive);
                Utils.log(TAG, statusMessage);

            } else if (!hasActiveOrNewCards(context)) {
                statusMessage = context.getString(R.string.noactiveandnewcards);
                Utils.log(TAG, statusMessage);

            } else {
                result = true;
            }

        } catch (final Exception e) {
            statusMessage = "Exception Occured";
            Utils.log(TAG, " " + e.toString());
        }

        return result;
    }

    /**
     * check if user is eligible for samsung pay or not.
     */
    public boolean canUseSamsungPay(final Context context) {

        boolean result = false;
        try {
            // Same chain as canUseAndroidPay, with an extra step before the user check.
            if (!isSamsungPayDeviceReady(context)) {
                statusMessage = context.getString(R.string.deviceeligibilityfailed);
                Utils.log(TAG, statusMessage);

            } else if (!isSectionEnabled(context.getResources().getString(R.string.sub_section_title_samsung_pay))) {
                statusMessage = context.getString(R.string.killswitchdisabled);
                Utils.log(TAG, statusMessage);

            } else if (SamsungWalletHelper.getInstance().isCardAlreadyAdded(context)) {
                statusMessage = context.getString(R.string.cardAlreadyAdded);
                Utils.log(TAG, statusMessage);

            } else if (!SamsungWalletHelper.getInstance().isUserEligible(context)) {
                statusMessage = context.getString(R.string.usereligibilityfailed);
                Utils.log(TAG, statusMessage);

            } else if (!isAccountActive(context)) {
                statusMessage = context.getString(R.string.accountnotactive);
                Utils.log(TAG, statusMessage);

            } else if (!hasActiveOrNewCards(context)) {
                statusMessage = context.getString(R.string.noactiveandnewcards);
                Utils.log(TAG, statusMessage);

            } else {
                result = true;
            }

        } catch (final Exception e) {
            statusMessage = "Exception Occured";
            Utils.log(TAG, " " + e.toString());
        }

        return result;
    }
    
    /**
     * Check if the device is ready for android pay functionality or not.
     * 
     * @return boolean
     */
    public boolean isAndroidPayDeviceReady() {

        // Both conditions must hold: the installed wallet version must reach the minimum
        // AndroidWalletHelper checks, and the hardware must report NFC. The && skips the NFC
        // lookup when the version check fails.
        final boolean isEligible = (AndroidWalletHelper.getInstance().isWalletVersionAtLeastMin() && hasNfcFeature());

        return isEligible;
    }

    /**
     * Check if the device is ready for samsung pay functionality or not.
     * 
     * @return boolean
     */
    public boolean isSamsungPayDeviceReady(final Context context) {

        // Same shape as isAndroidPayDeviceReady, with Samsung Pay being active in place of the
        // version check.
        final boolean isEligible = (SamsungWalletHelper.getInstance().isSamsungPayActive(context) && hasNfcFeature());

        return isEligible;
    }

    /**
     * Check if section is enable or not.
     * 
     * @return boolean
     */
    public boolean isSectionEnabled(final String subsectionTitle) {

        // Callers pass a subsection title read from a string resource, so the flag tested is
        // whichever one Utils.isFeatureEnabled keys by that title.
        final boolean isEnabled = Utils
                .isFeatureEnabled(subsectionTitle);

        return isEnabled;
    }

    /**
     * Check if the device has NFC feature.
     * 
     * @return boolean
     */
    public boolean hasNfcFeature() {

        // Uses the application context, so no caller context is needed for this lookup.
        return (DiscoverApplication.getAppContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_NFC));
    }

    /**
     * Asks the server whether the user may use Android Pay and caches the answer under
     * "isusereligibleforandroidpay". The listener, if given, is notified once the request ends,
     * whether it succeeded or failed.
     */
    public void fetchAndroidPayEligibility(final Context context, final WalletEventListener eventListener) {

        final CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
        final WalletServiceClass service = new WalletServiceClass(context);
        service.checkEwalletEligibility(WalletProvider.ANDROID, new CardEventListener() {

            @Override
            public void OnError(final Object errorObject) {

                // An error is cached as false, so isAuthenticationRequired sees a stored answer
                // afterwards.
                shareDataStore.putValue(
                        "isusereligibleforandroidpay", false);
                if (eventListener != null)
                    eventListener.onWalletEvent();
            }

            @Override
            public void onSuccess(final Object object) {

                // A success payload of any other type leaves the previously stored value
                // untouched, yet the listener below is still notified.
                if (object instanceof EligibleDetails && object != null)
                    shareDataStore.putValue(
                            "isusereligibleforandroidpay",
                            ((EligibleDetails) object).isEligible());

                if (eventListener != null)
                    eventListener.onWalletEvent();
            }
        });
    }

    /**
     * Samsung counterpart of fetchAndroidPayEligibility, storing the answer under
     * "isusereligibleforsamsungpay" with the same error and listener handling.
     */
    public void fetchSamsungPayEligibility(final Context context, final WalletEventListener eventListener) {

        final CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
        final WalletServiceClass service = new WalletServiceClass(context);
        service.checkEwalletEligibility(WalletProvider.SAMSUNG, new CardEventListener() {

            @Override
            public void OnError(final Object errorObject) {

                shareDataStore.putValue(
                        "isusereligibleforsamsungpay", false);
                if (eventListener != null)
                    eventListener.onWalletEvent();
            }

            @Override
            public void onSuccess(final Object object) {

                if (object instanceof EligibleDetails && object != null)
                    shareDataStore.putValue(
                            "isusereligibleforsamsungpay",
                            ((EligibleDetails) object).isEligible());

                if (eventListener != null)
                    eventListener.onWalletEvent();
            }
        });
    }

    /**
     * After the account's status changed (an unfrozen account), the cached card details that the
     * wallet checks read are out of date: they must be verified again when cached.
     */
    public boolean isVerificationRequired(final Context context) {
        // Only the presence of a cached value is tested; its contents are not inspected.
        return CardShareDataStore.getInstance(context).getValue("managecarddetails") != null;
    }

    /** Fetches the card details again, in place of the cached ones, then notifies the listener. */
    public void verify(final Context context, final WalletEventListener eventListener) {
        // Removing the cache first forces loadManageCardsDetails into its network branch instead
        // of answering from the stored copy.
        CardShareDataStore.getInstance(context).removeValue("managecarddetails");
        loadManageCardsDetails(context, new NetworkRequestListener() {

            @Override
            public void onSuccess(final Object object) {
                // eventListener must not be null: both callbacks call it without a check, and it
                // is notified whether the fetch succeeded or failed.
                eventListener.onWalletEvent();
            }

            @Override
            public void onError(final Object errorObject) {
                eventListener.onWalletEvent();
            }
        });
    }

    /** @return whether a wallet's eligibility was answered for this user, which the change outdates */
    public boolean isAuthenticationRequired() {
        // Uses the application context because no context is passed in. Both keys are the ones the
        // two fetch methods write.
        final CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(DiscoverApplication.getAppContext());
        return shareDataStore.getValue("isusereligibleforandroidpay") != null
                || shareDataStore.getValue("isusereligibleforsamsungpay") != null;
    }

    /** Asks the server again whether the user may use each wallet, then notifies the listener. */
    public void authenticate(final Context context, final WalletEventListener eventListener) {
        // The two requests run one after the other. The Samsung request starts only when the
        // Android one reports back, and because both callbacks of fetchAndroidPayEligibility
        // notify, an Android error still leads on to Samsung. The caller's listener is notified
        // once, when the Samsung request ends.
        fetchAndroidPayEligibility(context, new WalletEventListener() {

            @Override
            public void onWalletEvent() {
                fetchSamsungPayEligibility(context, eventListener);
            }
        });
    }

    /**
     * Returns true if any primary or authorized buyer card is active and not yet assigned to a device.
     */
    public boolean hasUnassignedActiveCard(final ManageCardsDetails manageCardsDetails) {

        boolean status = false;
        // Null details count as having no eligible card.
        if (manageCardsDetails == null) {
            return status;
        }

        if (manageCardsDetails != null && manageCardsDetails.getPrimaryAccount() != null) {

            // Only "Active" cards count here (case-insensitive), and a card with any device
            // nickname is treated as already assigned. The first match returns at once, skipping
            // the authorized buyers.
            for (final ManageCardsAccountDetails cardDetails : manageCardsDetails
                    .getPrimaryAccount().getPrimaryCardDetails()) {

                if (cardDetails.getCardStatus().equalsIgnoreCase("Active")
                        && cardDetails.getDeviceNickName() == null) {
                    return true;
                }
            }
        }

        // Authorized buyers and their card lists are skipped when null or empty. Example: a
        // primary card that is Active but has a nickname, plus an authorized buyer card with
        // status "active" and no nickname, gives true from the inner loop.
        if (manageCardsDetails != null && manageCardsDetails.getAuthBuyers() != null
                && !manageCardsDetails.getAuthBuyers().isEmpty()) {

            for (final ManageCardsAuthAccountData authAccount : manageCardsDetails.getAuthBuyers()) {
                if (authAccount.getAuthBuyerCardDetails() != null
                        && !authAccount.getAuthBuyerCardDetails().isEmpty()) {

                    for (final ManageCardsAccountDetails cardDetails : authAccount
                            .getAuthBuyerCardDetails()) {

                        if (cardDetails.getCardStatus().equalsIgnoreCase("Active")
                                && cardDetails.getDeviceNickName() == null) {
                            return true;
                        }
                    }
                }
            }
        }

        return status;
    }

    /**
     * Reads the cache only and never fetches. With nothing cached the answer is false; otherwise
     * the account status must equal "Active", ignoring case.
     */
    public boolean isAccountActive(final Context context) {

        final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) CardShareDataStore.getInstance(
                context).getValue("managecarddetails");

        return (manageCardsDetails != null ? manageCardsDetails.getAccountStatus()
                .equalsIgnoreCase("Active") : false);
    }

    /**
     * Returns true if any stored card is active or new and not yet assigned to a device.
     */
    public boolean hasActiveOrNewCards(final Context context) {

        final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) CardShareDataStore.getInstance(
                context).getValue("managecarddetails");

        // Stays false unless a loop returns early, so an empty cache or no matching card gives
        // false.
        boolean status = false;

        if (manageCardsDetails != null) {

            if (manageCardsDetails.getPrimaryAccount() != null) {

                for (final ManageCardsAccountDetails cardDetails : manageCardsDetails
                        .getPrimaryAccount().getPrimaryCardDetails()) {

                    // Differs from hasUnassignedActiveCard only in also accepting "New". For
                    // example, a single primary card with status "NEW" and no device nickname
                    // gives true here but false there.
                    if ((cardDetails.getCardStatus().equalsIgnoreCase("Active") || cardDetails
                            .getCardStatus().equalsIgnoreCase("New"))
                            && cardDetails.getDeviceNickName() == null) {
                        return true;
                    }
                }
            }

            if (manageCardsDetails.getAuthBuyers() != null
                    && !manageCardsDetails.getAuthBuyers().isEmpty()) {

                for (final ManageCardsAuthAccountData authAccount : manageCardsDetails
                        .getAuthBuyers()) {
                    if (authAccount.getAuthBuyerCardDetails() != null
                            && !authAccount.getAuthBuyerCardDetails().isEmpty()) {

                        for (final ManageCardsAccountDetails cardDetails : authAccount
                                .getAuthBuyerCardDetails()) {

                            if ((cardDetails.getCardStatus().equalsIgnoreCase("Active") || cardDetails
                                    .getCardStatus().equalsIgnoreCase("New"))
                                    && cardDetails.getDeviceNickName() == null) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return status;
    }

    /**
     * Delivers the cached card details, fetching and caching them first if none are stored.
     */
    public void loadManageCardsDetails(final Context context, final NetworkRequestListener listener) {

        // This cache key is shared with isAccountActive, hasActiveOrNewCards, createWalletBundle
        // and verify.
        final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) CardShareDataStore.getInstance(
                context).getValue("managecarddetails");

        if (manageCardsDetails == null) {

            final ManageCardsServiceClass service = new ManageCardsServiceClass(context);
            // Only a successful fetch is cached. On error nothing is stored, so the next call
            // fetches again. The cast assumes getCardData2 delivers a ManageCardsDetails.
            service.getCardData2(new CardEventListener() {

                @Override
                public void OnError(final Object errorObject) {

                    if (listener != null)
                        listener.onError(errorObject);
                }

                @Override
                public void onSuccess(final Object object) {

                    CardShareDataStore.getInstance(context).putValue(
                            "managecarddetails",
                            (ManageCardsDetails) object);

                    if (listener != null)
                        listener.onSuccess(object);
                }
            });
        } else if (listener != null)
            listener.onSuccess(manageCardsDetails);
    }

    /**
     * Fills the provider's bundle with the primary account data; the bundle itself is not returned.
     */
    public WalletDetails.WalletBundle createWalletBundle(final String eWallet, final Context context) {

        // The bundle comes from the WalletDetails singleton and is changed in place, so later
        // readers of that provider's bundle see these values.
        final WalletDetails walletDetails = WalletDetails.getInstance();

        // Requires cached details with a primary account, since both are dereferenced without
        // checks. loadManageCardsDetails must have succeeded first.
        final ManageCardsDetails manageCardsDetails = (ManageCardsDetails) CardShareDataStore.getInstance(
                context).getValue("managecarddetails");
        final String buyerId = manageCardsDetails.getPrimaryAccount().getAuthBuyerId();
        final String customerTypeCode = manageCardsDetails.getPrimaryAccount()
                .getCustomerTypeCode();

        // Any eWallet value other than "SMPY" (case-insensitive), including null, selects the
        // Android bundle.
        WalletProvider walletProvider = WalletProvider.ANDROID;
        if (eWallet != null && eWallet.equalsIgnoreCase("SMPY"))
            walletProvider = WalletProvider.SAMSUNG;

        final WalletDetails.WalletBundle walletBundle = walletDetails.getBundle(walletProvider);

        // The third, fourth and seventh slots receive the wallet code as passed, the customer type
        // code and the buyer id.
        walletBundle.setThirdValue(eWallet);
        walletBundle.setFourthValue(customerTypeCode);
        walletBundle.setSeventhValue(buyerId);

        return null;
    }

    /**
     * Collects the first active unassigned card of each account; with one card the event listener is
     * notified, with more the list is stored and the navigation listener is notified.
     */
    public void showCardSelection(
            final Context context, final ManageCardsDetails manageCardsDetails,
            final EWalletNavigationListener navigationListener,
            final WalletEventListener eventListener) {

        // Each account adds at most one entry: its first eligible card after sorting.
        final ArrayList<SelectCardDetails> selectCardDetails = new ArrayList<SelectCardDetails>();
        String name = "";
        String authBuyerId = "", cardSequenceId = "";
        String cardType = "";
        String accountType = "";

        // manageCardsDetails must be non-null, since it is dereferenced here before any null test.
        if (manageCardsDetails.getPrimaryAccount() != null) {

            name = manageCardsDetails.getPrimaryAccount().getName();
            authBuyerId = manageCardsDetails.getPrimaryAccount().getAuthBuyerId();
            accountType = manageCardsDetails.getPrimaryAccount().getCustomerTypeCode();

            final ArrayList<ManageCardsAccountDetails> primaryCardDetails = manageCardsDetails
                    .getPrimaryAccount().getPrimaryCardDetails();
            // Sorting with DeviceComparator puts a card with sequence id "A000" ahead of the
            // others, so that card wins when it is eligible. The list returned by
            // getPrimaryCardDetails is reordered in place.
            final Comparator<ManageCardsAccountDetails> c = new DeviceComparator();
            Collections.sort(primaryCardDetails, c);

            for (final ManageCardsAccountDetails details : primaryCardDetails) {
                // Same eligibility rule as hasUnassignedActiveCard: status "Active" ignoring case
                // and no device nickname. The break keeps only the first match.
                if (details.getCardStatus().equalsIgnoreCase("Active")
                        && details.getDeviceNickName() == null) {
                    cardSequenceId = details.getCardSequenceId();
                    cardType = details.getCardImage();
                    selectCardDetails.add(new SelectCardDetails(accountType, name, cardSequenceId,
                            cardType,
                            authBuyerId));
                    break;
                }
            }
        }

        if (manageCardsDetails != null && manageCardsDetails.getAuthBuyers() != null
                && !manageCardsDetails.getAuthBuyers().isEmpty()) {

            for (final ManageCardsAuthAccountData authAccount : manageCardsDetails
                    .getAuthBuyers()) {
                // name, authBuyerId and accountType are overwritten for each authorized buyer
                // before its cards are checked, so each entry carries its own account's data.
                name = authAccount.getName();
                authBuyerId = authAccount.getAuthBuyerId();
                accountType = authAccount.getCustomerTypeCode();
                if (authAccount.getAuthBuyerCardDetails() != null
                        && !authAccount.getAuthBuyerCardDetails().isEmpty()) {

                    final ArrayList<ManageCardsAccountDetails> authBuyerCardDetails = authAccount
                            .getAuthBuyerCardDetails();
                    final Comparator<ManageCardsAccountDetails> c = new DeviceComparator();
                    Collections.sort(authBuyerCardDetails, c);

                    for (final ManageCardsAccountDetails cardDetails : authBuyerCardDetails) {

                        if (cardDetails.getCardStatus().equalsIgnoreCase("Active")
                                && cardDetails.getDeviceNickName() == null) {
                            cardSequenceId = cardDetails.getCardSequenceId();
                            cardType = cardDetails.getCardImage();
                            selectCardDetails.add(new SelectCardDetails(accountType, name,
                                    cardSequenceId, cardType, authBuyerId));
                            break;
                        }
                    }
                }
            }
        }

        // Example: a primary account with one eligible card plus one authorized buyer with one
        // eligible card gives size 2, so the list is stored under "selectCardDetails" and the
        // navigation listener fires. With exactly one card only the event listener fires, and with
        // zero cards neither listener is called.
        if (selectCardDetails != null) {
            if (selectCardDetails.size() == 1 && eventListener != null)
                eventListener.onWalletEvent();
            else if (selectCardDetails.size() > 1 && navigationListener != null) {
                CardShareDataStore.getInstance(context).putValue(
                        "selectCardDetails",
                        selectCardDetails);
                navigationListener.onNavigationComplete();
            }
        }

    }

    /**
     * Orders cards with sequence id "A000" first, the rest by descending sequence id.
     */
    private class DeviceComparator implements Comparator<ManageCardsAccountDetails> {

        /**
         * Matched with equalsIgnoreCase, so "a000" is also put first.
         */
        private final String defaultSequenceId = "A000";

        @Override
        public int compare(
                final ManageCardsAccountDetails accDetails1,
                final ManageCardsAccountDetails accDetails2) {

            return compareCardSequence(accDetails1, accDetails2);
        }

        public int compareCardSequence(
                final ManageCardsAccountDetails accDetails1,
                final ManageCardsAccountDetails accDetails2) {

            int result = 0;
            // Trace: ids "B001", "A000", "B002" sort to "A000", "B002", "B001". A000 wins every
            // comparison it is in, and B001 against B002 gives a negative compareTo that is
            // negated, so B002 comes first. Two A000 ids compare equal.
            if (accDetails1.getCardSequenceId().equalsIgnoreCase(defaultSequenceId) ||
                    accDetails2.getCardSequenceId().equalsIgnoreCase(defaultSequenceId))
                if (accDetails1.getCardSequenceId().equalsIgnoreCase(defaultSequenceId) &&
                        !accDetails2.getCardSequenceId().equalsIgnoreCase(defaultSequenceId))
                    result = -1;
                else
                    if (accDetails2.getCardSequenceId().equalsIgnoreCase(defaultSequenceId) &&
                            !accDetails1.getCardSequenceId().equalsIgnoreCase(defaultSequenceId))
                        result = 1;
                    else
                        result = 0;
            else
                if (accDetails1.getCardSequenceId().compareTo(accDetails2.getCardSequenceId()) != 0)
                    return accDetails1.getCardSequenceId()
                            .compareTo(accDetails2.getCardSequenceId()) * -1;

            return result;
        }
    }
}
