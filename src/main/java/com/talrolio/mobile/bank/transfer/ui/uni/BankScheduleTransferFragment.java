/*
 * Runs the schedule-transfer form: the user picks a From and To account, an amount, a frequency
 * and a Send On date, the form is validated, and a verify or schedule call is submitted. Two
 * layouts share the class, chosen by BankDrawerActivity.isTablet. The tablet layout uses tappable
 * rows that open pickers and keeps its state in the fragment arguments. The phone layout uses
 * spinners, keeps its state in the static sharedState bundle and rebuilds its own views on a
 * configuration change. Chosen accounts pass through selectedAccounts and setAccountsFromArray
 * into toAccount and fromAccount, and updateFrequencyState and updateSendOnState use that pair to
 * decide whether frequency and Send On can be edited; tapping Send On requests a transfer calendar
 * whose picked day goes to Send On or to the frequency end date according to dateEdited, and
 * handleError maps server field errors onto the matching labels.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.ui.BankSelectAccountComparable;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferCalendarDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.services.uni.TransferCalendarServiceCallRetro;
import com.talrolio.mobile.bank.transfer.services.uni.VerifyTransferServiceCallRetro;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.table.AdjustedAmountListItem;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.widgets.CalendarFragment;
import com.talrolio.mobile.common.ui.widgets.CalendarListener;
import com.talrolio.mobile.common.ui.widgets.PositiveIntegerEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BankScheduleTransferFragment extends BankOneButtonTransferFragment
		implements BankErrorHandlerDelegate, ShowModalInterface,
		BankServiceCallResponseObserver<TransferCalendarDetail> {

	/**
	 * Bound by createAmountItem on the tablet and by createAmountInputItem on the phone. Both
	 * builders cap it at 999999.99 and give it the default minimum, and the phone path sets it
	 * back to null in onDestroyView.
	 */
	AmountValidatedEditField amountField;
	private AmountValidatedEditField amountFieldAlt;
	/**
	 * Phone-only spinners, assigned in createFromSpinnerDetail and createToSpinnerDetail.
	 * setListeners routes their selections to onAccountSelected with "from" or "to".
	 */
	Spinner fromSpinner;
	Spinner toSpinner;
	private static final String TAG = BankScheduleTransferFragment.class
			.getSimpleName();
	/**
	 * Static, so it outlives a single fragment instance. showInvalidAmount sets it on the phone,
	 * saveErrorState uses it to save the amount error text, and restoreFromBundle shows that text
	 * once and then clears it. While it is set, validateAccounts leaves the general error banner
	 * visible.
	 */
	public static boolean inlineErrorShown = false;
	public static boolean amountErrorShown = false;
	/**
	 * Keys into sharedState that onConfigurationChanged writes and refreshView and
	 * createDelayedTask read back. createDelayedTask spells the values of amountErrorKey,
	 * inlineGenericErrorUntilKey and serverErrorKey as literals, so a changed value has to be
	 * changed there as well.
	 */
	private final String amountErrorKey = "isAmountError";
	private final String inlineErrorKey = "isInlineError";
	private final String fromErrorKey = "isInFromError";
	private final String toErrorKey = "isInToError";
	private final String fromErrorMessageKey = "isInFromMgsError";
	private final String toErrorMessageKey = "isInToMsgError";
	private final String inlineGenericErrorKey = "isInlineErrorGeneric";
	private final String inlineErrorUntilKey = "isInlineErrorUntil";
	private final String inlineGenericErrorUntilKey = "isInlineGenericErrorUntil";
	private final String frequencyErrorUntilKey = "isFreqErrorUntil";
	private final String serverErrorKey = "is_server_error";
	/**
	 * Bundle used to keep the state of the phone layout.
	 */
	public static Bundle sharedState = Utils.getPrimaryBundle();
	private boolean configReset;
	private boolean inlineReset;
	/**
	 * Static reference to the general error banner. setupViews looks it up in the new root and
	 * gives it the fontawesome asset typeface at size 18; showGenericError and checkSendDate may
	 * point it at the current view's general_error again.
	 */
	private static TextView generalErrorLabel = null;
	/**
	 * Root tree built by setupViews and returned from onCreateView. On a phone configuration
	 * change it replaces the children of the existing fragment view.
	 */
	private View rootView5;
	private int pendingIndex;
	/**
	 * externalAccountCount comes from BankUser in getDetailLayouts, and internalAccountCount comes
	 * from the filtered accountList on the phone only. Their sum, totalAccountCount, decides
	 * whether the lists swap the external accounts for the change row when the other side is
	 * external (sum above 2). A sum of exactly 2 makes syncAccountSelection pair the two accounts
	 * automatically.
	 */
	public int externalAccountCount;
	public int internalAccountCount;

	private Spinner frequencySpinner;
	/**
	 * Parallel arrays read from resources in createFrequencySpinnerDetail. The spinner shows
	 * frequencyStrings, and the listener takes the code at the same index from frequencyCodes, so
	 * both arrays need the same length and order.
	 */
	public String[] frequencyCodes = null;
	public String[] frequencyStrings = null;
	/**
	 * The user's external accounts as BankUser holds them. populateAdapter lists them under the
	 * External header unless the other side is already external.
	 */
	public List<Account> externalAccounts = null;
	/**
	 * The user's checking, savings and money_market accounts, sorted by
	 * BankSelectAccountComparable in loadAccounts. populateAdapter and findCounterpartAccount read
	 * each account's available capabilities from this list.
	 */
	public List<Account> accountList = null;
	/**
	 * onAccountSelected recomputes this for the From side and then for the To side. When both
	 * sides are chosen, it ends up holding the To account's external flag.
	 */
	public boolean fromIsExternal = false;
	public String savedCode = "";
	// 'From' spinner's adapter
	TransferAccountAdapter fromAdapter = null;
	// 'To' spinner's adapter
	TransferAccountAdapter toAdapter = null;
	TransferFrequencyAccountAdapter frequencyAdapter = null;
	/**
	 * Backing lists handed to the two adapters in getDetailLayouts. populateAdapter clears and
	 * refills them in place on every selection rather than making new lists.
	 */
	List<Account> fromAccounts = null;
	List<Account> toAccounts = null;
	boolean changed = false;
	/**
	 * Marker rows that act as section headers in the spinner lists. Only their nicknames
	 * "External" and "Internal" identify them, and setAccountsFromArray and syncAccountSelection
	 * test those exact nicknames to keep headers out of the selection.
	 */
	Account externalAccount;
	Account internalAccount;
	/**
	 * Marker row listed in place of the external accounts when the other side is already external.
	 * It is recognized by its nickname, taken from the change_transfer_from_account string.
	 */
	Account changeFromAccount = null;
	/**
	 * The active activity, cast once in setupViews. The phone path takes its colors and strings
	 * from it.
	 */
	BankDrawerActivity drawerActivity = null;

	/**
	 * Error label for the transaction count, found in rootView5 by setupViews and handed to
	 * transactionCountField. checkTransactionCount marks that field on the tablet.
	 */
	private TextView transactionsErrorLabel;
	private PositiveIntegerEditText transactionCountField;

	// Various error check flags
	boolean pendingRedirect = false;
	boolean amountInvalid = false;
	boolean endDateInvalid = false;
	boolean noticeShown = false;
	boolean transactionsInvalid = false;

	// Current transfer frequency
	String frequencyCode = "one_time_transfer";
	/**
	 * Text shown in the frequency row. checkFrequency and validateAccounts compare the displayed
	 * text against "Select" to decide that no frequency has been chosen yet; frequencyCode holds
	 * the matching server code.
	 */
	String frequencyText = "Select";
	/**
	 * Holds the string "null" until the frequency spinner reports a choice. onConfigurationChanged
	 * writes the text back to the frequency row only after a choice has been made.
	 */
	String savedFrequencyText = "null";
	private int counter = 0;

	// Service call error response
	BankErrorResponse errorResponse = null;

	// Accounts selected by the user
	Account toAccount = null, fromAccount = null;

	/**
	 * Non-null while a calendar dialog is open. handleCalendarDetail builds a new dialog only when
	 * this is null, the listener nulls it on select or cancel, and both save methods record
	 * whether it was open under "sendon-calendar".
	 */
	CalendarFragment calendarFragment = null;
	/**
	 * The chosen send day, with a zero-based month. It is rebuilt in setupViews, moved by
	 * setSendOnDate and setDateFromPicker, and handed to the calendar dialog.
	 */
	private Calendar sendOnCalendar = null;
	/**
	 * First selectable day from the calendar service. CalendarFragment.adjustStartDate moves it
	 * past blocked dates when a dialog is built.
	 */
	private Calendar startCalendar = null;

	// List of external accounts
	private AccountList externalAccountList = new AccountList();

	/**
	 * Tablet rows for Send On and frequency, built by createSendOnDetail and
	 * createFrequencyDetail.
	 */
	private BankSimpleEditDetail sendOnDetail = null;
	private BankSimpleEditDetail frequencyDetail = null;

	private final String selectAccountText = "Select Account";
	/**
	 * Listener for the tablet To row. openAccountPicker saves the form into the arguments before
	 * the picker opens.
	 */
	private final View.OnClickListener toClickListener = new View.OnClickListener() {
		// Open the account picker when the user taps
		// to select "To" account

		@Override
		public void onClick(final View v) {
			tapListener.onClick(null);
			openAccountPicker(R.string.to);
		}
	};
	private final View.OnClickListener fromClickListener = new View.OnClickListener() {
		// Open the account picker when the user taps
		// to select "From" account
		@Override
		public void onClick(final View v) {
			tapListener.onClick(null);
			openAccountPicker(R.string.from);
		}
	};
	private final View.OnClickListener tapListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		}
	};
	/**
	 * Tablet account rows. fromNameLabel, toNameLabel and the two balance labels point into them.
	 */
	private BankSimpleEditDetail fromDetail = null, toDetail = null;
	/**
	 * Send On row used by the phone layout. createSendOnTabletDetail builds it when isTablet is
	 * false.
	 */
	private BankSimpleEditTabletDetail sendOnTabletDetail = null;
	/**
	 * Phone frequency and account rows. Their middle labels are spinners, which buildState reads
	 * by selected item id.
	 */
	private BankTransferFrequencySpinnerEditDetail frequencyDetailSpinner = null;
	private BankTransferSpinnerEditDetail fromSpinnerDetail, toSpinnerDetail;
	/**
	 * sendOnDateLabel points at the middle label of the Send On row built last, so every date read
	 * and write goes through the current layout's row.
	 */
	private TextView fromNameLabel, toNameLabel, fromBalanceLabel,
	toBalanceLabel, sendOnDateLabel;

	private int defaultDay = 26;
	private TextView noteLabel = null;

	/**
	 * Assigned only by createAmountItem, on the tablet. setupViews adjusts its left margin there.
	 */
	AdjustedAmountListItem amountListItem;

	boolean hideFrequency = false;

	/**
	 * Frequency panel built anew by every getDetailLayouts call. It holds the duration type,
	 * duration value, end date and transaction count with their own error labels, and saves and
	 * restores them through bundles.
	 */
	public BankFrequencyDetailView frequencyDetailView;
	private final AdapterView.OnItemSelectedListener frequencySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view,
				final int index, final long id) {
			// Apply the code and text of the selected frequency
			final Bundle queryBundle = new Bundle();
			// The spinner position maps straight into both arrays; for example, position 2 applies
			// frequencyCodes[2] with frequencyStrings[2]. The text is also kept for
			// onConfigurationChanged.
			queryBundle.putString("code", frequencyCodes[index]);
			queryBundle.putString("text", frequencyStrings[index]);
			savedFrequencyText = frequencyStrings[index];
			// restoreFrequency copies the code and text from this bundle and shows or hides the
			// frequency panel.
			restoreFrequency(queryBundle);
		}
	};
	/**
	 * Snapshots compared by isModalShowing. Both have to be built by buildState from the same
	 * layout, so that an untouched form compares equal.
	 */
	private HashMap<String, String> initialState = new HashMap<String, String>();
	private HashMap<String, String> currentState = new HashMap<String, String>();
	/**
	 * Phone selection made through the spinners, with [0] for From and [1] for To. Entries may be
	 * header or change rows, which setAccountsFromArray skips.
	 */
	Account[] selectedAccounts = new Account[2];
	/**
	 * Set when Send On opens the calendar. The calendar listener then writes the picked day to
	 * Send On, and otherwise writes it to the frequency end date; setSendOnDate resets the flag.
	 */
	boolean dateEdited = false;
	/**
	 * Attached by the Send On row builders and by enableSendOn. disableSendOn removes it, so the
	 * calendar cannot be requested while the row is locked.
	 */
	private final View.OnClickListener sendOnClickListener = new View.OnClickListener() {
		// Request the available dates for the send on calendar
		@Override
		public void onClick(final View view) {
			tapListener.onClick(view);
			dateEdited = true;
			fetchCalendar();
		}
	};
	private final TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
		}
	};
	/**
	 * Last message the server gave for amount.value. onConfigurationChanged saves it under
	 * serverErrorKey so that refreshView can show it again.
	 */
	private String serverAmountError = "";
	/**
	 * Set when refreshView restores a server amount error. While it is set, showGenericError on
	 * the phone keeps the general error banner visible.
	 */
	private boolean serverErrorShown = false;
    /**
     * Result of the last validateAccounts call.
     */
    boolean accountsSelected;

	/**
	 * Parses a date in the yyyy-MM-dd format.
	 *
	 * @param dateString
	 * @return the parsed date, or null if it could not be parsed
	 */
	private static Date parseDate(final String dateString) {
		// A parse failure is only logged and yields null, so callers receive null entries rather
		// than an exception.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date = null;
		try {
			date = formatter.parse(dateString);
		} catch (ParseException e) {
			if (Log.isLoggable("TransferCalendarDetail", Log.ERROR)) {
				Log.e("TransferCalendarDetail", "Unable to convert IS08601 date to Date object");
			}
		}
		return date;
	}

	/**
	 * Parses a list of dates in the yyyy-MM-dd format.
	 *
	 * @param dateStrings
	 * @return the parsed dates, empty if the list is null
	 */
	public static ArrayList<Date> parseDates(final List<String> dateStrings) {
		// One entry per input string, in the same order, with null for strings that did not parse.
		// A null list gives an empty result.
		final ArrayList<Date> dates = new ArrayList<Date>();
		if (dateStrings != null) {
			for (String dateString : dateStrings) {
				dates.add(parseDate(dateString));
			}
		}
		return dates;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The whole view tree is built on every call, and rootView5 holds the result.
		setupViews();

		return rootView5;
	}

	private void setupViews() {

		// setListeners and the snapshot below use amountField and the spinners or rows, which only
		// the builders of getDetailLayouts assign. Those fields must therefore exist by the time
		// inflateLayout returns.
		rootView5 = inflateLayout();
		drawerActivity = (BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity();

		setActionButtonText(R.string.transfer_money_landing_button);
		setActionLinkText(R.string.cancel_text);
		setNoteMessage(R.string.disclose_message);
		hideNoteText();
		final TextView topNoteText = (TextView) rootView5.findViewById(R.id.top_note_text);
		topNoteText.setVisibility(View.GONE);
		noteLabel = (TextView) rootView5.findViewById(R.id.note_text_msg);

		final Bundle arguments = getArguments();

		sendOnCalendar = Calendar.getInstance(Locale.US);

		// The arguments may carry the external accounts and an earlier server error. refreshView
		// shows that error again. openAccountPicker hands externalAccountList to the picker.
		if(arguments != null){
			externalAccountList =  (AccountList) arguments.getSerializable("extaccts");
			errorResponse = ((BankErrorResponse) arguments.getSerializable("err"));

		}
		setListeners();

		// A pending transfer deep link is consumed by blanking its value. Later comparisons
		// against the transfer deep link value then no longer match.
		if(BankUser.instance().getDeepLinkValue().equalsIgnoreCase(getResources().getString(R.string.deeplink_value_transfer)) && BankUser.instance().getDeeplink()){
			BankUser.instance().setDeepLinkValue("");
		}

		restoreDate();
		// Baseline for isModalShowing. The tablet reads the rows' texts and the phone reads the
		// spinners' selected item ids, which is how isModalShowing builds its comparison.
		if(BankDrawerActivity.isTablet){
			initialState = buildState(
					fromDetail.getMiddleLabel().getText().toString(),
					toDetail.getMiddleLabel().getText().toString(),
					amountField.getText().toString(),
					frequencyDetail.getMiddleLabel().getText().toString(),
					sendOnDetail.getMiddleLabel().getText().toString());

			LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) amountListItem.getLayoutParams());
			lp.leftMargin =  Integer.valueOf(getResources().getDimensionPixelSize(R.dimen.line_common_margin_top));
			amountListItem.setLayoutParams(lp);
		}else{
			initialState = buildState(
					String.valueOf(fromSpinnerDetail.getMiddleLabel().getSelectedItemId()),
					String.valueOf(toSpinnerDetail.getMiddleLabel().getSelectedItemId()),
					amountField.getText().toString(),
					String.valueOf(frequencyDetailSpinner.getMiddleLabel().getSelectedItemId()),
					sendOnTabletDetail.getMiddleLabel().getText().toString());
		}
		transactionsErrorLabel = (TextView) rootView5.findViewById(R.id.transactions_error_label);
		transactionCountField = (PositiveIntegerEditText) rootView5.findViewById(R.id.transaction_amount);

		transactionCountField.setErrorLabel(transactionsErrorLabel);

		generalErrorLabel = (TextView) rootView5.findViewById(R.id.general_error);
		// The general error banner uses the fontawesome asset typeface, so its text can show that
		// font's glyphs.
		final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
		generalErrorLabel.setTypeface(tf);
		generalErrorLabel.setTextSize(18f);

		// On the first call getView() is still null, because onCreateView has not returned yet. On
		// a phone configuration change the existing root is emptied and the new tree is added.
		final ViewGroup view = (ViewGroup) getView();
		if( view != null) {
			view.removeAllViews();
			view.addView(rootView5);
		}

		// The phone restores its state right away; the tablet restores in onResume.
		if(!BankDrawerActivity.isTablet){
			this.refreshView();
		}
	}

	public void setListeners(){

		// Phone rows are spinners with selection listeners. The tablet rows received click
		// listeners when they were built.
		if(!BankDrawerActivity.isTablet){
			fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Indicates the selection of the "From" accounts
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					Account selectedAccount = (Account) parent
							.getItemAtPosition(position);
					onAccountSelected(selectedAccount, "from");
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Indicates the selection of the "To" accounts
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					Account selectedAccount = (Account) parent
							.getItemAtPosition(position);
					onAccountSelected(selectedAccount, "to");

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});
			amountField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {

					// Done clears focus and hides the keyboard. Returning false leaves the default
					// handling of the action in place.
					if (actionId == EditorInfo.IME_ACTION_DONE) {

						amountField.clearFocus();
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					return false;
				}
			});
		}
		amountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

		});
	}

	/**
	 * Invoked when a user selects a "To" or "From" account from one of the
	 * account dropdowns
	 *
	 * @param account
	 * @param account_type : Identifies if the action was from "to" or "from" account
	 *                     Dropdown.
	 */
	private void onAccountSelected(Account account, String account_type) {

		// A null account leaves that slot holding its previous choice. syncAccountSelection may
		// then fill the other slot when the user has only two accounts.
		if (account_type.equals("from")) {
			if (account != null) {
				selectedAccounts[0] = account;
				syncAccountSelection(account_type);
			}
		} else {
			if (account != null) {
				selectedAccounts[1] = account;
				syncAccountSelection(account_type);
			}
		}
		// Rebuilds the To list from the From choice. With more than two accounts, an external From
		// replaces the external list with the change row. For example, 1 external and 2 internal
		// accounts (total 3) with an external From give External, the change row, Internal, and
		// then the internal accounts that can receive.
		if (selectedAccounts[0] != null) {
			fromIsExternal = isExternalAccount(selectedAccounts[0]);
			toAdapter.clear();
			if (totalAccountCount() > 2) {

				toAdapter = populateAdapter(toAdapter, fromIsExternal,
						toAccounts, "to");
			} else {
				toAdapter = populateAdapter(toAdapter, false, toAccounts, "to");

			}
			toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toAdapter.notifyDataSetChanged();
		}
		// Rebuilds the From list from the To choice in the same way. fromIsExternal is overwritten
		// with the To account's flag.
		if (selectedAccounts[1] != null) {
			fromIsExternal = isExternalAccount(selectedAccounts[1]);
			fromAdapter.clear();
			if (totalAccountCount() > 2) {
				fromAdapter = populateAdapter(fromAdapter, fromIsExternal,
						fromAccounts, "from");
			} else {
				fromAdapter = populateAdapter(fromAdapter, false, fromAccounts,
						"from");
			}
			fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fromAdapter.notifyDataSetChanged();
		}
		// the accounts chosen are the form's, whose frequency and Send on follow them, as refreshView
		// does for the accounts restored
		setAccountsFromArray(selectedAccounts);
		updateFrequencyState();
		updateSendOnState();
	}

	private boolean isExternalAccount(Account acct) {
		// A null account counts as internal.
		return acct != null ? acct.isExternalAccount() : false;
	}

	private void loadAccounts() {

		// Header rows are recreated on every load; the filters look only at their nicknames.
		externalAccount = new Account();
		externalAccount.nickname = "External";

		internalAccount = new Account();
		internalAccount.nickname = "Internal";

		changeFromAccount = new Account();
		changeFromAccount.nickname = getString(R.string.change_transfer_from_account);
		externalAccounts = BankUser.instance().getExternalAccounts().accounts;

		accountList = new ArrayList<Account>();
		accountList.clear();

		// Accounts come from BankUser, and only the filtered subset is kept.
		final List<Account> bankAccountList = BankUser.instance().getAccounts().accounts;

		for (int i = 0; i < bankAccountList.size(); i++) {
			final Account acc = ((bankAccountList.get(i)));
			// Only checking, savings and money_market accounts make it into the lists.
			if (isCheckingOrSavings(acc.type)) {
				accountList.add((bankAccountList.get(i)));
			}

		}
		Collections.sort(accountList, new BankSelectAccountComparable());
	}

	public boolean isCheckingOrSavings(final String accountType) {
		// The comparison ignores case. A null type gives false, because equalsIgnoreCase(null)
		// returns false.
		if ("checking".equalsIgnoreCase(accountType) || "savings".equalsIgnoreCase(accountType) || "money_market".equalsIgnoreCase(accountType)) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// super receives null instead of savedInstanceState, so state comes back only through
		// sharedState or the arguments.
		super.onCreate(null);
		if (!BankDrawerActivity.isTablet) {
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tablet state is restored here; the phone already restored in setupViews.
		if (BankDrawerActivity.isTablet) {
			this.refreshView();
		}

		BankDrawerActivity activity = (BankDrawerActivity) getActivity();
		// Dismisses any dialog the activity is showing before the app message check.
		activity.dismissCurrentDialog();

		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),
				"transfers_schedule");

	}

	/**
	 * Refreshes the form from the saved state.
	 */
	private void refreshView() {
		if (BankDrawerActivity.isTablet) {
			// Resets the schedule transfer time, which onActionButtonClick stamps with the current
			// time.
			BankUser.instance().setScheduleTransferTime(0);

			updateAccountLabels();
			frequencyDetail.setText(frequencyText);
			frequencyDetail.getErrorLabel().setVisibility(View.GONE);
			// The tablet reads its state from the arguments. restoreDate runs after
			// restoreFromBundle, so an internal pair replaces the restored date with today.
			frequencyDetailView.restoreState(getArguments());
			restoreFromBundle(getArguments());
			restoreDate();


			fromDetail.getView().setContentDescription(
					fromDetail.getTopLabel().getText().toString()+
					fromDetail.getMiddleLabel().getText().toString()+
					"Double tap to select a from account"
					);
			toDetail.getView().setContentDescription(
					toDetail.getTopLabel().getText().toString()+
					toDetail.getBalanceLabel().getText().toString()+
					toDetail.getMiddleLabel().getText().toString()+
					"Double tap to select a to account"
					);
			// Applies a saved server error again so its labels reappear after recreation.
			if (errorResponse != null) {
				handleError(errorResponse);
			}
			updateSendOnState();
			// createDelayedTask restores the error labels 50 ms later rather than immediately.
			scheduleLayoutRefresh();
		} else {
			updateAccountLabels();
			frequencyDetailSpinner.getMiddleTextLabel().setText(
					frequencyText);
			frequencyDetailSpinner.getErrorLabel().setVisibility(
					View.GONE);

			// The phone reads the static sharedState that onPause or onConfigurationChanged
			// filled.
			frequencyDetailView.restoreState(sharedState);

			restoreFromBundle(sharedState);
			savedCode = frequencyCode;
			updateFrequencyState();
			updateSendOnState();
			restoreDate();

			if (errorResponse != null) {
				handleError(errorResponse);
			}

			// A saved amount error is shown again only if the restored amount still fails
			// validation.
			if (sharedState != null && sharedState.getBoolean(amountErrorKey)) {
				if(!BankAmountTextWatcher.isValidAmount(amountField.getText().toString()) || amountField.getTextWatcher().hasError()){
					showInvalidAmount(getString(R.string.invalid_entry));
				}


			}

			// isFormValid reruns every check, so restoring one saved error can bring back the
			// other errors too.
			if (sharedState != null && sharedState.getBoolean(fromErrorKey)) {
				fromSpinnerDetail.getErrorLabel().setVisibility(
						View.VISIBLE);
				fromSpinnerDetail.getErrorLabel().setText(
						sharedState.getString(fromErrorMessageKey));
				isFormValid();
			}

			if (sharedState != null && sharedState.getBoolean(toErrorKey)) {
				toSpinnerDetail.getErrorLabel().setVisibility(
						View.VISIBLE);
				toSpinnerDetail.getErrorLabel().setText(
						sharedState.getString(toErrorMessageKey));
				isFormValid();
			}

			if (sharedState != null
					&& sharedState.getBoolean(inlineGenericErrorUntilKey)) {

				isFormValid();
			}

			if (pendingRedirect) {
				pendingRedirect = false;

			}

			// A saved server amount message is put back word for word, and serverErrorShown is
			// set.
			if (sharedState != null && sharedState.getBoolean(amountErrorKey) && sharedState.getString(serverErrorKey) != null) {
				amountField.getErrorLabel().setVisibility(View.VISIBLE);
				amountField.setErrors();
				amountField.getErrorLabel().setText(sharedState.getString(serverErrorKey));
				serverErrorShown = true;
			}
			// After a rotation the baseline taken before the rotation is kept, so isModalShowing
			// still sees edits made before it. The flag is then cleared for the next refresh.
			if(!BankConductor.orientationChanged){
				initialState = buildState(
						String.valueOf(fromSpinnerDetail.getMiddleLabel().getSelectedItemId()),
						String.valueOf(toSpinnerDetail.getMiddleLabel().getSelectedItemId()),
						amountField.getText().toString(),
						String.valueOf(frequencyDetailSpinner.getMiddleLabel().getSelectedItemId()),
						sendOnTabletDetail.getMiddleLabel().getText().toString());
			}
			BankConductor.orientationChanged = false;
			focusFirstError();
		}
	}

	private void updateFrequencyState(){
		/*
		 * Check both accounts and enable or disable the frequency
		 * accordingly.
		 */
		if (hasBothAccounts()
				&& !hasInternalAccounts()) {
			if(frequencyDetailSpinner != null){
				// The spinner's selected string decides. Anything other than select (in any case)
				// re-enables the row with the current text. Select sets the code to "Select",
				// hides the frequency panel and still enables the row.
				if(!frequencyDetailSpinner.getMiddleLabel().getSelectedItem().toString().equalsIgnoreCase("select")){
					enableFrequency();
				}else{
					frequencyCode = "Select";
					frequencyDetailSpinner.getMiddleTextLabel().setText("Select");
					frequencyDetailSpinner.getMiddleTextLabel().setTextColor(
							drawerActivity.getResources().getColor(
									R.color.field_copy));
					frequencyDetailView.setVisibility(View.GONE);
					enableFrequency();
				}
			}
		} else if (hasBothAccounts() && hasInternalAccounts()) {
			// Two internal accounts force a one-time transfer and lock the frequency row.
			disableFrequencyEdit();
			setOneTimeTransfer();
		} else {
			// With one account or none chosen, the row goes back to Select and stops responding to
			// taps.
			resetFrequencyToSelect();
		}
	}

	/**
	 * Resets the frequency to "Select" and disables it.
	 */
	private void resetFrequencyToSelect() {

		// Only the display and click state change here; frequencyCode itself is not set by this
		// method.
		selectFrequencyItem("Select");

		frequencyDetailSpinner.getMiddleTextLabel().setText(
				"Select");
		frequencyDetailSpinner.getMiddleTextLabel().setTextColor(
				drawerActivity.getResources().getColor(
						R.color.field_copy));
		frequencyDetailSpinner.getMiddleLabel().setClickable(false);
		frequencyDetailSpinner.getView().setOnClickListener(null);
	}

	/**
	 * Selects the specified frequency item, "One Time, Select, etc."
	 *
	 * @param item
	 *            String corresponding to a frequency type to select in the
	 *            frequency spinner.
	 */
	private void selectFrequencyItem(String item) {
		// The match against the adapter's strings is exact and case-sensitive. With no match, the
		// selection stays where it was.
		for (int i = 0; i < frequencySpinner.getAdapter().getCount(); i++) {
			if (((String) frequencySpinner.getItemAtPosition(i))
					.equals(item)) {
				frequencySpinner.setSelection(i, false);
				break;
			}
		}
	}

	/**
	 * Enable the frequency item for use.
	 */
	private void enableFrequency() {
		if (frequencyDetailSpinner != null) {
			// Selects the current frequencyText in the spinner again, then shows it in the title
			// color.
			selectFrequencyItem(frequencyText);
			frequencyDetailSpinner.getMiddleTextLabel().setText(
					frequencyText);
			frequencyDetailSpinner.getMiddleLabel().setClickable(true);
			frequencyDetailSpinner.getMiddleTextLabel()
					.setTextColor(
							drawerActivity.getResources().getColor(
									R.color.title));
		}

	}

	/**
	 * Refreshes the tablet layout after a short delay.
	 */
	private void scheduleLayoutRefresh() {
		// Handler() binds to the calling thread's looper, so the task runs on that thread about 50
		// ms later.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						createDelayedTask().run();
					}
				}, 50);
	}

	/**
	 * Checks whether the arguments hold a saved state.
	 *
	 * @return
	 */
	final boolean hasSavedState() {
		final Bundle bundle = getArguments();
		// onPause, saveToArguments and saveToSharedState write "a" whenever the frequency panel
		// has saved into the bundle.
		return bundle != null && bundle.getBoolean("a");
	}

	/**
	 * Updates the date selection view.
	 */
	final void updateSendOnState() {
		// Two internal accounts disable the row and set it to today. A pair with any external
		// account enables it. Fewer than two accounts disable it.
		if (hasBothAccounts()) {
			if (hasInternalAccounts()) {
				disableSendOn();
				setTodayDate();
			} else {
				enableSendOn();
			}
		} else {
			disableSendOn();
		}
	}

	/**
	 * Tracks and logs amount ranges.
	 * @param amount
	 */
	private void trackAmountRange(double amount) {
		Context context = DiscoverActivityManager.getActiveActivity();
		// Buckets are tested in order and their bounds are inclusive, so a boundary value lands in
		// the lower bucket: 25.00 in the first, 100.00 in the second and 100.01 in the third.
		// Anything above 100000.00, and NaN, goes to the last bucket. Each branch sends one page
		// view carrying its bucket under the evar46 property.
		if (amount <= 25.00) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_lessthan_twentyfive));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_lessthan_twentyfive));
		}else if(amount >= 25.00 && amount<= 100.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_twentyfive_hundered));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_twentyfive_hundered));
		}else if(amount >= 100.00 && amount<= 500.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_hundered_fivehundered));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_hundered_fivehundered));
		}else if(amount >= 500.00 && amount<= 1000.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_fivehundered_thousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_fivehundered_thousand));
		}else if(amount >= 1000.00 && amount<= 2500.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_thousand_twofivehundered));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_thousand_twofivehundered));
		}else if(amount >= 2500.00 && amount<= 5000.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_twofivehundered_fivethousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_twofivehundered_fivethousand));
		}else if(amount >= 5000.00 && amount<= 10000.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_fivethousand_tenthousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string. bank_analytics_fivethousand_tenthousand));
		}else if(amount >= 10000.00 && amount<= 25000.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_tenthousand_twentyfivethousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_tenthousand_twentyfivethousand));
		}else if(amount >= 25000.00 && amount<= 100000.00){
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_twentyfivethousand_hundredthousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_twentyfivethousand_hundredthousand));
		}else{
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(context.getResources().getString(R.string.context_Property_evar46),context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_above_hundredthousand));
			TrackingHelper.trackPageView(null, map);
			Utils.logDebug("context_Property_evar46 :: ",context.getResources().getString(R.string.bank_analytics_tm_)+context.getResources().getString(R.string.bank_analytics_above_hundredthousand));
		}
	}
	/**
	 * Restores the send date from the arguments.
	 */
	final void restoreDate() {
		final Bundle bundle = getArguments();

		if (bundle != null) {
			// Without arguments nothing happens; the phone path passes its date through
			// sharedState instead.
			String date = bundle.getString("date");

			if (!"one_time_transfer".equalsIgnoreCase(frequencyCode)) {
			}

			// An internal pair always gets today, a one-time frequency and locked rows. Otherwise
			// the saved date is shown, or the select_a_date prompt when none is saved.
			if (hasInternalAccounts()) {
				setTodayDate();
				setOneTimeTransfer();
				disableFrequencyEdit();
				disableSendOn();
			} else {

				if (!CommonUtils.isNullOrEmpty(date)) {
					sendOnDateLabel.setText(date);
				} else {
					clearDate();
				}

			}
		}
	}

	/**
	 * Checks if there are both internal accounts.
	 *
	 * @return
	 */
	private boolean hasInternalAccounts() {
		// True only when both accounts are set and neither is external.
		if(toAccount != null && fromAccount != null){
			if(!toAccount.isExternalAccount() && !fromAccount.isExternalAccount()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the total number of external and internal accounts.
	 */
	private int totalAccountCount() {
		return externalAccountCount + internalAccountCount;
	}

	/**
	 * Sets the One Time Transfer option.
	 */
	private void setOneTimeTransfer() {
		// Writing the code and text into the arguments keeps a later restore from the arguments on
		// one-time.
		final Bundle bundle = getArguments();
		if (bundle != null) {
			bundle.putString("code", "one_time_transfer");
			bundle.putString("text", getString(R.string.one_time));
		}
		final Bundle queryBundle = new Bundle();
		queryBundle
		.putString("code", "one_time_transfer");
		queryBundle.putString("text", getString(R.string.one_time));
		restoreFrequency(queryBundle);
	}

	/**
	 * Disables frequency edit based on account and form state
	 */
	private void disableFrequencyEdit() {
		if (BankDrawerActivity.isTablet) {
			frequencyDetail.getMiddleLabel().setTextColor(
					this.getResources().getColor(R.color.field_copy));
			frequencyDetail.getCaret().setVisibility(View.INVISIBLE);
			frequencyDetail.getMiddleLabel().setClickable(false);
			frequencyDetail.getView().setOnClickListener(null);

		} else {
			// "One Time" has to match a spinner string exactly for selectFrequencyItem to select
			// it.
			selectFrequencyItem("One Time");

			frequencyDetailSpinner.getMiddleTextLabel().setText(
					"One Time");

			frequencyDetailSpinner.getMiddleTextLabel().setTextColor(
					drawerActivity.getResources().getColor(
							R.color.field_copy));
			frequencyDetailSpinner.getMiddleLabel().setClickable(false);
			frequencyDetailSpinner.getView().setOnClickListener(null);
			frequencyDetailSpinner.setClickable(false);
		}
	}

	/**
	 * Clear the date label
	 */
	private void clearDate() {
		Calendar.getInstance(Locale.US);
		if (sendOnDateLabel != null) {
			// The select_a_date prompt is also saved as the "date" argument, so restoreDate later
			// shows the prompt rather than an empty label.
			sendOnDateLabel.setText(R.string.select_a_date);
			final Bundle bundle = getArguments();
			if (bundle != null
					&& !CommonUtils.isNullOrEmpty(sendOnDateLabel.getText().toString())) {
				bundle.putString("date", sendOnDateLabel.getText().toString());
			}
		}
	}
	/**
	 * Sets today's date as the send date.
	 */
	private void setTodayDate() {
		final Calendar calendar = Calendar.getInstance(Locale.US);
		if (sendOnDateLabel != null) {
			// Calendar.MONTH is zero-based, hence the +1. Month and day are not padded here,
			// unlike in setSendOnDate; for example, month index 2 and day 5 become "3" and "5".
			final String year = String.valueOf(calendar.get(Calendar.YEAR));
			final String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			final String day = String.valueOf(calendar.get(Calendar.DATE));
			sendOnDateLabel.setText(BankStringFormatter.formatDate(year, month, day));
			final Bundle bundle = getArguments();
			if (bundle != null
					&& !CommonUtils.isNullOrEmpty(sendOnDateLabel.getText().toString())) {
				bundle.putString("date", sendOnDateLabel.getText().toString());
			}
			// Once the phone Send On row holds a real date, its error label and the general banner
			// are hidden.
			if(!BankDrawerActivity.isTablet){
				if(!sendOnDateLabel.getText().toString().equals(getResources().getString(R.string.select_a_date)) && sendOnTabletDetail.getErrorLabel().getVisibility() == View.VISIBLE){
					sendOnTabletDetail.getErrorLabel().setVisibility(View.GONE);
					hideErrorLabel((TextView) getView().findViewById(R.id.general_error));
				}
			}
		}
	}

	/**
	 * Disables the "Send On" field.
	 */
	private void disableSendOn() {
		// Removing the listener stops the calendar from being requested. The row may be null
		// before the layouts are built.
		if (BankDrawerActivity.isTablet) {
			if (sendOnDetail != null) {
				sendOnDetail.getMiddleLabel().setTextColor(
						this.getResources().getColor(R.color.field_copy));
				sendOnDetail.getCaret().setVisibility(View.INVISIBLE);
				sendOnDetail.getView().setOnClickListener(null);

			}
		} else {
			if (sendOnTabletDetail != null) {
				sendOnTabletDetail.getMiddleLabel().setTextColor(
						this.getResources().getColor(R.color.field_copy));
				sendOnTabletDetail.getEditLabel().setVisibility(View.INVISIBLE);
				sendOnTabletDetail.getCaret().setVisibility(View.INVISIBLE);
				sendOnTabletDetail.getView().setOnClickListener(null);
			}
		}
	}

	/**
	 * Enables the "Send On" field.
	 */
	private void enableSendOn() {
		// The phone row gets the listener but no caret; its caret stays hidden from
		// createSendOnTabletDetail onward.
		if (BankDrawerActivity.isTablet) {
			if (sendOnDetail != null) {

				sendOnDetail.getMiddleLabel().setTextColor(
						this.getResources().getColor(R.color.body_copy));
				sendOnDetail.getCaret().setVisibility(View.VISIBLE);
				sendOnDetail.getView().setOnClickListener(sendOnClickListener);

			}
		} else {
			if (sendOnTabletDetail != null) {
				sendOnTabletDetail.getMiddleLabel().setTextColor(
						this.getResources().getColor(R.color.body_copy));
				sendOnTabletDetail.getEditLabel().setVisibility(View.INVISIBLE);
				sendOnTabletDetail.getView().setOnClickListener(sendOnClickListener);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Tablet: the frequency panel, the "a" flag and the rest of the form go into the
		// arguments.
		if (BankDrawerActivity.isTablet) {
			if (amountField != null) {
				amountField.clearFocus();
			}

			final Bundle bundle = this.getArguments();

			if (frequencyDetailView != null && bundle != null) {
				frequencyDetailView.saveState(bundle);
				bundle.putBoolean("a", true);
			}
			this.saveToArguments();
		} else {
			// Phone: the amount watcher is paused, then sharedState is cleared and rewritten, so
			// only the current values survive. restoreFromBundle turns the watcher back on.
			amountField.setWatcherEnabled(false);
			sharedState.clear();
			saveToSharedState();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		// On the phone the framework's outState receives only the frequency panel, and super
		// receives sharedState instead.
		if (!BankDrawerActivity.isTablet) {
			super.onSaveInstanceState(saveToSharedState());
			if (frequencyDetailView != null) {
				frequencyDetailView.saveState(bundle);
			}
		} else {
			super.onSaveInstanceState(bundle);
			saveToArguments();
			if (frequencyDetailView != null) {
				frequencyDetailView.saveState(getArguments());
			}
		}
	}

	/**
	 * Saves the fragment state to the arguments bundle.
	 */
	final Bundle saveToArguments() {
		// Without arguments, a new bundle is made and returned but not attached to the fragment.
		// Callers still get the state, but a later getArguments() stays null.
		Bundle bundle = getArguments();

		if (bundle == null) {
			bundle = new Bundle();
		}
		if (amountField != null) {
			bundle.putString("amount", amountField.getText().toString());
		}
		bundle.putString("code", frequencyCode);
		if (frequencyDetail != null) {
			// The tablet takes the frequency text from its row rather than from frequencyText.
			frequencyText = frequencyDetail.getMiddleLabel().getText()
					.toString();
		}
		bundle.putString("text", frequencyText);

		// The pair is saved only when both accounts exist; on the tablet it is ordered [to, from].
		if (toAccount != null && fromAccount != null) {
			bundle.putSerializable("index", getAccountPair());
		}

		if (sendOnDateLabel != null) {
			bundle.putString("date", sendOnDateLabel.getText().toString());
		}
		bundle.putBoolean("sendon-calendar", calendarFragment != null);

		saveErrorState(bundle);

		if (frequencyDetailView != null) {
			frequencyDetailView.saveState(bundle);
			bundle.putBoolean("a", true);
		}
		return bundle;
	}

	/**
	 * Saves fragment state to the global bundle.
	 */
	private Bundle saveToSharedState() {
		if (amountField != null) {
			sharedState.putString("amount", amountField.getText().toString());
		}
		sharedState.putString("code", frequencyCode);
		sharedState.putString("text", frequencyText);
		// Unlike the arguments, sharedState receives the pair when either account is set, ordered
		// [from, to] on the phone.
		if (toAccount != null || fromAccount != null) {
			sharedState.putSerializable("index", getAccountPair());
		}

		if (sendOnDateLabel != null) {
			sharedState.putString("date", sendOnDateLabel.getText().toString());
		}
		sharedState.putBoolean("sendon-calendar", calendarFragment != null);

		saveErrorState(sharedState);

		if (frequencyDetailView != null) {
			frequencyDetailView.saveState(sharedState);
			sharedState.putBoolean("a", true);
		}
		return sharedState;
	}

	private void saveErrorState(Bundle bundle) {

		if (!BankDrawerActivity.isTablet) {
			// Only the phone saves the amount error text, and only while inlineErrorShown is set.
			if (inlineErrorShown && amountField != null) {
				bundle.putString(inlineErrorKey, amountField.getErrorLabel()
						.getText().toString());
			}
		}
		// A clone is stored, so later changes to errorResponse do not reach the saved copy. A
		// clone failure is only logged.
		if (errorResponse != null && bundle != null) {
			try {
				BankErrorResponse err = (BankErrorResponse) errorResponse
						.clone();
				bundle.putSerializable("err", err);

			} catch (CloneNotSupportedException e) {
				Log.e(TAG, "Could not clone object : " + e);
			}
		}

	}

	/**
	 * Restores the fragment based on the given bundle.
	 *
	 * @param bundle
	 */
	private void restoreFromBundle(final Bundle bundle) {
		if (bundle != null) {
			final AccountList tempExternalAccountList = (AccountList) bundle
					.getSerializable("extaccts");
			if (tempExternalAccountList != null) {
				externalAccountList = tempExternalAccountList;
			}

			// A missing "index" gives an empty pair. setAccountsFromArray never clears a field for
			// a null entry on the phone, so accounts chosen earlier stay.
			Account[] accounts = (Account[]) bundle.getSerializable("index");
			if (accounts == null) {
				accounts = new Account[2];
			}

			setAccountsFromArray(accounts);

			if (!BankDrawerActivity.isTablet) {

				if(accounts[0] != null){
					// Moves the spinners to the restored accounts without animation.
					selectAccountInSpinner(accounts[0], fromSpinner);
				}
				if(accounts[1] != null){
					selectAccountInSpinner(accounts[1], toSpinner);
				}

			}

			// Restore frequency text
			restoreFrequencyText(bundle);

			// Restore frequency code
			restoreFrequencyCode(bundle);

			// updateAccountLabels runs here only on the tablet.
			if (BankDrawerActivity.isTablet) {
				updateAccountLabels();
			}

			if (sendOnDateLabel != null) {
				// A missing "date" leaves the label empty.
				sendOnDateLabel.setText(bundle.getString("date"));
			}

			if (!BankDrawerActivity.isTablet) {
				// The saved amount error is shown once, together with the general notice, and then
				// the flag is cleared.
				if (inlineErrorShown) {
					amountField.getErrorLabel().setText(
							bundle.getString(inlineErrorKey));
					amountField.getErrorLabel().setVisibility(
							View.VISIBLE);
					showErrorText(getString(R.string.bank_deposit_error_notify),
							(TextView) rootView5
							.findViewById(R.id.general_error));
							inlineErrorShown = false;

				}
			}

			// A null saved amount leaves the field empty. The watcher is switched off and then
			// back on in "transfer" mode after the text is in place.
			amountField.setText("");
			amountField.setText(bundle.getString("amount"));
			amountField.setWatcherEnabled(false);

			amountField.setWatcherEnabled(true, "transfer");

			// Done is the editor action that the phone listener answers by hiding the keyboard.
			amountField
			.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

			// If a calendar dialog was open, it is found again and given a listener from this
			// instance.
			if (bundle.getBoolean("sendon-calendar", false)) {
				showCalendarDialog();
			}

		}
	}

	private void selectAccountInSpinner(Account account, Spinner accountSpinner){
		// Matches with Account.equals and stops at the first hit. No match leaves the selection
		// unchanged.
		for (int i=0;i<accountSpinner.getAdapter().getCount();i++){
			if (accountSpinner.getItemAtPosition(i).equals(account)){
				accountSpinner.setSelection(i,false);
				break;
			}
		}
	}

	private void restoreFrequencyText(final Bundle bundle) {
		// A missing or empty text keeps the current frequencyText.
		final String tempFrequencyText = bundle.getString("text");
		if (!CommonUtils.isNullOrEmpty(tempFrequencyText)) {
			frequencyText = tempFrequencyText;
		}
		if (BankDrawerActivity.isTablet) {
			if (frequencyDetail != null) {
				frequencyDetail.setText(frequencyText);
			}
		} else {
			if (frequencyDetailSpinner != null) {
				frequencyDetailSpinner
				.getMiddleTextLabel().setText(frequencyText);
				selectFrequencyItem(frequencyText);
			}
		}
	}

	/**
	 * Restore the saved frequency code.
	 *
	 * @param bundle
	 */
	private void restoreFrequencyCode(final Bundle bundle) {
		// A missing or empty code keeps the current one. The frequency panel is shown for every
		// code other than one_time_transfer.
		final String tempFrequencyCode = bundle.getString("code");
		if (!CommonUtils.isNullOrEmpty(tempFrequencyCode)) {
			frequencyCode = tempFrequencyCode;
		}
		if (frequencyCode.equalsIgnoreCase("one_time_transfer")) {
			frequencyDetailView.setVisibility(View.GONE);
		} else {
			frequencyDetailView.setVisibility(View.VISIBLE);
		}
	}

	// Calendar dialog state restore for when screen is rotated
	/**
	 * Reattaches the listener to a calendar dialog that is already shown.
	 */
	private void showCalendarDialog() {
		// The dialog is looked up under the tag CALDROID_DIALOG_FRAGMENT. The new listener is
		// bound to this fragment, so picks update this instance's fields.
		final Fragment fragment = getFragmentManager()
				.findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
		if (fragment != null) {
			if (fragment instanceof CalendarFragment) {
				calendarFragment = (CalendarFragment) fragment;
				calendarFragment
				.setCalendarListener(createCalendarListener());
			}
		}

	}

	/**
	 * Updates the account labels.
	 */
	private void updateAccountLabels() {
		if ("one_time_transfer".equalsIgnoreCase(
				frequencyCode)) {
		}

		String freq = "";
		if(BankDrawerActivity.isTablet){
			freq = frequencyDetail.getMiddleLabel().getText().toString();
		}else{
			freq = frequencyDetailSpinner.getMiddleTextLabel().getText().toString();
		}

		if (BankDrawerActivity.isTablet) {
			// Tablet: the title gets the account ending, the nickname is shown in the title color,
			// and the balance appears only when the account has one.
			if (toAccount != null && toDetail != null) {
				toDetail.getTopLabel().setText(
						formatAccountLabel(true, toAccount));
				toBalanceLabel.setVisibility(View.VISIBLE);
				if(toAccount.balance != null){
					toBalanceLabel.setText(toAccount.balance.formatted);
				}else{
					toBalanceLabel.setVisibility(View.GONE);
				}
				toNameLabel.setText(toAccount.nickname);
				toNameLabel.setTextColor(this.getResources().getColor(
						R.color.title));

			}

			if (fromAccount != null) {
				fromDetail.getTopLabel().setText(formatAccountLabel(false, fromAccount));
				fromBalanceLabel.setVisibility(View.VISIBLE);
				if(fromAccount.balance != null){
					fromBalanceLabel.setText(fromAccount.balance.formatted);
				}else{
					fromBalanceLabel.setVisibility(View.GONE);
				}

				fromNameLabel.setText(fromAccount.nickname);
				fromNameLabel.setTextColor(this.getResources().getColor(
						R.color.title));
			}

		} else {

			// Phone: same title and balance handling, and that side's account error is hidden now
			// that an account is set.
			if (toAccount != null && toSpinnerDetail != null) {

				toSpinnerDetail.getTopLabel().setText(
						formatAccountLabel(true, toAccount));

				if(toAccount.balance != null){
					toSpinnerDetail.getBalancelabel().setVisibility(View.VISIBLE);
					toSpinnerDetail.getBalancelabel().setText(toAccount.balance.formatted);
				}else{
					toSpinnerDetail.getBalancelabel().setVisibility(View.GONE);
				}

				toSpinnerDetail.getErrorLabel().setVisibility(View.GONE);

			}

			if (fromAccount != null) {
				fromSpinnerDetail.getTopLabel().setText(
						formatAccountLabel(false, fromAccount));

				if(fromAccount.balance != null){
					fromSpinnerDetail.getBalancelabel().setVisibility(View.VISIBLE);
					fromSpinnerDetail.getBalancelabel().setText(fromAccount.balance.formatted);
				}else{
					fromSpinnerDetail.getBalancelabel().setVisibility(View.GONE);
				}
				fromSpinnerDetail.getErrorLabel().setVisibility(View.GONE);
			}

			// Posted so the styling runs after the current message, once the spinners may have
			// drawn their selected views.
			new Handler().postDelayed(
					new Runnable() {

						@Override
						public void run() {
							fixSelectAccountStyle();
						}
					}, 1);
		}
	}

	/**
	 * Ensures selected style to default select account message
	 */
	final void fixSelectAccountStyle() {
		if (fromSpinnerDetail != null) {
			// Expects the spinner's first child to be a LinearLayout whose first child is the
			// TextView. Only text equal to "Select Account", ignoring case, is greyed and set to
			// normal weight.
			final LinearLayout linearLayout = (LinearLayout) fromSpinnerDetail
					.getMiddleLabel().getChildAt(0);
			final TextView tv = (TextView) linearLayout.getChildAt(0);
			if (tv.getText().toString().equalsIgnoreCase("Select Account")) {

				tv.setTextColor(drawerActivity.getResources().getColor(
						R.color.field_copy));
				tv.setTypeface(null, Typeface.NORMAL);
			}
		}
		if (toSpinnerDetail != null) {
			final LinearLayout linearLayout = (LinearLayout) toSpinnerDetail
					.getMiddleLabel().getChildAt(0);
			final TextView tv = (TextView) linearLayout.getChildAt(0);
			if (tv.getText().toString().equalsIgnoreCase("Select Account")) {
				tv.setTextColor(drawerActivity.getResources().getColor(
						R.color.field_copy));
				tv.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	/**
	 * Formats the label title by appending the ending of the account
	 * number.
	 *
	 * @param forAccount
	 *            : true for the "To" label, false for the "From" label
	 * @param account
	 * @return String - The label with the account ending
	 */
	private String formatAccountLabel(final boolean forAccount,
			final Account account) {
		final StringBuilder stringBuilder = new StringBuilder();

		// The result is "To" or "From", followed by a space and the formatted ending when the
		// account has one; without an ending only "To" or "From" is returned.
		if (forAccount) {
			stringBuilder.append("To");
		} else {
			stringBuilder.append("From");
		}

		if (account != null && account.accountNumber != null
				&& !CommonUtils.isNullOrEmpty(account.accountNumber.ending)) {
			stringBuilder.append(" ");
			stringBuilder.append(BankStringFormatter.formatAccountEnding(account.accountNumber.getAccountEndingWithParenthesis()));
		}
		return stringBuilder.toString();
	}

	/**
	 * Restore the frequency. Updates what is displayed to end user with the
	 * selected value.
	 *
	 * @param bundle
	 */
	public void restoreFrequency(final Bundle bundle) {
		// Both values are taken straight from the bundle.
		frequencyCode = bundle.getString("code");
		frequencyText = bundle.getString("text");

		if (BankDrawerActivity.isTablet) {
			frequencyDetail.setText(frequencyText);
			frequencyDetail.getErrorLabel().setVisibility(
					View.GONE);
		} else {
			frequencyDetailSpinner.getMiddleTextLabel().setText(
					frequencyText);
			frequencyDetailSpinner.getErrorLabel().setVisibility(
					View.GONE);
		}

		if (BankDrawerActivity.isTablet) {
			if (frequencyCode
					.equals("one_time_transfer")) {
				frequencyDetailView.setVisibility(View.GONE);
			} else {
				if (hideFrequency) {
				}
				frequencyDetailView
				.setVisibility(View.VISIBLE);
			}
			hideFrequency = false;

		} else {
			// The phone also hides the panel for "Select", which updateFrequencyState sets when no
			// frequency has been chosen.
			if (frequencyCode
					.equals("one_time_transfer")
							|| frequencyCode.equalsIgnoreCase("Select")) {
				frequencyDetailView.setVisibility(View.GONE);
			} else {
				frequencyDetailView
				.setVisibility(
						View.VISIBLE);
			}

		}
	}

	/**
	 * Stores the new index and revalidates the frequency fields when needed.
	 *
	 * @param newIndex
	 */
	public void onIndexChanged(int newIndex) {
		pendingIndex = newIndex;
		// The end date and the transaction count are checked again only while sharedState flags an
		// inline frequency error.
		if(sharedState.getBoolean(inlineErrorUntilKey)){
			checkEndDate();
			checkTransactionCount();
		}
	}

	/**
	 * Restores instance from the state object.
	 *
	 * @param state
	 *            : Saved state bundle
	 */
	public void restoreFromState(final Bundle state) {

		// Tablet pair order is [to, from], as getAccountPair writes it.
		if(BankDrawerActivity.isTablet){
			//Restore from bundle.
			restoreFromBundle(state);
			setAccountsFromArray((Account[]) state.getSerializable("index"));
			//Update overall view state
			updateAccountLabels();
			updateSendOnState();
		}else{
			// Phone pair order is [from, to]. The labels, Send On, frequency and date are then
			// refreshed in that order.
			Account[] accounts = (Account[]) state.getSerializable("index");
			setAccountsFromArray(accounts);
			updateAccountLabels();

			updateSendOnState();

			updateFrequencyState();
			restoreDate();

			showGenericError();

			// Only one label is hidden: To's if it has an account, otherwise From's.
			if (hasToAccount()) {
				toSpinnerDetail.getErrorLabel().setVisibility(View.GONE);

			} else if (hasFromAccount()) {
				fromSpinnerDetail.getErrorLabel().setVisibility(
						View.GONE);
			}

			// Accessibility text for each row joins the title, the balance, the adapter's account
			// text and any visible error.
			fromSpinnerDetail.listItem.setContentDescription(
					fromSpinnerDetail.getTopLabel().getText().toString() + " " +
							fromSpinnerDetail.getBalancelabel().getText().toString() + " " +
							fromAdapter.accountText.getText().toString() +
							((fromSpinnerDetail.getErrorLabel().getVisibility() == View.VISIBLE) ? (" " + fromSpinnerDetail.getErrorLabel().getText().toString()) : ""));

			toSpinnerDetail.listItem.setContentDescription(
					toSpinnerDetail.getTopLabel().getText().toString() + " " +
							toSpinnerDetail.getBalancelabel().getText().toString() + " " +
							toAdapter.accountText.getText().toString() +
							((toSpinnerDetail.getErrorLabel().getVisibility() == View.VISIBLE) ? (" " + toSpinnerDetail.getErrorLabel().getText().toString()) : ""));

			fromSpinner.setContentDescription("From " +	fromAdapter.accountText.getText().toString());
			toSpinner.setContentDescription("To " + toAdapter.accountText.getText().toString());
		}

	}

	private boolean hasToAccount() {
		return toAccount != null;
	}

	private boolean hasFromAccount() {
		return fromAccount != null;
	}

	/**
	 * Shows a generic error label.
	 */
	public void showGenericError() {

		// Runs only while sharedState flags a generic error, for example after a failed submit on
		// the phone.
		if ((sharedState != null
				&& sharedState
				.getBoolean(inlineGenericErrorUntilKey))) {

			boolean dateSet = false;
			boolean frequencySet = false;

			// checkAmount runs here for its result and may show the amount errors as a side
			// effect.
			if (hasBothAccounts()
					&& !amountField.getText().toString().trim()
					.equals("") && checkAmount() ) {

				// A dollar-amount duration needs a value. A number-of-transfers duration needs
				// more than one, so "1" fails and "2" passes. An end-date duration needs a value
				// other than the select_a_date prompt.
				if ("continue_until_a_set_dollar_amount_has_been_transferred"
						.equalsIgnoreCase(frequencyDetailView
								.getDurationType())) {
					frequencySet = !CommonUtils.isNullOrEmpty(frequencyDetailView
							.getDurationValue());

					if (frequencySet == false) {
						showErrorText(getString(R.string.general_error),
								(TextView) getView().findViewById(
										R.id.general_error));
					} else {
						hideErrorLabel((TextView) getView().findViewById(
								R.id.general_error));
					}
				} else if ("continue_until_a_set_number_of_transfers_have_been_made"
						.equalsIgnoreCase(frequencyDetailView
								.getDurationType())) {
					// frequencySet is false for an empty value or a value of 1 or less.
					frequencySet = CommonUtils.isNullOrEmpty(frequencyDetailView
							.getDurationValue())
							|| 1 >= Integer.parseInt(frequencyDetailView
									.getDurationValue()) ? false : true;

					if (frequencySet == false) {
						showErrorText(getString(R.string.general_error),
								(TextView) getView().findViewById(
										R.id.general_error));
					} else {
						hideErrorLabel((TextView) getView().findViewById(
								R.id.general_error));
					}

				} else if ("continue_until_a_set_end_date"
						.equalsIgnoreCase(frequencyDetailView
								.getDurationType())) {
					String endDate = frequencyDetailView.getDurationValue();
					dateSet = CommonUtils.isNullOrEmpty(endDate)
							|| getString(R.string.select_a_date)
							.equalsIgnoreCase(endDate) ? false : true;
							if (dateSet == false) {
								showErrorText(getString(R.string.general_error),
										(TextView) getView().findViewById(
												R.id.general_error));
							} else {
								hideErrorLabel((TextView) getView().findViewById(
										R.id.general_error));
							}
				} else if (sendOnDateLabel.getText().toString().equals(getResources().getString(R.string.select_a_date))){
					// With none of the duration types above, the banner follows whether Send On
					// still shows the prompt.
					generalErrorLabel = (TextView) getView().findViewById(
							R.id.general_error);
					showErrorText(getString(R.string.general_error),
							generalErrorLabel);
				}
				else {
					hideErrorLabel((TextView) getView().findViewById(
							R.id.general_error));
					// On the phone, a restored server error keeps the banner visible even when the
					// form checks pass.
					if(!BankDrawerActivity.isTablet){
						if(serverErrorShown){
							showErrorText(getString(R.string.general_error),
									generalErrorLabel);
						}

					}
				}
			} else {
				// Missing accounts or a bad amount show the banner.
				showErrorText(getString(R.string.general_error),
						(TextView) getView().findViewById(R.id.general_error));

			}

		}
	}

	/**
	 * Sets the pageTitle string that will be used in the NavApplication at
	 * onResume.
	 *
	 * @return String representing the PageTitle.
	 */
	@Override
	protected String getPageTitle() {
		String retVal = "";

		// The tablet returns an empty title; the phone also sets the drawer tracker.
		if (!BankDrawerActivity.isTablet) {
			BankConductor.drawerTracker = "TranferMoney";
			retVal = "Transfer Money";
		}

		return retVal;
	}

	/**
	 * Creates a list of selectable fields, none for this screen.
	 *
	 * @return null
	 */
	@Override
	protected List<ViewPagerListItem> getListItems() {
		return null;
	}

	/**
	 * Override onConfigurationChanged(Configuration newConfig)
	 * to re-inflate this fragment's views.
	 *
	 * @see android.app.Activity#onConfigurationChanged(android.os.Configuration)
	 */
	@Override
	public void onConfigurationChanged( final Configuration newConfig ) {

		super.onConfigurationChanged( newConfig );

		// Phone only: the form is written into sharedState, and then setupViews rebuilds the views
		// and reads it back through refreshView.
		if(!BankDrawerActivity.isTablet){
			if(amountField.getErrorLabel().getText().toString().contains("your transfer amount")){

			}

			// Cleared first so keys from an earlier save do not survive.
			sharedState.clear();
			saveToSharedState();
			if(!savedFrequencyText.equals("null") && !savedFrequencyText.equalsIgnoreCase("null")){

				frequencyDetailSpinner
				.getMiddleTextLabel().setText(savedFrequencyText);
			}

			// Stores the raw spinner pair. onSaveInstanceState below reruns saveToSharedState,
			// which replaces it with getAccountPair when either account is set.
			sharedState.putSerializable("index", selectedAccounts);

			if(frequencyDetailView != null){
				frequencyDetailView.saveState(sharedState);
			}

			// Each visible error label becomes a boolean flag, plus its message for the account
			// rows, which refreshView and createDelayedTask read back.
			if(amountField.getErrorLabel().getVisibility() == View.VISIBLE){
				sharedState.putBoolean(amountErrorKey, true);
			}else{
				inlineErrorShown = false;
				sharedState.putBoolean(amountErrorKey, false);
			}

			if(serverAmountError != null && !serverAmountError.equals("")){
				sharedState.putString(serverErrorKey, serverAmountError);
			}

			// The frequency row's error is saved as frequencyErrorUntilKey, and its else branch
			// also clears inlineErrorShown.
			if(frequencyDetailSpinner.getErrorLabel().getVisibility() == View.VISIBLE){
				sharedState.putBoolean(frequencyErrorUntilKey, true);
			}else{
				inlineErrorShown = false;
				sharedState.putBoolean(frequencyErrorUntilKey, false);
			}

			if(fromSpinnerDetail.getErrorLabel().getVisibility() == View.VISIBLE){
				sharedState.putBoolean(fromErrorKey, true);
				sharedState.putString(fromErrorMessageKey, fromSpinnerDetail.getErrorLabel().getText().toString());
			}else{
				sharedState.putBoolean(fromErrorKey, false);
			}

			if(toSpinnerDetail.getErrorLabel().getVisibility() == View.VISIBLE){
				sharedState.putBoolean(toErrorKey, true);
				sharedState.putString(toErrorMessageKey, toSpinnerDetail.getErrorLabel().getText().toString());
			}else{
				sharedState.putBoolean(toErrorKey, false);
			}

			// Banner visibility becomes inlineGenericErrorUntilKey, which showGenericError and
			// refreshView check.
			if(getView().findViewById(R.id.general_error).getVisibility() == View.VISIBLE){
				sharedState.putBoolean(inlineGenericErrorUntilKey, true);
			}else{
				sharedState.putBoolean(inlineGenericErrorUntilKey, false);
			}

			// A visible end-date error or a visible transaction-count error sets the same inline
			// flag.
			if(frequencyDetailView.findViewById(R.id.date_error_label).getVisibility() == View.VISIBLE){
				sharedState.putBoolean(inlineErrorUntilKey, true);
			}else if(frequencyDetailView.findViewById(R.id.transactions_error_label).getVisibility() == View.VISIBLE){
				sharedState.putBoolean(inlineErrorUntilKey, true);
			}else{
				sharedState.putBoolean(inlineErrorUntilKey, false);
			}

			// Runs the phone branch of onSaveInstanceState, which writes the main fields and the
			// frequency panel into sharedState again.
			onSaveInstanceState(sharedState);

			// Tells refreshView to keep the pre-rotation baseline; refreshView clears the flag
			// afterwards.
			BankConductor.orientationChanged = true;

			configReset = false;
			inlineReset = false;

			setupViews();
		}

	}

	private void hideErrorLabel(final TextView errorLabel) {
		if (errorLabel != null) {
			errorLabel.setVisibility(View.GONE);
		} else {
			Log.e(TAG, "Could not show error label : TextView was NULL!");
		}

	}

	/**
	 * Creates a list of detail layouts corresponding to various selectable form
	 * fields.
	 *
	 * @return List<RelativeLayout> - A list of RelativeLayouts holding the
	 *         default selectable fields for this screen.
	 */
	@Override
	protected List<RelativeLayout> getDetailLayouts() {

	    final FragmentActivity activity = getActivity();
		final List<RelativeLayout> detailLayouts = new ArrayList<RelativeLayout>(
				8);

		// A new frequency panel is created on every call, so anything the old one held must have
		// been saved into a bundle first.
		frequencyDetailView = new BankFrequencyDetailView(activity, null);
		// Counted from BankUser on both layouts.
		externalAccountCount = BankUser.instance().getExternalAccounts().accounts
		.size();

		// Create item forms layout for phone
		if (!BankDrawerActivity.isTablet) {
			// The phone lists start from the full account set, since no account is chosen yet.
			loadAccounts();
			internalAccountCount = accountList.size();

			fromAccounts = new ArrayList<Account>();
			toAccounts = new ArrayList<Account>();

			fromAdapter = new TransferAccountAdapter(getActivity(),
					R.layout.bank_dropdown_selection_view_large, fromAccounts,
					externalAccountCount, internalAccountCount, "from");
			toAdapter = new TransferAccountAdapter(getActivity(),
					R.layout.bank_dropdown_selection_view_large, toAccounts,
					externalAccountCount, internalAccountCount, "to");

			fromAdapter.clear();
			toAdapter.clear();
			fromAdapter = populateAdapter(fromAdapter, false, fromAccounts,
					"from");

			toAdapter = populateAdapter(toAdapter, false, toAccounts, "to");
			fromAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			toAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fromAdapter.notifyDataSetChanged();
			toAdapter.notifyDataSetChanged();
			// Create a "From" form layout
			detailLayouts.add(createFromSpinnerDetail(activity));
			// Create "To" form layout
			detailLayouts.add(createToSpinnerDetail(activity));
			// Create an Amount form layout
			detailLayouts.add(createAmountInputItem(activity));

			// Create a frequency form layout
			detailLayouts.add(createFrequencySpinnerDetail( activity ));

			// Create a send on form layout
			detailLayouts.add(createSendOnTabletDetail(activity));

			// Adds the frequency details
			detailLayouts.add(frequencyDetailView);
			// The panel starts hidden for a one-time frequency.
			if(frequencyCode.equals("one_time_transfer")){
				frequencyDetailView.setVisibility(View.GONE);
			}else{
				frequencyDetailView.setVisibility(View.VISIBLE);
			}
		} else {
			// The tablet builds its rows in the same order but does not load the account lists.
			detailLayouts.add(createFromDetail(activity));
			detailLayouts.add(createToDetail(activity));
			detailLayouts.add(createAmountItem(activity));
			detailLayouts.add(createFrequencyDetail( activity ));
			detailLayouts.add(createSendOnDetail(activity));
			detailLayouts.add(frequencyDetailView);
			if(frequencyCode.equals("one_time_transfer")){
				frequencyDetailView.setVisibility(View.GONE);
			}else{
				frequencyDetailView.setVisibility(View.VISIBLE);
			}
		}

		return detailLayouts;

	}

	private TransferAccountAdapter populateAdapter(

			final TransferAccountAdapter accountAdapter,

			final boolean fromIsExternal,

			final List<Account> transferAccounts,

			final String account_type

			) {

		// Order of the refilled list: the External header (only when external accounts exist);
		// then the change row if the other side is external, or all external accounts otherwise;
		// then the Internal header; then the internal accounts that carry this side's capability.
		accountAdapter.clear();

		transferAccounts.clear();



		// Add the "External" header

		if( externalAccountCount != 0 )

			transferAccounts.add( externalAccount );



		if( fromIsExternal )

			transferAccounts.add( changeFromAccount );

		else

			transferAccounts.addAll( externalAccounts );



		// Add the "Internal" header

		transferAccounts.add( internalAccount );

		List<Account> fromAccount = new ArrayList<Account>();

		List<Account> toAccount = new ArrayList<Account>();



		for( int i = 0; i < accountList.size( ); i++ )

		{

			for( int j = 0; j < accountList.get( i ).available.size( ); j++ )

			{

				// Each matching capability entry adds the account. For example, an account with
				// both transfers:from and transfers:to is placed once in each side's list.
				if( accountList.get( i ).available.get( j ).equals( "transfers:from" ) && account_type.equals( "from" ) )

					fromAccount.add( accountList.get( i ) );

				else if( accountList.get( i ).available.get( j ).equals( "transfers:to" ) && account_type.equals( "to" ) )

					toAccount.add( accountList.get( i ) );

			}

		}



		if( account_type.equals( "from" ) ){

			transferAccounts.addAll( fromAccount );
		}
		else

			transferAccounts.addAll( toAccount );

		// The Internal header is always in the list by this point, so the selected pair is always
		// handed to the adapter.
		if (!transferAccounts.isEmpty()) {
			accountAdapter.setSelectedAccounts(selectedAccounts);
		}


		return accountAdapter;

	}
	private Account[] getAccountPair() {
		// The array has two slots, so the length check always passes. Tablet order is [to, from]
		// and phone order is [from, to], matching setAccountsFromArray.
		final Account[] accountPair = new Account[2];

		if (accountPair.length > 1) {

			if (BankDrawerActivity.isTablet) {
				accountPair[0] = toAccount;
				accountPair[1] = fromAccount;
			} else {
				accountPair[1] = toAccount;
				accountPair[0] = fromAccount;
			}

		}

		return accountPair;
	}

	/**
	 * Sets the from and to accounts from an array of length 2.
	 *
	 * @param accounts
	 */
	private void setAccountsFromArray(Account[] accounts) {

		if (accounts.length > 1) {

			if (!BankDrawerActivity.isTablet) {
				// Header and change rows are skipped by nickname, and a null slot leaves the field
				// as it was.
				if (accounts[0] != null
						&& accounts[0].nickname != null
						&& !accounts[0].nickname.equals("External")
						&& !accounts[0].nickname.equals("Internal")
						&& !accounts[0].nickname
						.equals(drawerActivity
								.getResources()
								.getString(
										R.string.change_transfer_from_account))) {
					fromAccount = accounts[0];
				}
				if (accounts[1] != null
						&& accounts[1].nickname != null
						&& !accounts[1].nickname.equals("External")
						&& !accounts[1].nickname.equals("Internal")
						&& !accounts[1].nickname
						.equals(drawerActivity
								.getResources()
								.getString(
										R.string.change_transfer_from_account))) {
					toAccount = accounts[1];
				}

			} else {
				// The tablet assigns both slots as given, nulls included.
				toAccount = accounts[0];
				fromAccount = accounts[1];
			}
		}

	}

	/**
	 * Displays the account picker.
	 *
	 * @param title
	 *            ID - Used to determine whether or not the user tapped the from
	 *            or to account fields.
	 */
	private void openAccountPicker(final int title) {
		final Bundle bundle = saveToArguments();
		final AccountList internalAccountList = BankUser.instance()
				.getAccounts();

		// The title resource tells the picker which side was tapped.
		bundle.putInt("title", title);
		bundle.putSerializable("intaccts", internalAccountList);
		bundle.putSerializable("extaccts", externalAccountList);

		// BankConductor shows the picker with the assembled bundle.
		BankConductor.showSelectAccount(bundle);
	}

	/**
	 * Creates the "From" detail layout by default, since it appears at the top.
	 *
	 * @param activity
	 * @return BankSimpleEditDetail - Contains the properly configured FROM Edit
	 *         details.
	 */
	private BankSimpleEditDetail createFromDetail(
			final Activity activity) {
		fromDetail = new BankSimpleEditDetail(activity);
		fromDetail.getDividerLine().setVisibility(View.INVISIBLE);
		fromDetail.getTopLabel().setText(R.string.from);
		fromDetail.getMiddleLabel().setId(R.id.transfer_from_account);
		fromDetail.getMiddleLabel().setText(R.string.select_account);
		fromDetail.getMiddleLabel().setSingleLine(false);
		fromDetail.getMiddleLabel().setMaxLines(2);
		fromDetail.getView().setOnClickListener(fromClickListener);

		fromDetail.getTopLabel().setTextAppearance(getActivity(),
				R.style.field_copy_medium);
		fromDetail.getMiddleLabel().setTextAppearance(getActivity(),
				R.style.body_copy_title);
		fromDetail.getBalanceLabel().setTextAppearance(getActivity(),
				R.style.field_copy_medium);
		// These fields alias the row's own labels, so updateAccountLabels writes the nickname and
		// balance straight into the row.
		fromNameLabel = fromDetail.getMiddleLabel();
		fromDetail.getCaret().setContentDescription(getString(R.string.caret_description_from));
		fromBalanceLabel = fromDetail.getBalanceLabel();
		fromDetail.getView().setContentDescription(fromDetail.getTopLabel().getText().toString()+fromDetail.getMiddleLabel().getText().toString()+"Double tap to select a from account");
		return fromDetail;
	}

	private BankTransferSpinnerEditDetail createFromSpinnerDetail(
			final Activity activity) {
		fromSpinnerDetail = new BankTransferSpinnerEditDetail(activity);
		fromSpinnerDetail.getTopLabel().setText(R.string.from);
		fromSpinnerDetail.getView().setPadding(0, 0, 0, Utils.dpToPx(10, getActivity()));
		// Position 0 is the first row from populateAdapter: the External header when external
		// accounts exist, and the Internal header otherwise.
		fromSpinner = fromSpinnerDetail.getMiddleLabel();
		fromSpinner.setAdapter(fromAdapter);
		fromSpinner.setSelection(0, false);


		fromSpinnerDetail.getTopLabel().setTextAppearance(getActivity(),
				R.style.top_text_one_button_style);

		return fromSpinnerDetail;

	}

	/**
	 * Creates the "To" detail layout by default.
	 *
	 * @param activity
	 * @return BankSimpleEditDetail - Contains the properly configured TO Account
	 */
	private BankSimpleEditDetail createToDetail(
			final Activity activity) {
		toDetail = new BankSimpleEditDetail(activity);
		toDetail.getMiddleLabel().setText(R.string.select_account);
		toDetail.getMiddleLabel().setId(R.id.transfer_to_Account);
		toDetail.getMiddleLabel().setSingleLine(false);
		toDetail.getMiddleLabel().setMaxLines(2);
		toDetail.getDividerLine().setVisibility(View.VISIBLE);
		toDetail.getTopLabel().setText(R.string.to);
		toDetail.getView().setOnClickListener(toClickListener);

		toDetail.getTopLabel().setTextAppearance(getActivity(),
				R.style.field_copy_medium);
		toDetail.getMiddleLabel().setTextAppearance(getActivity(),
				R.style.body_copy_title);
		toDetail.getBalanceLabel().setTextAppearance(getActivity(),
				R.style.field_copy_medium);

		toDetail.getCaret().setContentDescription(getString(R.string.caret_description_to));

		toNameLabel = toDetail.getMiddleLabel();

		toBalanceLabel = toDetail.getBalanceLabel();
		toDetail.getView().setContentDescription(toDetail.getTopLabel().getText().toString()+toDetail.getBalanceLabel().getText().toString() + toDetail.getMiddleLabel().getText().toString()+"Double tap to select a to account");
		return toDetail;
	}

	private BankTransferSpinnerEditDetail createToSpinnerDetail(
			final Activity activity) {
		toSpinnerDetail = new BankTransferSpinnerEditDetail(activity);
		toSpinnerDetail.getTopLabel().setText(R.string.to);
		toSpinner = toSpinnerDetail.getMiddleLabel();

		toSpinner.setAdapter(toAdapter);
		toSpinner.setSelection(0, false);

		toSpinnerDetail.getTopLabel().setTextAppearance(getActivity(),
				R.style.top_text_one_button_style);

		return toSpinnerDetail;

	}

	/**
	 * Creates the amount detail layout, by default.
	 *
	 * @param activity
	 *            - Activity context
	 * @return AdjustedAmountListItem - Contains validation rules and nodes for
	 *         Amount EditField
	 */
	private AdjustedAmountListItem createAmountItem(
			final Activity activity) {
		amountListItem = new AdjustedAmountListItem(activity);
		amountListItem.setOnClickListener(null);
		// The tablet keeps amountListItem in the field so that setupViews can adjust its margin.
		amountField = amountListItem.getEditField();
		amountField.setErrorLabel(amountListItem.getErrorLabel());
		amountListItem.getErrorLabel().setText(
				R.string.amount_less_than_twenty_five);
		final TextView amountFieldtitle = (TextView) amountListItem
				.findViewById(R.id.amount_title);
		amountFieldtitle.setFocusable(true);
		amountFieldtitle.setOnClickListener(null);
		amountFieldtitle.setTextAppearance(getActivity(),
				R.style.field_copy_medium);
		// Same cap that isAmountTooLarge checks on submit.
		amountField.setMaximumValue(999999.99);
		amountField.addTextChangedListener(amountWatcher);
		amountField.setDefaultMinimum();

		return amountListItem;
	}

	private AdjustedAmountListItem  createAmountInputItem(
			final Activity activity) {
		// A local with the same name as the field, so the amountListItem field stays unset on the
		// phone.
		final AdjustedAmountListItem  amountListItem = new AdjustedAmountListItem(activity);
		amountField = amountListItem.getEditField();
		// A numeric keyboard that allows a decimal point.
		amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountListItem.getDividerLine().setVisibility(View.INVISIBLE);
		amountField.setErrorLabel(amountListItem.getErrorLabel());
		amountListItem.getErrorLabel().setText(R.string.amount_less_than_twenty_five);
		final TextView amountFieldtitle = (TextView) amountListItem.findViewById(R.id.amount_title);
		amountFieldtitle.setTextAppearance(getActivity(), R.style.top_text_one_button_style);
		amountFieldtitle.setText(activity.getResources().getString(R.string.schedule_pay_amount_transfer));
		// The amount field's own layout params get a zero left margin and are then applied to the
		// list item.
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) amountListItem.getAmountField().getLayoutParams());
		lp.leftMargin =  Integer.valueOf(getResources().getDimensionPixelSize(R.dimen.zero_fixed_value));
		amountListItem.setLayoutParams(lp);
		amountField.setMaximumValue(999999.99);
		amountField.addTextChangedListener(amountWatcher);
		amountField.setDefaultMinimum();
		return amountListItem;
	}

	/**
	 * Create the frequency detail layout.
	 *
	 * @param activity
	 *            - Context
	 * @return BankSimpleEditDetail - Contains the properly configured Frequency
	 *         details
	 */
	private BankSimpleEditDetail createFrequencyDetail(
			final Activity activity) {
		frequencyDetail = new BankSimpleEditDetail(activity);
		frequencyDetail.getTopLabel().setText(R.string.frequency);
		frequencyDetail.getMiddleLabel().setId(R.id.payment_acct_txtspinner);
		// The error label is placed below the middle label and aligned with it, using the id set
		// just above; without that id the rules would have no anchor.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frequencyDetail.getErrorLabel().getLayoutParams();

		layoutParams.addRule(RelativeLayout.BELOW, frequencyDetail.getMiddleLabel().getId());
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, frequencyDetail.getMiddleLabel().getId());
		frequencyDetail.getErrorLabel().setLayoutParams(layoutParams);


		frequencyDetail.getCaret().setContentDescription(getString(R.string.caret_description_frequency));
		frequencyDetail.getMiddleLabel().setText(R.string.freq_option_select);
		frequencyDetail.getTopLabel().setTextAppearance(getActivity(),
				R.style.field_copy_medium);
		frequencyDetail.getMiddleLabel().setTextAppearance(getActivity(),
				R.style.body_copy_title);

		frequencyDetail.getView().setOnClickListener(
				new View.OnClickListener() {
					// Lock-down the activity to prevent redundant taps
					@Override
					public void onClick(final View view) {
						view.setEnabled(false);
						tapListener.onClick(view);
						openFrequencyWidget();

					}
				});
		return frequencyDetail;

	}

	private BankTransferFrequencySpinnerEditDetail createFrequencySpinnerDetail(
			final Activity activity) {
		frequencyDetailSpinner = new BankTransferFrequencySpinnerEditDetail(activity);

		frequencyDetailSpinner.getTopLabel().setText(R.string.frequency);


		// selectFrequencyItem finds "Select" and "One Time" only if these display strings contain
		// them exactly.
		frequencyCodes = activity.getResources().getStringArray(R.array.transfer_frequency_codes_tablet);
		frequencyStrings = activity.getResources().getStringArray(R.array.transfer_frequency_strings_tablet);

		frequencyAdapter = new TransferFrequencyAccountAdapter(getActivity(),
				R.layout.bank_dropdown_selection_view_large,
				frequencyStrings);

		frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		frequencySpinner = frequencyDetailSpinner.getMiddleLabel();
		frequencyDetailSpinner.getMiddleLabel().setAdapter(frequencyAdapter);
		// Position 0 is selected without animation before the listener is attached below.
		frequencyDetailSpinner.getMiddleLabel().setSelection(0, false);

		frequencySpinner.setOnItemSelectedListener(frequencySelectedListener);

		frequencyDetailSpinner.getTopLabel().setTextAppearance(getActivity(),
				R.style.top_text_one_button_style);

		return frequencyDetailSpinner;

	}

	/**
	 * Create the "Send On" date layout.
	 *
	 * @param activity
	 *            - Context
	 * @return BankSimpleEditDetail - Contains the properly configured Send On
	 *         detail nodes
	 */
	private BankSimpleEditDetail createSendOnDetail(
			final Activity activity) {
		sendOnDetail = new BankSimpleEditDetail(activity);
		sendOnDetail.getTopLabel().setText(R.string.send_on);
		sendOnDetail.getMiddleLabel().setText(R.string.select_a_date);

        sendOnDetail.getTopLabel().setTextAppearance(getActivity(), R.style.field_copy_medium);
        sendOnDetail.getMiddleLabel().setTextAppearance(getActivity(), R.style.body_copy_title);
		sendOnDetail.getView().setOnClickListener(sendOnClickListener);
		// Every Send On date read and write goes through this label.
		sendOnDateLabel = sendOnDetail.getMiddleLabel();
		return sendOnDetail;

	}

	/**
	 * Create the "Send On" date layout.
	 *
	 * @param activity
	 *            - Context
	 * @return BankSimpleEditTabletDetail - Contains the properly configured
	 *         Send On detail nodes
	 */
	private BankSimpleEditTabletDetail createSendOnTabletDetail(
			final Activity activity) {
		sendOnTabletDetail = new BankSimpleEditTabletDetail(activity);
		sendOnTabletDetail.getDividerLine().setVisibility(View.INVISIBLE);
		sendOnTabletDetail.getTopLabel().setText(R.string.send_on);
		sendOnTabletDetail.getMiddleLabel().setText(R.string.select_a_date);

		sendOnTabletDetail.getTopLabel().setTextAppearance(getActivity(), R.style.top_text_one_button_style);
		sendOnTabletDetail.getMiddleLabel().setTextAppearance(getActivity(), R.style.middle_text_one_button_style);
		// The caret stays hidden on the phone, and enableSendOn does not show it.
		sendOnTabletDetail.getCaret().setVisibility(View.INVISIBLE);
		sendOnTabletDetail.getView().setOnClickListener(sendOnClickListener);
		sendOnDateLabel = sendOnTabletDetail.getMiddleLabel();
		return sendOnTabletDetail;

	}

	/**
	 * Listens for an action link click, for this screen it is a cancel button.
	 */
	@Override
	protected void onActionLinkClick() {

		// On the tablet both buttons only close the dialog; on the phone the confirm button also
		// finishes the activity.
		if(BankDrawerActivity.isTablet){
			if (amountField != null) {
				amountField.clearFocus();
			}

			final BankScheduleTransferMasterFragment transferMasterFragment = (BankScheduleTransferMasterFragment) ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
					.getCurrentContentFragment();

			final BankCustomTwoButtonModal cancelModal = new BankCustomTwoButtonModal(getActivity());
			cancelModal.hideNeedHelp();
			cancelModal.getTopView().setTitle(
					R.string.cancel_this_action);
			cancelModal
					.getTopView()
					.setContent(
							R.string.cancel_this_action_content);

			cancelModal.getBottomView().setOkButtonText(
					R.string.cancel_this_action);
			cancelModal.getBottomView().setCancelButtonText(R.string.no);
			cancelModal
					.getBottomView()
					.getOkButton()
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View view) {
							cancelModal.hide();

						}
					});

			cancelModal
					.getBottomView()
					.getCancelButton()
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View view) {
							cancelModal.hide();
						}
					});

			cancelModal.show();
		}else{
			final BankCustomTwoButtonModal cancelModal = new BankCustomTwoButtonModal(
					getActivity());
			cancelModal.hideNeedHelp();
			cancelModal.getTopView().setTitle(
					R.string.cancel_this_action);
			cancelModal
			.getTopView()
			.setContent(
					R.string.cancel_this_action_content);

			cancelModal.getBottomView().setOkButtonText(
					R.string.cancel_this_action);
			cancelModal.getBottomView().setCancelButtonText(R.string.no);
			cancelModal
			.getBottomView()
			.getOkButton()
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					cancelModal.hide();
					getActivity().finish();
				}

			});

			cancelModal
			.getBottomView()
			.getCancelButton()
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					cancelModal.hide();
				}
			});

			cancelModal.show();

		}

	}

	/**
	 * Prepares the transfer frequency widget.
	 */
	public void openFrequencyWidget() {
		final int[] position = new int[2];
		int durationType = position[0];
		int numberOfTransfers = position[1];

		final BankTransferFrequencyWidget transferFreqItem = new BankTransferFrequencyWidget();
		// The widget receives the current form through an arguments bundle and is retained across
		// configuration changes.
		final Bundle bundle = saveToArguments();
		transferFreqItem.setArguments(bundle);
		final FragmentManager serviceFragmentManager = ((BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity()).getSupportFragmentManager();
		transferFreqItem.setRetainInstance(true);
		BankConductor.show(transferFreqItem);

	}

	@Override
	protected void onActionButtonClick() {

		// On the tablet, refreshView resets this stamp to 0.
		BankUser.instance().setScheduleTransferTime(System.currentTimeMillis());
		if(BankDrawerActivity.isTablet){
			if (amountField != null) {
				amountField.clearFocus();
			}
		}

		// Every check runs, so all errors appear at once.
		if (isFormValid()) {

			final TransferDetail td = new TransferDetail();
			td.fromAccount = fromAccount;
			td.toAccount = toAccount;
			td.amount = new Money();
			if (!BankDrawerActivity.isTablet) {
				if (CommonUtils.isNullOrEmpty(frequencyCode)
						|| sharedState.getBoolean(fromErrorKey)
						|| sharedState.getBoolean(toErrorKey)) {
					Log.i("MORGAN ERROR  :: ", "Fields empty");
				}
			}

			// Add the frequency if one is set
			if (!CommonUtils.isNullOrEmpty(frequencyCode)) {
				td.frequency = frequencyCode;
			}
			// Add the send on date in a proper date format
			td.sendDate = BankStringFormatter.toServerDate(sendOnDateLabel
					.getText().toString(), false);

			// Both branches store the same int from CommonUtils.parseAmount. An empty amount
			// leaves the Money value unset.
			final String amount = amountField.getText().toString();

			if (!CommonUtils.isNullOrEmpty(amount)) {
				if (BankDrawerActivity.isTablet) {
					td.amount.value = CommonUtils.parseAmount(amount);
				} else {
					final int val = CommonUtils.parseAmount(amount);
					td.amount.value = (val);
				}
			}

			// Duration data is sent only while the frequency panel is visible, that is, for
			// recurring frequencies.
			if (frequencyDetailView.getVisibility() == View.VISIBLE) {
				td.durationType = frequencyDetailView.getDurationType();
				td.durationValue = frequencyDetailView
						.getDurationValue();
			}

			// Cleared so that a previous error is not shown again on the next restore.
			errorResponse = null;

			// The verify link is looked up by key in BankUrlManager.
			String verifyTransferLink = BankUrlManager.getLink("transfers:transfers:verify");

			boolean apiRetroFit = false;

			// A missing, blank, "/" or "//" verify link sends the transfer through the service
			// call factory; any other link uses the Retrofit verify call.
			if (	   (verifyTransferLink == null)
					|| (verifyTransferLink.trim().equalsIgnoreCase(""))
					|| (verifyTransferLink.equalsIgnoreCase("//"))
					|| (verifyTransferLink.equals("/"))
					){
				apiRetroFit = false;
			}else{
				apiRetroFit = true;
			}
			if(apiRetroFit){

				final VerifyTransferServiceCallRetro verifyCall =
						new VerifyTransferServiceCallRetro(
								DiscoverActivityManager.getActiveActivity(), td);

				verifyCall.makeRequest();
			}else{
				BankServiceCallFactory.scheduleTransferCall(td).submit();
			}

		} else {
			// On failure, the first error gets focus, the amount loses focus, the phone flags the
			// generic error for later restores, and the form scrolls to the top.
			focusFirstError();
			amountField.clearFocus();

			if(!BankDrawerActivity.isTablet){

				sharedState.putBoolean(inlineGenericErrorUntilKey, true);
			}
			getMainLayout().smoothScrollTo(0, 0);
		}
	}

	final boolean isFormValid() {
		boolean isValid = true;

		// &= does not short-circuit, so every check runs and shows its own error even after an
		// earlier one has failed.
		isValid &= validateAccounts();
		isValid &= checkAmount();
		isValid &= checkEndDate();
		isValid &=checkFrequency();
		isValid &= checkTransactionCount();
		isValid &= checkSendDate();

		return isValid;
	}

	private boolean checkFrequency() {
		if(BankDrawerActivity.isTablet){
			// The comparison with "Select" is exact and case-sensitive.
			if(frequencyDetail.getMiddleLabel().getText().toString().equals("Select")){
				final String errorMessage = getString(R.string.select_frequency_error);
				frequencyDetail.getErrorLabel().setText(errorMessage);
				frequencyDetail.getErrorLabel().setVisibility(View.VISIBLE);
				return false;
			}
		}else{
			if(frequencyDetailSpinner.getMiddleTextLabel().getText().toString().equals("Select")){
				final String errorMessage = getString(R.string.select_frequency_error);
				frequencyDetailSpinner.getErrorLabel().setText(errorMessage);
				frequencyDetailSpinner.getErrorLabel().setVisibility(View.VISIBLE);
				return false;
			}
		}
		return true;
	}

	private boolean checkSendDate() {
		boolean isValid = true;
		// The date counts as missing while the label still shows the select_a_date prompt.
		if(sendOnDateLabel.getText().toString().equals(getResources().getString(R.string.select_a_date))){
			if(BankDrawerActivity.isTablet){
				sendOnDetail.getErrorLabel().setText(getString(R.string.select_valid_date));
				generalErrorLabel = (TextView) getView().findViewById(R.id.general_error);
				showErrorText(getString(R.string.general_error),
						generalErrorLabel);
				sendOnDetail.getErrorLabel().setVisibility(View.VISIBLE);
				isValid = false;
			}else{
				sendOnTabletDetail.getErrorLabel().setText(getString(R.string.select_valid_date));
				sendOnTabletDetail.getErrorLabel().setVisibility(View.VISIBLE);
				showErrorText(getString(R.string.general_error),
						generalErrorLabel);
				isValid = false;
			}
		}
		return isValid;
	}



	/**
	 * Performs the form amount validation.
	 *
	 * @return booleanValue based on whether the amount is valid or not.
	 */
	private boolean checkAmount() {
		amountField.clearFocus();
		final String amountText = amountField.getText().toString();
		boolean isValid = false;
		// A format or watcher error shows the invalid-entry message and the banner, and scrolls to
		// the banner. An amount over the cap only makes the result false; no label is set for it
		// here.
		isValid = BankAmountTextWatcher.isValidAmount(amountText);
		if (isValid && !amountField.getTextWatcher().hasError()) {
			if (isValid && isAmountTooLarge(amountText)) {
				isValid = false;
			}
		} else {
			showInvalidAmount(getString(R.string.invalid_entry));
			BankTrackingHelper.trackPageById(R.string.schedule_transfer_invalidamountentry);
			showErrorText(getString(R.string.general_error),
					(TextView) getView()
							.findViewById(R.id.general_error));

			amountInvalid = true;

			final TextView errorLabel = (TextView) getView()
					.findViewById(R.id.general_error);
			BankUser.focusOnView(
					(ScrollView) getView().findViewById(R.id.main_layout),
					errorLabel);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Performs necessary checks on the transaction count.
	 *
	 * @return
	 */
	private boolean checkTransactionCount() {
		boolean isValid = true;
		// More than one transfer is required, so "1" or an empty value fails and "2" passes.
		if ("continue_until_a_set_number_of_transfers_have_been_made"
				.equalsIgnoreCase(frequencyDetailView
						.getDurationType())) {
			// syntactically validate the value
			isValid = CommonUtils.isNullOrEmpty(frequencyDetailView
					.getDurationValue())
					|| 1 >= Integer
					.parseInt(frequencyDetailView
							.getDurationValue()) ? false : true;

			if (!isValid) {
				// The tablet uses the field found in setupViews; the phone looks the field up
				// inside the frequency panel.
				if (BankDrawerActivity.isTablet) {
					transactionCountField.setErrors();
					showErrorText(getString(R.string.too_few_transfers),
							(TextView) frequencyDetailView
							.findViewById(R.id.transactions_error_label));

					showErrorText(getString(R.string.general_error),
							(TextView) getView()
							.findViewById(R.id.general_error));

					transactionsInvalid = true;
				} else {
					final PositiveIntegerEditText edit = (PositiveIntegerEditText) frequencyDetailView.findViewById(R.id.transaction_amount);
					edit.setErrors();
					showErrorText(getString(R.string.too_few_transfers),
							(TextView) frequencyDetailView.findViewById(R.id.transactions_error_label));

					showErrorText(getString(R.string.general_error),
							(TextView) getView().findViewById(R.id.general_error));

				}
			}
		}
		return isValid;
	}

	/**
	 * Performs necessary checks on the end date if required.
	 *
	 * @return
	 */
	private boolean checkEndDate() {

		boolean isValid = true;

		if ("continue_until_a_set_end_date"
				.equalsIgnoreCase(frequencyDetailView
						.getDurationType())) {
			// Fails on an empty value or on the select_a_date prompt.
			final String value = frequencyDetailView.getDurationValue();
			isValid = CommonUtils.isNullOrEmpty(value)
					|| getString(R.string.select_a_date)
					.equalsIgnoreCase(value) ? false : true;
					if (!isValid) {
						showErrorText(getString(R.string.invalid_date),
								(TextView) frequencyDetailView
								.findViewById(R.id.date_error_label));

						showErrorText(getString(R.string.general_error),
								(TextView) getView()
								.findViewById(R.id.general_error));
						if (BankDrawerActivity.isTablet) {
							endDateInvalid = true;
						}
					}
		}
		return isValid;
	}

	/**
	 * Checks if both accounts have been selected by the user.
	 *
	 * @return boolean - True if both accounts are not null
	 */
	private boolean hasBothAccounts() {
		return toAccount != null && fromAccount != null;
	}

	/**
	 * Validates the accounts and checks flags.
	 *
	 * @return
	 */
	private boolean validateAccounts() {
		// The tablet treats missing accounts and an unset frequency alike and shows one combined
		// message in the banner.
		accountsSelected = hasBothAccounts();

		final Context context = DiscoverActivityManager.getActiveActivity();

		if (BankDrawerActivity.isTablet) {
			final String frequency = frequencyDetail.getMiddleLabel().getText().toString();

			if (!accountsSelected || frequency.equalsIgnoreCase(context.getResources().getString(R.string.freq_option_select))) {
				showErrorText(getString(R.string.select_accounts__freq_error), generalErrorLabel);
				accountsSelected = false;
			}
		}else{
			final String frequency = frequencyDetailSpinner.getMiddleTextLabel().getText().toString();
			// On the phone, a missing frequency shows the banner but leaves accountsSelected true
			// when both accounts exist, and checkFrequency reports that case. Only missing
			// accounts make this method return false.
			if (accountsSelected && !frequency.equalsIgnoreCase(context.getResources().getString(R.string.freq_option_select))) {
				if(!inlineErrorShown){
					hideErrorLabel((TextView) getView()
							.findViewById(R.id.general_error));
				}
				fromSpinnerDetail.getErrorLabel().setVisibility(View.GONE);
				toSpinnerDetail.getErrorLabel().setVisibility(View.GONE);
			}else{
				showErrorText(getString(R.string.general_error), (TextView) getView().findViewById(R.id.general_error));
				// With neither account chosen, both side errors show; with one missing, only that
				// side's error shows.
				if(!hasFromAccount() && !hasToAccount()){

					fromSpinnerDetail.getErrorLabel()
					.setText(
							getString(R.string.select_from_account_error));
					fromSpinnerDetail.getErrorLabel().setVisibility(
							View.VISIBLE);

					toSpinnerDetail.getErrorLabel().setText(
							getString(R.string.select_to_account_error));
					toSpinnerDetail.getErrorLabel().setVisibility(
							View.VISIBLE);

				}else{
					if(!hasToAccount()){
						toSpinnerDetail.getErrorLabel().setText(
								getString(R.string.select_to_account_error));
						toSpinnerDetail.getErrorLabel().setVisibility(
								View.VISIBLE);

					}else if(!hasFromAccount()){
						fromSpinnerDetail.getErrorLabel()
						.setText(
								getString(R.string.select_from_account_error));
						fromSpinnerDetail.getErrorLabel().setVisibility(
								View.VISIBLE);

					}
				}

			}

		}

		return accountsSelected;
	}

	/**
	 * Checks whether the transfer amount exceeds the maximum.
	 *
	 * @param amount
	 *            : Value to check against the maximum amount, and try to parse.
	 *
	 * @return {@code true} if the value, read from its digits and decimal point, is greater
	 *         than 999999.99, {@code false} otherwise.
	 */
	public boolean isAmountTooLarge(final String amount) {
		double parsedDouble = 0;
		if (!CommonUtils.isNullOrEmpty(amount)) {
			// Everything except digits and dots is dropped. For example, "$1,000,000.00" becomes
			// "1000000.00", which is above the cap. Text left empty, or left with two dots, makes
			// Double.parseDouble throw NumberFormatException.
			final String amt = amount.replaceAll("[^0-9.]", "");
			parsedDouble = Double.parseDouble(amt);
		}
		// Exactly 999999.99 is allowed.
		return (parsedDouble > 999999.99) ? true : false;
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;

	}

	/**
	 * Creates a callback for calendar dates.
	 *
	 * @return CalendarListener
	 */
	private CalendarListener createCalendarListener() {
		// On the tablet, creating a listener also takes focus off the amount.
		if (BankDrawerActivity.isTablet) {
			if (amountField != null) {
				amountField.clearFocus();
			}
		}
		return new CalendarListener(calendarFragment) {

			@Override
			public void onSelectDate(final Calendar date, final View view) {
				// Cleared on select or cancel, so the next calendar response can build a new
				// dialog.
				calendarFragment = null;
				final int year = date.get(Calendar.YEAR);
				// Calendar months are zero-based, hence the +1 before the setters that take 1 to
				// 12.
				final int month = date.get(Calendar.MONTH) + 1;
				final int day = date.get(Calendar.DATE);

				// The send on date or the frequency end date was picked
				if (dateEdited) {
					setSendOnDate(year, month, day);
				} else {
					setDateFromPicker(year, month, day);
				}
			}

			@Override
			public void onCancel() {
				// Closing the calendar leaves the dates as they were.
				calendarFragment = null;
			}
		};
	}

	/**
	 * Creates the task that restores the tablet error states.
	 */
	final Runnable createDelayedTask() {
		return new Runnable() {
			@Override
			public void run() {

				// Only the tablet acts here, and it reads the flags from the static sharedState.
				if (BankDrawerActivity.isTablet) {
					updateSendOnState();
					boolean hasErrors = false;
					if (sharedState != null
							&& sharedState
							.getBoolean(amountErrorKey)) {
						showInvalidAmount(getString(R.string.invalid_entry));
						hasErrors = true;
					}

					if (sharedState != null
							&& sharedState.getBoolean(frequencyErrorUntilKey)) {
						hasErrors = true;
					}

					if (sharedState != null
							&& sharedState.getBoolean(inlineErrorUntilKey)) {
						showGenericError();
						hasErrors = true;
					}

					if (sharedState != null
							&& sharedState
							.getBoolean("isInlineGenericErrorUntil")) {
						hasErrors = true;
					}

					// Any saved flag reruns every check to redraw the errors.
					if (hasErrors) {
						isFormValid();
					}

					if (pendingRedirect) {
						pendingRedirect = false;
					}

					// These literals are the values of amountErrorKey and serverErrorKey.
					if (sharedState != null && sharedState.getBoolean("isAmountError") && sharedState.getString("is_server_error") != null) {
						amountField.getErrorLabel().setVisibility(View.VISIBLE);
						amountField.setErrors();
						amountField.getErrorLabel().setText(sharedState.getString("is_server_error"));
					}
				}
			}
		};

	}

	public void handleCalendarDetail(TransferCalendarDetail stuff){

		// A start or end date that fails to parse is only printed, which leaves that calendar at
		// the current time.
		final Calendar endCalendar = Calendar.getInstance(Locale.US);
		final Calendar newCalendar = Calendar.getInstance(Locale.US);
		final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		try {
			newCalendar.setTime(sdf1.parse(stuff.availableDates.startDate));
			endCalendar.setTime(sdf1.parse(stuff.availableDates.endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final ArrayList<Date> blockedDates = parseDates(stuff.availableDates.blockedDatesList);

		// Replaced below by the adjusted start when a dialog is built.
		startCalendar = newCalendar;

		// Only one dialog exists at a time; a response that arrives while one is open only updates
		// startCalendar.
		if (calendarFragment == null) {

			calendarFragment = new CalendarFragment();

			final SimpleDateFormat formatter = new SimpleDateFormat(
					"MMM d, yyyy", Locale.US);

			startCalendar = CalendarFragment.adjustStartDate(newCalendar, blockedDates);

			// sets the service selected date
			Calendar selectedDate = Calendar.getInstance(Locale.US);
			selectedDate.setTime(newCalendar.getTime());

			try {

				String selectedDateText = "";

				// dateEdited picks the label that supplies the preselected day: Send On, or the
				// frequency end date.
				if(dateEdited){
					selectedDateText = sendOnDateLabel.getText().toString();
				}else{
					selectedDateText = frequencyDetailView
							.getDateValue().getText().toString();
				}

				// The select_a_date prompt preselects the first available day and makes
				// sendOnCalendar that same object. Other text is parsed with the pattern MMM d,
				// yyyy in the US locale; a parse failure leaves sendOnCalendar as it was.
				if(selectedDateText.equals(getResources().getString(R.string.select_a_date))){
					selectedDate.setTime(newCalendar.getTime());
					sendOnCalendar = newCalendar;
				}else{
					try {
						final Date dateToSelect = formatter
								.parse(selectedDateText);

						sendOnCalendar.setTime(dateToSelect);
						selectedDate = sendOnCalendar;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} catch (NumberFormatException e){
				e.printStackTrace();
				sendOnCalendar.set(startCalendar.get(Calendar.YEAR),

						sendOnCalendar.get(Calendar.MONTH),

						sendOnCalendar.get(Calendar.DATE));

				selectedDate = sendOnCalendar;
			}


			final String title = getResources().getString(
					R.string.select_transfer_date);
			final FragmentManager fragmentManager = ((DiscoverBaseActivity) DiscoverActivityManager
					.getActiveActivity()).getSupportFragmentManager();
			final SimpleDateFormat sdf2 = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ");
			final String minDateString = sdf2.format(selectedDate.getTime());
			final String selectedDateString = sdf2.format(sendOnCalendar
					.getTime());
			final String maxDateString = sdf2.format(selectedDate.getTime());


			// The dialog receives the preselected day, the send calendar, the adjusted start, the
			// blocked dates and the end date as its bounds.
			calendarFragment.showCalendar(fragmentManager, title, selectedDate,
					sendOnCalendar, startCalendar, blockedDates,
					endCalendar.getTime(),
					createCalendarListener());

		}

	}

	@Override
	public boolean handleError(BankErrorResponse err) {
		// Kept so that refreshView can show the labels again after recreation, and cleared by
		// onActionButtonClick before each submit.
		errorResponse = err;

		boolean isError = false;
		Context context = DiscoverActivityManager.getActiveActivity();
		// Every error in the response is walked. An error that matches no field here is left to
		// the frequency panel.
		for (BankError error : err.errors) {

			String fieldName = error.name;

			//Analytics
			final HashMap<String, Object> map = new HashMap<String, Object>();
			// Each server message is also sent to analytics under prop10.
			map.put(AnalyticsPage.PROP10,context.getResources().getString(R.string.bank_analytics_transfer_start)+" "+error.message);
			TrackingHelper.trackPageView(null, map);
			Log.i("my.prop10",context.getResources().getString(R.string.bank_analytics_transfer_start)+" "+error.message);

			// Field names are matched ignoring case, and the amount message is also kept for a
			// later rotation.
			if ("amount.value".equalsIgnoreCase(fieldName)) {
				showInvalidAmount(error.message);
				serverAmountError = error.message;

				isError = true;
			} else if ("sendDate".equalsIgnoreCase(fieldName)) {
				if (BankDrawerActivity.isTablet) {
					showErrorMessage(error.message, sendOnDetail);
					isError = true;
				} else {
					showErrorMessage(error.message, sendOnTabletDetail);
					isError = true;
				}
			} else if ("fromAccount".equalsIgnoreCase(fieldName)) {
				if (BankDrawerActivity.isTablet) {
					showErrorMessage(error.message, fromDetail);
					isError = true;
				} else {
					showErrorMessage(error.message, fromSpinnerDetail);
					isError = true;
				}
			} else if ("toAccount".equalsIgnoreCase(fieldName)) {
				if (BankDrawerActivity.isTablet) {
					showErrorMessage(error.message, toDetail);
					isError = true;
				} else {
					showErrorMessage(error.message, toSpinnerDetail);
					isError = true;
				}
			} else {
				// Other fields are left to the frequency view below
			}
		}

		// Let the frequency view show its own errors
		boolean isFrequencyError = frequencyDetailView
				.handleErrorResponse(err);

		// Both flags are already computed, so the bitwise OR only combines them.
		boolean hasErrors = isError | isFrequencyError;

		// Any error shows the notice, including errors that matched no label.
		if (this.errorResponse.errors.size() > 0) {
			showErrorText(getString(R.string.bank_deposit_error_notify),
					generalErrorLabel);
		}
		getMainLayout().smoothScrollTo(0, 0);

		return hasErrors;
	}

	private void showErrorMessage(String message, BankSimpleEditDetail detail) {
		detail.getErrorLabel().setText(message);
		detail.getErrorLabel().setVisibility(View.VISIBLE);
	}

	private void showErrorMessage(String message, BankTransferSpinnerEditDetail detail) {
		detail.getErrorLabel().setText(message);
		detail.getErrorLabel().setVisibility(View.VISIBLE);
	}

	private void showInvalidAmount(String message) {
		amountField.setErrors();
		amountField.getErrorLabel().setText(message);
		// On the tablet the label is not made visible here. The phone also sets the static flags
		// that are read on restore.
		if (!BankDrawerActivity.isTablet) {
			inlineErrorShown = true;
			amountErrorShown = true;
			amountField.getErrorLabel().setVisibility(View.VISIBLE);
		}
	}

	private void showErrorMessage(String message, BankSimpleEditTabletDetail sendOnTabletDetail) {
		sendOnTabletDetail.getErrorLabel().setText(message);
		sendOnTabletDetail.getErrorLabel().setVisibility(View.VISIBLE);
	}

	private void showErrorText(final String errorMessage,
			final TextView errorLabel) {
		// A null label or a null message is only logged.
		if (errorLabel != null && errorMessage != null) {
			errorLabel.setText(errorMessage);
			errorLabel.setVisibility(View.VISIBLE);
		} else {
			Log.e(TAG, "Could not show error label : TextView was NULL!");
		}
	}

	public HashMap<String, String> buildState(
			String fromAccount,
			String toAccount,
			String amount,
			String frequency,
			String date) {

		// The keys are fixed, so isModalShowing can compare two maps with equals.
		HashMap<String, String> initState = new HashMap<String, String>();
		initState.put("fromAcc", fromAccount);
		initState.put("toAcc", toAccount);
		initState.put("amt", amount);
		initState.put("freq", frequency);
		initState.put("date", date);

		return initState;
	}
	/**
	 * Checks various form fields to determine if the modal should be shown.
	 */
	@Override
	public boolean isModalShowing() {
		// For example, typing "10" into an empty amount makes the maps differ and returns true;
		// restoring the same values returns false.
		if(BankDrawerActivity.isTablet){
			currentState = buildState(
					fromDetail.getMiddleLabel().getText().toString(),
					toDetail.getMiddleLabel().getText().toString(),
					amountField.getText().toString(),
					frequencyDetail.getMiddleLabel().getText().toString(),
					sendOnDetail.getMiddleLabel().getText().toString());
		}else{
			currentState = buildState(
					String.valueOf(fromSpinnerDetail.getMiddleLabel().getSelectedItemId()),
					String.valueOf(toSpinnerDetail.getMiddleLabel().getSelectedItemId()),
					amountField.getText().toString(),
					String.valueOf(frequencyDetailSpinner.getMiddleLabel().getSelectedItemId()),
					sendOnTabletDetail.getMiddleLabel().getText().toString());
		}

		if (initialState.equals(currentState)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sets the focus to an amount field that contains an error.
	 */
	private void focusFirstError() {
		if (BankDrawerActivity.isTablet) {
			// Tablet: focus goes to the amount if its error shows, otherwise to the transaction
			// count if that error shows. The keyboard is then forced up and toggled with
			// HIDE_IMPLICIT_ONLY.
			if (amountField.getErrorLabel().getVisibility() == View.VISIBLE) {
				amountField.requestFocus();
			} else if (((TextView) frequencyDetailView
					.findViewById(R.id.transactions_error_label)).getVisibility() == View.VISIBLE) {
				((PositiveIntegerEditText) frequencyDetailView
						.findViewById(R.id.transaction_amount)).requestFocus();
			}

			InputMethodManager inputMgr = (InputMethodManager) (DiscoverActivityManager
					.getActiveActivity())
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputMgr.showSoftInput(getActivity().getCurrentFocus(),
					InputMethodManager.SHOW_FORCED);
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			// Phone: runs only when some view holds focus. That focus is cleared, and the
			// transaction count takes focus if its error shows and the amount error does not.
			if(getActivity().getCurrentFocus() != null){
				getActivity().getCurrentFocus().clearFocus();
				if (amountField.getErrorLabel().getVisibility() != View.VISIBLE) {
					if (((TextView) frequencyDetailView
							.findViewById(R.id.transactions_error_label))
							.getVisibility() == View.VISIBLE) {
						((PositiveIntegerEditText) rootView5
								.findViewById(R.id.transaction_amount))
								.requestFocus();
					}
				}
			}
		}

	}

	/**
	 * Requests the calendar from the api service
	 *
	 * @param fromAccountId
	 * @param toAccountId
	 */
	public void requestCalendar(final String fromAccountId,
			final String toAccountId) {
		// Headers go out empty; the account ids travel in the request details.
		final HashMap<String, String> headers = new HashMap<String, String>();

		TransferCalendarDetail transferCalDetail = new TransferCalendarDetail();
		TransferCalendarDetail.TransferCalendarAccountDetails tcad = transferCalDetail.new TransferCalendarAccountDetails();
		tcad.fromAccount = fromAccountId;
		tcad.toAccount = toAccountId;

		// The link is relative, so the http check below is false and setFullUrl is not called for
		// it.
		final String transferCalendarlink = "api/transfers/calendar";

		final TransferCalendarServiceCallRetro retroCal = new TransferCalendarServiceCallRetro(
				DiscoverActivityManager.getActiveActivity(), headers, tcad, transferCalendarlink);
		if((transferCalendarlink!= null) && (transferCalendarlink.startsWith("http"))){
			retroCal.setFullUrl(true);
		}
		retroCal.makeRequest();
	}

	@Override
	public void notifySuccess(TransferCalendarDetail response, NetworkServiceCall<?> ft) {
		// A successful calendar response opens the date picker.
		handleCalendarDetail(response);
	}



	@Override
	public boolean notifyError(ErrorResponse<?> response) {
		// Returning false reports the calendar error as not handled here.
		return false;
	}

	@Override
	public void notifyFailure(Throwable error) {

	}


	/**
	 * Sets the send on date.
	 *
	 * @param year
	 *            : Year to set
	 * @param month
	 *            : Month to set, using 1 is January, 12 is December format
	 * @param day
	 *            : Day to set
	 */
	private void setSendOnDate(final Integer year, final Integer month,
			final Integer day) {

		// Month and day are padded to two digits before the date is formatted.
		sendOnDateLabel.setText(BankStringFormatter.formatDate(year.toString(),
				BankStringFormatter.formatTwoDigits(month),
				BankStringFormatter.formatTwoDigits(day)));

		// Set Calendar, subtract 1 from month because Java months are
		// from 0-11, we're passed a month with 1-12 index
		sendOnCalendar.set(year, month - 1, day);

		final Bundle bundle = getArguments();
		// The date is also stored as the "date" argument, which restoreDate reads.
		if (bundle != null
				&& !CommonUtils.isNullOrEmpty(sendOnDateLabel.getText().toString())) {
			bundle.putString("date", sendOnDateLabel.getText().toString());
		}

		if(!BankDrawerActivity.isTablet){
			if(!sendOnDateLabel.getText().toString().equals(getResources().getString(R.string.select_a_date)) && sendOnTabletDetail.getErrorLabel().getVisibility() == View.VISIBLE){
				sendOnTabletDetail.getErrorLabel().setVisibility(View.GONE);
				hideErrorLabel((TextView) getView().findViewById(R.id.general_error));
			}
		}else{

			if(!sendOnDateLabel.getText().toString().equals(getResources().getString(R.string.select_a_date))){
				if (sendOnDetail.getErrorLabel().getVisibility() == View.VISIBLE) {
					sendOnDetail.getErrorLabel().setVisibility(View.GONE);
				}
			}


		}
		// Reset so that a later pick made without tapping Send On goes to the frequency end date.
		dateEdited = false;
	}

	/**
	 * Sets the date of the frequency detail view
	 *
	 * @param year
	 *            : Year to set
	 * @param month
	 *            : Month to set
	 * @param day
	 *            : Day to set
	 */
	final void setDateFromPicker(final Integer year, final Integer month,
			final Integer day) {
		// sendOnCalendar follows the picked end date too, and clearDateError then hides the date
		// error.
		frequencyDetailView.getDateValue().setText(
				BankStringFormatter.formatDate(year.toString(), BankStringFormatter.formatTwoDigits(month), BankStringFormatter.formatTwoDigits(day)));
		sendOnCalendar.set(year, month - 1, day);
		clearDateError();
	}



	/**
	 * Clears the date error.
	 */
	public void clearDateError() {
		final View error = frequencyDetailView
				.findViewById(R.id.date_error_label);
		if (error != null) {
			error.setVisibility(View.GONE);
			// The flag is cleared only when the key exists, so it is never added to a bundle that
			// did not hold it.
			if (sharedState != null && sharedState.containsKey(inlineErrorUntilKey)) {
				sharedState.putBoolean(inlineErrorUntilKey, false);
			}
		}
	}

	public void fetchCalendar() {
		// A missing account is sent as an empty id.
		this.requestCalendar(
				fromAccount != null ? fromAccount.id : "",
				toAccount != null ? toAccount.id : ""
				);
	}
	private void syncAccountSelection(String account_type) {
		// Runs only when the user has exactly two accounts. Choosing one side fills the other with
		// findCounterpartAccount and moves that side's spinner to it.
		if(totalAccountCount() == 2){

			if(selectedAccounts[0] != null && selectedAccounts[1] != null){
				// With both slots set, pairing still runs if either slot holds a real account
				// rather than a header row.
				if((!"External".equals(selectedAccounts[0].nickname) && !"Internal".equals(selectedAccounts[0].nickname))
						|| (!"External".equals(selectedAccounts[1].nickname) && !"Internal".equals(selectedAccounts[1].nickname))){
					if(!account_type.equals("from")){
						selectedAccounts[0] = findCounterpartAccount(selectedAccounts[1]);
						selectAccountInSpinner(selectedAccounts[0], fromSpinner);
					}else{
						selectedAccounts[1] = findCounterpartAccount(selectedAccounts[0]);
						selectAccountInSpinner(selectedAccounts[1], toSpinner);
					}
				}
			}else{
				if((selectedAccounts[0] != null) || (selectedAccounts[1] != null)){
					if(!account_type.equals("from")){
						selectedAccounts[0] = findCounterpartAccount(selectedAccounts[1]);
						selectAccountInSpinner(selectedAccounts[0], fromSpinner);
					}else{
						selectedAccounts[1] = findCounterpartAccount(selectedAccounts[0]);
						selectAccountInSpinner(selectedAccounts[1], toSpinner);
					}
				}
			}
			// The pair is written to sharedState right away.
			sharedState.putSerializable("index", selectedAccounts);
		}

	}
	private Account findCounterpartAccount(Account account){
		Account acct = null;
		List<Account> fromAccount = new ArrayList<Account>();
		List<Account> toAccount = new ArrayList<Account>();
		// The internal candidates are the accounts with the transfers:to capability.
		if( internalAccountCount != 0 )
		{
			for( int i = 0; i < accountList.size( ); i++ )
			{
				for( int j = 0; j < accountList.get( i ).available.size( ); j++ )
				{
					if( accountList.get( i ).available.get( j ).equals( "transfers:from" ) )
						fromAccount.add( accountList.get( i ) );
					else if( accountList.get( i ).available.get( j ).equals( "transfers:to" ))
						toAccount.add( accountList.get( i ) );
				}
			}
		}
		if( internalAccountCount != 0 )
		{
			for( Account accIterator : toAccount )
			{

				if(accIterator.equals(account)){

				}else{
					acct = accIterator;
					break;
				}
			}
		}
		// The external pass runs afterwards and takes the first external account that differs, so
		// it wins over an internal candidate. With one internal and one external account, the
		// internal account yields the external one; for the external account this pass finds
		// nothing and the internal candidate stays. Null is returned when neither pass finds an
		// account.
		if( externalAccountCount != 0 )
		{
			List<Account> allExternalAccounts = new ArrayList<Account>();
			allExternalAccounts.addAll(BankUser.instance().getExternalAccounts().accounts);
			for( Account accIterator : allExternalAccounts )
			{

				if(accIterator.equals(account)){

				}else{
					acct = accIterator;
					break;
				}
			}
		}
		return acct;

	}
	@Override
	public void onDestroyView() {
		Log.v("debug", "onDestroyView-BankTransferStepOneFragment");

		super.onDestroyView();
		// Only the phone drops its references and view trees; the tablet keeps them.
		if (!BankDrawerActivity.isTablet) {
			amountField = null;
			amountFieldAlt = null;
			errorResponse = null;
			toAccount = null;
			toAccount = null;
			fromAccount = null;
			sendOnDateLabel = null;
			calendarFragment = null;
			sendOnCalendar = null;
			startCalendar = null;

			frequencyDetailView.removeAllViewsInLayout();
			frequencyDetailView.removeAllViews();

			frequencyDetailView = null;
			externalAccountList = null;

			sendOnTabletDetail.removeAllViewsInLayout();
			sendOnTabletDetail.removeAllViews();

			sendOnTabletDetail = null;

			frequencyDetailSpinner.removeAllViewsInLayout();
			frequencyDetailSpinner.removeAllViews();

			frequencyDetailSpinner = null;

			fromSpinnerDetail.removeAllViewsInLayout();
			fromSpinnerDetail.removeAllViewsInLayout();

			fromSpinnerDetail = null;

			toSpinnerDetail.removeAllViewsInLayout();
			toSpinnerDetail.removeAllViewsInLayout();

			toSpinnerDetail = null;

			// Detaches background callbacks and image bitmaps throughout the tree.
			recycleView(rootView5);

			externalAccount = null;
			internalAccount = null;
			changeFromAccount = null;
			externalAccounts = null;
			accountList = null;

			generalErrorLabel = null;
			rootView5 = null;

			frequencySpinner = null;
			fromSpinner = null;
			toSpinner = null;
		}
	}

	private void recycleView(View view) {
		// The callback is cleared so that the drawable stops pointing back at the view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			final ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				recycleView(vg.getChildAt(i));
			}
			// AdapterView throws UnsupportedOperationException from removeAllViews, so its
			// children are recycled but not removed.
			if (!(view instanceof AdapterView<?>)) {
				vg.removeAllViews();
			}
		}
	}

	@Override
	public void onBackPressed() {
		//Nothing to do here.
	}
}
