/*
 * Lists the user's balance-transfer history below a header view, and calls the service only when
 * BtUtil holds no cached copy. BTServiceClass runs the request, and BtTransferRequestListener
 * caches the result and calls showHistory, or shows the no-history or service-error screen. Other
 * errors go to CardErrorHandlerImpl, whose strong-auth handler runs the request again on success.
 * Tapping a row opens BtTransferListDetailsFragment through BTMasterFragment with the row index,
 * and that screen reads the same cache. The static selectedPosition keeps the last tapped index
 * across instances so a rebuilt list can scroll back to it, and a scroll resets it to 0.
 */
package com.talrolio.mobile.card.balancetransfer.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.balancetransfer.adapter.BtTransferHistoryListAdapter;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistory;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistoryItem;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.services.BTServiceClass;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtTransferHistoryListHeaderView;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Fragment class to show the transfer history list with Header view with dynamic values.
 */
public class BtTransfersListFragment extends BtBaseFragment {

    private BtTransferHistoryListHeaderView headerView;
    private TextView noHistoryContent;
    private ListView historyList;
    private RelativeLayout historyLayout;
    private RelativeLayout serviceErrorView;
    private RelativeLayout noHistoryLayout;
    private LinearLayout footerLayout;
    /**
     * Static, so it outlives this fragment: a tap sets it to the row position minus one,
     * populateList reads it, and a scroll-state change resets it to 0.
     */
    public static int selectedPosition = 0;
    /**
     * Parent activity instance
     */
    FragmentActivity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.bt_transfer_history,null);
        serviceErrorView = (RelativeLayout) rootView.findViewById(R.id.bt_transfer_service_error_view);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.hasHistoryLayout);
        noHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.hasNoHistoryLayout);
        historyList = (ListView) rootView.findViewById(R.id.transferHistoryList);
        noHistoryContent = (TextView) rootView.findViewById(R.id.no_bt_history_content);
        footerLayout = ((LinearLayout) rootView
        		.findViewById(R.id.footerLL));
        BtUtil.setupFooterLinks(footerLayout,getActivity());
        // With a cached history no network call is made; otherwise the layouts stay as inflated
        // until the listener responds.
        if(BtUtil.getCachedTransferHistory(context) != null) {
            showHistory();
        } else {
            requestTransferHistory();
        }
        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; it is used for the service call, the header view
        // and the fragment-manager lookup on tap.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onResume() {
        ((BtBottomNavVisibilityInterface)getParentFragment())
            .setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.TRANSFERS);
        // The parent fragment must implement BtBottomNavVisibilityInterface so that the transfers
        // section is marked before the base resume.
        super.onResume();
    }

    @Override
    public boolean usesCardDrawer() {
        // The list screen keeps the card drawer, while the detail screen returns false.
        return true;
    }

    /**
     * Call the balance transfer services to pull the transaction history for the
     * particular account.
     */
    void requestTransferHistory() {
        // The listener holds this fragment, and results come back through its onSuccess or
        // OnError.
        new BTServiceClass(activity).loadTransferHistory(new BtTransferRequestListener(
                this));
    }

    /**
     * Show the service error screen to the user. This is called by the balance
     * transfer service error listener in the case of a service error.
     */
    void showServiceError() {
        // The service-error view hides both the history and no-history layouts.
        noHistoryLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        serviceErrorView.setVisibility(View.VISIBLE);
    }
    /**
     * Show no transfer history screen to the user. This is called by the
     * balance transfer service listener in the case of no transaction history.
     */
    void showNoHistory() {
        noHistoryLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        /**
         * Pick the contact phone number based on the account's product group.
         */
        String phoneNumberText;
        // Only the middle string changes with BtUtil.isItProductGroup; the three strings are
        // joined with single spaces.
        if(BtUtil.isItProductGroup(context)) {
        	phoneNumberText = getResources().getString(R.string.bt_customer_contact_first_string) + " " 
        			+ getResources().getString(R.string.bt_phone_no_discover_it_cardmembers_no_history) + " " 
        			+ getResources().getString(R.string.bt_customer_contact_last_string);
        	noHistoryContent.setText(phoneNumberText);
        }
        else {
        	phoneNumberText = getResources().getString(R.string.bt_customer_contact_first_string) + " " 
        			+ getResources().getString(R.string.bt_phone_no_non_discover_it_cardmembers_no_history) + " " 
        			+ getResources().getString(R.string.bt_customer_contact_last_string);
        	noHistoryContent.setText(phoneNumberText);
        }
        
        // CommonUtils sets up links on the assembled text, so this must run after setText.
        CommonUtils.setupTextLinks(activity,noHistoryContent,false);
    }
    /**
     * Cache the transfer history that was returned by the service.
     */
    void saveHistory(final BtTransferHistory history) {
        // Caching the history lets the detail screen and later list rebuilds read it without
        // another request.
        BtUtil.cacheTransferHistory(context,history);
    }
    /**
     * Display the history list and the history list header view. When the user
     * clicks on a particular history item the fragment collapses down to the
     * detail view for the particular item.
     */
    void showHistory() {
        noHistoryLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        // A new header view is created on each call, and populateList fills it from the first
        // transfer.
        headerView = new BtTransferHistoryListHeaderView(activity);
        populateList();
    }
    /**
     * Set the list item content, and set the currently selected item in the list.
     */
    private void populateList() {
        BtTransferHistory history = BtUtil.getCachedTransferHistory(context);
        final ArrayList<BtTransferHistoryItem> listItems;
        if (history != null) {
            listItems = history.getTransfers();
            /*
             * Show the temporary credit line in the header view
             */
            if (listItems.get(0).getTempCreditLimit() != null) {
                headerView.setCreditLine(listItems.get(0).getTempCreditLimit(), listItems.get(0).getTempTotalLineExpDate());
            }
            headerView.setNewAccountOrNot(listItems.get(0).getPhoneNumber());
        } else {
            listItems = null;
        }
        // The header is added with no data and as not selectable, so it occupies position 0 and
        // never fires the item click.
        historyList.removeHeaderView(headerView);
        historyList.addHeaderView(headerView, null, false);
        // When nothing is cached, the adapter receives a null list.
        final BtTransferHistoryListAdapter adapter = new BtTransferHistoryListAdapter(context, listItems);
        historyList.setAdapter(adapter);
        final int pos = selectedPosition;
        // setSelection counts the header as position 0, so after a tap at position 3 the stored
        // value is 2 and the rebuilt list opens with position 2 at the top.
        historyList.setSelection(pos);
        // set an Scroll listener to get scroll state and reset selected position.
        historyList.setOnScrollListener(new OnScrollListener() {
            // Any scroll-state change, including the start of a drag, clears the remembered
            // position so later rebuilds start at the top.
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // reset selected position
                selectedPosition = 0;
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                final int totalItemCount) {
                // do nothing for this case.
            }
        });
        historyList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                final long id) {

                // Position 1 is the first transfer because the header holds 0, so a tap at
                // position 1 passes index 0 to the detail screen.
                final Bundle bundle = new Bundle();
                final BtTransferListDetailsFragment fragment = new BtTransferListDetailsFragment();
                // the list header takes position 0
                selectedPosition = position - 1;
                bundle.putInt(historyItemSelectedKey, position - 1);
                // Arguments are set before the fragment is handed over; BTMasterFragment must be
                // registered under the tag "BTMasterFragment" in the activity's fragment manager,
                // where showChildFragment displays it.
                fragment.setArguments(bundle);
                ((BTMasterFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("BTMasterFragment"))
                    .showChildFragment(fragment);

            }
        });
    }

    /**
     * A Card event listener check the status of the transaction history request.
     * Shows the history or whatever error was made in retrieving the history.
     */
    final static class BtTransferRequestListener implements CardEventListener {
        /**
         * Both callbacks check isAdded on this reference before touching any views.
         */
        final BtTransfersListFragment fragment;

        BtTransferRequestListener(final BtTransfersListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(final Object data) {
            // The spinner is hidden before the isAdded check, so it is cleared even when the
            // fragment has already left.
            Utils.hideSpinner();
            if (!fragment.isAdded()) {
                return;
            }
            // Non-null data is cast to BtTransferHistory, cached, and then listed; null is treated
            // as having no transfers.
            if (data != null) {
                fragment.saveHistory((BtTransferHistory) data);
                fragment.showHistory();
            } else {
            	//Show No Transfer History
                fragment.showNoHistory();
            }
        }

        @Override
        public void OnError(final Object errorObj) {
            Utils.hideSpinner();
            if (!fragment.isAdded()) {
                return;
            }
            // Only ErrorBean errors get handling; any other error object just hides the spinner.
            final ErrorUtilityImpl util = ErrorUtilityImpl.getInstance();
            if (errorObj != null && errorObj instanceof ErrorBean) {
                final String errorKey = util.buildErrorCode((ErrorBean) errorObj);
                util.getErrorMessage(fragment.context, errorKey);
                // Two error keys get their own screens, one the no-history view and the other the
                // service-error view; every other key goes to CardErrorHandlerImpl.
                if (errorKey.equalsIgnoreCase("4033352")) {
                    fragment.showNoHistory();
                } else if (errorKey.equalsIgnoreCase("4033303")) {
                    fragment.showServiceError();
                } else {
                    // The strong-auth handler is passed in so that a successful strong
                    // authentication runs the history request again.
                    final CardErrorHandlerImpl cardErrorHandler = new CardErrorHandlerImpl(new fetchBtTransferHistorySAHandler(fragment),
                    		new CardErrorCallbackListener() {
	                            @Override
	                            public void onRetry() {
	                                // nothing happens here for retrying.
	                            }
	
	                            // Cancel opens HomeSummaryMasterFragment in the
	                            // CardDrawerActivity, then, if the parent's child back stack has
	                            // entries, pops up to and including the entry named after this
	                            // class, flag 1 being POP_BACK_STACK_INCLUSIVE.
	                            @Override
	                            public void onCancel() {
	                                ((CardDrawerActivity)fragment.getActivity()).makeFragmentVisible(
	                                    new HomeSummaryMasterFragment(), true, false);
	                                if(fragment.getParentFragment().getChildFragmentManager()
	                                    .getBackStackEntryCount() > 0) {
	                                    fragment.getParentFragment()
	                                        .getChildFragmentManager()
	                                        .popBackStack(BtTransfersListFragment.class
	                                            .getSimpleName(), 1);
	                                }
	                            }
                    });
                    cardErrorHandler.handleError(fragment.getActivity(), (ErrorBean) errorObj, false);
                }
            }
        }
    }

    /**
     * Respond to a status of an attempt to fetch the strong authentication
     * type.
     */
    static class fetchBtTransferHistorySAHandler extends StrongAuthDefaultResponseHandler {

        final BtTransfersListFragment fragment;

        fetchBtTransferHistorySAHandler(final BtTransfersListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(final Object response) {
            // The same request is run again, and a new BtTransferRequestListener handles its
            // result.
            fragment.requestTransferHistory();
        }

        @Override
        public void onStrongAuthError(final Object error) {
            // The spinner is hidden before the default strong-auth error handling runs.
            Utils.hideSpinner();
            super.onStrongAuthError(error);
        }
    }
}
