/*
 * Shows the user's payees, loaded from the BankUser singleton, in a sticky-header list, and offers
 * a search field. A text watcher shows a Continue button while the field holds text. Clicking it
 * validates the text and submits a payee search service call. Search results arrive through
 * searchList, which rebuilds the adapter with both the full payee list and the results.
 * refreshScreen and onMarkEBillsPaidSuccess re-run initViewWithBundleData. The static tempitem and
 * ebill, set through setpayee and setEbill, are shared state that onMarkEBillsPaidSuccess reads
 * and clears. Saved-state flags decide whether onResume empties the field and whether the field
 * keeps its error tag.
 */
package com.talrolio.mobile.bank.paybills;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.bank.ui.widgets.StatusMessageView;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.List;

/**
 * Pay Bills screen for the Bank application. Contains a list of payees and an
 * EditText field to search through those payees.
 */
public class BankPayBills extends BaseFragment
{

    /**
     * Bundle key; when it is stored as true, onCreateView leaves clearText false, so the restored
     * search text survives onResume.
     */
    private static final String KEY_KEEP_TEXT = "keep-text";

	/**
	 * Serves as a bundle key and also as the view tag that marks the search field as holding an
	 * error; onSaveInstanceState compares the tag against this string.
	 */
	private static final String KEY_HAS_ERROR = "has-error";

	/**
	 * Evaluates to 5000 and is passed to statusView.showForDuration for the delete confirmation.
	 */
	private static final int DURATION = 5*1000;

	public static final String SEARCH_ITEM = "search";

	static final String TAG = BankPayBills.class.getSimpleName(); 
	
	// Contains the view for the entire pay bills screen.
	private View view;

	// References to views used in the view.
	private StickyListHeadersListView payeesList;
	private TextView empty;
	private TextView error;
	private TextView errorLabel;
	private Button continueButton;
	private RelativeLayout masterlayout;
	private View layout_2;
	private StatusMessageView statusView;

	// Contains a list of all payees that belong to the user as well as
	// possible search results.
	private ListPayeeDetail payees;
	private SearchPayeeResultList search;

	// Contains the criteria used to search for Payees.
	private String searchCriteria;

	// The custom adapter used to display payees.
	private BillpayBaseAdapter mAdapter;

	// Contains an EditText field where actions will be performed.
	private PayeeValidatedEditField searchField;
	/**
	 * Captured when the fragment object is created, from the manager's active activity;
	 * payeeCountAnalytics reads its string resources through it.
	 */
	final Context context = DiscoverActivityManager.getActiveActivity();
	
	/**
	 * Static, so it is shared by every instance; setpayee sets it, and onMarkEBillsPaidSuccess
	 * sets its eBills to null.
	 */
	public static PayeeDetail tempitem=null;
	/**
	 * Static; setEbill sets it, and onMarkEBillsPaidSuccess resets it to null, but only when
	 * tempitem is null.
	 */
	public static EBill ebill=null; //to mark ebills as paid..
	
	public boolean errorExists;

    // Tracks if mSavedInstanceState requested that the text should be cleared
    private boolean clearText = false;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container,
							 final Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout is not attached to the container here.
		view = inflater.inflate(R.layout.select_paybill, null);
		payeesList = (StickyListHeadersListView) view.findViewById(R.id.list);
		empty = (TextView) view.findViewById(R.id.no_payees);
        error = (TextView) view.findViewById(R.id.payee_error_text);
        errorLabel = (TextView) view.findViewById(R.id.error_text);
		masterlayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
		// Registering even a null listener makes the layout clickable, so taps on its empty area
		// are consumed by it.
		masterlayout.setOnClickListener(null);
		layout_2 = view.findViewById(R.id.no_payee_text);
		continueButton = (Button) view.findViewById(R.id.continue_button);
		// Stays hidden until the text watcher sees non-empty text.
		continueButton.setVisibility(View.GONE);

		statusView = (StatusMessageView) view.findViewById(R.id.status);

		searchField = (PayeeValidatedEditField) view.findViewById(R.id.search_field);
		// These validation settings are consulted when the Continue click calls isValid;
		// errorLabel is made visible there on failure.
		searchField.setInvalidPattern(PayeeValidatedEditField.unsafeCharsPattern);
		searchField.setMinimum(2);
		searchField.setErrorLabel(errorLabel);
        // The watcher toggles the Continue button and restores the full list once the text becomes
        // empty.
        searchField.addTextChangedListener(clearSearchField);
        searchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		
		
