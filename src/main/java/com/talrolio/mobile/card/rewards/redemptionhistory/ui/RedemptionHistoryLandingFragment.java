/*
 * Shows the user's rewards redemption history as a list with two tabs: all orders, and
 * e-certificate orders only. onStart requests the history from the service, reads the account
 * details from the shared data store and sets up the views. onSuccess keeps the full order list,
 * derives the e-certificate subset and shows whichever tab was chosen last. The tab choice is
 * stored in CardShareDataStore, so it is restored on the next visit, and it defaults to all
 * orders. Tab taps reach onClick only between onResume and onPause. Errors go to
 * CardErrorHandlerImpl with a handler that reloads the history once strong authentication
 * succeeds.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.redemptionhistory.adapter.RedemptionHistoryListAdaptor;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryAllOrderData;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryData;
import com.talrolio.mobile.card.rewards.redemptionhistory.service.RedemptionHistoryServiceClass;
import com.talrolio.mobile.card.rewards.redemptionhistory.view.RedemHistoryToggleButtonCustomView;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class RedemptionHistoryLandingFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

    private ListView historyListView;
    private RedemptionHistoryListAdaptor historyListAdapter;
    private TalkBackTextView errorMessageView, topMessageView;
    private Context context;
    private TextView cashbackValueView;
    private RedemptionHistoryData redemptionHistoryData;
    private double earnRewardAmount;
    /**
     * Caches the last value read from the shared store; it stays null until isAllSelected finds a
     * stored value.
     */
    private Boolean isAllSelectedFlag;
    private RedemHistoryToggleButtonCustomView headerToggleView;
    LinearLayout cbbHeaderLayout;
    AccountDetails accountDetails;
    /**
     * Replaced by the response's order history in onSuccess; it starts empty, so the All tab shows
     * its empty message until data arrives.
     */
    public ArrayList<RedemptionHistoryAllOrderData> allOrders = new ArrayList<RedemptionHistoryAllOrderData>();
    /**
     * The e-certificate subset of allOrders, rebuilt in place by filterEcertOrders on every
     * successful load.
     */
    private ArrayList<RedemptionHistoryAllOrderData> ecertOrders = new ArrayList<RedemptionHistoryAllOrderData>();
    private final String disclaimerKey = "redem_history_disclaimer_txt";
    private LinearLayout footerLayout;
    
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TrackingHelper.trackPageView("redeemHistory-pg", (Map) null);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isTablet((Context) getActivity())) {
            rootView = inflater.inflate(R.layout.redem_history_landing_page, null);
        } else {
            rootView = inflater.inflate(R.layout.redem_history_landing_page_tb, null);
        }
        return rootView;
    }

    private void populateViews() {
        cbbHeaderLayout = (LinearLayout)rootView.findViewById(R.id.cbbHeaderLayout);
        // Converts the account's reward amount to a double, and the US currency format below
        // renders it; for example, 12.5 is shown as $12.50.
        earnRewardAmount = Double.valueOf(accountDetails.earnRewardAmount);
        cashbackValueView = (TextView) rootView.findViewById(R.id.tv_CashbackValue);
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
        cashbackValueView.setText(numberFormat.format(earnRewardAmount));
        headerToggleView = (RedemHistoryToggleButtonCustomView) rootView.findViewById(R.id.list_header);
        historyListView = (ListView) rootView.findViewById(R.id.redem_history_list);
        errorMessageView = (TalkBackTextView) rootView.findViewById(R.id.redem_history_error_message);
        topMessageView = (TalkBackTextView) rootView.findViewById(R.id.redem_history_top_message);
        // The disclaimer text comes from the info-message store under disclaimerKey, and the top
        // message stays visible in both list states.
        final String disclaimerText = InfoMessageUtils.getInstance().getMessage(disclaimerKey);
        topMessageView.setText(disclaimerText);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLL);
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
        // Sets the toggle to the saved tab before any data arrives, so the header matches the list
        // that onSuccess will show.
        if (this.isAllSelected()) {
            headerToggleView.setAllSelected();
        } else {
            headerToggleView.setEcertSelected();
        }
    }

    public boolean isAllSelected() {
        // With no activity attached, the store is not read and the previously cached flag is
        // returned instead.
        if (getActivity() != null) {
            isAllSelectedFlag = (Boolean) CardShareDataStore.getInstance(getActivity()).getValue(getActivity().getString(R.string.redemption_history_is_all_btn_selected));
        }
        // A missing value, meaning the choice was never saved, defaults to true, so the All tab is
        // the initial selection.
        return isAllSelectedFlag != null ? isAllSelectedFlag : true;
    }

    private void filterEcertOrders(final ArrayList<RedemptionHistoryAllOrderData> orders) {
        // Clearing first keeps repeated loads from adding the same orders twice.
        if (!ecertOrders.isEmpty()) {
            ecertOrders.clear();
        }
        for ( int iterator = 0; iterator < orders.size(); iterator++) {
            // Keeps only orders whose redeem option id is "1" and whose media code matches the
            // redemption_history_txt_ect string resource, both compared ignoring case.
            if (orders.get(iterator).getRedeemOptionId().equalsIgnoreCase("1")
                    && orders.get(iterator).getMediaCode().equalsIgnoreCase(context
                            .getString(R.string.redemption_history_txt_ect))) {
                ecertOrders.add(orders.get(iterator));
            }
        }
    }

    final void loadHistory() {
        // Hands this fragment to the service as its listener, so the outcome arrives through
        // onSuccess or OnError.
        new RedemptionHistoryServiceClass(getActivity()).loadRedemptionHistory(this);
    }
    
    @Override
    public void onResume(){
        // headerToggleView is already set by populateViews in onStart, which runs before onResume;
        // registering here and removing in onPause limits tab clicks to when the fragment is
        // resumed.
        headerToggleView.setGroupObserver(this);
        super.onResume();
    }
    @Override
    public void onPause(){
        headerToggleView.resetButtons();
        super.onPause();
    }

    @Override
    public void OnError(final Object errorObj) {
        // The error object is cast to ErrorBean. Retry and cancel only hide the spinner, and
        // strong authentication outcomes go to RedemptionHistoryErrorResponseHandler.
        new CardErrorHandlerImpl(new RedemptionHistoryErrorResponseHandler(), new CardErrorCallbackListener() {
            
            @Override
            public void onRetry() {
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            }
            
            @Override
            public void onCancel() {
                com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            }
        }).handleError(context, (ErrorBean) errorObj);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object responseObj) {
        // Responses of any other type are ignored and leave the screen unchanged.
        if (responseObj instanceof RedemptionHistoryData) {
            redemptionHistoryData = (RedemptionHistoryData) responseObj;
            if (redemptionHistoryData != null) {
                // The order history is cast to ArrayList, so the service must return that list
                // type.
                allOrders = (ArrayList<RedemptionHistoryAllOrderData>) redemptionHistoryData.getOrderHistory();
                filterEcertOrders(allOrders);
                if (isAllSelected()) {
                    showAllOrders();
                } else {
                    showEcertificates();
                }
                // The cashback header and the tab toggle become visible only once history data has
                // arrived.
                cbbHeaderLayout.setVisibility(View.VISIBLE);
                headerToggleView.setVisibility(View.VISIBLE);

            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() != null)
        {
            // populateViews dereferences accountDetails, so the account details must be read
            // before it runs; the history request itself does not depend on them.
            loadHistory();
            accountDetails = (AccountDetails) CardShareDataStore.getInstance(getActivity()).getValue(getActivity().getString(R.string.account_details));
            populateViews();
        }
    }
    /**
     * Handles the strong authentication step that may be raised while an error is processed.
     */
    class RedemptionHistoryErrorResponseHandler extends StrongAuthDefaultResponseHandler {
        @Override
        public void onStrongAuthSuccess(final Object responseObj) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            // A successful authentication repeats the history request, so the list fills without
            // the user leaving the screen.
            loadHistory();
        }

        @Override
        public void onStrongAuthFailure(final Object res) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(res);
        }
    }

    @Override
    public void onClick(final View v) {
        final TableHeaderButton button = (TableHeaderButton)v;
        // Tabs are identified by their label. A button whose text equals the All button's text
        // shows all orders, and any other button shows e-certificates.
        if (headerToggleView.getAllButton().getText().equals(button.getText())) {
            showAllOrders();
            
        } else {
            showEcertificates();
        }
    }

    private void showEcertificates() {
        // Updates the header, the persisted choice and the analytics page view before the list, on
        // every call, including repeat taps.
        headerToggleView.setEcertSelected();
        saveAllSelected(false);
        TrackingHelper.trackPageView("redeem_ecertificates_history-pg", (Map) null);
        
        // An empty subset hides the list and shows the no-e-certificates message in its place.
        if (ecertOrders.size() == 0) {
            updateListVisibility(true);
            errorMessageView.setText(R.string.redemption_history_no_eCertificates_error_message);
        } else {
            updateListVisibility(false);
            // A new adapter is built over ecertOrders on each call rather than reusing the
            // previous one.
            historyListAdapter = new RedemptionHistoryListAdaptor(getActivity(), ecertOrders);
            historyListView.setAdapter(historyListAdapter);
        }
    }
    
    public void saveAllSelected(boolean allSelected){
        CardShareDataStore dataStore = CardShareDataStore.getInstance(getActivity());
        // Writes only while an activity is attached, because the store key is read from the
        // activity's string resources.
        if (dataStore != null && getActivity() != null) {
            dataStore.putValue(getActivity().getString(R.string.redemption_history_is_all_btn_selected), allSelected);
        }
    }

    private void showAllOrders() {
        headerToggleView.setAllSelected();
        saveAllSelected(true);
        // When no orders were loaded, the list is replaced by the all-orders error message.
        if (allOrders.size() == 0) {
            updateListVisibility(true);
            errorMessageView.setText(R.string.redemption_history_all_error_message);
        } else {
            updateListVisibility(false);
            if (getActivity() != null) {
                historyListAdapter = new RedemptionHistoryListAdaptor(getActivity(), allOrders);
                historyListView.setAdapter(historyListAdapter);
            }
        }
    }

    /**
     * Passing true hides the list and shows the error message; passing false does the reverse. In
     * both cases the top message stays visible.
     */
    private void updateListVisibility(final boolean hideList) {
        if (hideList) {
            topMessageView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            topMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            if (historyListAdapter != null) {
                // Refreshes whichever adapter is current at this point; the show methods install
                // their new adapter only after this call.
                historyListAdapter.notifyDataSetChanged();
            }
        }
    }
}
