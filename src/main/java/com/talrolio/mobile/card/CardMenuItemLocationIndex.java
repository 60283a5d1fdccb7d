package com.talrolio.mobile.card;

import android.content.Context;
import android.util.Pair;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardMenuManager;
import com.talrolio.mobile.card.services.auth.AccountDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class builds a static map of locations for all menu items
 */
public final class CardMenuItemLocationIndex {
    /**
     * static map containing each menu's location
     */
    private static Map<Integer, Pair<Integer, Integer>> menuItemLocations;
    /**
     * map containing each menu item's location, indexed by menu item id 
     */
    private static Map<Integer, Pair<Integer, Integer>> menuItemIndex;
    /**
     * All state is static and shared. appContext is replaced on every getInstance call.
     */
    static CardMenuItemLocationIndex instance = null;
    static AccountDetails accountDetails;
    static Context appContext;
    private static CardEventListener accountDetailsListener = null;
    
    CardMenuItemLocationIndex() {
    }
    
    /**
     * Get singleton instance of this class
     * @param c - context of the activity using this singleton
     * @return the current instance of this class
     */
    public static CardMenuItemLocationIndex getInstance(final Context c) {
        appContext = c;
        // Account details come from the app cache first. The service is called only when the cache
        // has none.
        accountDetails =  (AccountDetails) CardShareDataStore.getInstance(appContext).getValue(appContext.getString(R.string.account_details));
        // With nothing cached, the fetch is asynchronous and this returns whatever instance
        // already exists. On the very first call that is null, and the instance is created later
        // in onSuccess.
        if(accountDetails == null){
            loadAccountDetails();
        } else {
            // The location map is built only once. Later calls with different account details do
            // not rebuild it while an instance exists.
            if(instance == null){
                instance = new CardMenuItemLocationIndex();
                menuItemIndex = new HashMap<Integer, Pair<Integer, Integer>>();
                buildLocationMap();
            }
        }
        return instance;
    }
    
