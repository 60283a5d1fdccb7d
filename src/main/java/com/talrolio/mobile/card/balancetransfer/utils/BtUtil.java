package com.talrolio.mobile.card.balancetransfer.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEditAccountInfoFragment;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtBanks;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingsData;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistory;
import com.talrolio.mobile.card.balancetransfer.beans.BtUsStates;
import com.talrolio.mobile.card.balancetransfer.beans.VerifyBT;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardMenuInterface;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Balance Transfer Utility class which implements methods that are used by several activities and or fragments.
 */
public class BtUtil {

    /** Log tag for this class **/
    private static final String TAG = BtUtil.class.getSimpleName();

    /** Cached savings offers, keyed by offer id **/
    private static HashMap<String, BtCalculateSavingDataItem> savingsOffersByOfferId;

    /** Keys and values for offer type **/
    public static String offerTypeKey = "Offer_Type";
    public static String fromTypePageKey = "From_Type_Page";
    public static String depositIntoCheckingValue = "DepositIntoChecking";
    public static String payOffCreditorsValue = "PayOffCreditors";

    /** Separator used when building offer tracking string. */
    private static String separator = "|";

    /** Code for offers with a CLI offer attached. */
    private static String cliCode = "CLI";

    /** Code for offers without a CLI offer attached. */
    private static String bauCode = "BAU";

    /** Esign label. */
    private static String esignLabel = "Esign";

    /** No Esign label. */
    private static String noEsignLabel = "No Esign";
    
    /**
     * Static and public, so one Bundle is shared by every caller until clearBundle or
     * clearAllCaches sets it to null.
     */
    public static Bundle bundle;


    /**
     * Caches the given condition object to the CardShareDataStore
     *
     * @param context
     * @param offerList
     */
    public static void cacheOffers(Context context, BtOffers offerList) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue( context.getString( R.string.bt_offer_list_cache_key ),
                offerList );

