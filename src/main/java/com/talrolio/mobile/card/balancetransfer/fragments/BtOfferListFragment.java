/*
 * Runs the offers screen of the balance transfer flow: it lists cached offers and lets the user
 * add accounts through a modal to get a savings calculation. Clicking the calculate row opens the
 * modal. The modal's Save button runs validateAndAddAccount, which appends a bean to addedAccounts
 * and sends it with the earlier ones to the savings service. BTOfferListFragmentServiceCallback
 * receives the result and picks its branch from the static serviceType, which the requester sets
 * first. On success it caches the accounts and savings, then refreshes the calculate row and the
 * adapters; UpdateHandler lets the adapters ask for the same refresh by posting message 100.
 */
package com.talrolio.mobile.card.balancetransfer.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.balancetransfer.adapter.BtAddedAccountListAdapter;
import com.talrolio.mobile.card.balancetransfer.adapter.BtOfferListAdapter;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingsData;
import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.listener.BtAddAccountInfoModalInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtMonthlyPaymentInterface;
import com.talrolio.mobile.card.balancetransfer.modal.BtAddAccountInfoModal;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BtOfferListFragment extends BtBaseFragment {

    /**
     * Modal views handed over by onSaveClicked; the service error callback also writes inline
     * errors into them, so they must still point at the open modal when a response arrives.
     */
    NonEmptyEditText transferAmountField;
    NonEmptyEditText balanceField;
    NonEmptyEditText accountNumberField;
    TextView amountErrorView;
    TextView balanceErrorView;
    /**
     * Kept so onConfigurationChanged can resize the dialog; closing uses the static
     * BtAddAccountInfoModal.dismissDialog instead.
     */
    BtAddAccountInfoModal addAccountModal;

    /**
     * Up to two fraction digits with grouping, used while a decimal separator is in the text; the
     * click listener turns on setDecimalSeparatorAlwaysShown, so 12 formats as "12.".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,###,###.##");
    /**
     * Grouping with no fraction digits, used for input with no decimal separator, e.g. 12345
     * formats as "1,345"-style "12,345".
     */
    DecimalFormat wholeNumberFormat = new DecimalFormat("#,###");
    /**
     * When the cached account list reaches exactly this size, the calculate row is hidden so no
     * more accounts can be added.
     */
    private int maxAddedAccounts = 4;
    AccountDetails accountDetails;
    String logTag = BtOfferListFragment.class.getSimpleName();
    /**
     * Static, so every instance and every callback shares it; the callback reads it when a
     * response arrives to pick the GetCalculateSavings or MonthlyPaymentEstimator branch.
     */
    public static BtConstants.ServiceType serviceType;
    private LinearLayout calculateSavingsRoot;
    private ListView offerListView;
    private LinearLayout serviceErrorView;
    private TextView calculateSavingsSubtitle;
    /**
     * Set by checkCliOfferAttached from the first offer flagged as CLI-attached; when present it
     * replaces available credit as the upper limit for the transfer amount.
     */
    private String cliShadowLineAmount = null;

    /**
     * Working list of accounts to send; refreshOfferAdapters, updateCalculateSavingsButton and the
     * click listener reload it from the cache, so an entry appended but never cached is dropped at
     * the next reload.
     */
    ArrayList<BtAddedAccountBean> addedAccounts;
    private ListView addedAccountList;
    private View addedAccountListFooter;
    /**
     * False shows the service error view in place of the list; read from the "IS_SUCCESS"
     * argument.
     */
    private boolean isSuccess = true;
    /**
     * Inputs of the last offer-list request, kept so monthlyPaymentSAHandler can resend them after
     * strong authentication.
     */
    String firstInput;
    String secondInput;
    String thirdInput;
    ArrayList<BtAddedAccountBean> pendingAccounts;
    
    /**
     * Analytics tags loaded from resources and joined with "|" into errorTags when validation
     * fails.
     */
    private String tagError1Message;
    private String tagError2Message;
    private String aprErrorMessage;
    
    private String errorTags;
    
    /**
     * Set by onFieldTextChanged whenever the text holds the decimal separator, and read by
     * onFieldAfterTextChanged to choose decimal or whole-number formatting.
     */
    boolean decimalEntered = false;
    boolean cliOfferAttached;

    /**
     * Given to both list adapters so they can post message 100 to refresh this screen.
     */
    Handler updateHandler = new UpdateHandler(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and binds the view fields; onConfigurationChanged repeats the same
     * binding after rebuilding the view, so a new view here must be bound in both places.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.bt_offer_list, null);
        calculateSavingsRoot = (LinearLayout) view.findViewById(R.id.calculateSavingsRootId);
        calculateSavingsSubtitle = (TextView) view.findViewById(R.id.calculate_savings_subTitleId);
        // The listener holds the fragment, not the view, so it still works after the views are
        // rebound.
        calculateSavingsRoot.setOnClickListener(new CalSavingsClickListener(this));

        offerListView = (ListView) view.findViewById(R.id.bt_OfferListViewId);

        serviceErrorView = (LinearLayout) view.findViewById(R.id.bt_service_error_view);

        // Needs getActivity(), so it can only run while the fragment is attached.
        loadErrorStrings();

        // Without arguments isSuccess keeps its default of true.
        if(getArguments() != null) {
            isSuccess = getArguments().getBoolean("IS_SUCCESS");
        }

        addedAccountList = (ListView)view.findViewById(R.id.addedAcountList);
        addedAccountListFooter = view.findViewById(R.id.addedAcountListFooter);

        return view;
    }
    
    private void loadErrorStrings(){
        tagError1Message = getActivity().getResources().getString(R.string.transfer_val_tag_error_1);
        tagError2Message = getActivity().getResources().getString(R.string.transfer_val_tag_error_2);
        aprErrorMessage = getActivity().getResources().getString(R.string.apr_val_error_tag);
    }

    /**
     * Requires the parent fragment to implement BtBottomNavVisibilityInterface, otherwise the
     * casts throw ClassCastException. On success the calculate row is left as
     * updateCalculateSavingsButton set it during onStart.
     */
    @Override
    public void onResume() {
        ((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
        ((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavVisibility(View.VISIBLE);

        int orientation = getActivity().getResources().getConfiguration().orientation;
        
        if (isSuccess) {
            offerListView.setVisibility(View.VISIBLE);
            serviceErrorView.setVisibility(View.GONE);
            
            // The side list of added accounts and its footer are shown only on a non-phone device
            // in landscape; nothing here hides them in other cases.
            if (!Utils.isPhone(context) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                addedAccountList.setVisibility(View.VISIBLE);
                addedAccountListFooter.setVisibility(View.VISIBLE);
            }
        } else {

            // On failure all three parts change state, so neither the list nor the calculate row
            // stays usable.
            calculateSavingsRoot.setVisibility(View.GONE);
            offerListView.setVisibility(View.GONE);
            serviceErrorView.setVisibility(View.VISIBLE);
        }
        
        super.onResume();
    }

    @Override
    public boolean usesCardDrawer() {
        return true;
    }

    /**
     * Returns true for the first cached offer with the CLI flag and records its shadow line
     * amount; no cached offers, or a null offer list, gives false.
     */
    final boolean checkCliOfferAttached()
    {
        boolean cliOffer = false;


        BtOffers offers = BtUtil.getCachedOffers(context);

        if(offers != null)
        {
            ArrayList<BtOffersItem> offersItem = offers.getOffers();

            if(offersItem != null)
            {
                for(BtOffersItem offer : offersItem){
                    if(offer.getIsCLIOfferAttached())
                    {
                        cliOffer = true;
                        cliShadowLineAmount = offer.getBtShadowLineAmt();
                        break;
                    }
                }
            }
        }

        return cliOffer;
    }

    /**
     * Runs when the modal's Save is clicked and needs accountDetails and cliOfferAttached from the
     * click listener. It checks the APR field and then the amount field, marking each invalid one
     * and collecting analytics tags. Only when both pass does it append a bean and request
     * savings; otherwise it records a tracking page view with the tags.
     */
    final void validateAndAddAccount(final NonEmptyEditText transferAmountField, final NonEmptyEditText balanceField,
        final NonEmptyEditText accountNumberField,
        final TextView amountErrorView, final TextView balanceErrorView) {
           
            boolean isBalanceValid = false;
            boolean isRequestAmountValid = false;
            boolean isRequestAmountEmpty = false;

            // Reset on every attempt so tags from an earlier Save don't carry over; every tag
            // after the first is prefixed with "|".
            errorTags = "";
            
            balanceField.clearErrors();
            transferAmountField.clearErrors();
    
            amountErrorView.setVisibility(View.GONE);
            balanceErrorView.setVisibility(View.GONE);

            final BtAddedAccountBean tempAddedAccountBean = new BtAddedAccountBean();
            if (balanceField.isValid()) {
                String balanceNumber = balanceField.getText().toString();

                // A trailing period is removed by deleting every period, e.g. "12." becomes "12",
                // and the field is rewritten so later reads see the cleaned text.
                if (BtHelper.endsWithPeriod(balanceNumber)) {

                    balanceNumber = balanceNumber.replace(".", "");
                    balanceField.setText(balanceNumber);
                }
                
                // The percent check runs on the text with commas removed, e.g. "1,2.5" is checked
                // as "12.5".
                isBalanceValid = BtHelper.isValidPercent(BtHelper
                    .stripCommas(balanceField.getText().toString()));
                
                if (!isBalanceValid) {
                    errorTags = errorTags + aprErrorMessage;
                    balanceField.setErrors();
                    balanceErrorView.setVisibility(View.VISIBLE);
                }
            } else {
            	// An empty or otherwise invalid field is treated like an out-of-range APR.
            	errorTags = errorTags + aprErrorMessage;
                balanceField.setErrors();
                balanceErrorView.setVisibility(View.VISIBLE); 
            }

            if (transferAmountField.isValid()) {
                String requestedAmount = transferAmountField.getText()
                    .toString();

                if (BtHelper.endsWithPeriod(requestedAmount)) {

                    requestedAmount = requestedAmount.replace(".", "");
                    transferAmountField.setText(requestedAmount);
                }
                String requestAmt = BtHelper.stripCommas(transferAmountField.getText()
                    .toString());

                // The upper limit is the CLI shadow line when a CLI offer is attached and its
                // amount is known; otherwise it is the account's available credit.
                if (cliOfferAttached && cliShadowLineAmount != null) {

                    isRequestAmountValid = BtHelper.isAmountInRange(requestAmt, cliShadowLineAmount);
                } else {
                    isRequestAmountValid = BtHelper.isAmountInRange(requestAmt, accountDetails.availableCredit.toString());
                }

                // An amount outside the range always marks the field; which message shows depends
                // on which bound failed, and if both checks below match, the below-10 text is the
                // one left.
                if (!isRequestAmountValid) {
                    transferAmountField.setErrors();
                    if (cliOfferAttached && cliShadowLineAmount != null)
                    {
                        if (BtHelper.isGreaterThan(requestAmt,
                            cliShadowLineAmount)) {
                            isRequestAmountEmpty = true;
                        }
                    }
                    else
                    {
                        if (BtHelper.isGreaterThan(requestAmt,
                            accountDetails.availableCredit.toString())) {
                            isRequestAmountEmpty = true;
                        }
                    }
                
                    // Despite its name, this flag means the amount is above the limit; e.g. 6000
                    // against a 5000 limit adds tagError1Message and the invalid amount text.
                    if(isRequestAmountEmpty)
                    {
                    	  if(errorTags.length() > 0)
                          {
                          	errorTags = errorTags + "|" + tagError1Message;
                          }else{
                          	errorTags = errorTags + tagError1Message;
                          }
                    	amountErrorView.setVisibility(View.VISIBLE);
                        amountErrorView.setText(getResources().getString(R.string.invalid_transaction_amount));
                    }
                    // Below 10 adds tagError2Message, e.g. 5 gives "APR|tag2" when the APR also
                    // failed; requestAmt has to parse as a double here.
                    if((Double.valueOf(requestAmt) < 10)) {
                    	  if(errorTags.length() > 0)
                          {
                          	errorTags = errorTags + "|" + tagError2Message;
                          }else{
                          	errorTags = errorTags + tagError2Message;
                          }
                        amountErrorView.setVisibility(View.VISIBLE);
                        amountErrorView.setText(getResources().getString(R.string.less_transaction_amount));
                    }
                }
            } else {
            	  // An empty or invalid amount field gets the same tag and message as an amount
            	  // below 10.
            	  if(errorTags.length() > 0)
                  {
                  	errorTags = errorTags + "|" + tagError2Message;
                  }else{
                  	errorTags = errorTags + tagError2Message;
                  }
                transferAmountField.setErrors();
                amountErrorView.setVisibility(View.VISIBLE);
                amountErrorView.setText(getResources().getString(
                    R.string.less_transaction_amount));
            }

            // Both fields are checked again, so a field that failed isValid cannot pass even
            // though its range flag was never set.
            if (transferAmountField.isValid() && balanceField.isValid() && isBalanceValid
                && isRequestAmountValid) {
                final String ac = transferAmountField.getText().toString();
                final String bal = balanceField.getText().toString();
                final String accountName = ac.replaceAll(",", "");
                final String balance = bal.replaceAll(",", "");

                // The bean stores the comma-free transfer amount through setAccountName, the
                // comma-free APR through setBankName, and the account number text through
                // setMaskedNumber.
                tempAddedAccountBean.setAccountName(accountName);
                tempAddedAccountBean.setBankName(balance);
                tempAddedAccountBean.setMaskedNumber(accountNumberField.getText().toString());
                // The new bean is appended before the request; the error callback removes it again
                // for one error code, and the success callback caches the whole list.
                if(addedAccounts == null){
                    addedAccounts = new ArrayList<BtAddedAccountBean>();
                }
                addedAccounts.add(tempAddedAccountBean);
                try {
                    loadCalculateSavings(context, addedAccounts);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
            	// The failure tags are added to the page name in "my.prop10" so the tracked
            	// overlay view shows which checks failed.
            	final HashMap<String, Object> saveBTPropsMap = new HashMap<String, Object>();
                saveBTPropsMap.put("my.prop10", "AndroidHS_BT_Add_Account_Modal-pg-Overlay"+errorTags);
                TrackingHelper.trackPageView("AndroidHS_BT_Add_Account_Modal-pg-Overlay", saveBTPropsMap);
            }
        } 

    /**
     * Sets the static serviceType before sending, so the response is handled in the
     * GetCalculateSavings branch of the callback.
     */
    public void loadCalculateSavings(final Context context,
        final ArrayList<BtAddedAccountBean> addedAccounts) throws JSONException {
        serviceType = BtConstants.ServiceType.GetCalculateSavings;
            BtHelper.requestOffersForAccounts(context, addedAccounts,
                new BTOfferListFragmentServiceCallback(this));
    }

    /**
     * Runs before onResume, so the calculate row and adapters are built from the cache before the
     * visibility choices there.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateCalculateSavingsButton();
        refreshOfferAdapters();
    }

    /**
     * Loads the Offer list data into the ListView.
     */
    final void refreshOfferAdapters() {
        
        // With no cached offers the screen switches to the error view and both adapters are left
        // unchanged.
        final BtOffers btOffers = BtUtil.getCachedOffers(context);

        if (btOffers != null) {

            final ArrayList<BtOffersItem> offersBeans = btOffers.getOffers();
            // The added accounts and savings are read from the cache, which holds only lists saved
            // by a successful calculation.
            addedAccounts = BtUtil.getCachedAddedAccounts(context);
            final HashMap<String, BtCalculateSavingDataItem> savingList = BtUtil.getCachedSavingsOffers(context);

            
            // The adapter receives the handler and a new service callback, so actions taken in
            // list rows can refresh this screen or start requests through it.
            BtOfferListAdapter btOfferListAdapter = new BtOfferListAdapter(context, offersBeans,
                    btOffers.isHasELFOffer(), addedAccounts,
                    savingList, getParentFragment(), updateHandler, new BTOfferListFragmentServiceCallback(this),
                    btOffers.isAccountBICEligible());

            offerListView.setAdapter(btOfferListAdapter);
            btOfferListAdapter.notifyDataSetChanged();
            offerListView.invalidateViews();
            offerListView.refreshDrawableState();
            
            // The side list adapter is only replaced when cached accounts exist, so it keeps its
            // old contents when the cache is empty.
            if(addedAccounts != null){
                BtAddedAccountListAdapter btAddedAccountListAdapter = new BtAddedAccountListAdapter(context, addedAccounts, getParentFragment(), new BTOfferListFragmentServiceCallback(this), updateHandler);
                addedAccountList.setAdapter(btAddedAccountListAdapter);
            }
        } else {
            calculateSavingsRoot.setVisibility(View.GONE);
            offerListView.setVisibility(View.GONE);
            serviceErrorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Chooses the subtitle by whether any accounts are cached, then hides the row at
     * maxAddedAccounts accounts or when the cached offers are marked not eligible to calculate.
     * With 4 cached accounts it shows msg2 and is then hidden.
     */
    final void updateCalculateSavingsButton() {

        addedAccounts = BtUtil.getCachedAddedAccounts(context);

        // A null list and an empty list get the same first-time text.
        if (addedAccounts == null || (addedAccounts != null && addedAccounts.size() == 0)) {
            calculateSavingsSubtitle.setText(context
                    .getString(R.string.bt_calculate_savings_bt_msg1));
            calculateSavingsRoot.setVisibility(View.VISIBLE);
        } else {
            calculateSavingsSubtitle.setText(context.getString(R.string.bt_calculate_savings_bt_msg2));
            calculateSavingsRoot.setVisibility(View.VISIBLE);
        }

        if (addedAccounts != null && addedAccounts.size() == maxAddedAccounts) {
            calculateSavingsRoot.setVisibility(View.GONE);
        }
        
        final BtOffers btOffers = BtUtil.getCachedOffers(context);

        // When no offers are cached this check is skipped and the row stays as set above.
        if (btOffers != null && !btOffers.isCalculateEligible()) {
             calculateSavingsRoot.setVisibility(View.GONE);
        }
       
    }
    
    /**
     * Rebuilds the whole layout inside the existing root view and then repeats the onCreateView
     * binding and the onResume visibility logic.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        // The open modal is resized first so it fits the new orientation.
        if(addAccountModal != null){
            addAccountModal.adjustHeight();
        }
        
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup vg = (ViewGroup) getView();
    
        // Removing the children drops every old view, so every view field below must be looked up
        // again before any use.
        vg.removeAllViews();
    
        View view = inflater.inflate(R.layout.bt_offer_list, vg);
    
        // Binding here mirrors onCreateView; a view added to one must be added to the other.
        calculateSavingsRoot = (LinearLayout) view.findViewById(R.id.calculateSavingsRootId);
        calculateSavingsSubtitle = (TextView) view.findViewById(R.id.calculate_savings_subTitleId);
        calculateSavingsRoot.setOnClickListener(new CalSavingsClickListener(this));
    
        offerListView = (ListView) view.findViewById(R.id.bt_OfferListViewId);
        serviceErrorView = (LinearLayout) view.findViewById(R.id.bt_service_error_view);
        loadErrorStrings();
        
        if(getArguments() != null) {
            isSuccess = getArguments().getBoolean("IS_SUCCESS");
        }
        addedAccountList = (ListView)view.findViewById(R.id.addedAcountList);
        addedAccountListFooter = view.findViewById(R.id.addedAcountListFooter);
    
        ((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
        ((BtBottomNavVisibilityInterface)getParentFragment()).setBottomNavVisibility(View.VISIBLE);

        int orientation = getActivity().getResources().getConfiguration().orientation;
        
        // Unlike onResume this sets the calculate row visible first, and
        // updateCalculateSavingsButton may then hide it again.
        if (isSuccess) {
            calculateSavingsRoot.setVisibility(View.VISIBLE);
            offerListView.setVisibility(View.VISIBLE);
            serviceErrorView.setVisibility(View.GONE);

            if (!Utils.isPhone(context) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                addedAccountList.setVisibility(View.VISIBLE);
                addedAccountListFooter.setVisibility(View.VISIBLE);
            }
            // The newly inflated list has no adapter, so the adapters are rebuilt here.
            updateCalculateSavingsButton();
            refreshOfferAdapters();
        } else {

            calculateSavingsRoot.setVisibility(View.GONE);
            offerListView.setVisibility(View.GONE);
            serviceErrorView.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Saves the flag under the same key that onCreateView and onConfigurationChanged read from the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_SUCCESS", isSuccess);
    }

    /**
     * Runs the refresh pair on the fragment when an adapter posts a message; it keeps a strong
     * reference to the fragment.
     */
    static class UpdateHandler extends Handler
    {

        UpdateHandler(BtOfferListFragment btoffers){
            this.btoffers = btoffers;
        }

        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                // Only message 100 is handled; any other what value is ignored.
                case 100:
                    btoffers.updateCalculateSavingsButton();
                    btoffers.refreshOfferAdapters();
                    break;
            }
        }

        private final BtOfferListFragment btoffers;

    }

    /**
     * Opens the add-account modal after preparing everything validateAndAddAccount later needs:
     * the cached accounts, the CLI flag and shadow amount, and the account details.
     */
    static class CalSavingsClickListener implements View.OnClickListener { // calculateSavings

        @Override
        public void onClick(final View v) {
            final HashMap<String, Object> calSavingsBTPropsMap = new HashMap<String, Object>();
            calSavingsBTPropsMap.put("my.prop1", "BT_OFFER_LIST_CALCULATE_SAVINGS_BTN");
            calSavingsBTPropsMap.put("pe", "lnk_o");
            calSavingsBTPropsMap.put("pev1", "BT_OFFER_LIST_CALCULATE_SAVINGS_BTN");
            TrackingHelper.trackPageView(null, calSavingsBTPropsMap);
            // Turned on here so decimal formatting in onFieldAfterTextChanged keeps the separator,
            // e.g. 12 formats as "12.".
            fragment.decimalFormat.setDecimalSeparatorAlwaysShown(true);

            // Reloaded from the cache so an append left over from a failed request is discarded;
            // null becomes an empty list so the add in validateAndAddAccount cannot fail on null.
            fragment.addedAccounts = BtUtil.getCachedAddedAccounts(fragment.context);

            if(fragment.addedAccounts == null){
                fragment.addedAccounts = new ArrayList<BtAddedAccountBean>();
            }

            // Also sets cliShadowLineAmount as a side effect, and the amount range check depends
            // on both.
            fragment.cliOfferAttached = fragment.checkCliOfferAttached();

            com.talrolio.mobile.card.common.utils.Utils.log(fragment.logTag, "isCLIOfferAttached " +fragment.cliOfferAttached);

            final CardShareDataStore dataStore = CardShareDataStore.getInstance(fragment.getActivity());
            // Reads the account details from the shared store under the account_details string
            // key; the amount check reads availableCredit from them when no CLI shadow amount
            // applies.
            fragment.accountDetails = (AccountDetails) dataStore.getValue(fragment.getActivity().getString(
                R.string.account_details));

            // The listener created here receives the modal's button and text events.
            fragment.addAccountModal = new BtAddAccountInfoModal(fragment.context, new AddAccountInfoModalListener(fragment),
                R.layout.bt_enter_account_custom_two_btn_modal);

            fragment.addAccountModal.showDialog();
            final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open for the modal's fields.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        CalSavingsClickListener(BtOfferListFragment btoffers){
            this.fragment = btoffers;
        }

        final BtOfferListFragment fragment;

    }

    /**
     * Handles the modal's events: tracking and closing on cancel, validation on save, and live
     * number formatting of the amount fields.
     */
    static class AddAccountInfoModalListener implements BtAddAccountInfoModalInterface
    {

        @Override
        public void onCancelClicked() {
            final HashMap<String, Object> cancelBTPropsMap = new HashMap<String, Object>();
            cancelBTPropsMap.put("my.prop1", "BT_ADD_ACCOUNT_MODAL_CANCEL_BTN");
            cancelBTPropsMap.put("pe", "lnk_o");
            cancelBTPropsMap.put("pev1", "BT_ADD_ACCOUNT_MODAL_CANCEL_BTN");
            TrackingHelper.trackPageView(null, cancelBTPropsMap);
            // Closes the modal and sets the window to keep the keyboard hidden.
            BtAddAccountInfoModal.dismissDialog();
            fragment.getActivity().getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            );
        }

        /**
         * The modal passes its views in a fixed order: amount error, APR error, amount field, APR
         * field, account number field; changing the order breaks these casts.
         */
        @Override
        public void onSaveClicked(final ArrayList<View> views){
            final HashMap<String, Object> saveBTPropsMap = new HashMap<String, Object>();
            saveBTPropsMap.put("my.prop1", "BT_ADD_ACCOUNT_MODAL_CALCULATE_BTN");
            saveBTPropsMap.put("pe", "lnk_o");
            saveBTPropsMap.put("pev1", "BT_ADD_ACCOUNT_MODAL_CALCULATE_BTN");
            TrackingHelper.trackPageView(null, saveBTPropsMap);
            // They are stored on the fragment as well as passed on because the service error
            // callback writes into them later.
            fragment.amountErrorView = (TextView) views.get(0);
            fragment.balanceErrorView = (TextView) views.get(1);
            fragment.transferAmountField = (NonEmptyEditText) views.get(2);
            fragment.balanceField = (NonEmptyEditText) views.get(3);
            fragment.accountNumberField = (NonEmptyEditText) views.get(4);

            fragment.validateAndAddAccount(fragment.transferAmountField, fragment.balanceField, fragment.accountNumberField, fragment.amountErrorView, fragment.balanceErrorView);
        }

        /**
         * Strips grouping separators and reformats the text, then moves the cursor to make up for
         * added or removed commas. Parse failures are only logged and leave the text as it was.
         */
        @Override
        public void onFieldAfterTextChanged(final Editable s, final NonEmptyEditText editText) {
            try {
                final int startLenth = editText.getText().length();
                // str has grouping removed, e.g. "1,234" becomes "1234", so the formats can
                // regroup it.
                String str = s.toString()
                    .replace(String.valueOf(fragment.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");

                final int cursorPosition = editText.getSelectionStart();

                // The decimal branch applies only when onFieldTextChanged saw the decimal
                // separator.
                if(fragment.decimalEntered){
                    Number n = fragment.decimalFormat.parse(str);
                    String afterDecimal = str.substring(str.indexOf(".")+1, str.length());

                    // With one or two decimals only trailing zeros cause a rewrite, since the
                    // format would drop them; other endings and "12." with no decimals keep the
                    // typed text.
                    if(afterDecimal.length() < 3){
                        if(afterDecimal.length() == 1) {
                            // "12.0": n is 12, which formats as "12." because the separator is
                            // always shown, plus "0" gives "12.0".
                            if(afterDecimal.equals("0")) {
                               editText.setText(fragment.decimalFormat.format(n) + afterDecimal);
                            }
                        } else if (afterDecimal.length() == 2) {
                            // "12.50": n is 12.5, which formats as "12.5", plus '0' gives "12.50".
                            if(afterDecimal.charAt(1) == '0') {
                                editText.setText(fragment.decimalFormat.format(n) + afterDecimal.charAt(1));
                            }
                            // "12.00": the check above first writes "12.0", then this writes "12."
                            // plus "00", giving "12.00".
                            if(afterDecimal.equals("00")) {
                                editText.setText(fragment.decimalFormat.format(n) + afterDecimal);
                            }
                        }
                    } else {
                        // Three or more decimals are cut to two, e.g. "1234.567" becomes "1,234" +
                        // "." + "56" = "1,234.56".
                        String[] curVal = str.split("\\.");
                        String decimalValue = str.substring(str.indexOf(".")+1, str.indexOf(".")+3);
                        Number whole = fragment.wholeNumberFormat.parse(curVal[0]);
                        editText.setText(fragment.wholeNumberFormat.format(whole) + "." + decimalValue);
                    }

                } else {
                    // Without a decimal the whole number is regrouped, e.g. "12345" becomes
                    // "12,345".
                    Number n = fragment.wholeNumberFormat.parse(str);
                    editText.setText(fragment.wholeNumberFormat.format(n));
                }

                // New cursor = new length - old length + old cursor; e.g. "1234" with cursor 4
                // becomes "1,234", so 5 - 4 + 4 = 5, the end.
                final int diff = editText.getText().length() - startLenth + cursorPosition;
                if(diff > 0 && diff <= editText.getText().length()) {
                     editText.setSelection(diff);
                } else {
                    // Out-of-range results fall back to one before the end; an empty text would
                    // give -1 here.
                    editText.setSelection(editText.getText().length() - 1);
                }

            } catch (NumberFormatException e) {
                com.talrolio.mobile.card.common.utils.Utils.logError(e.getMessage());
            } catch (ParseException e) {
                com.talrolio.mobile.card.common.utils.Utils.logError(e.getMessage());
            }
        }

        /**
         * Only checks for the locale's decimal separator; the result controls which format
         * onFieldAfterTextChanged uses.
         */
        @Override
        public void onFieldTextChanged(
                NonEmptyEditText editText, CharSequence s,
                int start, int before, int count) {
            try {
                if(s.toString().contains(String.valueOf(fragment.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())))
                {
                    fragment.decimalEntered = true;
                } else {
                    fragment.decimalEntered = false;
                }
            } catch (NumberFormatException e) {
                com.talrolio.mobile.card.common.utils.Utils.logError(e.getMessage());
            }
        }

        AddAccountInfoModalListener(BtOfferListFragment fragment){
            this.fragment = fragment;
        }

        final BtOfferListFragment fragment;

    }

    /**
     * Receives responses for both the savings calculation and the monthly payment request; each
     * method switches on the static serviceType, so that field must still hold the type of the
     * request that was sent.
     */
    public static class BTOfferListFragmentServiceCallback implements BtMonthlyPaymentInterface,
    CardEventListener
    {

        @Override
        public void OnError(final Object result) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            // Any other serviceType value only hides the spinner.
            switch (BtOfferListFragment.serviceType) {
            case GetCalculateSavings:                    
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

                ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();

                // A result that is not an ErrorBean only hides the spinner; the modal stays open
                // with no message.
                if(result != null && result instanceof ErrorBean) {
                    String errorCode = errorUtility.buildErrorCode((ErrorBean) result);
                    String errorMsg = errorUtility.getErrorMessage(fragment.context, errorCode);

                    // Three error codes are shown inline in the still-open modal under the
                    // matching field; any other code closes the modal and goes to the common error
                    // handler.
                    if("4003309".equals(errorCode))
                    {
                        fragment.transferAmountField.setErrors();
                        fragment.amountErrorView.setVisibility(View.VISIBLE);
                        fragment.amountErrorView.setText(errorMsg);
                    }
                    else if("4003324".equals(errorCode))
                    {
                        fragment.balanceField.setErrors();
                        fragment.balanceErrorView.setVisibility(View.VISIBLE);
                        fragment.balanceErrorView.setText(errorMsg);
                    }
                    else if("4003319".equals(errorCode))
                    {
                        fragment.transferAmountField.setErrors();
                        fragment.amountErrorView.setVisibility(View.VISIBLE);
                        fragment.amountErrorView.setText(errorMsg);

                        // For this code the bean just appended by validateAndAddAccount is
                        // removed, so a retry does not send it twice.
                        fragment.addedAccounts.remove(fragment.addedAccounts.size() - 1);
                    }
                    else
                    {
                        // The strong-auth handler resends the same addedAccounts on success, while
                        // the error callback's retry and cancel both go to the home summary.
                        BtAddAccountInfoModal.dismissDialog();
                        final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
                                new getOffersSAHandler(fragment),
                                new CalculateSavingsErrorCallback(this)
                                );

            handler.handleError(fragment.getActivity(), (ErrorBean) result, false);
                    }

                    com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                    fragment.getActivity().getWindow().setSoftInputMode(
                            LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            );

                }
                break;
            // The result is cast to ErrorBean without a type check before being passed to the
            // error handler.
            case MonthlyPaymentEstimator:
                final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
                    new monthlyPaymentSAHandler(fragment),
                    new MonthlyPaymentErrorCallback(this));

                handler.handleError(fragment.getActivity(), (ErrorBean) result, false);

                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                break;
            }
        }

        @Override
        public void onSuccess(final Object result) {                
            // Every branch ends with hideSpinner, and this method calls it once more after the
            // switch.
            switch (BtOfferListFragment.serviceType) {
            case GetCalculateSavings:

                // The accounts are cached only now, so a failed calculation leaves the cached list
                // unchanged.
                BtUtil.cacheAddedAccounts(fragment.context, fragment.addedAccounts);

                final BtCalculateSavingsData btCalculateSavingsData = (BtCalculateSavingsData) result;
                // Savings are cached only when the response has at least one entry; an empty
                // response keeps the older cached savings.
                if (btCalculateSavingsData.getCalculateSavings() != null && (btCalculateSavingsData.getCalculateSavings().size() > 0)) {
                    BtUtil.cacheCalculateSavings(btCalculateSavingsData);
                    BtUtil.cacheSavingsOffers(fragment.context);
                }

                // With no accounts left the saved savings offers are cleared so the list shows
                // none.
                if (fragment.addedAccounts.size() == 0) {
                    BtUtil.clearSavingsOffersCache(fragment.context);
                }

                BtAddAccountInfoModal.dismissDialog();

                fragment.updateCalculateSavingsButton();
                fragment.refreshOfferAdapters();

                fragment.getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );

                break;
            // Builds the estimator screen from the cached offer item, the cached saving item and
            // the returned limit, then shows it through the BTMasterFragment found by tag; the
            // callback's context must be a FragmentActivity.
            case MonthlyPaymentEstimator:
                final BtMonthlyPaymentLimit btMonthlyPaymentLimit = (BtMonthlyPaymentLimit) result;

                final Bundle b = new Bundle();
                b.putSerializable("BtOffersItem", BtUtil.getCachedOfferItem(fragment.context));;
                b.putSerializable("BtCalculateSavingDataItem", BtUtil.getCachedSavingDataItem(fragment.context));
                b.putSerializable("BtMonthlyPaymentLimit", btMonthlyPaymentLimit);

                final BtMonthlyPaymentEstimator btMonthlyPaymentEstimator = new BtMonthlyPaymentEstimator();
                btMonthlyPaymentEstimator.setArguments(b);

                ((BTMasterFragment) ((FragmentActivity) fragment.context).getSupportFragmentManager().findFragmentByTag("BTMasterFragment"))
                        .showFragment(btMonthlyPaymentEstimator);

                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

                break;
            }

            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

        }

        /**
         * Stores the inputs on the fragment before sending so monthlyPaymentSAHandler can replay
         * the same request after strong authentication.
         */
        public void loadOffers(final Context context,
                String firstInput, String secondInput, String thirdInput, ArrayList<BtAddedAccountBean> pendingAccounts) {

            fragment.firstInput = firstInput;
            fragment.secondInput = secondInput;
            fragment.thirdInput = thirdInput;
            fragment.pendingAccounts = pendingAccounts;

            BtHelper.requestOfferList(context, fragment.firstInput, fragment.secondInput, fragment.thirdInput, fragment.pendingAccounts, this);
        }
        public BTOfferListFragmentServiceCallback(BtOfferListFragment fragment){
            this.fragment = fragment;
        }

        final BtOfferListFragment fragment;

    }

    /**
     * Both choices leave the balance transfer flow for the home summary; no retry of the
     * calculation happens here.
     */
    static class CalculateSavingsErrorCallback implements CardErrorCallbackListener{

        @Override
        public void onRetry() {
            ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
                new HomeSummaryMasterFragment(), true, false
            );
        }

        @Override
        public void onCancel() {
            ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
                new HomeSummaryMasterFragment(), true, false
            );
        }

        final BTOfferListFragmentServiceCallback btcallback;

        CalculateSavingsErrorCallback(BTOfferListFragmentServiceCallback btcallback){
            this.btcallback = btcallback;
        }

    }

    /**
     * Same as the savings error callback: retry and cancel both open the home summary.
     */
    static class MonthlyPaymentErrorCallback implements CardErrorCallbackListener{

        @Override
        public void onRetry() {
            ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
                new HomeSummaryMasterFragment(), true, false
            );
        }

        @Override
        public void onCancel() {
            ((CardDrawerActivity)btcallback.fragment.getActivity()).makeFragmentVisible(
                new HomeSummaryMasterFragment(), true, false
            );
        }

        final BTOfferListFragmentServiceCallback btcallback;

        MonthlyPaymentErrorCallback(BTOfferListFragmentServiceCallback btcallback){
            this.btcallback = btcallback;
        }

    }

    /**
     * After strong authentication succeeds, the savings request is resent with the fragment's
     * current addedAccounts.
     */
    static class getOffersSAHandler extends StrongAuthDefaultResponseHandler
    {

        @Override
        public void onSuccess(final Object object) {
            try {
                // addedAccounts still holds the bean appended before the first attempt, since only
                // the three inline error codes change it.
                fragment.loadCalculateSavings(fragment.context, fragment.addedAccounts);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final Object object) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onError(object);
        }

        final BtOfferListFragment fragment;

        getOffersSAHandler(BtOfferListFragment fragment){
            this.fragment = fragment;
        }
    }

    /**
     * After strong authentication succeeds, the saved offer-list inputs are replayed through a new
     * service callback.
     */
    static class monthlyPaymentSAHandler extends StrongAuthDefaultResponseHandler
    {

        @Override
        public void onSuccess(final Object object) {

            // A new callback is built here, so the response is still dispatched by the static
            // serviceType.
            BTOfferListFragmentServiceCallback serviceCallback = new BTOfferListFragmentServiceCallback(fragment);
            serviceCallback.loadOffers(fragment.context, fragment.firstInput, fragment.secondInput, fragment.thirdInput, fragment.pendingAccounts);
        }

        @Override
        public void onError(final Object object) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onError(object);
        }

        final BtOfferListFragment fragment;

        monthlyPaymentSAHandler(BtOfferListFragment fragment){
            this.fragment = fragment;
        }
    }
}