    /**
     * Helper method to load the account details from the session record
     */
    private static void loadAccountDetails() {
        
        accountDetailsListener = new CardEventListener() {

            @Override
            public void onSuccess(final Object response) {
                CardShareDataStore.getInstance(appContext).putValue(appContext.getString(R.string.account_details), response);
                accountDetails = (AccountDetails) response;
                if(instance == null){
                    instance = new CardMenuItemLocationIndex();
                    menuItemIndex = new HashMap<Integer, Pair<Integer, Integer>>();
                    buildLocationMap();
                }
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            }

            @Override
            public void OnError(final Object response) {
                // The context passed last to getInstance must implement CardErrorHandlerUi, or
                // this cast throws ClassCastException.
                new CardErrorResponseHandler((CardErrorHandlerUi) appContext).handleCardError((CardErrorBean)response);
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            }
        };
        final String progressDialogHeading = "Northwind";
        final String progressDialogMessage = "Loading...";
        com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(appContext, accountDetailsListener, progressDialogHeading, progressDialogMessage);
    }
    
    
    /**
     * This method builds one map of menu item positions.
     */
    static void buildLocationMap(){
        // Each build starts from a new map, so entries from an earlier build never carry over.
        menuItemLocations = new HashMap<Integer, Pair<Integer, Integer>>();
        //clear any existing maps
        menuItemLocations.clear();

        //section - Recent Activity (1, 0)
        //sub section - Recent Activity
        menuItemLocations.put(R.string.sub_section_title_recent_activity, new Pair<Integer, Integer>(1, 2)); 
        //sub section - Search Transaction
        menuItemLocations.put(R.string.sub_section_title_search_transaction, new Pair<Integer, Integer>(1, 3)); 
        //sub section - Transaction Tags
        menuItemLocations.put(R.string.sub_section_title_transaction_tags, new Pair<Integer, Integer>(1, 4)); 
        //sub section - Statements
        menuItemLocations.put(R.string.sub_section_title_statements, new Pair<Integer, Integer>(1, 5)); 
        //sub section - Balance Transfers
        menuItemLocations.put(R.string.sub_section_title_balance_transfer, new Pair<Integer, Integer>(1, 6)); 
        //sub section - CLI
        menuItemLocations.put(R.string.sub_section_cli, new Pair<Integer, Integer>(1, 7)); //list item
        //sub section - Freeze Account
        menuItemLocations.put(R.string.sub_section_title_freeze_account, new Pair<Integer, Integer>(1, 8)); 
        //sub section - Sample Master Fragment
        menuItemLocations.put(R.string.sub_section_sample_master_fragment, new Pair<Integer, Integer>(1, 9));

        //section - Make A Payment
        menuItemLocations.put(R.string.sub_section_title_make_a_payment, new Pair<Integer, Integer>(2, 1));
        //sub section - Manage Payments
        menuItemLocations.put(R.string.sub_section_title_manage_payments, new Pair<Integer, Integer>(2, 2));
        //sub section - Manage Bank Accounts
        menuItemLocations.put(R.string.sub_section_title_manage_bank_accounts, new Pair<Integer, Integer>(2, 3));
        //sub section - Send Money
        menuItemLocations.put(R.string.sub_section_title_send_money, new Pair<Integer, Integer>(2, 4));
        //sub section - Send Money History
        menuItemLocations.put(R.string.sub_section_title_send_money_history, new Pair<Integer, Integer>(2, 5));

        //section - Rewards
        //Based on account type, depending on which sub sections need to be shown, the indexes of the rest
        //of the sub sections are adjusted
        final CardMenuManager cardMenuManager = new CardMenuManager(appContext);
        if(cardMenuManager != null && appContext != null){
            final ArrayList<String> menuList = cardMenuManager.getMenuItems(accountDetails.incentiveTypeCode,
                    accountDetails.incentiveCode,
                    accountDetails.optionCode);;
            final boolean isCBAccount = menuList.contains(appContext.getString(R.string.card_cashback));
            final boolean isMilesAccount = menuList.contains(appContext.getString(R.string.card_miles));
            final boolean isEsc = appContext.getString(R.string.card_product_group_code_esc).equalsIgnoreCase(accountDetails.cardProductGroupCode);
            
            // The miles branch takes precedence when both miles and cashback appear. An account
            // with neither gets no section 3 or 4 entries. An ESC miles account drops the sign-up
            // item and the redeem miles section, so Extras and Refer A Friend move up to positions
            // 1 and 2.
            if(isMilesAccount){
                if(!isEsc) {
                    //sub section - Sign up for Miles
                    menuItemLocations.put(R.string.sub_section_title_sign_up_for_miles, new Pair<Integer, Integer>(3, 1));
                    //sub section - Extras
                    menuItemLocations.put(R.string.sub_section_title_extras, new Pair<Integer, Integer>(3, 2));
                    //sub section - Refer A Friend
                    menuItemLocations.put(R.string.sub_section_title_refer_a_friend, new Pair<Integer, Integer>(3, 3));
                    //section - Redeem Miles
                    menuItemLocations.put(R.string.section_title_redeem_miles, new Pair<Integer, Integer>(4, 0));
                }else {
                    //sub section - Extras
                    menuItemLocations.put(R.string.sub_section_title_extras, new Pair<Integer, Integer>(3, 1));
                    //sub section - Refer A Friend
                    menuItemLocations.put(R.string.sub_section_title_refer_a_friend, new Pair<Integer, Integer>(3, 2));
                }
            }
            else if(isCBAccount){
                //sub section - Signup For Cashback Bonus
                menuItemLocations.put(R.string.sub_section_title_signup_for_2, new Pair<Integer, Integer>(3, 1));
                //sub section - Extras
                menuItemLocations.put(R.string.sub_section_title_extras, new Pair<Integer, Integer>(3, 2));
                //sub section - Refer A Friend
                menuItemLocations.put(R.string.sub_section_title_refer_a_friend, new Pair<Integer, Integer>(3, 3));
                //section - Redeem Cashback
                //sub section - Apply to Statement Credit
                menuItemLocations.put(R.string.sub_section_title_statement_credit, new Pair<Integer, Integer>(4, 1));
                //sub section - Apply to Direct Deposit
                menuItemLocations.put(R.string.sub_section_title_direct_deposit, new Pair<Integer, Integer>(4, 2));
                //sub section - Partner Gift Cards
                menuItemLocations.put(R.string.sub_section_title_partner_gift_cards, new Pair<Integer, Integer>(4, 3));
                //sub section - Pay with Cashback Bonus
                menuItemLocations.put(R.string.sub_section_title_pay_with_cashback_bonus, new Pair<Integer, Integer>(4, 4));
                //sub section - Redemption History
                menuItemLocations.put(R.string.sub_section_title_redemption_history, new Pair<Integer, Integer>(4, 5));
                //sub section - Discover Gift Cards
                menuItemLocations.put(R.string.sub_section_title_discover_gift_cards, new Pair<Integer, Integer>(4, 6));
            }
        }
        //section - FICO Credit Scores
        menuItemLocations.put(R.string.section_title_fico_credit_score, new Pair<Integer, Integer>(5, 0));
        //section - Activate & Manage Cards
        menuItemLocations.put(R.string.section_title_activate_manage_cards, new Pair<Integer, Integer>(7, 0));
        //section - Customer Service
        menuItemLocations.put(R.string.section_title_customer_service, new Pair<Integer, Integer>(8, 0));
        // The same key was already put just above. This later put replaces it, so the stored
        // location is (6, 0).
        menuItemLocations.put(R.string.section_title_customer_service, new Pair<Integer, Integer>(6, 0));
        menuItemIndex = menuItemLocations;
    }

    
    //public methods
    
    /**
     * Getter for section id from title id
     * @param titleId - resource id of the title of section or subsection
     * @return index of the section
     * */
    public int getSectionId(int titleId){
        // A titleId of -1, or an id not in the index, gives 0.
        return (titleId != -1 && menuItemIndex.containsKey(titleId))? menuItemIndex.get(titleId).first: 0;
    }
    
    /**
     * Getter for item id from title id
     * @param titleId - resource id of the title of section or subsection
     * @return index of the sub-section
     */
    public int getItemId(int titleId){
        // A titleId of -1, or an id not in the index, gives 0.
        return (titleId != -1 && menuItemIndex.containsKey(titleId))? menuItemIndex.get(titleId).second: 0;
    }
    
}
