/*
 * Shows the user's payees in a sticky-header list on a tablet, with a search field that submits a
 * payee search when Continue is tapped. onCreateView binds the views and sizes the list to the
 * screen. It then calls loadPayees to show the full list, shows a delete confirmation if the
 * arguments ask for one, and last restores any earlier search from the static savedBundle, whose
 * adapter replaces the full list. The static selectedPayee, selectedEBill and savedBundle are
 * shared by every instance, so a selection or saved search outlives the fragment that made it. The
 * text watcher switches between search mode and the full list as the field fills or empties.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditFieldTablet;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.List;

/**
 * BankPayBills is responsible for rendering a list of all payees together
 * with a search field for payees.
 */
public class BankPayBillsTablet extends Fragment {
	View rootView;
	View noPayeeText;
	/**
	 * Search results and search text, read back from the saved bundle by restoreSearchState and
	 * written into it again on save or rotation.
	 */
	private SearchPayeeResultList searchResult;
	private String searchText;
	private LinearLayout relativeLayout;
	
	// List of payees to show
	StickyListHeadersListView payeeListView;
	PayeeValidatedEditFieldTablet searchField;
	Button continueButton;	
	TextView errorText;
	private TextView noPayeesText;	
		
	BillpayBaseAdapterTablet adapter;
	private StatusMessageView statusView;
	/**
	 * Static, so the selection stays after the fragment is destroyed and other code can read it
	 * until it is set again.
	 */
	public static PayeeDetail selectedPayee = null;
	public static EBill selectedEBill = null;
	/**
	 * Lives as long as the class rather than the instance, which lets a search survive the
	 * fragment being rebuilt; a non-empty bundle is restored in onCreateView.
	 */
	public static Bundle savedBundle = new Bundle();
	
	ListPayeeDetail payeeList;

	static final String TAG = BankPayBillsTablet.class.getSimpleName();
	
	/**
	 * Set the selected payee
	 */
	static void setSelectedPayee(PayeeDetail p) {
		selectedPayee = p;
	}
	