        Utils.log( TAG, "Updated a BT cache" );
    }

    /**
     * Returns a deep copy of the latest BtOffers in the local storage. In case
     * no value in cache, null is returned.
     */
    public static BtOffers getCachedOffers(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // The same resource key is used by cacheOffers and clearOffersCache, so the three must
        // stay in step.
        final BtOffers offers = (BtOffers) sData.getValue( context.getString( R.string.bt_offer_list_cache_key ));
        // A null lookup result gives null without calling getClone. Otherwise the caller gets
        // whatever getClone returns.
        return offers != null ? offers.getClone() : null;
    }

    /**
     * Return true if offer list is null or empty.
     *
     * @param context
     * @return true if offer list is null or empty; false otherwise
     */
    public static boolean isOfferListEmpty(final Context context) {
        // Starts true, so a missing cache, a null list and an empty list all count as empty.
        boolean isEmpty = true;
        final BtOffers offers = BtUtil.getCachedOffers(context);
        if (offers != null) {
            final ArrayList<BtOffersItem> offersItem = offers.getOffers();
            if (offersItem != null && offersItem.size() > 0) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Return true if offers list has at least one offer that is
     * BIC eligible.
     *
     * @param context
     * @return true if at least one offer is BIC eligible; false otherwise
     */
    public static boolean hasBicEligibleOffer(final Context context) {
        boolean hasBicEligibleOffer = false;
        final BtOffers offers = BtUtil.getCachedOffers(context);
        if (offers != null) {
            final ArrayList<BtOffersItem> offersItem = offers.getOffers();
            if (offersItem != null) {
                for (BtOffersItem itemOffer: offersItem) {
                    // Once an eligible item is found the flag stays true, because later items can
                    // only set it, never reset it. The loop still visits every item. A null or
                    // empty list, or no cached offers, gives false.
                    hasBicEligibleOffer = itemOffer.isAccountBICEligible() ? true : hasBicEligibleOffer;
                }
            }
        }
        return hasBicEligibleOffer;
    }

    /**
     * Caches the provided list of BtAddedAccountBean objects to the CardShareDataStore
     *
     * @param context
     * @param addedAccounts
     */
    public static void cacheAddedAccounts(Context context,
            ArrayList<BtAddedAccountBean> addedAccounts) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue( context.getString( R.string.bt_added_account_list_cache_key ),
                addedAccounts );

        Utils.log( TAG, "Updated a BT Added Account List Cache" );
    }

    /**
     * Returns the latest Collection of BtAddedAccountBeans in the local storage. In case
     * no value in cache, null is returned.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<BtAddedAccountBean> getCachedAddedAccounts(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Only the ArrayList type is checked by this cast. A wrong element type surfaces later,
        // when an element is read.
        return (ArrayList<BtAddedAccountBean>) sData.getValue( context.getString( R.string.bt_added_account_list_cache_key ) );
    }


    /**
     * Caches the provided BtCalculateSavingsData to memory.
     *
     * @param savingsOffers
     */
    public static void cacheCalculateSavings(BtCalculateSavingsData savingsOffers) {
        // The map is rebuilt from scratch on every call, so earlier entries are dropped. If two
        // items share an offer id, the later one in the list wins.
        savingsOffersByOfferId = new HashMap<String, BtCalculateSavingDataItem>();

        // A null savingsOffers, or a null result from getCalculateSavings, throws.
        for (int count = 0; count < savingsOffers.getCalculateSavings().size(); count++) {
            BtCalculateSavingDataItem dataSavingsItem = savingsOffers.getCalculateSavings().get(count);
            savingsOffersByOfferId.put(dataSavingsItem.getOfferId(), dataSavingsItem);
        }
    }

    /**
     * Passes the in-memory map built by cacheCalculateSavings. Calling this first with no earlier
     * cacheCalculateSavings passes null.
     */
    public static void cacheSavingsOffers(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Uses the same key as getCachedSavingsOffers and clearSavingsOffersCache.
        sData.putValue( context.getString( R.string.bt_calculate_savings_offer_list_cache_key ),
                savingsOffersByOfferId );

        Utils.log( TAG, "Updated a BT Calculated Savings Offer List Cache" );
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, BtCalculateSavingDataItem> getCachedSavingsOffers(
            Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );

        // Only the HashMap type is checked by this cast, not its key or value types.
        return (HashMap<String, BtCalculateSavingDataItem>) sData
                .getValue( context.getString( R.string.bt_calculate_savings_offer_list_cache_key ) );
    }

    /**
     * Clears the Balance Transfer data maintained in CardShareDataStore.
     * @param context
     */
    public static void clearOffersCache(final Context context) {
        CardShareDataStore.getInstance(context).removeValue(context.getString(R.string.bt_offer_list_cache_key));
    }

    /**
     * Clears the Balance Transfer data maintained in CardShareDataStore.
     * @param context
     */
    public static void clearAddedAccountsCache(Context context) {
        CardShareDataStore.getInstance( context ).removeValue( context.getString( R.string.bt_added_account_list_cache_key ));
    }

    /**
     * Clears the Balance Transfer data maintained in CardShareDataStore.
     * @param context
     */
    public static void clearSavingsOffersCache(Context context) {
        CardShareDataStore.getInstance( context ).removeValue( context.getString( R.string.bt_calculate_savings_offer_list_cache_key ));
    }

    /**
     * Clears the Balance Transfer data maintained in CardShareDataStore.
     * @param context
     * @param clearOfferList Set to true if Offerlist needs to be cleared.
     */
    public static void clearAllCaches(Context context, boolean clearOfferList){
        // The offer list is kept unless asked for; every other value below is always cleared. The
        // in-memory savings map, the "BtOffersItem" and "BtCalculateSavingDataItem" entries,
        // "banklist", and the bank fields are not among them.
        if (clearOfferList) {
            BtUtil.clearOffersCache(context);
        }
        BtUtil.clearAddedAccountsCache(context);
        BtUtil.clearSavingsOffersCache(context);
        BtUtil.clearEnteredAccounts(context);
        BtUtil.clearUsStates(context);
        BtUtil.clearBackKeyPressed(context);
        BtUtil.clearBundle();
        BtUtil.clearFooterLinkPressed(context);
        BtUtil.clearLastSelectedTab(context);
        BtUtil.clearTransferHistory(context);
        BtUtil.clearTermsAccepted(context);
        BtUtil.clearVerifyTransfer(context);  
    }

    /**
     * Sends offer list tracking data.
     *
     * @param offerItems
     * @param hasAccountInfoBeenApplied
     */
    public static void trackOfferList(final Context context,
            final ArrayList<BtOffersItem> offerItems,
            final boolean hasAccountInfoBeenApplied) {
        final HashMap<String, Object> data = new HashMap<String, Object>();

        String offerListString = buildOfferTrackingString(offerItems, false);

        // Trims trailing comma, if any.
        if (offerListString.length() > 0
                && offerListString.charAt(offerListString.length() - 1) == ',') {
            offerListString = offerListString.substring(0,
                    offerListString.length() - 1);
        }

        // Both branches send the same event and list; only the page name differs.
        if (!hasAccountInfoBeenApplied) {
            data.put("my.pageName", "BT_Offer_List_View-pg");
            data.put("my.events",
                    "event66");
            data.put("my.list3", offerListString);
            TrackingHelper.trackPageView("BT_Offer_List_View-pg", data);
        } else {
            data.put("my.pageName",
                    "BT_Offers_Account_Info_Applied-pg");
            data.put("my.events",
                    "event66");
            data.put("my.list3", offerListString);
            TrackingHelper.trackPageView("BT_Offers_Account_Info_Applied-pg", data);
        }

    }

    /**
     * Method for building offer string for tracking.
     *
     * @param offerItems
     *            List of offers to pull data from
     * @param shouldIncludeEsignData
     *            Set true if esign data needs to be appended.
     * @return returns string with offer tracking data
     */
    public static String buildOfferTrackingString(
            final ArrayList<BtOffersItem> offerItems, boolean shouldIncludeEsignData) {
        StringBuffer offerBuilderStr = new StringBuffer();

        // A null offerItems list throws here. An empty list gives an empty string.
        for (BtOffersItem offer : offerItems) {
            offerBuilderStr.append("BT Offer" + separator);
            String apr = offer.getAprText();

            if (apr != null) {
                // Keeps only the text before the first percent sign. For example, "3.99% APR"
                // gives "3.99"; text without a percent sign is kept whole.
                int percentOffset = apr.indexOf("%");

                if (percentOffset >= 0) {
                    apr = apr.substring(0, percentOffset);
                }
            }

            // String concatenation turns a null APR text into the word null. Unlike the APR, the
            // transfer fee text below is not null-checked and throws if absent.
            offerBuilderStr.append(apr + separator);
            offerBuilderStr.append(offer.getDuration() + separator);
            offerBuilderStr.append(offer.getTransferFeeText().replace("%", "")
                    + separator);

            if (offer.getIsCLIOfferAttached()) {
                offerBuilderStr.append(cliCode + separator);
            } else {
                offerBuilderStr.append(bauCode + separator);
            }

            offerBuilderStr.append(offer.getOfferLoadTypeCode());

            offerBuilderStr.append(",");
            
            // The esign label is appended after the entry's comma. With esign data the string
            // therefore ends in the label rather than a comma.
            if(shouldIncludeEsignData) {
                if(offer.isEsign()) {
                    offerBuilderStr.append(separator + esignLabel);
                }
                else {
                    offerBuilderStr.append(separator + noEsignLabel);
                }
            }
        }

        return offerBuilderStr.toString();
    }

    /**
     * Caches the provided list of BtEnteredAccountBean objects to the
     * CardShareDataStore
     *
     * @param context
     * @param enteredAccounts
     */
    public static void cacheEnteredAccounts(Context context,
            ArrayList<BtEnteredAccountBean> enteredAccounts) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Uses the same key as getCachedEnteredAccounts and clearEnteredAccounts.
        sData.putValue( context.getString( R.string.bt_entered_account_step1_cache_key ),
                enteredAccounts );

        Utils.log( TAG, "Updated a BT Added Account List Cache" );
    }

    /**
     * Clears the cached entered accounts in the local storage.
     *
     * @param context
     */
    public static void clearEnteredAccounts(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_entered_account_step1_cache_key ));
    }

    /**
     * Returns the latest Collection of BtEnteredAccountBean objects from the
     * local storage. In case no value in cache, null is returned.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<BtEnteredAccountBean> getCachedEnteredAccounts(
            Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        return (ArrayList<BtEnteredAccountBean>) sData.getValue( context.getString( R.string.bt_entered_account_step1_cache_key ));
    }

    public static void cacheUsStates(Context context,BtUsStates usStates) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue( context.getString( R.string.bt_us_states_cache_key ),
                usStates );
        Utils.log( TAG, "Updated a BT Us states List Cache" );
    }

    /**
     * Returns a deep copy of the latest BtUsStates in the local storage. In case
     * no value in cache, null is returned.
     */
    public static BtUsStates getCachedUsStates(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        final BtUsStates btUsstates = (BtUsStates) sData.getValue( context.getString( R.string.bt_us_states_cache_key ) );
        // A null lookup result gives null without calling getClone.
        return btUsstates != null ? btUsstates.getClone() : null;
    }

    public static void  clearUsStates(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_us_states_cache_key ));
    }

    public static void clearBackKeyPressed(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_backKey_pressed_cache_key ));
    }

    public static void cacheFooterLinkPressed(Context context, boolean isFooterLinkPressed){
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Stored as a Boolean object, so it can be told apart from an absent value.
        sData.putValue(context.getString(R.string.bt_footerLink_pressed_cache_key), Boolean.valueOf(isFooterLinkPressed));
    }

    public static void clearFooterLinkPressed(Context context){
        final CardShareDataStore sData = CardShareDataStore.getInstance(context);
        sData.removeValue( context.getString( R.string.bt_footerLink_pressed_cache_key ));
    }

    public static Bundle getBundle() {
        return bundle;
    }

    public static void setBundle(Bundle bundle) {
        BtUtil.bundle = bundle;
    }

    public static void clearBundle() {
        bundle = null;
    }

    /** Sets up click listeners for the privacy terms and feedback buttons on the specified views.
     * 
     * @param inflatedView view that inflated the footer view
     * @param context
     */
    public static void setupFooterLinks(View inflatedView, final Context context) {

        // Feedback link
        TextView provideFeedbackBtn = (TextView) inflatedView.findViewById(R.id.provide_feedback_button);
        provideFeedbackBtn.setTextColor(context.getResources().getColor(R.color.footer_link));

        provideFeedbackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback flag is cached only for contexts that implement CardMenuInterface;
                // the call after it runs for any context.
                if (context instanceof CardMenuInterface) {
                    BtUtil.cacheFooterLinkPressed(context, true);
                }
                Utils.openFeedback(context, "cardHome-pg");
            }
        });
        
        TextView privacyTerms = (TextView) inflatedView.findViewById(R.id.privacy_terms);
        privacyTerms.setTextColor(context.getResources().getColor(R.color.footer_link));

        //Set listener for privacy terms link
        privacyTerms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CardMenuInterface) {
                    BtUtil.cacheFooterLinkPressed(context, true);
                }
                // The privacy terms screen opens only when the context is a CardDrawerActivity.
                // Otherwise a click may just set the flag, or do nothing.
                if (context instanceof CardDrawerActivity) {
                    ((CardDrawerActivity)context).makeFragmentVisible(new PrivacyTermsMasterFragment());
                }
            }

        });
    }

    /** Caches transfer history.
    *
    * @param context
    * @param transferList
    */
    public static void cacheTransferHistory(Context context, BtTransferHistory transferList) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue( context.getString( R.string.bt_transfer_list_cache_key ),
                transferList );

        Utils.log( TAG, "Updated a BT History List Cache" );
    }

    /** Clears cached transfer history.
    *
    * @param context
    */
    public static void clearTransferHistory(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_transfer_list_cache_key ) );
    }

    /** Returns cached transfer history.
     *
     * @param context
     * @return
     */
    public static BtTransferHistory getCachedTransferHistory(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        final BtTransferHistory transferHistory = (BtTransferHistory) sData.getValue( context.getString( R.string.bt_transfer_list_cache_key ) );
        // A null lookup result gives null without calling getClone.
        return transferHistory != null ? transferHistory.getClone() : null;
    }
    
    /** Checks if newAccountIndicator from BtOffers class is true or not.
     * @param  context
     * @return boolean
     */
    public static boolean isNewAccount(Context context){
        BtOffers offers = BtUtil.getCachedOffers(context);
        // Gives false when no offers are cached.
        return (offers != null) ? offers.isNewAccount() : false;
    }
    
    /** Check if the product group code of the user matches either of 
     * two isItProductCodes found in resource file
     * @param  context
     * @return boolean
     */
    public static boolean isItProductGroup(final Context context){
        // The account details must already be cached under R.string.account_details; otherwise
        // this throws. The product group code is matched case-insensitively against either
        // resource code.
        AccountDetails accountDetails = (AccountDetails) CardShareDataStore.getInstance( context ).getValue( context.getString( R.string.account_details ) );
        return accountDetails.cardProductGroupCode.equalsIgnoreCase(context.getString(R.string.card_product_group_code_it1)) ||
                accountDetails.cardProductGroupCode.equalsIgnoreCase(context.getString(R.string.card_product_group_code_it2));
    }
    
    public static String maskAccountNumber(String accountNumber) {
        String maskedString = accountNumber;
        if (maskedString.length() > 4) {
            // replaceAll takes a regular expression, so "." matches every character and all but
            // the last four become asterisks. For example, "1234567890" becomes "******7890".
            // Input of four characters or fewer is returned unchanged, and null input throws.
            maskedString = maskedString.substring(0, maskedString.length() - 4).replaceAll(".", "*") + maskedString.substring(maskedString.length() - 4, maskedString.length());
        }
        return maskedString;
    }
    
    /** Returns phone number from the balance transfer caching mechanism
    *
    * @param context
    * @return phoneNumber
    */
    public static String getPhoneNumber(Context context) {
        BtOffers offers = BtUtil.getCachedOffers(context);
        // Gives null when no offers are cached.
        String phoneNumber = (offers != null) ? offers.getPhoneNumber(): null;
        return phoneNumber;
    }
    
    /**
     *  Returns last selected option from the chooser screen
     * @param context
     * @return
     */
    public static String getLastSelectedTab(Context context){
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        String lastTabSelected = null;
        // Gives null when no tab has been stored under the key.
        if (sData.getValue(context.getString(R.string.bt_last_selected_tab_option_key)) != null) {
            lastTabSelected =  (String) sData.getValue(context.getString(R.string.bt_last_selected_tab_option_key));
        }
        return lastTabSelected;     
    }
    
    public static void clearLastSelectedTab (Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_last_selected_tab_option_key ));
    }
    
    public static String getCurrentBalance(Context context) {
        // Assumes account details are cached and currentBalance is set; a null value at either
        // step throws.
        AccountDetails accountDetails = (AccountDetails) CardShareDataStore.getInstance( context ).getValue( context.getString( R.string.account_details ) );
        return accountDetails.currentBalance.toString();
    }

    
    public static void cacheTermsAccepted(Context context, boolean isTermsAccepted) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Stored as a Boolean, matching the cast in getTermsAccepted.
        sData.putValue( context.getString( R.string.bt_terms_accepted_cache_key ),
                Boolean.valueOf(isTermsAccepted));
    }
    
    public static boolean getTermsAccepted(Context context) {
       boolean isTermsAccepted = false;
       final CardShareDataStore sData = CardShareDataStore.getInstance( context );
       if(sData.getValue( context.getString( R.string.bt_terms_accepted_cache_key )) != null) {
           // The stored value is read as a Boolean, as written by cacheTermsAccepted. If nothing
           // is stored, the result is false.
           isTermsAccepted = ((Boolean) sData.getValue( context.getString( R.string.bt_terms_accepted_cache_key ))).booleanValue();
       }
       return isTermsAccepted;
    }
    
    public static void clearTermsAccepted (Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_terms_accepted_cache_key ));
    }
    
    public static void cacheVerifyTransfer(Context context, VerifyBT verifyCompletedTransaction) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue( context.getString( R.string.bt_verify_transfer_data_cache_key ),
                verifyCompletedTransaction);
    }
    
    public static VerifyBT getCachedVerifyTransfer(Context context) {
        VerifyBT verifyTransferData = null;
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // Gives null when no verification data has been stored.
        if(sData.getValue( context.getString( R.string.bt_verify_transfer_data_cache_key )) != null) {
            verifyTransferData = (VerifyBT)sData.getValue( context.getString( R.string.bt_verify_transfer_data_cache_key ));
        }
        return verifyTransferData;
     }
    
    public static void clearVerifyTransfer (Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue( context.getString( R.string.bt_verify_transfer_data_cache_key ));
    }

    public static boolean isBicEligible(BtOffersItem offerItem) {
        // A null offer item throws.
        return offerItem.isAccountBICEligible();
    }
    
    public static BtOffersItem getCachedOfferItem(Context context){
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        // This literal key must match the one written by cacheOfferItems and removed by
        // clearOfferAndSavingsItems.
        return (BtOffersItem) sData.getValue("BtOffersItem");
    }
    
    public static BtCalculateSavingDataItem getCachedSavingDataItem(Context context){
       
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        return (BtCalculateSavingDataItem) sData.getValue("BtCalculateSavingDataItem");
    }
    
    public static void clearOfferAndSavingsItems(Context context) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.removeValue("BtOffersItem");
        sData.removeValue("BtCalculateSavingDataItem");
    }

    /**
     * Both items are stored under fixed literal keys, so a later call replaces the earlier pair.
     */
    public static void cacheOfferItems(Context context, BtCalculateSavingDataItem savingOffer, BtOffersItem offerItem) {
        final CardShareDataStore sData = CardShareDataStore.getInstance( context );
        sData.putValue("BtOffersItem", offerItem);
        sData.putValue("BtCalculateSavingDataItem", savingOffer);
    }
    
    public static String getOriginalCreditLineAmount(Context context){
        // Reads only the first offer. It throws if no offers are cached or the list is empty;
        // isOfferListEmpty can check that first.
        return getCachedOffers(context).getOffers().get(0).getOriginalCrdtLnAmt();
    }
    
    public static String getOriginalCreditLineDate(Context context){
        // Same first-offer read as getOriginalCreditLineAmount, with the same failure when no
        // offers are cached or the list is empty.
        return getCachedOffers(context).getOffers().get(0).getOriginalCrdtLnDt();
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<BtBanks> getCachedBanks(Context context){
       // The literal "banklist" key is shared with cacheBanks. As with other unchecked casts here,
       // element types are not checked.
       return (ArrayList<BtBanks>) CardShareDataStore.getInstance(context).getValue("banklist");
    }
    
    public static void cacheBanks(Context context, ArrayList<BtBanks> bankList) {
        CardShareDataStore.getInstance(context).putValue("banklist", bankList);
    }

    /**
     * Clears the values bankName, accountNumber and bankChanged flag from the cache
     * @param context
     */
    public static void clearBankFields(Context context){
        CardShareDataStore sData = CardShareDataStore.getInstance(context);
        // These literal keys must match the keys used wherever the bank fields are stored.
        sData.removeValue("BankName");
        sData.removeValue("AccountNumber");
        sData.removeValue("bankChanged");
    }
    
    public static boolean isEditAccountInfoScreen(String activityName){
        // A null name gives false. Otherwise the name is compared case-insensitively with the
        // simple class name of BtEditAccountInfoFragment.
        return (activityName != null) && activityName.equalsIgnoreCase(BtEditAccountInfoFragment.class.getSimpleName());
    }
}
