/*
 * Shows a tablet screen for choosing a payee: the user's saved payees as rows that can expand to
 * show eBill details, plus a name search whose results are drawn by showSearchResults.
 * onCreateView inflates the layout, wires the search field and buttons, builds the payee rows from
 * BankUser, and, when the static sharedBundle holds state, restores the search text, error tag and
 * results from it. onConfigurationChanged copies the current state into sharedBundle through
 * onSaveInstanceState and records whether the inline error was visible, and onResume replays that
 * error through restoreInlineError. Row and result clicks pass a Bundle to BankConductor to open
 * payment review or the managed-payee screen, or submit a mark-paid call. onDestroyView detaches
 * drawables and children and nulls the view fields.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeValidatedEditField;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BankSelectPayeeTablet extends Fragment {

	static final String TAG = BankSelectPayeeTablet.class.getSimpleName();
	/**
	 * Static, so it outlives any one fragment instance; when it is non-empty, the state that
	 * onConfigurationChanged stored in it takes precedence over the fragment arguments.
	 */
	public static Bundle sharedBundle = Utils.getPrimaryBundle();
	private static BankSelectPayeeTablet instance = null;
	private ListPayeeDetail payeeList;
	Button searchButton;
	TextView invalidText;
	LinearLayout errorLayout;
	LinearLayout searchResultsLayout;
	TextView noMatchesText;
	TextView matchText;
	private LinearLayout errorBorderText;
	PayeeValidatedEditField searchField;
	private TextView noPayeesText;
	private String searchCriteria;
	private TextView payeeErrorText;
	private LinearLayout payeeListLayout;
	private RelativeLayout payeeRow;
	private SearchPayeeResultList searchResults;
	private TextView ebillsNotificationText;
	private View rootView;
	/**
	 * Key under which onConfigurationChanged records whether invalidText was visible, read back by
	 * restoreInlineError.
	 */
	private final String inlineErrorKey = "isInlineError";
	/**
	 * Set only by markAsPaid, to the payee whose first eBill was just marked paid.
	 */
	public PayeeDetail selectedPayee = null;
	Bundle args = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.select_payee_temp_tab, null);
		
		invalidText = (TextView) rootView.findViewById(R.id.error_invalid);
		// When sharedBundle holds state it becomes args, so later writes in onSaveInstanceState
		// and resultClickListener land in the static bundle; otherwise args is the fragment
		// arguments and can be null.
		args = sharedBundle.isEmpty() ? getArguments() : sharedBundle;
		
		searchButton = (Button) rootView.findViewById(R.id.search_payee);
		// Starts disabled; searchWatcher enables it as soon as the field holds at least one
		// character.
		searchButton.setEnabled(false);
		searchButton.setTextSize(17);
		searchButton.setBackgroundResource(R.drawable.orange_normal_btn);
		
		searchField = (PayeeValidatedEditField) rootView.findViewById(R.id.search_field);
		ebillsNotificationText = (TextView) rootView.findViewById(R.id.ebills_notification_text);

		searchField.setInvalidPattern(PayeeValidatedEditField.nonAlphaPattern);
		searchField.setMinimum(2);
		searchField.setErrorLabel(invalidText);
		// Rules are set (nonAlphaPattern rejected, at least 2 characters) but validation stays
		// off, so typing shows no error; the search button and restoreInlineError switch it on
		// when they need it.
		searchField.setValidationEnabled(false);
		searchField.addTextChangedListener(searchWatcher);

		errorBorderText = (LinearLayout)rootView.findViewById(R.id.error_border_text);
		matchText = (TextView) rootView.findViewById(R.id.match_text);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
		noMatchesText = (TextView) rootView.findViewById(R.id.error_no_matches);

		payeeListLayout = (LinearLayout) rootView.findViewById(R.id.payee_list);
		searchResultsLayout = (LinearLayout) rootView.findViewById(R.id.payee_list_serach);
		noPayeesText = (TextView) rootView.findViewById(R.id.no_payees);
		payeeErrorText = (TextView) rootView.findViewById(R.id.payee_error_text);
		bindAddPayeeButton(rootView);
		bindSearchButton(rootView);
		// Must run after the finds above, because it uses rootView, noPayeesText, payeeListLayout
		// and ebillsNotificationText.
		populatePayees();
		// Empty hook that subclasses can override to adjust the views once they are all bound.
		onViewsBound();

		// Restoring happens only from sharedBundle; results are redrawn only when a list was saved
		// and the restored text is non-empty, so a saved empty search skips showSearchResults.
		if(!sharedBundle.isEmpty()) {
			searchCriteria = args.getString("search");
			searchResults = (SearchPayeeResultList) args.getSerializable("payees-list");
			searchField.setText(searchCriteria);
			Log.i(TAG, "searchCriteria : " + searchCriteria);
			// Restoring the tag makes hasError() true again, so the next save keeps the error
			// state.
			if (args.getBoolean("has-error")) {
				searchField.setTag("has-error");
			}
			if(args != null && searchResults != null && searchField.getText().toString().length() > 0) {
				Log.i(TAG, "searchCriteria is not null load data: " + searchCriteria);
				showSearchResults(args);
			}
		}
		return rootView;
	}

	protected void onViewsBound() {
	}
	@Override
	public void onResume() {
		super.onResume();
		restoreInlineError();
	}
	
	/**
	 * Turns validation on just long enough to redraw the error label, then off again so later
	 * typing is not validated; saved state decides through inlineErrorKey, otherwise the field's
	 * error tag decides.
	 */
	private void restoreInlineError() {
		if(!sharedBundle.isEmpty()) {
			if (sharedBundle.getBoolean(inlineErrorKey)) {
				searchField.setValidationEnabled(true);
				searchField.validate();
				searchField.setValidationEnabled(false);
			}
		} else if(hasError()) {
			searchField.setValidationEnabled(true);
			searchField.validate();
			searchField.setValidationEnabled(false);
		}
	}
	@Override
	public void onPause() {
		if (searchField != null) {
			// Focus is cleared and the soft keyboard hidden before the fragment pauses.
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);

			searchField.clearFocus();
			imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		}
		super.onPause();
	}

	/**
	 * Reads the result list and the search text from the bundle, then either shows the no-matches
	 * heading or replaces the result rows.
	 */
	public void showSearchResults(final Bundle bundle) {
		searchResults = (SearchPayeeResultList)bundle.getSerializable("payees-list");
		searchCriteria = bundle.getString("search");
		Log.i(TAG, "searchCriteria : " + searchCriteria);
		// A null list, null results or an empty results list all count as no matches.
		boolean payeeListNull = (!(searchResults != null && searchResults.results != null && !searchResults.results.isEmpty()));
		if (payeeListNull) {
			String noMatches = getResources().getString(R.string.bank_no_matches_for);
			searchResultsLayout.setVisibility(View.GONE);
			errorBorderText.setVisibility(View.VISIBLE);
			// The heading is the resource text followed by the search text in double quotes, so a
			// search for ab ends in " \"ab\"".
			matchText.setText(noMatches + " \"" + searchCriteria + "\"");
		} else {
			String matchesText = getResources().getString(R.string.bank_matches_for);
			searchResultsLayout.setVisibility(View.VISIBLE);
			errorBorderText.setVisibility(View.VISIBLE);
			matchText.setText(matchesText + " \"" + searchCriteria + "\"");
			// Old rows are removed first, so calling this again replaces the results instead of
			// appending to them.
			searchResultsLayout.removeAllViews();
			for (final SearchPayeeResult result : searchResults.results) {
				searchResultsLayout.addView(createResultItem(result));
			}
		}
	}

	/**
	 * Builds one result row holding the SearchPayeeResult and showing its name in black text, with
	 * a click handler that opens the managed-payee screen.
	 */
	private SimpleChooseListItemTablet createResultItem(final SearchPayeeResult result) {
		final SimpleChooseListItemTablet item = new SimpleChooseListItemTablet(getActivity(), null,
				result, result.name, false);
		item.setTextBlack(getActivity());
		item.setOnClickListener(resultClickListener(result));
		return item;
	}

	private OnClickListener resultClickListener(final SearchPayeeResult result) {
		return new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The result is read back from the clicked view through getItem rather than taken
				// from the enclosing method.
				final SearchPayeeResult item = (SearchPayeeResult) ((SimpleChooseListItemTablet)v).getItem();
				// This stores the chosen result in args, which may be the static sharedBundle, or in a
				// new bundle when there are no args, before moving to the managed-payee screen.
				final Bundle navArgs = (args != null) ? args : new Bundle();
				navArgs.putSerializable("item", item);
				BankConductor.navigateToFragment(BankAddManagedPayeeFragmentTablet.class, navArgs);
			}
		};
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		if(args != null) {
			args.putSerializable("payees-list", searchResults);
			args.putString("search", searchField.getText().toString());
			args.putBoolean("keep-text", true);
			args.putBoolean("has-error", hasError());
			if(args != null){
				outState.putAll(args);
			}
		}
		
	}

	/**
	 * True only when the search field's tag reads "has-error"; the search button sets and clears
	 * that tag, and onCreateView restores it.
	 */
	public boolean hasError() {
		return (searchField != null && searchField.getTag() != null && searchField.getTag().toString().equals("has-error"));
	}

	/**
	 * Rebuilds the payee rows from BankUser's list; the add-payee button gets the same text
	 * whether or not payees exist.
	 */
	private void populatePayees() {
		int ebills = 0;
		int total = 0;
		ebillsNotificationText.setVisibility(View.GONE);
		final Button button = (Button) rootView.findViewById(R.id.add_payee);
		payeeList = BankUser.instance().getPayees();
		// With a null or empty list only the no-payees text is shown and no rows are added.
		if ((payeeList == null) || (payeeList.payees.isEmpty())) {
			noPayeesText.setVisibility(View.VISIBLE);
			button.setText(getResources().getString(R.string.enter_payee_details)); 
		} else {
			button.setText(getResources().getString(R.string.enter_payee_details)); 
			payeeListLayout.removeAllViews();
			// When the fragment has arguments, every payee is set to collapsed first, so the rows
			// built below start closed.
			if (getArguments() != null)
			{
				for (int i =0 ; i< payeeList.payees.size();i++)
				{
					payeeList.payees.get(i).setExpandableFlag(false);;
				}
			}
		
			// The first payee uses the plain item layout and every later one the bottom-stroke
			// layout, e.g. three payees give one first row and two bottom rows; each inflate call
			// sets payeeRow, which is then added.
			for (int i = 0; i < payeeList.payees.size(); i++) {
				final PayeeDetail detail = payeeList.payees.get(i);
				//getting first row of payees
				if(i == 0)
				{
					addFirstPayeeRow(detail);
					payeeListLayout.addView(payeeRow);
				}
				else
				{
					//getting each further row of payees
					addBottomPayeeRow(detail);
					payeeListLayout.addView(payeeRow);
				}
				if(detail.hasEBills()) {
					ebills++;
				}
				total++;
			}

		}
	}

	/**
	 * inflate each payee row with payee detail items
	 * @param detail
	 */
	private void addBottomPayeeRow(PayeeDetail detail) {

		inflatePayeeRowWithLayout(getActivity(), (AttributeSet)null,detail,detail.nickName, R.layout.simple_choose_item_stroke_bottom_tab);

	}

	/**
	 * Inflates one payee row into the payeeRow field, fills its label and eBill details, and wires
	 * the mark-paid, payment and expand click handlers to this payee.
	 */
	private void inflatePayeeRowWithLayout(Context context,
			AttributeSet attrs, final PayeeDetail detail, final String name,
			int Layout) {
		payeeRow = (RelativeLayout) LayoutInflater.from(context).inflate(Layout, null);
		final TextView label = (TextView) payeeRow.findViewById(R.id.text);
		final ImageView ebillsBadge =(ImageView) payeeRow.findViewById(R.id.ebills_badge);
		final ImageView plusIcon =(ImageView) payeeRow.findViewById(R.id.plusicon);
		final LinearLayout ebillListItems =(LinearLayout)payeeRow.findViewById(R.id.layout_ebill_list_items);

		final TextView dueDate =(TextView)payeeRow.findViewById(R.id.bank_expand_due_date);
		final TextView childAmount =(TextView)payeeRow.findViewById(R.id.bank_expand_child_amount);
		final TextView dueDateDetail =(TextView)payeeRow.findViewById(R.id.bank_expand_due_date_detail);
		final TextView childAmountDetail =(TextView)payeeRow.findViewById( R.id.bank_expand_child_amount_detail);
		final TextView markAsPaid = (TextView)payeeRow.findViewById(R.id.text_mark_as_paid);

		final LinearLayout expandLayout = (LinearLayout)payeeRow.findViewById(R.id.layout_expand);
		final LinearLayout layout_next =(LinearLayout) payeeRow.findViewById(R.id.layout_next);
		final RelativeLayout filterLayout =(RelativeLayout) payeeRow.findViewById(R.id.filter_1);

		if(detail.hasEBills())
		{
			ebillsBadge.setVisibility(View.VISIBLE);
			plusIcon.setVisibility(View.VISIBLE);

			// Only the first eBill is shown: its due date passes through formatDueDate and its
			// amount is converted from cents, e.g. 12345 cents shown as a dollar amount.
			dueDateDetail.setText(formatDueDate(detail.eBills.get(0).dueDate));
			childAmountDetail.setText(BankStringFormatter.convertCentsToDollars(detail.eBills.get(0).amountDue.value));
		}
		else
		{
			ebillsBadge.setVisibility(View.INVISIBLE);
			plusIcon.setVisibility(View.INVISIBLE);
			// A payee without eBills is forced to collapsed, so its expand flag can never leave
			// the list visible.
			detail.setExpandableFlag(false);
			ebillListItems.setVisibility(View.GONE);
		}

		label.setText(name);

		//expand contract item list
		if(detail.expandableFlag == true)
		{
			ebillListItems.setVisibility(View.VISIBLE);
			plusIcon.setBackgroundResource(R.drawable.minus_btn);
		}
		else
		{
			ebillListItems.setVisibility(View.GONE);
			plusIcon.setBackgroundResource(R.drawable.plus_btn);
		}

		markAsPaid.setOnClickListener(markPaidClickListener(detail));
		filterLayout.setOnClickListener(paymentClickListener(detail));
		// For a payee with eBills the expand area toggles the eBill list, the plus/minus icon and
		// the stored flag; for any other payee it opens payment review just as the row click does.
		expandLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//expand of ebills detail payee item
				if(detail.hasEBills() == true)
				{
					if(detail.expandableFlag == false)
					{
						plusIcon.setBackgroundResource(R.drawable.minus_btn);
						ebillListItems.setVisibility(View.VISIBLE);
						detail.setExpandableFlag(true);
					}
					else
					{
						ebillListItems.setVisibility(View.GONE);
						plusIcon.setBackgroundResource(R.drawable.plus_btn);
						detail.setExpandableFlag(false);
					}
				}
				else
				{
					// Same steps as paymentClickListener: the payee goes into the bundle and the
					// two static flags are set before payment review opens.
					final Bundle bundle = new Bundle();
		    		bundle.putSerializable("selected-payee", detail);
		    		 BankConductor.payeeSelected = true;
		    		BankReviewPaymentsFragment.reloadRequired = false;
		    		 BankConductor.openPaymentReview(bundle);
				}

			}
		});
	}

	private void addFirstPayeeRow(PayeeDetail detail) {
		// Cleared before inflatePayeeRow puts the new first row into payeeRow.
		payeeRow = null;
		inflatePayeeRow(getActivity(), null, detail, detail.nickName);
	}

	private void inflatePayeeRow(final Context context, final AttributeSet attrs, final PayeeDetail detail, final String name) {
		
		int Layout = R.layout.simple_choose_item;
		inflatePayeeRowWithLayout(context, attrs, detail, name, Layout);		
	}

	/**
	 * Sets BankConductor.payeeSelected and clears BankReviewPaymentsFragment.reloadRequired before
	 * opening payment review with the payee under "selected-payee".
	 */
	protected OnClickListener paymentClickListener(final PayeeDetail detail) {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
	    		bundle.putSerializable("selected-payee", detail);
	    		 BankConductor.payeeSelected = true;
	    		 BankReviewPaymentsFragment.reloadRequired = false;
	    		 BankConductor.openPaymentReview(bundle);
			}
		};
	}

	private  void bindAddPayeeButton(final View rootView) {
		final Button addPayeeButton = (Button) rootView.findViewById(R.id.add_payee);
		addPayeeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Adding a payee by hand opens the unmanaged-payee screen with no arguments.
				BankConductor.navigateToFragment(BankAddUnmanagedPayeeFragmentTablet.class, null);
			}
		});
	}


	private  void bindSearchButton(final View rootView) {
		searchButton = (Button) rootView.findViewById(R.id.search_payee);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {

				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard and any earlier results before the new search is checked.
				imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				searchResultsLayout.setVisibility(View.GONE);
				if (view.equals(searchButton)) {
					// An empty field shows the no-result message in the error layout and hides the
					// invalid-input label.
					if (searchField.getText().toString().length() == 0) {
						errorLayout.setVisibility(View.VISIBLE);
						noMatchesText.setText(getResources().getString(R.string.error_no_result));
						invalidText.setVisibility(View.GONE);
					}
					else {
						// Validation is switched on for this check; valid text clears the error
						// tags and submits a search with the trimmed text, and this listener does
						// not draw the results itself.
						searchField.setValidationEnabled(true);
						if(searchField.isValid()) {
							searchField.setTag(null);
							invalidText.setTag(null);
							BankServiceCallFactory.searchPayeeCall(searchField.getText().toString().trim()).submit();
							invalidText.setVisibility(View.GONE);
						} else {
							// Marks the error so hasError(), onSaveInstanceState and
							// restoreInlineError can carry it across a rotation.
							searchField.setTag("has-error");
							searchField.validate();
							invalidText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	public ListPayeeDetail getPayeeList() {
		return payeeList;
	}

	private OnClickListener markPaidClickListener(final PayeeDetail detail) {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				markAsPaid(detail);
			}
		};	
	}

	/**
	 * Requires at least one eBill: the first one is changed in place to status marked_paid and
	 * method online, sent alone in a list to the eBills URL, and its payee becomes selectedPayee.
	 */
	final void markAsPaid(final PayeeDetail detail) {
		final EBillList list = new EBillList();
		final EBill eBill = detail.eBills.get(0);
		eBill.status = "marked_paid";
		eBill.paymentMethod = "online";
		list.eBills.add(eBill);
		BankServiceCallFactory.markEBillsPaidCall(BankUrlManager.getEbillsUrl(), list).submit();
		BankSelectPayeeTablet.this.setSelectedPayee(detail);
	}

	/**
	 * @param payee the payee to set
	 */
	private void setSelectedPayee(PayeeDetail payee) {
		selectedPayee = payee;
	}

	public TextView getNoPayeesText() {
		return noPayeesText;
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// sharedBundle is emptied and then filled by onSaveInstanceState, so after the view is
		// rebuilt onCreateView finds it non-empty and restores from it.
		sharedBundle.clear();
		onSaveInstanceState(sharedBundle);
		if(invalidText.getVisibility() == View.VISIBLE) {
			sharedBundle.putBoolean(inlineErrorKey, true);
		} else {
			sharedBundle.putBoolean(inlineErrorKey, false);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// payeeRow holds only the last inflated row; the others are released with payeeListLayout
		// below.
		if(payeeRow != null)
		{
			releaseViews(payeeRow);
			payeeRow.removeAllViewsInLayout();
			payeeRow.removeAllViews();
			payeeRow = null;
		}
		payeeList = null;
		releaseViews(payeeListLayout);
		payeeListLayout.removeAllViews();
		payeeListLayout.removeAllViewsInLayout();
		payeeListLayout = null;
		releaseViews(searchResultsLayout);
		searchResultsLayout.removeAllViews();
		searchResultsLayout.removeAllViewsInLayout();
		searchResultsLayout = null;
		releaseViews(noPayeesText);
		noPayeesText = null;
		releaseViews(payeeErrorText);
		payeeErrorText = null;
		releaseViews(searchButton);
		searchButton = null;
		searchResults = null;
		releaseViews(matchText);
		matchText = null;
		releaseViews(noMatchesText);
		noMatchesText = null;
		payeeList = null;
		searchResults = null;
		releaseViews(errorBorderText);
		errorBorderText.removeAllViewsInLayout();
		errorBorderText.removeAllViews();
		errorBorderText = null;
		releaseViews(errorLayout);
		errorLayout.removeAllViewsInLayout();
		errorLayout.removeAllViews();
		errorLayout = null;
		releaseViews(invalidText);
		invalidText = null;
		releaseViews(rootView);
		rootView = null;
	}


	/**
	 * Walks the view tree depth first, detaching background drawable callbacks, clearing ImageView
	 * bitmaps and removing children from every ViewGroup except AdapterViews, whose removeAllViews
	 * is unsupported.
	 */
	private void releaseViews(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ImageView) {
			((ImageView)v).setImageBitmap(null);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)v;
			int i = 0;
			for (; i < vg.getChildCount(); i++) {
				releaseViews(vg.getChildAt(i));
			}
			if (v instanceof AdapterView) {
				// Let Adapter handle removal of children
			} else {
				vg.removeAllViews();
			}
		}
	}
	/**
	 * Clickable span that refreshes the user's session.
	 */
	@SuppressWarnings("unused")
	private class SessionRefreshSpan extends ClickableSpan{

		@Override
		public void onClick(View widget) {
			BankConductor.refreshSession();
		}
	}

	private final TextWatcher searchWatcher = new TextWatcher() {

		@Override
		@SuppressLint("NewApi")
		public void afterTextChanged(final Editable theEditText) {
			// Any text enables the search button; empty text disables it and clears the match
			// heading, and the button styling is the same in both cases.
			if (searchField.getText().toString().length() > 0) {
				searchButton.setEnabled(true);
				searchButton.setTextColor(getActivity().getResources().getColor(R.color.white));
				searchButton.setBackgroundResource(R.drawable.orange_normal_btn);
			} else {
				searchButton.setEnabled(false);
				searchButton.setBackgroundResource(R.drawable.orange_normal_btn);
				searchButton.setTextColor(getActivity().getResources().getColor(R.color.white));
				matchText.setText("");
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, 
				final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count) {
		}
	};
	/**
	 * Converts a date from yyyy-MM-dd to MM/dd/yy in the US locale; text that fails to parse is
	 * returned unchanged.
	 */
	private String formatDueDate(String dateString) {
		SimpleDateFormat receivedDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat desiredDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
		try {
			return desiredDateFormat.format(receivedDateFormat.parse(dateString));
		} catch (ParseException exception) {
			return dateString;
		}
	}
}