        // A fresh creation, or saved state without keep-text, sets clearText so onResume empties
        // the field. onSaveInstanceState always writes true, so a recreated instance keeps its
        // text.
        if(savedInstanceState == null || !savedInstanceState.getBoolean(KEY_KEEP_TEXT)){
            clearText = true;
        }
		
        // Restores the error marker so that the next save writes it again.
        if(savedInstanceState != null && savedInstanceState.getBoolean(KEY_HAS_ERROR)) {
            // Tag the error. 
            searchField.setTag(KEY_HAS_ERROR);
        }
        
        
		// Load payees from BankUser.
		initViewWithBundleData();
		// Both analytics methods dereference payees.payees, so they run only once payees were
		// loaded.
		if (payees != null) {
			ebillAnalytics();
			payeeCountAnalytics();
		}

		return view;
	}

	/**
	 * Counts verified payees as managed and the rest as unmanaged, and totals eBills across payees
	 * that have them. It then sends three separate tracking calls, each under the evar47 key with
	 * a label prefix plus the count. Example: three payees, two verified, one with four eBills
	 * gives managed 2, unmanaged 1 and eBills 4. Nothing is sent for an empty list.
	 */
	private void payeeCountAnalytics() {
		int managePayeeCount = 0;
		int unmanagePayeeCount =0;
		int eBillCount  = 0;
		if(!payees.payees.isEmpty()){
		for (int i = 0; i < payees.payees.size(); i++) {
			if (payees.payees.get(i).verified)
				managePayeeCount++;
			else unmanagePayeeCount++;
			if(payees.payees.get(i).hasEBills()){
				List<EBill> ebillsdue = payees.payees.get(i).eBills;
				// Adds one per entry, so eBillCount grows by ebillsdue.size() for each payee.
				for(int j=0; j<ebillsdue.size();j++){
					eBillCount++;	

				}
			} 


		}

		HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
		eventAttributes.put(context.getResources().getString(R.string.context_Property_evar47), context.getResources().getString(R.string.paybill_unmanagedpayeecount)+unmanagePayeeCount);
		TrackingHelper.trackBankPage(null, eventAttributes);
		HashMap<String, Object> eventAttributes2 = new HashMap<String, Object>();
		eventAttributes2.put(context.getResources().getString(R.string.context_Property_evar47), context.getResources().getString(R.string.paybill_managedpayeecount)+managePayeeCount);
		TrackingHelper.trackBankPage(null, eventAttributes2);
		HashMap<String, Object> eventAttributes3 = new HashMap<String, Object>();
		eventAttributes3.put(context.getResources().getString(R.string.context_Property_evar47), context.getResources().getString(R.string.paybill_ebillcount)+eBillCount);
		TrackingHelper.trackBankPage(null, eventAttributes3);
		}
		
	}

	/**
	 * Tracks the eBill select-payee page at most once, stopping at the first payee that has
	 * eBills.
	 */
	private void ebillAnalytics() {
		for (int i = 0; i < payees.payees.size(); i++) {
			if (payees.payees.get(i).hasEBills()) {
				BankTrackingHelper.trackPageById(R.string.paybill_ebillselectpayee);
				break;
			}
		} 
	}

	@Override
	public void onPause(){
		if (searchField != null){
	        final InputMethodManager imm = (InputMethodManager) this
	                .getActivity()
	                .getSystemService(Context.INPUT_METHOD_SERVICE);
			// Clears focus and hides the soft keyboard tied to the field's window before the
			// fragment pauses.
			searchField.clearFocus();
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		}
		
		super.onPause();
	}

    @Override
    public void onSaveInstanceState(final Bundle outState){
        super.onSaveInstanceState(outState);

        // Always true, so a recreated screen does not wipe the user's search text.
        outState.putBoolean(KEY_KEEP_TEXT, true);
        // Stored true only when the field's tag is exactly the KEY_HAS_ERROR string.
        outState.putBoolean(KEY_HAS_ERROR, KEY_HAS_ERROR.equals(searchField.getTag()));
    }
	
    @Override
    public void onResume(){
    	super.onResume();
    	// A one-shot clear; resetting the flag lets later resumes keep whatever text is present.
    	if(clearText) {
    		searchField.getText().clear();
    		clearText = false;
    	}
    }
	
	/**
	 * Creates the click listener for the search button.
	 * @return	A new click listener for the search button.
	 */
	private View.OnClickListener continueClickListener()
	{
		// A new listener instance is built each time the text watcher sees non-empty text.
		return new View.OnClickListener(){
			@Override
			public void onClick(final View sender){
				//Hide the keyboard for the Continue button
				final InputMethodManager imm = (InputMethodManager) BankPayBills.this
		                .getActivity()
		                .getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(
	            		searchField.getWindowToken(),
	                    0);
	            continueButton.setVisibility(View.GONE);
	            HashMap<String, Object> eventAttributes = new HashMap<String, Object>();
	            eventAttributes.put(AnalyticsPage.CONTEXT_PROPERTY_1, getResources().getString(R.string.paybill_search));
	            TrackingHelper.trackBankPage(null, eventAttributes);
				System.out.println("On Click Search");
				
				if(sender.equals(continueButton)){
					// Empty text skips validation and only hides the error label.
					if(searchField.getText().toString().length() != 0){

						searchField.setValidationEnabled(true);
						if(searchField.isValid()){
							// The text is trimmed before it is passed to searchPayeeCall, and the
							// call is submitted.
							final String search = searchField.getText().toString().trim();
							BankServiceCallFactory.searchPayeeCall(search).submit();
							errorLabel.setVisibility(View.GONE);
						} else {
						    //Indicate invalid input
						    searchField.setTag(KEY_HAS_ERROR);
						    searchField.setErrors();
							errorLabel.setVisibility(View.VISIBLE);
						}
					}
                    else {
                        errorLabel.setVisibility(View.GONE);
                    }

				}

			}
		};
	}

	/**
	 * The TextWatcher for the paybill search EditText.
	 */
	private final TextWatcher clearSearchField = new TextWatcher() {
		
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s; both hold the same content after the change.
			if (searchField.getText().toString().length() > 0) {
				
				continueButton.setVisibility(View.VISIBLE);
				continueButton
						.setEnabled(true);
				
				continueButton
						.setOnClickListener(continueClickListener());	

			} else {
				continueButton
						.setEnabled(false);
				continueButton.setVisibility(View.GONE);
				// Emptying the field removes any validation errors that are shown.
				searchField.clearErrors();
				continueButton.setOnClickListener(null);
				
				// With a non-empty payee list, a fresh adapter without search results restores the
				// full list. Otherwise the no-payee text is shown and setAdapter reuses whatever
				// mAdapter already holds.
				if (payees != null && payees.payees.isEmpty() != true) 
					{
						mAdapter = new BillpayBaseAdapter(payees.payees, null,
								null, getActivity());
					layout_2.setVisibility(View.GONE);
					} 
					else {
						layout_2.setVisibility(View.VISIBLE);
						}
                    payeesList.setEmptyView(view.findViewById(R.id.empty));
                    payeesList.setDrawingListUnderStickyHeader(true);
                    payeesList.setAreHeadersSticky(true);
                    payeesList.setAdapter(mAdapter);
                }

			}

	};
		
	/**
	 * Initializes the screen when the user first loads the Pay Bills screen.
	 * Loads payees from the BankUser instance and shows them in the list.
	 */
	private void initViewWithBundleData()
	{
		// Re-reads the singleton on every call, so refreshScreen and onMarkEBillsPaidSuccess pick
		// up changed payee data.
		payees = BankUser.instance().getPayees();

		if ((payees != null) && !payees.payees.isEmpty()) {
			mAdapter = new BillpayBaseAdapter(payees.payees, null, null,
					getActivity());
			layout_2.setVisibility(View.GONE);
            payeesList.setEmptyView(view.findViewById(R.id.empty));
			payeesList.setDrawingListUnderStickyHeader(true);
            payeesList.setAreHeadersSticky(true);
            payeesList.setAdapter(mAdapter);
			// For example, five payees of which two have eBills produces a header for 2; zero
			// hides the header instead.
			int payeesWithEBills = 0;
			for (final PayeeDetail payee : payees.payees) {
				payeesWithEBills += payee.hasEBills() ? 1 : 0;
			}
			if (payeesWithEBills > 0) {
				displayEBillsHeader(payeesWithEBills);
			} else {
				view.findViewById(R.id.ebills_notification_text).setVisibility(View.GONE);
			}
		}
		else {
			layout_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a message on the screen letting the user know they have
	 * outstanding eBills.
	 * @param numPayeesWithEBills	The number of Payees with outstanding
	 *								eBills.
	 */
	private void displayEBillsHeader(final int numPayeesWithEBills) {
		final TextView eBillsHeader = (TextView) view.findViewById(R.id.ebills_notification_text);
		// The message resource is filled with the count of payees that have eBills.
		final String formattedEBillsMessage = String.format(
				getResources().getString(R.string.outstanding_ebills_notification, numPayeesWithEBills));
		eBillsHeader.setText(addLinkToEBillsHeader(formattedEBillsMessage));
		// A LinkMovementMethod is needed for the ClickableSpan to receive taps.
		eBillsHeader.setMovementMethod(LinkMovementMethod.getInstance());
		eBillsHeader.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Makes the "eBill(s)" text of the message a link to the Pay Bills screen.
	 * @return	SpannableString with the link to a new screen.
	 */
	private SpannableString addLinkToEBillsHeader(final String formattedEBillsMessage) {
	    final String newString  = formattedEBillsMessage;
		final SpannableString builder = new SpannableString(newString);
		// For a message such as "You have 2 eBill(s)", start is 11 and end is 11 + 8 = 19, so only
		// the literal word becomes the link.
		final int start = newString.indexOf("eBill(s)");
		final int end = start + "eBill(s)".length();
		final ClickableSpan navToPayEBills = new ClickableSpan() {
			@Override
			public void onClick(final View v) {
				// Tapping the link submits the get-eBills service call.
				BankServiceCallFactory.getEBillsCall().submit();
			}
		};
		builder.setSpan(navToPayEBills, start, end, 0);

		return builder;
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.pay_bill_manage;
	}
	
	public ListPayeeDetail getPayees(){
		
		return payees;
	}
	
	public TextView getEmpty(){
		
		return empty;
	}
	
	@Override
	public View getView(){
		
		return view;
	}
	
    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_GROUP;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_SECTION;
    }
	
	/**
	 * Refreshes the pay payee screen by reloading data from the BankUser's
	 * instance of payees.
	 *
	 * @param extras	A bundle telling whether a payee was deleted
	 */
	public void refreshScreen(final Bundle extras) {
		initViewWithBundleData();
		// extras must be non-null; getBoolean returns false when the "delete" key is absent.
		if(extras.getBoolean("delete")){
			showDeleteConfirmation();
		}
	}

	public void showDeleteConfirmation(){
		if(statusView != null){
			statusView.setText(getResources().getString(R.string.bank_payee_delete_confirm));
			// The message is shown for DURATION.
			statusView.showForDuration(DURATION);
		}
	}
	

	public void searchList(final Bundle bundle) {
		if (bundle != null) {
			// The bundle is expected to carry a "payees-list" entry, since search.results is read
			// without a null check.
			search = (SearchPayeeResultList) bundle.getSerializable("payees-list");
			searchCriteria = bundle.getString("search");
			// The adapter receives the full payee list (or null), the search results and the
			// criteria together.
			mAdapter = new BillpayBaseAdapter(payees != null ? payees.payees : null, search.results,
					searchCriteria, getActivity());
			layout_2.setVisibility(View.GONE);
            payeesList.setEmptyView((view.findViewById(R.id.empty)));
			payeesList.setDrawingListUnderStickyHeader(true);
            payeesList.setAreHeadersSticky(true);
            payeesList.setAdapter(mAdapter);
		}
	}
	/**
	 * Closes the active dialog, clears the eBills of the selected payee and
	 * reloads the payee list.
	 */
	public void onMarkEBillsPaidSuccess(){
		
		// The cast requires the active activity to be a DiscoverBaseActivity.
		DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		// tempitem takes precedence over ebill, and tempitem itself is not reset here. The list is
		// then rebuilt from BankUser's payees.
		if(tempitem !=null){	//payee dot removing
			tempitem.eBills = null;//to mark ebills as paid
		}
		else if (ebill!=null){	//ebill removing
			ebill=null;
		}
		
		initViewWithBundleData();
		
	}
	
	/**
	 * Package-private setter for the shared static state that onMarkEBillsPaidSuccess reads.
	 */
	static void setpayee(PayeeDetail item){
		tempitem=item;
		
	}
	
	/**
	 * Package-private setter; the value is cleared in onMarkEBillsPaidSuccess when no tempitem is
	 * set.
	 */
	static void setEbill(EBill item){
		ebill=item;
	}

}