	/**
	 * Set the selected eBill
	 */
	static void setSelectedEBill(EBill e) {
		selectedEBill = e;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = 	inflater.inflate(R.layout.select_paybill_tab, null);
		payeeListView = (StickyListHeadersListView) rootView.findViewById(R.id.list);
		noPayeesText = (TextView) rootView.findViewById(R.id.no_payees);
		errorText = (TextView) rootView.findViewById(R.id.error_text);
		relativeLayout=(LinearLayout)rootView.findViewById(R.id.relativelayout);
		// setOnClickListener marks the view clickable even with a null listener, so taps on this
		// layout are consumed here instead of passing to views behind it.
		relativeLayout.setOnClickListener(null);
		
		noPayeeText = rootView.findViewById(R.id.no_payee_text);
		continueButton = (Button) rootView.findViewById(R.id.continue_button);
		continueButton.setVisibility(View.GONE);

		statusView = (StatusMessageView) rootView.findViewById(R.id.status);
		
		searchField = (PayeeValidatedEditFieldTablet) rootView.findViewById(R.id.search_field);
		searchField.setInvalidPattern(PayeeValidatedEditFieldTablet.unsafeCharsPattern);
		searchField.setMinimum(2);
		searchField.setErrorLabel(errorText);
		
		searchField.addTextChangedListener(searchTextWatcher);		
		searchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		searchField.clearOnFocus = true;
		
		// The list area takes 70% of the display height in portrait and 50% in landscape; for
		// example, a display 1280 px tall gives 896 px and 640 px.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
			View paylistsearch = rootView.findViewById(R.id.payee_list);
			ViewGroup.LayoutParams params = paylistsearch.getLayoutParams();
			params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight()*0.7);
			paylistsearch.setLayoutParams(params);
		}else {
			View paylistsearch = rootView.findViewById(R.id.payee_list);
			ViewGroup.LayoutParams params = paylistsearch.getLayoutParams();
			params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight()*0.5);
			paylistsearch.setLayoutParams(params);
		}
		
		// onSaveInstanceState always stores keep-text as true, so only a fresh start clears the
		// field in onResume; a re-created fragment keeps what the user typed.
		if (savedInstanceState == null || !(savedInstanceState
				.getBoolean("keep-text"))) {
			clearTextOnResume = true;
		}
		
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("has-error"))
			searchField.setTag("has-error");
		// Runs only while clearOnFocus is set; emptying the text fires afterTextChanged with an
		// empty field, which hides Continue and shows the full payee list again.
		searchField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus && searchField.clearOnFocus) {
					searchField.setText("");
					searchField.setHint("");
					searchField.resetToDefault();
				}
			}
		});
		
		// Load the user's payees into the list
		loadPayees();
		
		//show delete payee message or restore the search results and list if any
		if (getArguments() != null)
		   handleDeleteResult(getArguments());

		// Runs after loadPayees so that a restored search adapter replaces the plain payee list.
		if(!savedBundle.isEmpty()){
			restoreSearchState(savedBundle);
		}
			
		trackPayeesPage();
		trackPayeeCounts();
		
		return rootView;
	}
	
	/**
	 * Method used to track the various payee types
	 */
	private void trackPayeeCounts() {
		//Track the non empty payee list Analytics
		if(payeeList != null && !payeeList.payees.isEmpty()){
			// totalPayeeCount doubles as the loop index, so after the loop it equals the number of
			// payees.
			int eBillCount = 0, totalPayeeCount=0, unmanagedPayeeCount=0, managedPayeeCount=0;
			HashMap<String, Object> pageInfo;
			for(totalPayeeCount=0; totalPayeeCount < payeeList.payees.size(); totalPayeeCount++){
				if(payeeList.payees.get(totalPayeeCount).verified)
					managedPayeeCount++;
				else
					unmanagedPayeeCount++;
				
				// Adds one per eBill. For example, three payees with two verified and one holding
				// two eBills give managed 2, unmanaged 1 and eBills 2.
				if(payeeList.payees.get(totalPayeeCount).hasEBills()){
					List<EBill> eBillList = payeeList.payees.get(totalPayeeCount).eBills;
					for (int j = 0; j < eBillList.size(); j++) {
						eBillCount++;
					}
				}
				
			}
			// Each count goes out in its own page view under the same key, as its label string
			// with the number appended.
			pageInfo = new HashMap<String, Object>();
			pageInfo.put(getActivity().getResources().getString(R.string.context_Property_evar47), 
					getActivity().getResources().getString(R.string.paybill_unmanagedpayeecount)+unmanagedPayeeCount);
			TrackingHelper
			.trackPageView(null, pageInfo);
			
			pageInfo = new HashMap<String, Object>();
			pageInfo.put(getActivity().getResources().getString(R.string.context_Property_evar47), 
					getActivity().getResources().getString(R.string.paybill_managedpayeecount)+managedPayeeCount);
			TrackingHelper
			.trackPageView(null, pageInfo);

			pageInfo = new HashMap<String, Object>();
			pageInfo.put(getActivity().getResources().getString(R.string.context_Property_evar47), 
					getActivity().getResources().getString(R.string.paybill_ebillcount)+eBillCount);
			TrackingHelper
			.trackPageView(null, pageInfo);
		}
		
	}
	
	private void trackPayeesPage() {
		
		// Records either the payee-list page or the no-payees page, and also the eBill page when
		// at least one payee has eBills.
		if (payeeList != null && !payeeList.payees.isEmpty()) {
			BankTrackingHelper.trackPageById(R.string.paybills_selectpayee);
		} else {
			BankTrackingHelper.trackPageById(R.string.paybills_nopayees);
		}
		
		boolean isEbillTabletAvailable = false;
		// The null check sits in the loop condition, so a null list skips the loop and the flag
		// stays false; the loop stops at the first payee with eBills.
		for(int totalPayeeCount=0; payeeList != null && totalPayeeCount < payeeList.payees.size(); totalPayeeCount++){
			if(payeeList.payees.get(totalPayeeCount).hasEBills()){
				isEbillTabletAvailable = true;
				break;
			}
				
		}
		if (isEbillTabletAvailable) {
			BankTrackingHelper.trackPageById(R.string.paybill_ebillselectpayee );
		}
	}
	
	
	@Override
	public void onPause() {
		// Clears focus and hides the soft keyboard before pausing, so the keyboard is not left on
		// screen after the fragment goes out of view.
		if (searchField != null) {
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			searchField.clearFocus();
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		}

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the search result in the static bundle so the next instance can restore it, and
		// sets keep-text so the field is not cleared after re-creation.
		if(savedBundle!=null)
			savedBundle.putSerializable("payees-list", searchResult);
		outState.putBoolean("keep-text", true);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Clears the bundle first so no stale keys remain, then writes the current search result
		// and text for the rebuilt view.
		savedBundle.clear();
		
	    if(savedBundle.isEmpty()){
			savedBundle.putSerializable("payees-list", searchResult);
			savedBundle.putString("search", searchText);
		}
	}
	
	/**
	 * Field initializers run before onCreateView, so this default of false is already in place
	 * when onCreateView may set it to true.
	 */
	private boolean clearTextOnResume = false;

	@Override
	public void onResume() {
		super.onResume();
		if (clearTextOnResume) {
			searchField.getText().clear();
		}
	}
	
	private final TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// Reads the field itself rather than s. Any non-empty text shows and enables Continue with
		// a fresh click listener. Empty text hides Continue and rebuilds the full payee list.
		@Override
		public void afterTextChanged(Editable s) {
			if (searchField.getText().toString().length() > 0) {
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
				continueButton.setOnClickListener(createSearchClickListener());
			} else {
				continueButton.setEnabled(false);
				continueButton.setVisibility(View.GONE);
				searchField.resetToDefault();
				continueButton.setOnClickListener(null);
				// When there are no payees the adapter is not rebuilt, and the adapter already
				// held is set on the list again.
				if(payeeList != null && !payeeList.payees.isEmpty()) {
					adapter = new BillpayBaseAdapterTablet(payeeList.payees, null,null, getActivity());
					noPayeeText.setVisibility(View.GONE);
				}
				else {
					noPayeeText.setVisibility(View.VISIBLE);
				}
				
				payeeListView.setEmptyView(rootView.findViewById(R.id.empty)); //set the empty view text in case search payee yields no results
				payeeListView.setDrawingListUnderStickyHeader(true);
				payeeListView.setAreHeadersSticky(true);
				payeeListView.setAdapter(adapter);

			}
		}
	};

	/**
	 * Click listener that validates the search text and submits the payee search
	 */
	final View.OnClickListener createSearchClickListener() {
		// Hides the keyboard and Continue, then records a search page view before it checks the
		// text.
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				continueButton.setVisibility(View.GONE);

				final HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(AnalyticsPage.CONTEXT_PROPERTY_KEY, getResources().getString(R.string.paybill_search));
                TrackingHelper
						.trackPageView(null, map);
				if (v.equals(continueButton)) {
					// An empty field only hides the error label; no search is sent.
					if (searchField.getText().toString().length() == 0) {
						errorText.setVisibility(View.GONE);
					} else {
						searchField.setValidationEnabled(true);
						// When isPaymentScheduled returns true, the trimmed text is sent as a
						// payee search service call. Otherwise the field is tagged has-error,
						// which onCreateView can restore from saved state, and the error label is
						// shown.
						if (searchField.isPaymentScheduled()) {
							BankServiceCallFactory
									.searchPayeeCall(searchField.getText().toString().trim())
									.submit();
							errorText.setVisibility(View.GONE);
						} else {
							searchField.setTag("has-error");
							searchField.setErrors();
							errorText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
	}

	/**
	 * Load the users list of payees
	 */
	private void loadPayees() {
		// Null search results and a null search text give the adapter the plain payee list.
		payeeList = BankUser.instance().getPayees();
		// A null or empty list only shows the no-payee text and leaves the list view without an
		// adapter.
		if (payeeList == null || payeeList.payees.isEmpty()) {
			noPayeeText.setVisibility(View.VISIBLE);
		} else {
			adapter = new BillpayBaseAdapterTablet(payeeList.payees,null,null, getActivity());
			noPayeeText.setVisibility(View.GONE);
			payeeListView.setEmptyView(rootView.findViewById(R.id.empty)); //set the empty view text in case search payee yields no results
			payeeListView.setDrawingListUnderStickyHeader(true);
			payeeListView.setAreHeadersSticky(true);
			payeeListView.setAdapter(adapter);
		}
	}
	
	@Override
	public View getView() {
		return rootView;
	}	
	
	/**
	 * Handle deletion of a payee and track if success
	 */
	public void handleDeleteResult(final Bundle args) {
		// Sets "delete" back to false after use, so the same arguments do not show the
		// confirmation again when the view is rebuilt.
		if(args !=null ){
			if (args.containsKey("delete") && args.getBoolean("delete")) {					
				BankTrackingHelper.trackPageById(R.string.paybills_deletepayee_successful);
				showDeleteConfirmation();
				args.putBoolean("delete", false);
			}
		}
	}
	
	public void showDeleteConfirmation() {
		if(statusView != null) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.bank_payee_delete_confirm,false);
			// The message stays up for 5000 ms, which is five seconds.
			statusView.showForDuration(5000);
		}
	}

	public void restoreSearchState(final Bundle searchState) {
		if(searchState != null){
			searchResult = (SearchPayeeResultList) searchState.getSerializable("payees-list");
			searchText = searchState.getString("search");
			payeeList = BankUser.instance().getPayees();
			// The search view is rebuilt only when both the results and the text were saved; the
			// adapter gets the full payee list together with the search results and text.
			if (searchResult != null && searchText != null){//if an earlier search was made, display it
				adapter = new BillpayBaseAdapterTablet(payeeList.payees, searchResult.results, searchText, getActivity());
				noPayeeText.setVisibility(View.GONE);
				payeeListView.setEmptyView(rootView.findViewById(R.id.empty)); //set the empty view text in case search payee yields no results
				payeeListView.setDrawingListUnderStickyHeader(true);
				payeeListView.setAreHeadersSticky(true);
				payeeListView.setAdapter(adapter);
			}					
		}		
	}
	
	/** @return the selected payee's id, or "" while none is selected */
	public String getSelectedPayeeId() {
		return selectedPayee != null && selectedPayee.id != null ? selectedPayee.id : "";
	}

	/**
	 * @return what the list has selected: the payee, its eBill and the search text, so that the
	 *         screens beside it can tell whether the user changed it
	 */
	public String getSelectionState() {
		// Joins payee id, eBill id and search text with "|"; for example, payee "12" with no eBill
		// and search "ab" gives "12||ab".
		return getSelectedPayeeId() + "|" + (selectedEBill != null ? selectedEBill.id : "") + "|" + getSearchText();
	}

	public String getSearchText() {
		// Returns "" before the view is built, when searchField is still null.
		if(searchField != null && searchField.getText() != null) {
			return searchField.getText().toString();
		} else {
			return "";
		}
	}
}
