package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belneza.DateParser;
import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.loans.AutoLoanData;
import com.talrolio.mobile.bank.services.loans.BankInfo;
import com.talrolio.mobile.bank.services.loans.BankInfoResult;
import com.talrolio.mobile.bank.services.loans.FinancialInstitution;
import com.talrolio.mobile.bank.services.loans.FromAccount;
import com.talrolio.mobile.bank.services.loans.FullAccountNumber;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.services.loans.PostAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.UpdateNextPayment;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlan;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlanResults;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;
import com.talrolio.mobile.bank.ui.widgets.BankDPLNewBankInformationCheckImageWidget;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/** Fragment to enter details when schedule automatic loan payment. **/
public class ScheduleAutoLoanPaymentFragment extends BaseFragment implements BankErrorHandlerDelegate, ShowModalInterface, 
										BankServiceCallResponseObserver<UpdatePaymentPlanResults>, FragmentOnBackPressed{
	/** set while the screen shows its section's info, so that the menu highlights it again on return */
	public static boolean isSectionInfo;


	/** bank info result. **/
	BankInfoResult bankInfoResult;

	/** Spinner to select the loan account to pay. **/
	static Spinner paymentAccountSpinner;
	/** Pay to Text view. **/
	private TextView payToText;
	/** Link to important information dialog. **/
	private TextView importantInfoLink;
	/** Text view displaying total amount due. **/
	private TextView totalAmountDueText;
	/** Text view displaying total amountAadio due. **/
	private TextView totalAmountAadioView;
	/** Displaying the text for TotalAmountAadio         **/
	private TextView totalAmountAadioAltView;
	/** Text displaying from account header. **/
	TextView payFromHeader;
	/** Text displaying to account header. **/
	private TextView payToHeader;
	/** Text displaying Other amount header. **/
	private TextView otherAmountLabel;
	/** Text displaying Total Amout Due header. **/
	private TextView totalAmountDueLabel;
	/** Text displaying Dollar Sign **/
	private TextView dollarSignView;
	/** Edit text field for other payment amount. **/
	private AmountValidatedEditField otherAmountField;
	/** Label for date selection. **/
	static TextView paymentDateText;
	/** Formatted date passing for payment diff orientation. **/
	private static String formattedPaymentDate;
	/** Calendar instance. **/
	private static Calendar paymentCalendar;
	/** Payment day. **/
	public static String paymentDay = null;
	/** Warning message for payment date. **/
	private static TextView paymentDateWarningView;
	/** Button to schedule payment. **/
	private Button schedulePaymentButton;
	/** Button to cancel payment scheduling. **/
	private Button cancelButton;
	/** Continue button of the new bank information. **/
	private Button continueButton;
	/** Radio button to select total amount due for scheduled payment. **/
	RadioButton totalAmountRadio;
	/**
	 * Opens the payment date calendar, like paymentDateText.
	 */
	private View dateIcon;
	/**
	 * Upper limit for an Other amount; 0 when the plan has no payoff.
	 */
	private long payoffAmount;
	/** Radio button to select other amount due for scheduled payment. **/
	RadioButton otherAmountRadio;
	/** Payment plan. **/
	PaymentPlan paymentPlan;
	/** Loan account. **/
	Account loanAccount;
	/** Placeholder account. **/
	final Account placeholderAccount = new Account();
	/** Keeping track if verify modal is shown. **/
	public boolean verifyShown = false;
	/** handler. **/
	private Handler handler;
	/** Keeping track if checking account is selected or not. **/
	protected boolean checkingAccount = false;
	/** instantiating the list. **/
	ArrayList<Account> accountList = new ArrayList<Account>();
	/** variables to maintain the routing and confirmAccount . **/
	NewBankInfoEditField routingNumberField, accountNumberField,confirmAccountNumberField;
	/**
	 * Checking or savings choice for the new bank info; also sets checkingAccount through
	 * getAccountType.
	 */
	RadioGroup accountTypeGroup;
	/**
	 * Passed to each new bank field in initNewBankInfoFields.
	 */
	BankDPLNewBankInformationCheckImageWidget checkImageWidget;
	/** UI variables. **/
	/** Expand/Collapse the important information. **/
	public static ImageView expandCollapseIcon;
	/** Text displaying important information. **/
	public static TextView directExpandedText;
	/**
	 * Shown whenever any field error view is visible, as decided by updateGeneralErrorVisibility.
	 */
	TextView generalErrorView;
	/**
	 * Bound to the same view id as generalErrorView.
	 */
	private TextView newBankGeneralErrorView;
	private TextView payFromErrorView;
	TextView amountErrorView;
	TextView maxAmountErrorView;
	/**
	 * Shown when an edit keeps the same account, amount and date as the schedule.
	 */
	private TextView conflictSchedulingError;
	private TextView routingErrorView;
	private TextView accountErrorView;
	private TextView confirmAccountErrorView;
	/**
	 * Shows the service's amount.value error.
	 */
	private TextView sumAmountsErrorView;
	private ScrollView loansScrollView;
	private LinearLayout otherAmountGroup;
	RelativeLayout newBankInfoWrapper;
	private RelativeLayout newBankInfoWrapperAlt;
	/** Layout containing the important information. **/
	private RelativeLayout directPayLayout;
	/** Whether the important information is collapsed **/
	public static boolean dataCollapsed = false;
	/** Bundle instance variable **/
	private Bundle savedArguments;
	/**Adapter for Auto **/
	private BankAutoLoanAdapter accountAdapter = null;
	/**spinner for previous accounts*/
	Spinner onetimeLoanAccountSpinner;
	/** Whether an existing automatic payment is being edited. */
	private boolean hasExistingSchedule;
	/** Whether the new bank information is used as pay from account. */
	boolean usingBankInfo;
	/**Selected Account**/
	String selectedAccountName;
	/** Selected Postition. */
	int selectedPosition = -1;
	/** updating the unchanged date onResume\onPause  **/
	private static boolean dateUnchangedFlag = false;
	/**Flag to check if activity is re-created from savedInstanceState and prevent from locking account spinner **/
	private static boolean initialFlag = true;
	/**Flag to lock account spinner on re-creating the fragment if there is only "New Account" present after deleting all the previous accounts from LastPaymentAccount/previousaccounts**/
	private static boolean accountSpinnerLocked = false;
	/** Whether the back button was pressed. **/
	boolean backPressed = false;
	/** Whether new bank information was restored into the fields. **/
	boolean hasNewBankInfo = false;
	
	/**Flag to enable and disable account selection spinner**/
	public static void setAccountSelectionLocked(boolean value){
		// Static, so the lock outlives this instance and is read again by the next
		// loadAccountSpinner.
		accountSpinnerLocked = value;
	}
	
	/**Flag to check if account selection spinner is locked or not**/
	public static boolean isAccountSelectionLocked(){
		return accountSpinnerLocked;
	}
	
	/**
	 * Creates a runnable that enlarges the touch area of the expand/collapse view within its parent.
	 * @param parent - Container of the touchable view.
	 * @param expandCollapse - The view whose touch area is enlarged.
	 * @param top - The height of the top offset.
	 * @param bottom - The height of the bottom offset.
	 * @param left - The width of the left offset.
	 * @param right - The width of the right offset.
	 * @return - Runnable implementation
	 */
	private static Runnable createDelayedRunnable (final View parent, final View expandCollapse, final int top, final int bottom, final int left, final int right) {
		// getHitRect gives the rect in the parent's coordinates, which TouchDelegate expects.
		// setTouchDelegate replaces any earlier delegate, so a parent can enlarge only one child
		// this way.
		return new Runnable() {
			@Override 
			public void run() {
				final Rect touchArea = new Rect();
				expandCollapse.getHitRect( touchArea );
				touchArea.top -= top; //extending the offset top
				touchArea.bottom += bottom; //extending the offset bottom
				touchArea.left -= left; //extending the offset left
				touchArea.right += right; //extending the offset right
				parent.setTouchDelegate( new TouchDelegate( touchArea, expandCollapse ) );
			}
		};
	}
	/**
	 * Parses the next payment due date of the given account.
	 * @param account - The account.
	 * @return The parsed date.
	 */
	public static Date parseNextPaymentDueDate(Account account) {
		// Returns null when nextPaymentDueDate is null or its date part does not parse; account
		// itself must be non-null.
		Date paymentDate = null;
		try{
			if(account.nextPaymentDueDate != null) {
			// Only the part before "T" is parsed, so a yyyy-MM-ddTHH:mm:ss value keeps just its
			// date, at midnight in the default time zone.
			String[] DateSplit= account.nextPaymentDueDate.split("T");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			paymentDate = format.parse(DateSplit[0]);
			}
		}
		catch(ParseException e){
		}
		return paymentDate;
	}
	/**
	 * Parses the next payment date
	 * @param dateString - The date string to parse.
	 * @return The parsed date.
	 */
	public static Date parseDate(final String dateString) {
		// Same rule as parseNextPaymentDueDate: null input or an unparseable date part gives null.
		Date paymentDate = null;
		try{
		if(dateString != null){
			String[] split = dateString.split("T");
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			/** formatting the Date String            **/
			paymentDate = format.parse(split[0]);
		}
		}
		catch(ParseException e){
		}
		return paymentDate;
	}
	
	/**
	 * set payment date unchanged flag
	 * @param isChanged
	 */
	public static void setPaymentDateUnchanged(boolean isChanged){
		// When true, onResume and initPaymentAmountAndDate reuse formattedPaymentDate from the
		// last setPaymentDate instead of recomputing the date from the plan.
		dateUnchangedFlag = isChanged;
	}
	
	/**
	 * Getter for payment date
	 * @return The next payment date.
	 */
	public static String getPaymentDateText(){
		// Static view: reads the label of whichever instance last ran bindViews, and throws if
		// none has.
		return paymentDateText.getText().toString();
	}
	/**
	 * Formats the payment date.
	 * @param payCalendar - Calendar instance.
	 */
	public static void setPaymentDate(Calendar payCalendar){
		// Kept in a static field so onResume and initPaymentAmountAndDate can put the same text
		// back while dateUnchangedFlag is true. paymentDateText must already be bound.
		formattedPaymentDate = CommonUtils.formatDate(
				"MMM d, yyyy", payCalendar.get(Calendar.MONTH), payCalendar
				.get(Calendar.DAY_OF_MONTH), payCalendar
				.get(Calendar.YEAR));
		paymentDateText.setText(formattedPaymentDate);
		/** hiding the WarningView     **/
		setPaymentDateWarningVisible(false);
	}
	/**
	 * Sets the payment day.
	 * @param days - payment day to set.
	 */
	public static  void setPaymentDay(String days){
		// Static, so a value set here carries into later instances; the edit path fills it from
		// the schedule while it is null or the date is taken from the schedule.
		paymentDay = days;
	}
	/**
	 * Show or hides the payment date warning view.
	 * @param visible - True for showing payment date warning view.
	 */
	private static void setPaymentDateWarningVisible(final boolean visible) {
		paymentDateWarningView.setVisibility(visible ? View.VISIBLE : View.GONE); 
	}
	/**
	 * Show the Account Spinner error message.
	 */
	public static void setSelectedAccountError(){
		//When the selected account has an error do the following.
		((Account)paymentAccountSpinner.getSelectedItem()).setSetScheduleAutoError(true);
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bank_autodpl_enter_details, null);
		/** Resetting all the buttons onCreateView **/
		hasExistingSchedule = false;
		// Static and bindViews always shows the text expanded, so the flag must start false to
		// match.
		dataCollapsed = false;
		// Order matters: bindViews binds otherAmountField, which setFocusListeners in
		// bindNewBankInfoViews uses, and both must run before the fields are set up and listeners
		// attached.
		bindViews(v);
		bindNewBankInfoViews(v);
		initNewBankInfoFields();
		setClickListeners();
		// Sets paymentPlan, loanAccount and hasExistingSchedule; loadAccountSpinner and the code
		// below depend on them.
		loadPaymentArguments();
		loadAccountSpinner();

		/**
		 * Checks if the loan account is null or not. If its not then next payment
		 * due date and amount is set for loan.
		 */

		if(null != loanAccount){
			initPaymentAmountAndDate();
		}
		// IME Next moves routing to account to confirm; returning true stops the default focus
		// search.
		accountNumberField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (v.getId() == R.id.account_number_edit_text && actionId == EditorInfo.IME_ACTION_NEXT) {
					confirmAccountNumberField.requestFocus();
					return true;
				}
				return false;
			}
		});	

		routingNumberField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (v.getId() == R.id.routing_number_edit_text && actionId == EditorInfo.IME_ACTION_NEXT) {
					accountNumberField.requestFocus();
					return true;
				}
				return false;
			}
		});
		
		accountTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// Called for its side effect of updating checkingAccount.
				getAccountType();
									
			}
		});
		
		/** call to setup listener for the spinner **/
		setupSpinnerListeners();

		// No loan account: the form is cleared, disabled and its listeners removed.
		if (loanAccount == null) {
			setFormEnabled(false);
		}
		
		// Posted so the icon's hit rect is read after layout. With 100 on each side, a 40 by 40
		// icon answers touches across 240 by 240.
		directPayLayout.post(createDelayedRunnable(directPayLayout, expandCollapseIcon, 100, 100, 100, 100));
		handler = new Handler();
		// accountList holds the placeholder at index 0, so a size of 1 means no loan account
		// qualified. Otherwise, unless the selection is locked, the snapshot takes its pay-to
		// value from the spinner's selected item.
		if(accountList.size()!= 1 && !accountSpinnerLocked){
			if(hasExistingSchedule){
				// When editing, the snapshot also holds the pay-from name and the date label, so a
				// later change to either counts as a difference in isModalShowing.
				initialPaymentMap = buildPaymentMap(paymentAccountSpinner.getSelectedItem().toString(),((LastPaymentAccount)onetimeLoanAccountSpinner.getSelectedItem()).name,totalAmountRadio.isChecked(),paymentDateText.getText().toString());
			}
			else{
				initialPaymentMap = buildPaymentMap(paymentAccountSpinner.getSelectedItem().toString(),"", totalAmountRadio.isChecked(), "");
			}
		}
		else{
				// With the spinner hidden or locked, the pay-to value comes from the label, and
				// the pay-from spinner must have a selected item.
				initialPaymentMap = buildPaymentMap(payToText.getText().toString(),((LastPaymentAccount)onetimeLoanAccountSpinner.getSelectedItem()).name,totalAmountRadio.isChecked(), paymentDateText.getText().toString());	
		}
		// Taken last, after every field has been filled, because isModalShowing compares the live
		// form against this snapshot; taking it earlier would make restored values look like user
		// changes.
		initialBankInfoMap = buildNewBankInfoMap(routingNumberField.getText().toString(),
				accountNumberField.getText().toString(),confirmAccountNumberField.getText().toString(), getAccountType());
		return v;
	}
	
	/**
	 * Initializes the New bank information view
	 */
	private void bindNewBankInfoViews(final View v) {
		/** variable to maintain the new Account number **/
		routingNumberField = (NewBankInfoEditField) v.findViewById(R.id.routing_number_edit_text);
		accountNumberField = (NewBankInfoEditField) v.findViewById(R.id.account_number_edit_text);
		confirmAccountNumberField = (NewBankInfoEditField) v.findViewById(R.id.confirm_account_number_edit_text);
		accountTypeGroup = (RadioGroup) v.findViewById(R.id.account_type_radio_group);
		checkImageWidget = (BankDPLNewBankInformationCheckImageWidget) v.findViewById(R.id.enter_bank_info_check_widget);
		continueButton = (Button) v.findViewById(R.id.continue_button);
		/** variables for new account type - added for showing icon and error message properly **/
		newBankGeneralErrorView = (TextView) v.findViewById(R.id.general_error_view);
		/**Sets the font for the general error view*/
		final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
		newBankGeneralErrorView.setTypeface(typeface);
		newBankGeneralErrorView.setTextSize(18.0f);
		/**binding the error views for routing,account,confirmAccount number fields*/
		routingErrorView = (TextView) v.findViewById(R.id.routing_error_view);
		accountErrorView = (TextView) v.findViewById(R.id.account_error_view);
		confirmAccountErrorView = (TextView) v.findViewById(R.id.confirm_account_error_view);
		/**relative new bank info wrapper*/
		newBankInfoWrapperAlt = (RelativeLayout) v.findViewById(R.id.new_bank_info_wrapper);
		/**spinner for loans*/
		onetimeLoanAccountSpinner = (Spinner) v.findViewById(R.id.account_acct_spinne_onetime_Loan);
		//binding the loan includefragment
		newBankInfoWrapper=(RelativeLayout) v.findViewById(R.id.loans_enter_new_bank_info_include_fragment);
		setFocusListeners();
	}
	
	/** Initializing the NewBankInfoEditText fields with the check widget, field type and error view **/
	private void initNewBankInfoFields() {
		routingNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ROUTING, routingErrorView);
		accountNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ACCOUNT, accountErrorView);
		confirmAccountNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ACCOUNT, confirmAccountErrorView);
	}
	
	/** Validates the new bank information and the payment input and submits the bank information **/
	final void validateAndSubmitPayment(){
		routingNumberField.validate();
		accountNumberField.validate();
		confirmAccountNumberField.validate();
		
		final boolean bool = (validateAccountNumbers());
		/** Shows the errors if any field is invalid **/
		if (routingNumberField.hasError || (accountNumberField.hasError) || (confirmAccountNumberField.hasError) || (!bool)
				|| !isAccountTypeSelected()|| !validatePaymentInput()) {
				
					// The condition above stops at the first failure, so validatePaymentInput may
					// not have run; it is called again so payment errors show alongside bank field
					// errors.
					updateGeneralErrorVisibility();
					validatePaymentInput();
					focusFirstError();
					/** Adds tag value for analytics tracking **/
					trackInvalidAccountEvent();
				}
		else{	
			// checkingAccount was set by getAccountType; the type check above ensures one radio is
			// checked.
			final BankInfo bankInfo = new BankInfo();
			bankInfo.accountNumber = new FullAccountNumber();
			bankInfo.financialInstitution = new FinancialInstitution();
			bankInfo.checkingAccount = checkingAccount;
			bankInfo.accountNumber.unmasked = accountNumberField.getText().toString();
			bankInfo.financialInstitution.routingNumber = routingNumberField.getText().toString();
		// Run again right before the call because it also refreshes the payment error views; the
		// bank info is only sent when it passes.
		if(validatePaymentInput()){
			trackSubmitEvent();
			// Only the routing and account number go out here; no payment plan update is made by
			// this method.
			BankServiceCallFactory.validateBankInfoCall(bankInfo).submit();
		}
		else{
			updateGeneralErrorVisibility();
			focusFirstError();
			trackInvalidAccountEvent();
		}
		}
			
	}
	/** Adds tag value for invalid account number for analytics tracking on continue button click **/
	private void trackInvalidAccountEvent() {
		final HashMap<String, Object> contextMap = new HashMap<String, Object>();
		contextMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_loan_pay_contn_pmt_invalid_account));
		TrackingHelper.trackAction(	null, contextMap);
	}
	/** Adds tag value for submit event for analytics tracking on continue button click  **/
	final void trackSubmitEvent() {
		final HashMap<String, Object> contextMap = new HashMap<String, Object>();
		contextMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_loan_pay_contn_pmt_submit));
		TrackingHelper.trackAction(	null, contextMap);		
	}
	/**
	 * Validates the account numbers
	 * Error if account and confirm Account do not match
	 */
	public boolean validateAccountNumbers(){
		
		// Returns false only when both fields are filled and differ. Empty fields only get the
		// required text here; their error state comes from validate().
		boolean validAccount = true;
		
	 	/**check for empty field and do not show  mismatch error, in case only one entry made to the field,
	 	 *  instead show error for empty field*/
		
		if ((accountNumberField.getText().toString().length() > 0) && (confirmAccountNumberField.getText().toString().length() > 0)){
			
			/** Check if value entered in Account and confirm Account fields are same or not  **/
			if (accountNumberField.getText().toString().equals(confirmAccountNumberField.getText().toString())) {
				/** Clear the account number errors if the values match, keeping the format errors **/
				showAccountNumberError();
				accountNumberField.validate();
				confirmAccountNumberField.validate();
		}
			else {
				/** Show account number and confirm account number mismatch error messages **/
				showAccountNumbersMismatchError();
				validAccount = false;
			}
	}
		else {
			
			// Sets the message text only, not the error state.
			accountNumberField.setErrorText(R.string.field_is_required_error);
			confirmAccountNumberField.setErrorText(R.string.field_is_required_error);
		}
		return validAccount;
	}
	/** Show error messages on Account and Confirmed Account field if values do not match **/
	private void showAccountNumbersMismatchError() {
		accountNumberField.setErrorText(R.string.account_numbers_match_error);
		confirmAccountNumberField.setErrorText(R.string.account_numbers_match_error);
		accountNumberField.setErrors();
		confirmAccountNumberField.setErrors();
	}
	
	/** Resets the error text of the Account fields to the account number error and clears their errors **/
	private void showAccountNumberError() {
		accountNumberField.setErrorText(R.string.account_number_error);
		confirmAccountNumberField.setErrorText(R.string.account_number_error);
		accountNumberField.clearErrors();
		confirmAccountNumberField.clearErrors();
	}
	
	
	/**
	 * Validates the account type
	 */
	private boolean isAccountTypeSelected() {
		final int radioButtonId = accountTypeGroup.getCheckedRadioButtonId();
		boolean hasTypeSelected = true;
				
		// -1 is what RadioGroup reports when no button is checked, for example after clearCheck in
		// setFormEnabled(false).
		if(radioButtonId == -1){
			hasTypeSelected = false;
		}
		return hasTypeSelected;
	}
	
	/**
	 * Show the Account field and Routing field warning message.
	 */

	private void showFieldError(final TextView errorView, final String errorMessage){
		errorView.setText(errorMessage);
		errorView.setVisibility(View.VISIBLE);
		//Show icon
		updateGeneralErrorVisibility();
	}
	/**
	 * Getter for Account type used
	 * @return The type of account.
	 */
	public String getAccountType(){
		// Also updates checkingAccount. With nothing checked it returns "" and leaves
		// checkingAccount unchanged.
		final int id = accountTypeGroup.getCheckedRadioButtonId();
		String accountType = "";
		
		if(id == R.id.checking_account_radio){
			accountType = "checking";
			checkingAccount = true;
		}
		else if (id == R.id.savings_account_radio){
			accountType = "savings";
			checkingAccount = false;
		}
		return accountType;

	}
	
	/**
	 * Builds a map of the new bank information entered
	 * @return Modified Map
	 */
	public HashMap<String,String> buildNewBankInfoMap(final String route,final String account, final String confiAccount, final String type){
		// Key names must match across calls, since two maps built here are compared with equals.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("routing", route);
		map.put("account", account);
		map.put("confirmacc", confiAccount);
		map.put("acctype", type);
		return map;
	}
	
	/**
	 * Getter for account number
	 * @return The account number
	 */
	public String getAccountNumberText(){
		return accountNumberField.getText().toString();
	}
	
	/**
	 * Update the values in the Payment Pannel
	 */
	private void updatePayFromSection()
	{
		PaymentPlan newData = new PaymentPlan();
		newData.data= new AutoLoanData();
		newData.data.previousaccount=new ArrayList<LastPaymentAccount>();
		/**Hide new Bank Information widget if not editing an existing schedule**/
		if(paymentPlan!=null &&paymentPlan.data!=null && paymentPlan.data.previousaccount!=null && !hasExistingSchedule)
		{
			// Not editing and a stored list exists: only stored accounts show until New Account is
			// picked.
			newBankInfoWrapper.setVisibility(View.GONE);
		}
		/**if accountList is there and an existing schedule is edited*/
		else if(paymentPlan!=null &&paymentPlan.data!=null && paymentPlan.data.previousaccount!=null && hasExistingSchedule)
		{
			//Add the current from account to the list if it is not there yet
			if(paymentPlan.nextPayment!=null && paymentPlan.nextPayment.fromAccount!=null )
			{
				// When editing, the schedule's from-account is added if no entry has the same
				// ending and name, so it can be selected below. Every list entry needs a non-null
				// accountNumber for this compare.
				boolean pastInList=false;
				
				for(int i=0;i<paymentPlan.data.previousaccount.size();i++)
				{
					//if the fromAccount is in the previousAcccount list then its set to true
					if(paymentPlan.data.previousaccount.size()>0 && paymentPlan.nextPayment.fromAccount.accountNumber!=null && 
							paymentPlan.nextPayment.fromAccount.accountNumber.ending != null &&
							paymentPlan.nextPayment.fromAccount.accountNumber.ending.equals(
							paymentPlan.data.previousaccount.get(i).accountNumber.ending) &&
							paymentPlan.nextPayment.fromAccount.name.equals(paymentPlan.data.previousaccount.get(i).name ))
					{
					     pastInList=true;
					 	break;	
					}
				}
				if (pastInList==false)
				  paymentPlan.data.previousaccount.add(paymentPlan.nextPayment.fromAccount);
			}
			newBankInfoWrapper.setVisibility(View.GONE);
		}
		else
		{
			// No stored list: the new bank form is the only way to give a pay-from account.
			newBankInfoWrapper.setVisibility(View.VISIBLE);
		}
		/**Add a placeholder account called new account so we have another view **/
		if(paymentPlan!=null && paymentPlan.data!=null && paymentPlan.data.previousaccount!=null)
		{
			// New Account is appended only when it is not already last, so a second call, as from
			// restoreFromBundle, does not add it twice. A last entry with a null name throws here
			// and is caught, leaving the list unchanged.
			try
			{
				/**only add if not already the last entry*/
				if (paymentPlan.data.previousaccount.size() == 0
						|| !paymentPlan.data.previousaccount
								.get(paymentPlan.data.previousaccount.size() - 1).name
								.equals("New Account")) {
					LastPaymentAccount temp = new LastPaymentAccount();
					temp.name = "New Account";
					temp.accountNumber = new AccountNumber();
					temp.accountNumber.ending = " ";
					paymentPlan.data.previousaccount.add(temp);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		setPayFromAdapter(paymentPlan);
		// Editing needs nextPayment.fromAccount to be non-null. Without an id, the first entry is
		// selected.
		if (hasExistingSchedule) {
			/** call to select the pay from account **/
			if (paymentPlan.nextPayment.fromAccount.idOfAccountLoan != null)
				selectPayFromAccount(paymentPlan.nextPayment.fromAccount.idOfAccountLoan);
			else
				onetimeLoanAccountSpinner.setSelection(0);
		}
	}
	
	/**
	 * This  method will  select the pay from account
	 * @param loanAccountId
	 */

	private void selectPayFromAccount(final String loanAccountId) {
		final int spinnerCount = onetimeLoanAccountSpinner.getAdapter().getCount();

		// If no entry has the id, the selection stays as it was.
		for(int i = 0; i < onetimeLoanAccountSpinner.getAdapter().getCount(); i++){
			if(((LastPaymentAccount)onetimeLoanAccountSpinner.getItemAtPosition(i)).idOfAccountLoan != null &&
					((LastPaymentAccount)onetimeLoanAccountSpinner.getItemAtPosition(i)).idOfAccountLoan.equals(loanAccountId)){
				onetimeLoanAccountSpinner.setSelection(i);
			   break;
			}
		}
	}
	
	/**
	 * Set data for the Payment Adapter
	 */
	private void setPayFromAdapter(PaymentPlan paymentPlan)
	{
		BankAccountLoanCommonAdapterForSpinner accountAdapter = new BankAccountLoanCommonAdapterForSpinner(
				DiscoverActivityManager.getActiveActivity(), R.layout.bank_account_laon_common,
				paymentPlan.data.previousaccount);
		onetimeLoanAccountSpinner.setAdapter(accountAdapter);
	}
	
	/**
	 * Repopulates the fields from the arguments when this fragment is shown again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Restores only while this fragment is the drawer's current content; app messages are
		// shown either way.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof BankDrawerActivity 
				&& ((BankDrawerActivity) activity).getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment) {
			
			//Set the other amount Group row unchecked.
			Bundle data = getArguments()!=null?getArguments():savedArguments;
			// Arguments win; savedArguments from restoreFromBundle is the fallback when the
			// fragment has none.
			if (data != null) {
				boolean otherGroupChecked = data
						.getBoolean("otherGroupChecked", false);
				boolean otherAmountChecked = data.getBoolean(
						"otherAmountChecked", false);
				if (otherGroupChecked) {
					otherAmountGroup.setVisibility(View.VISIBLE);
					otherAmountRadio.setChecked(otherAmountChecked);
					totalAmountRadio.setChecked(false);
				}

				if (data.getString("otherAmountText") != null) {
					// Watcher off so the saved text goes back exactly as it was stored.
					otherAmountField.setWatcherEnabled(false);
					otherAmountField.setText(data
							.getString("otherAmountText"));
					otherAmountField.setWatcherEnabled(true);
				}

				String dateString = data.getString("payment_date");			
				// With the flag set, the label comes from the last setPaymentDate; otherwise from
				// the saved label, or the current one when nothing was saved.
				if (!dateUnchangedFlag) {
					dateString = dateString != null ? dateString
							: paymentDateText.getText().toString();
					paymentDateText.setText(dateString);
				} else {
					paymentDateText.setText(formattedPaymentDate);
				}
								
				setPaymentDateWarningVisible(data.getBoolean("payment_date_warning", false));
				payToText.setVisibility(data.getBoolean("pay_to_text",false)?View.VISIBLE:View.GONE);
				paymentAccountSpinner.setVisibility(data.getBoolean("pay_to_spinner",false)?View.VISIBLE:View.GONE);
			}
			
			Bundle data1 = getArguments();
			// The key exists only after onPause has written it, so a first resume leaves the field
			// error state untouched.
			if (data1 != null && data1.containsKey("routing_error")) {
				if (data1.getBoolean("routing_error")) {
					routingNumberField.setErrors();
				}
				if (data1.getBoolean("account_error")) {
					accountNumberField.setErrors();
				}
				if (data1.getBoolean("confirm_account_error")) {
					confirmAccountNumberField.setErrors();
				}
			
				accountErrorView.setText(data1.getString("account_error_text"));
				confirmAccountErrorView.setText(data1.getString("confirm_account_error_text"));
			}
			if(data1!=null){
				String temp = data.getString("routing_data");
				if (temp != null) {
					routingNumberField.setText(temp);
					hasNewBankInfo=true;
				}
				else{
					hasNewBankInfo=false;
				}
				temp = data.getString("account_data");
				if (temp != null) {
					accountNumberField.setText(temp);
					hasNewBankInfo=true;
				}
				else
					hasNewBankInfo=false;
				temp = data.getString("confirm_account_data");
				if (temp != null) {
					confirmAccountNumberField.setText(temp);
					hasNewBankInfo=true;
				}
				else{
					hasNewBankInfo=false;
				}
			}
		}
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),
				"loans_automatic");

	}

	@Override
	public void onPause() {

		/** Persists the state of the form in the arguments **/
		Bundle args = getArguments()!=null?getArguments():savedArguments;
		// Written into the bundle onResume reads, so the form survives leaving and coming back.
		if (args != null) {
			/** persisting the state of otherAmount selection     **/
			args.putBoolean("otherAmountChecked",otherAmountRadio.isChecked());
			/**persisting the other amount text	*/
			otherAmountField.setWatcherEnabled(false);
			// The amount watcher is left off here; onResume turns it on again after putting this
			// text back.
			args.putString("otherAmountText", otherAmountField.getText().toString());
			args.putString("payment_date", paymentDateText.getText().toString());
			args.putBoolean("payment_date_warning", paymentDateWarningView.getVisibility() == View.VISIBLE);
			args.putBoolean("pay_to_text", payToText.getVisibility() == View.VISIBLE);
			args.putBoolean("pay_to_spinner", paymentAccountSpinner.getVisibility() == View.VISIBLE);
			
			args.putBoolean("routing_error", routingNumberField.hasError);
			args.putBoolean("account_error", accountNumberField.hasError);
			args.putBoolean("confirm_account_error", confirmAccountNumberField.hasError);
			args.putString("account_error_text",accountErrorView.getText().toString());
			args.putString("confirm_account_error_text",confirmAccountErrorView.getText().toString());
			// Stored only once a verified bank info exists.
			if (bankInfoResult != null) {
				args.putSerializable("new_bank_info", bankInfoResult);
			}
			
			args.putString("routing_data",routingNumberField.getText().toString());
			args.putString("account_data",accountNumberField.getText().toString());
			args.putString("confirm_account_data",confirmAccountNumberField.getText().toString());
		}
		
		super.onPause();

	}
	/**
	 * Initializes views.
	 * 
	 * @param view
	 *            - Parent view containing subviews to initialize
	 */
	private void bindViews(final View view) {
		// paymentAccountSpinner, paymentDateText, paymentDateWarningView, expandCollapseIcon and
		// directExpandedText are static, so binding them here points every static setter at this
		// instance's views, and they stay referenced after this instance is gone.
		paymentAccountSpinner = (Spinner) view
				.findViewById(R.id.payment_acct_spinner);
		
		dollarSignView = (TextView) view.findViewById(R.id.dollar_sign);
		otherAmountLabel =  (TextView) view.findViewById(R.id.other_amount_text);
		totalAmountDueLabel =  (TextView) view.findViewById(R.id.total_amount_due_lbl);
		directPayLayout=(RelativeLayout) view.findViewById(R.id.direct_pay_layout);
		expandCollapseIcon = (ImageView) view.findViewById(R.id.expand_collapse);
		directExpandedText = (TextView) view.findViewById(R.id.direct_expanded);
		
		// Starts expanded, matching dataCollapsed = false.
		directExpandedText.setVisibility(View.VISIBLE);
		
		expandCollapseIcon.setBackgroundResource(R.drawable.atm_collapse_icon);
	
		
		/** Regex pattern to linkify phone number for link to phone buttons **/
		final Pattern pattern = Pattern.compile("[0-9]{3}-[0-9]{3}-[0-9]{4}");
		// Linked only on tablets that have telephony; the pattern matches numbers written as
		// ddd-ddd-dddd, and elsewhere the number stays plain text.
		if (BankDrawerActivity.isTablet && hasPhone()) {
			/** Linkify phone number to launch phone with click **/
			Linkify.addLinks(directExpandedText, pattern, "tel:");
		}
		
		/** Instantiating scrollView **/
		loansScrollView = (ScrollView) view.findViewById(R.id.loans_scroll_view);
		/** Instantiate total_amountaadio_text textview **/
		totalAmountAadioView = (TextView) view.findViewById(R.id.total_amountaadio_text);
		totalAmountAadioAltView = (TextView) view.findViewById(R.id.total_amountaadio_text);
		otherAmountGroup = (LinearLayout) view.findViewById(R.id.other_amount_group);

		payFromHeader = (TextView) view
				.findViewById(R.id.pay_from_header);
		payToHeader = (TextView) view.findViewById(R.id.pay_to_header);
		payToText = (TextView) view.findViewById(R.id.pay_to_text);
		totalAmountDueText = (TextView) view
				.findViewById(R.id.total_amount_due_text);

		otherAmountField = (AmountValidatedEditField) view
				.findViewById(R.id.other_amount_edit);
		paymentDateText = (TextView) view.findViewById(R.id.date_text);
		importantInfoLink = (TextView) view
				.findViewById(R.id.important_info_link);
		schedulePaymentButton = (Button) view
				.findViewById(R.id.schedule_payment_button);
		cancelButton = (Button) view.findViewById(R.id.cancel_button);
		totalAmountRadio = (RadioButton) view
				.findViewById(R.id.total_amount_radio);
		otherAmountRadio = (RadioButton) view
				.findViewById(R.id.other_amount_radio);
		dateIcon = view.findViewById(R.id.date_icon);
		paymentDateWarningView = (TextView) view.findViewById(R.id.payment_date_warning_view);
		generalErrorView = (TextView) view.findViewById(R.id.general_error_view);
		
		/** Sets the font for the general error view **/
		final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
		generalErrorView.setTypeface(typeface);
		generalErrorView.setTextSize(18.0f);
		payFromErrorView = (TextView) view.findViewById(R.id.pay_from_error_view);
		amountErrorView = (TextView) view.findViewById(R.id.amount_error_view);
		maxAmountErrorView = (TextView) view.findViewById(R.id.max_amount_error_view);
		sumAmountsErrorView = (TextView) view.findViewById(R.id.sum_amounts_error_view);
		conflictSchedulingError = (TextView) view.findViewById(R.id.conflict_schedulingerror);
		totalAmountRow = (RelativeLayout) view.findViewById(R.id.total_amount_row);
		otherAmountRow = (RelativeLayout) view.findViewById(R.id.other_amount_row);
	}
	
	/**
	 * Whole rows act as the amount radio buttons; setFormEnabled(false) removes their listeners.
	 */
	private RelativeLayout totalAmountRow;
	private RelativeLayout otherAmountRow;
	/** Listener for clicking and highlighting the entire row rather than just the radio button. **/
	private View.OnClickListener createAmountRowClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Tapping the row of the amount already selected does nothing, so errors stay and
				// no analytics event is sent.
				if ( otherAmountRadio.isChecked() && v.getId() == R.id.other_amount_row 
						|| totalAmountRadio.isChecked() && v.getId() == R.id.total_amount_row ) {
					return;
				}
				/** Select radio button for given view ID **/
				if ( v.getId() == R.id.total_amount_row  ) {
					totalAmountRadio.setChecked( true );
				}
				else {
					otherAmountRadio.setChecked( true );
				}
				// A row's id matches neither radio id, so onRadioClicked skips its analytics
				// branches and only applies the enabled state of the Other field.
				onRadioClicked(v);
			}
		};
	}		
	
	/** This method is used to select the record on the pay to drop down based on
	 * the account id passed to it.
	 * @param id
	 */
	private void selectAccountById(final String id){
		for(int i = 0; i < paymentAccountSpinner.getAdapter().getCount(); i++){
			// Index 0 is the placeholder and is never matched; every other account needs a
			// non-null id.
			if (i!=0&&((Account)paymentAccountSpinner.getItemAtPosition(i)).id.equals(id)){
					paymentAccountSpinner.setSelection(i);
					break;
			}
		}
		
	}
	/** Sets up Item selected listener for the account spinner **/
	public void setupSpinnerListeners() {
		
		// Set after setClickListeners, so this listener replaces the cancel listener set there.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				/** Show the cancel confirmation dialog **/
				showCancelDialog();
			}
		});
		/*Reset the form every time index 0 is selected*/
		paymentAccountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id){
				// The placeholder is recognised by the text loadAccountSpinner gives it; picking
				// it clears and disables the form.
				if((paymentAccountSpinner.getSelectedItem()!=null && paymentAccountSpinner.getSelectedItem().toString().equals(
					"Select An Account"))){
					resetAccountSpinner();
					setFormEnabled(false);
					/** Disable default focus **/
					paymentAccountSpinner.setFocusable(true);
					paymentAccountSpinner.setFocusableInTouchMode(false);
					/** Clearing the new bank information form **/
					resetForm();	
				}
			}
			
			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
				//DO nothing.
			}
		});	
		}	
	/** Resets the account selection spinner to the first 
	 * hint value
	 */	
	public void resetAccountSpinner(){
		paymentAccountSpinner.setSelection(0);
	}
	/**
	 * Loads data from loan account from arguments
	 */
	private void loadPaymentArguments() {
		Bundle args = getArguments();
		if (args != null) {
			paymentPlan = (PaymentPlan) args.getSerializable("loan_data");
			loanAccount = (Account) args.getSerializable("loan_account");
			if(args.containsKey(BankExtraKeys.autoEditModeKey)){
				hasExistingSchedule = args.getBoolean(BankExtraKeys.autoEditModeKey);
			}
			// The form is enabled only when arguments exist.
			setFormEnabled(true);
		}
		// payoffAmount caps the Other amount in validatePaymentInput and stays 0 when the plan has
		// no payoff. paymentPlan.data must be non-null.
		if (paymentPlan != null && paymentPlan.data.payoff != null) {
			payoffAmount = paymentPlan.data.payoff.amount.value;
		}

		if (paymentPlan != null) {
			// Builds the pay-from list and adapter; onetimeLoanAccountSpinner must already be
			// bound.
			updatePayFromSection();
		}
	}

	public void restoreFromBundle(final Bundle args) {
		// Kept for onResume and onPause, which fall back to it when getArguments() is null.
		savedArguments = args;
		if (args != null) {
			paymentPlan = (PaymentPlan) args.getSerializable("loan_data");
			loanAccount = (Account) args.getSerializable("loan_account");
			if(args.containsKey(BankExtraKeys.autoEditModeKey)){
				hasExistingSchedule = args.getBoolean(BankExtraKeys.autoEditModeKey);
			}
		}

		// Unlike loadPaymentArguments there is no null check on paymentPlan: the bundle must carry
		// loan_data with non-null data.
		if (paymentPlan.data.payoff != null) {
			payoffAmount = paymentPlan.data.payoff.amount.value;
		}
		
		/** update date UnchangedFlag after reCreate to default **/
		setPaymentDateUnchanged(false);
		// dateUnchangedFlag was just cleared, so initPaymentAmountAndDate recomputes the date from
		// the plan instead of reusing the cached label.
		updatePayFromSection();
		initPaymentAmountAndDate();
		setFormEnabled(true);
		// Set again because setFormEnabled(true) does not restore listeners that
		// setFormEnabled(false) removed.
		setClickListeners();
		setupSpinnerListeners();
	
	}

	/**
	 * Initializes the payment amount and the payment date fields
	 */
	private void initPaymentAmountAndDate() {
		/** Configuring the input type field so that only decimal numbers can be entered **/
		otherAmountField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		/** Configuring the keyboard with a done action and without the extract UI **/
		otherAmountField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		otherAmountField.setWatcherEnabled(true);
		otherAmountField.setShowKeyboardOnFocus(false);
		otherAmountField.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable editable) {
		}
		});
		
		final String payToHeaderFormat = getResources().getString(R.string.pay_to_account_title);
		if(loanAccount != null){
			payToHeader.setText(String.format(payToHeaderFormat, loanAccount.getAccountEndingWithParenthesis()));
			payToText.setText(loanAccount.nickname);			
			// Prefers monthlyPaymentAmount, then currentAmontDue; a formatted value that is empty
			// or the text "null" is passed over, and with neither the label shows 0.0.
			if(loanAccount.monthlyPaymentAmount!=null && !loanAccount.monthlyPaymentAmount.formatted.equalsIgnoreCase("null") && !loanAccount.monthlyPaymentAmount.formatted.equalsIgnoreCase("")){
				totalAmountDueText.setText(loanAccount.monthlyPaymentAmount.formatted);
			}
			else if(loanAccount.currentAmontDue!=null && !loanAccount.currentAmontDue.formatted.equalsIgnoreCase("null") && !loanAccount.currentAmontDue.formatted.equalsIgnoreCase("")){
					totalAmountDueText.setText(loanAccount.currentAmontDue.formatted);
			}
			else{
				totalAmountDueText.setText("0.0");
			}
		}
		/**In case the payment pane is a dpl with a payment account, use that as the title **/
		if(!hasExistingSchedule){
			if(paymentPlan.data.previousaccount!=null)
			{
				// No break, so the last entry with a name and an account number sets the header.
				for(int i=0;i<paymentPlan.data.previousaccount.size();i++)
				{
					if(paymentPlan.data.previousaccount != null && !CommonUtils.isNullOrEmpty(paymentPlan.data.previousaccount.get(i).name)&&
							paymentPlan.data.previousaccount.get(i).accountNumber!=null)
					{
						final String payFromHeaderFormat = getResources().getString(R.string.pay_from_account_title);
						payFromHeader.setText(String.format(payFromHeaderFormat,paymentPlan.data.previousaccount.get(i).accountNumber.getAccountEndingWithParenthesis()));
					}
				}
			}
			// Keeps Other when it is already checked; every other case selects Total.
			if(otherAmountRadio.isChecked()){
				otherAmountGroup.setVisibility(View.VISIBLE);
				otherAmountRadio.setChecked(true);
				totalAmountRadio.setChecked(false);
			}else if(totalAmountRadio.isChecked())
			{
				otherAmountRadio.setChecked(false);
				totalAmountRadio.setChecked(true);
			}
			else{
				otherAmountRadio.setChecked(false);
				totalAmountRadio.setChecked(true);
			}
		
			paymentCalendar = Calendar.getInstance();
			final ArrayList<Date> payDateList = new ArrayList<Date>();
			
			/** Get all the payment dates from paymentPlan service and add it to an ArrayList*/
			payDateList.addAll(paymentPlan.data.getPaymentDateAsDates());
			
			/** Sort the ArrayList in ascending order */
			Collections.sort(payDateList, new Comparator<Date>() {
				@Override
				public int compare(final Date firstDate, final Date secondDate) {
					return firstDate.compareTo(secondDate);
				}
			});
			
			Date compareDate = null;
			// After the ascending sort, this takes the earliest date that is the same day as now
			// or passes the DateParser.b check.
			for(int i = 0; i < payDateList.size(); i++){
				/** Checks whether the pay calendar date and payment date is same or not. If yes, fetches that date from the list*/
				if(isSameDay(paymentCalendar.getTime(),payDateList.get(i))||DateParser.b(payDateList.get(i), paymentCalendar.getTime())){
				compareDate = payDateList.get(i);
				break;
				}
			}
			paymentCalendar.setTime(compareDate);
			//If the date fetched is greater than 28, the last date of the earliestPayment date list will be displayed.
			if(paymentCalendar.get(Calendar.DAY_OF_MONTH) > 28 && paymentPlan.data.earliestPaymentDateList.size()!=0){
			// Reached for a day above 28, for example 30; day 28 is kept. The index comes from the
			// size of getPaymentDateAsDates but reads earliestPaymentDateList and the key list, so
			// all three must be the same length.
			final int indexLast=paymentPlan.data.getPaymentDateAsDates().size()-1;
			final Date lastDate = paymentPlan.data.earliestPaymentDateList.get(indexLast);
			final String lastDayOfMonth = paymentPlan.data.getPaymentDateAsDatesKey().get(indexLast);
			final Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTime(lastDate);
			if(!dateUnchangedFlag){
				setPaymentDate(tempCalendar);
				setPaymentDay(lastDayOfMonth);
			}else{
				paymentDateText.setText(formattedPaymentDate);
			}
			}else{
					if(!dateUnchangedFlag){
						/**If earliestPayment date retrieved from loan account matches with the date retrieved from paymentPlan service*/
						for(int j = 0; j < paymentPlan.data.earliestPaymentDateList.size(); j++){
							// paymentDay takes the key at the index of the matching date, so the
							// two lists must be parallel; with no match it keeps its earlier
							// value.
							if(paymentPlan.data.earliestPaymentDateList.get(j).equals(compareDate)){
								setPaymentDay(paymentPlan.data.getPaymentDateAsDatesKey().get(j));
								break;
							}
						}
					final Calendar tempCalendar = Calendar.getInstance();
					tempCalendar.setTime(compareDate);
					setPaymentDate(tempCalendar);
					}else{
						paymentDateText.setText(formattedPaymentDate);
					}
					
			}
			
		}
		else{
			
			if(!dateUnchangedFlag){
				paymentCalendar = Calendar.getInstance();
				// Editing: the date comes from the schedule and paymentCalendar keeps it, which
				// submitPaymentPlan and validatePaymentInput compare against the label.
				final Date dateFromService = parseDate(paymentPlan.nextPayment.paymentDate);
				paymentCalendar.setTime(dateFromService);
				setPaymentDate(paymentCalendar);
			}else{
				paymentDateText.setText(formattedPaymentDate);
			}
			/**Checks whether paymentDay is null or the date came from the schedule. If so, then paymentDay is fetched from nextPayment json**/
		 if(paymentDay==null || !dateUnchangedFlag){
				// A day already held in the static field is kept only while the date label is
				// kept; otherwise the schedule's day applies.
				setPaymentDay(paymentPlan.nextPayment.paymentDay);
			}
		 
			
			if(paymentPlan.nextPayment.amount != null){
				// An amount equal to currentAmontDue selects Total; anything else shows as Other
				// with the unformatted amount, entered with the watcher off.
				if(paymentPlan.nextPayment.amount.value == loanAccount.currentAmontDue.value){
					totalAmountRadio.setChecked(true);
					otherAmountGroup.setVisibility(View.VISIBLE);
					otherAmountRadio.setChecked(false);
				}else{
					totalAmountRadio.setChecked(false);
					otherAmountRadio.setChecked(true);
					otherAmountGroup.setVisibility(View.VISIBLE);
					otherAmountField.setEnabled(true);
					otherAmountField.setWatcherEnabled(false);
					final String amount = CommonUtils.unformatAmount(paymentPlan.nextPayment.amount.formatted);
					otherAmountField.setText(amount);
					otherAmountField.setWatcherEnabled(true);
				}
			}
		}
	}
	/**
	* Checks whether the two date is same or not
	* @param dateOne : Date which needs to be compared with  dateTwo
	* @param dateTwo : Date which needs to be compared with  dateOne
	* @return Returns a boolean indicating whether the dates are same or not
	*/
	private boolean isSameDay(final Date dateOne,final Date dateTwo)
	{
		boolean check = false;
		// False when either date is null.
		if(dateOne!=null && dateTwo != null){
		final int dateOfMonth = DateParser.d(dateOne); 
		
		final int month = DateParser.a(dateOne);
		
		final int year = DateParser.b(dateOne);
		
		
		final int date = DateParser.d(dateTwo);
		
		final int nextMonth = DateParser.a(dateTwo);
		
		final int nextYear = DateParser.b(dateTwo);
		if(dateOfMonth == date && month==nextMonth && year==nextYear)
		{
		check = true;
		}
		}
		return check;
	}
	/**
	 * Makes the views clickeable
	 */
	private void setClickListeners() {
		final String payFromHeaderFormat = getResources().getString(R.string.pay_from_account_title);
		onetimeLoanAccountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int pos,
					final long id) {
				payToHeader.setVisibility(View.VISIBLE);
				String accountNumberEnding="";
				String temp=((LastPaymentAccount) parent.getSelectedItem()).name;
				// New Account and Enter Details both open the new bank form and reset the header;
				// any other entry hides it.
				if(temp.equals("New Account") || temp.equals("Enter Details")) {
					newBankInfoWrapper.setVisibility(View.VISIBLE);
					payFromHeader.setText(R.string.schedule_pay_from);
				}else{
					// The header shows the account ending when there is one, else the account
					// name.
					if(((LastPaymentAccount)parent.getSelectedItem()).accountNumber!=null)
					{
						accountNumberEnding=((LastPaymentAccount)parent.getSelectedItem()).accountNumber.getAccountEndingWithParenthesis();
						//Set the from account panel, if we still have a number to show
						payFromHeader.setText(String.format(payFromHeaderFormat,accountNumberEnding));
					}
					else
					{
						//Default the from account to the account name
						payFromHeader.setText(String.format(payFromHeaderFormat,((LastPaymentAccount)parent.getSelectedItem()).name));
					}
					newBankInfoWrapper.setVisibility(View.GONE);
				}
				/** set pay from error to false when loaned accounts are selected from the spinner **/
				if (pos != 0) {
					// Only a non-zero position clears the pay-from error.
					generalErrorView.setVisibility(View.GONE);
					payFromErrorView.setVisibility(View.GONE);
				}
			}
		});

		dateIcon.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Only ACTION_UP opens the calendar, so one tap gives one dialog; returning true
				// consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					/** Show the calendar when the dropdown text or icon is clicked **/
					BankDPLCalendarDialogFragment dialog = new BankDPLCalendarDialogFragment(paymentPlan.data.getPaymentDateAsDates(),ScheduleAutoLoanPaymentFragment.this,true);
					dialog.show(getFragmentManager(), "payment date");
			}				
				return true;
			}
	});

		paymentDateText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					/** Show the calendar when the dropdown text or icon is clicked **/
					BankDPLCalendarDialogFragment dialog = new BankDPLCalendarDialogFragment(paymentPlan.data.getPaymentDateAsDates(),ScheduleAutoLoanPaymentFragment.this,true);
					dialog.show(getFragmentManager(), "payment date");
			}				
				return true;
			}
		});

		importantInfoLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Open important info dialog when clicked
				final BankCustomTwoButtonModal content = new BankCustomTwoButtonModal(
						getActivity());
				content.setTitleText(getResources().getString(
						R.string.important_information));
				content.setContent(R.string.important_information_content);
				content.hideNeedHelp();
				showCustomAlertDialog(content);
			}
		});
		
		// The submit sequence: a new bank's account is checked first, a stored one verified
		schedulePaymentButton.setOnClickListener(new ScheduleAutoLoanPaymentFragment$14(this));
		continueButton.setOnClickListener(new ScheduleAutoLoanPaymentFragment$14(this));

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Show the cancel confirmation dialog
				showCancelDialog();
			}
		});

		expandCollapseIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Toggle the expandable view and update the icon
				if(!dataCollapsed){
					// dataCollapsed is static, so the state is shared with other instances until
					// onCreateView resets it.
					directExpandedText.setVisibility(View.GONE);
					expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
					dataCollapsed = true;
				}
				else
				{
					directExpandedText.setVisibility(View.VISIBLE);
					expandCollapseIcon.setBackgroundResource(R.drawable.atm_collapse_icon);
					dataCollapsed = false;
				}
			}
		});

		// Each radio gets its own listener; onRadioClicked branches on the view id.
		totalAmountRadio.setOnClickListener(createRadioClickListener());
		otherAmountRadio.setOnClickListener(createRadioClickListener());
		
		totalAmountRow.setOnClickListener( createAmountRowClickListener() );
		otherAmountRow.setOnClickListener( createAmountRowClickListener() );
	}
	
	private OnClickListener createRadioClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View v) {
				onRadioClicked(v);
			}
		};
	}

	 /**
	  * Change the state of the amount group depending on the radio button selected
	  * @param v - the clicked view
	  */
	private void onRadioClicked(final View v) {
		 
		 
		// Each radio clears payment errors, unchecks the other and sends its own analytics event.
		if (v.getId() == R.id.total_amount_radio) {
			clearPaymentErrors();
			otherAmountRadio.setChecked(false);
			
			final HashMap<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_loan_pay_tot_amt_due));
			TrackingHelper.trackAction(	null, contextMap);
		 } else if (v.getId() == R.id.other_amount_radio) {
			 /**Clear Errors if Other Amount Radio is clicked **/
			 clearPaymentErrors();
			totalAmountRadio.setChecked(false);
			otherAmountRadio.setChecked( true );
			
			final HashMap<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put(getResources().getString(R.string.context_Property_1), getResources().getString(R.string.bank_analytics_loan_pay_other_amt_btn));
			TrackingHelper.trackAction(	null, contextMap);	 		
		}
		
		if(otherAmountRadio.isChecked()){
			clearPaymentErrors();
			otherAmountField.setEnabled(true);
			otherAmountField.requestFocus();
		}
		else{
			// Leaving Other clears its text and errors and recomputes the general indicator.
			otherAmountField.setEnabled(false);
			otherAmountField.clearFocus();
			otherAmountField.resetAfterClear();
			otherAmountField.clearErrors();
			amountErrorView.setVisibility(View.GONE);
			maxAmountErrorView.setVisibility(View.GONE);
			updateGeneralErrorVisibility();
		}
		
	}

	@Override
	public boolean handleError(BankErrorResponse error) {
			// Returns true when at least one error matched by name; only then is the general
			// indicator shown, the first error focused and the view scrolled to the top.
			boolean result = false;
			for (final BankError model : error.errors) {
				if (model.name.equals("amount.value")) {
					setAndShowText(sumAmountsErrorView, model.message);
					directExpandedText.setVisibility(View.GONE);
					expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
					result=true;
				}
				// routingNumber also marks the field as in error; accountNumber only shows the
				// message.
				if(model.name.equals("routingNumber"))
				{
					showFieldError(routingErrorView,model.message);
					routingNumberField.setErrors();
					result=true;
				}
				else if(model.name.equals("accountNumber")){
					showFieldError(accountErrorView,model.message);
					result = true;
				}
			}
			if (result) {
				showTextView(generalErrorView);
				focusFirstError();
				/** Scroll view to top to show errors **/
				loansScrollView.scrollTo(0, 0);
			}
			return result;
		}
	
	public void setBankInfoResult(final BankInfoResult result,final boolean bool) {
		// bool true means the new bank info is the pay-from account; the verify modal opens at
		// once.
		bankInfoResult = result;
		usingBankInfo=bool;
		this.showVerifyModal();
	}

	/** Show the verify modal when there are no errors  **/
	public void showVerifyModal() {
		verifyShown = true;
		final String payFromHeaderFormat = getResources().getString(R.string.pay_from_account_title);
		// The active activity must be a BankDrawerActivity, or the cast throws.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		
			final FragmentManager fragmenetManager = activity.getSupportFragmentManager();
			final VerifyModalFragment newFragment = new VerifyModalFragment();
			Bundle verifyArgs = new Bundle();
			// Same unit as getPaymentAmount returns.
			verifyArgs.putLong("auto_amount_due", getPaymentAmount());
			
			// Header and name come from the selected stored account, or from the verified bank
			// info when it is in use.
			if(!usingBankInfo){
			verifyArgs.putString("auto_pay_from_header", payFromHeader.getText().toString());
			verifyArgs.putString(BankExtraKeys.autoAccountNameKey, ((LastPaymentAccount)onetimeLoanAccountSpinner.getSelectedItem()).name);
			}else{
			verifyArgs.putString("auto_pay_from_header", String.format(payFromHeaderFormat,bankInfoResult.accountNumber.getAccountEndingWithParenthesis()));
			verifyArgs.putString(BankExtraKeys.autoAccountNameKey, bankInfoResult.financialInstitution.financialInstitutionName);
		}	
			verifyArgs.putString("auto_pay_to", payToText.getText().toString());
			verifyArgs.putString("auto_payment_date",paymentDateText.getText().toString());
			verifyArgs.putString("auto_pay_to_header", payToHeader.getText().toString());
			verifyArgs.putString(BankExtraKeys.autoFrequencyKey, paymentDay);
			verifyArgs.putBoolean(BankExtraKeys.autoEditModeKey, hasExistingSchedule);
						
			newFragment.setArguments(verifyArgs);
			newFragment.show(fragmenetManager, "Verify Model");	
	}
	
	/**
	 * Shows a specific TextView
	 */
	private void showTextView(final TextView targetToView) {
		targetToView.setVisibility(View.VISIBLE);
	}

	/**
	 * Displays a {@link TextView} with a custom message.
	 * @param error - TextView The {@link TextView} of the error.
	 * @param message - String The message to display passed as a {@link String}.
	 */
	private void setAndShowText(final TextView error,  final String message) {
		error.setText(message);
		error.setVisibility(View.VISIBLE);
	}
	/** Clears payment errors **/
	final void clearPaymentErrors() {
		generalErrorView.setVisibility(View.GONE);
		payFromErrorView.setVisibility(View.GONE);
		amountErrorView.setVisibility(View.GONE);
		maxAmountErrorView.setVisibility(View.GONE);
		sumAmountsErrorView.setVisibility(View.GONE);
		conflictSchedulingError.setVisibility(View.GONE);
		otherAmountField.clearErrors();
	}
	/**
	 * Updates the visibility of the generalErrorView based on
	 * whether or not there is other error text showing.
	 */
	private void updateGeneralErrorVisibility() {
		/**Will set General Error View to visible only if any of the fields has an error visible**/
		if (payFromErrorView.getVisibility() == View.VISIBLE ||
				amountErrorView.getVisibility() == View.VISIBLE ||
				maxAmountErrorView.getVisibility() == View.VISIBLE ||
				sumAmountsErrorView.getVisibility() == View.VISIBLE ||
				routingErrorView.getVisibility() == View.VISIBLE ||
				accountErrorView.getVisibility() == View.VISIBLE   ||
				confirmAccountErrorView.getVisibility()==View.VISIBLE) {
			// conflictSchedulingError is not among these, so on its own it leaves the general
			// indicator hidden.
			generalErrorView.setVisibility(View.VISIBLE);
		} else {
			generalErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets enabled/disabled state of the form.
	 * 
	 * @param enabled
	 *            - True for enabled the form, disabled otherwise
	 */
	public void setFormEnabled(final boolean enabled) {
		// If the form should be disabled, set each element to disabled and
		// gray.
		if (!enabled) {
			// Disabling clears the amount choice, account type, bank fields, date and pay-from
			// list and removes click and touch listeners. Enabling only restores enabled state and
			// colours, so listeners must be set again through setClickListeners.
			totalAmountRadio.setChecked(false);
			totalAmountRadio.setEnabled(false);
			totalAmountRadio.setClickable(false);
			/**disable $ sign*/
			dollarSignView.setTextColor(Color.GRAY);
			
			// After this, getAccountType returns "" until a type is picked again.
			accountTypeGroup.clearCheck();
			
			otherAmountGroup.setEnabled(false);
			/**Showing the Pay to header*/
			payToHeader.setVisibility(View.VISIBLE);
			payFromHeader.setText(R.string.schedule_pay_from);
			/*clear the spinner*/
			if(onetimeLoanAccountSpinner.getAdapter()!=null){
				((BankAccountLoanCommonAdapterForSpinner) onetimeLoanAccountSpinner.getAdapter()).clear();
			}
			/**hide the new bank information wrapper*/
			newBankInfoWrapper.setVisibility(View.GONE);
			totalAmountDueText.setText("");
			otherAmountLabel.setTextColor(Color.GRAY);
			totalAmountDueLabel.setTextColor(Color.GRAY);
			totalAmountDueText.setTextColor(Color.GRAY);
			otherAmountField.setTextColor(Color.GRAY);
			paymentDateText.setText("");
			otherAmountField.setEnabled(false);
			otherAmountField.clearFocus();
			otherAmountField.resetAfterClear();
			/**Clear the bank info fields*/
			routingNumberField.setText("");
			accountNumberField.setText("");
			confirmAccountNumberField.setText("");
			confirmAccountNumberField.setEnabled(false);
			accountNumberField.setEnabled(false);
			routingNumberField.setEnabled(false);
			onetimeLoanAccountSpinner.setEnabled(false);
			clearPaymentErrors();
			totalAmountRow.setOnClickListener(null);
			otherAmountRow.setOnClickListener(null);
			otherAmountGroup.setOnClickListener(null);
			otherAmountField.setOnClickListener(null);
			dateIcon.setOnTouchListener(null);
			paymentDateText.setOnTouchListener(null);
			importantInfoLink.setOnClickListener(null);
			schedulePaymentButton.setOnClickListener(null);
			totalAmountRadio.setOnClickListener(null);
			expandCollapseIcon.setOnClickListener(null);
			otherAmountRadio.setOnClickListener(null);
			totalAmountRow.setOnClickListener(null);
			otherAmountRow.setOnClickListener(null);
			setPaymentDateWarningVisible(false);
			
		} else {
			confirmAccountNumberField.setEnabled(true);
			accountNumberField.setEnabled(true);
			routingNumberField.setEnabled(true);
			onetimeLoanAccountSpinner.setEnabled(true);
			otherAmountLabel.setTextColor(Color.BLACK);
			totalAmountDueLabel.setTextColor(Color.BLACK);
			// Other amount is editable only while Other is checked.
			if(otherAmountRadio.isChecked()){
				otherAmountField.setEnabled(true);
			}
			else{
				otherAmountField.setEnabled(false);
			}
			payToHeader.setVisibility(View.VISIBLE);
			totalAmountRadio.setClickable(true);
			totalAmountRadio.setEnabled(true);
			/**Change to $ sign*/
			dollarSignView.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Sets the data from the UI, the payment date, the pay from account and the amount,
	 * and submits the payment plan update
	 *
	 * @param showModal  passed to the service call
	 */
	public void submitPaymentPlan(final boolean showModal) {
		verifyShown = false;
		clearPaymentErrors();
		if (validatePaymentInput()) {
			// Update the payment plan object with date and amount
			final UpdatePaymentPlan paymentUpdates = new UpdatePaymentPlan();
			paymentUpdates.status = "enrolled";
			// Formatted the same way as the label, so a plain string compare tells whether the
			// user picked another date.
			String formattedPaymentDateFromPlan = CommonUtils.formatDate(
					"MMM d, yyyy",
					paymentCalendar.get(Calendar.MONTH),
					paymentCalendar.get(Calendar.DAY_OF_MONTH), paymentCalendar
							.get(Calendar.YEAR));

			paymentUpdates.nextPayment = new UpdateNextPayment();
			// A new schedule always sends paymentDay, even when it is null. An edit sends it only
			// when the label no longer shows the plan's date held in paymentCalendar.
			if(!(hasExistingSchedule) || (hasExistingSchedule && !paymentDateText.getText().toString().equals(formattedPaymentDateFromPlan))){
				paymentUpdates.nextPayment.paymentDay = paymentDay;
			}
			
			//Change to check if they are editing a loan, but if its empty skip
			if (!hasExistingSchedule || (hasExistingSchedule && paymentPlan.nextPayment.fromAccount.name != null)) {
				// Reached for a new schedule, or for an edit whose from-account has a name; an
				// edit whose from-account has no name sends no account. Editing needs
				// nextPayment.fromAccount to be non-null.
				if (paymentPlan.nextPayment != null) {
					// Without verified bank info, a stored account is sent only when the schedule
					// has a from-account id and the selected entry's id differs from it. With
					// verified bank info, the from-account is always replaced by the new
					// institution, account, routing and type.
					if (bankInfoResult == null) {
						//Check if the provided fromAccount is different
						if(paymentPlan.nextPayment.fromAccount.idOfAccountLoan != null && 
								!paymentPlan.nextPayment.fromAccount.idOfAccountLoan.equals(((LastPaymentAccount)onetimeLoanAccountSpinner.getSelectedItem()).idOfAccountLoan)){
								paymentUpdates.nextPayment.fromAccount = new FromAccount();
								LastPaymentAccount lastAccount = (LastPaymentAccount) onetimeLoanAccountSpinner.getSelectedItem();
								if (lastAccount.idOfAccountLoan != null) {
									paymentUpdates.nextPayment.fromAccount.id = lastAccount.idOfAccountLoan;
								} else {
									paymentUpdates.nextPayment.fromAccount.id = "0";
									
									
								}
						}
					  }
					else if (bankInfoResult !=null) {
						/**Add new Account info**/
						
						paymentUpdates.nextPayment.fromAccount = new FromAccount();

						paymentUpdates.nextPayment.fromAccount.accountNumber = new FullAccountNumber();
						
						paymentUpdates.nextPayment.fromAccount.name = bankInfoResult.financialInstitution.financialInstitutionName;
						paymentUpdates.nextPayment.fromAccount.accountNumber.unmasked = bankInfoResult.accountNumber.unmasked;
						paymentUpdates.nextPayment.fromAccount.routingNumber = bankInfoResult.financialInstitution.preferredABAForUseOnPayment;
						paymentUpdates.nextPayment.fromAccount.checkingAccount = bankInfoResult.checkingAccount;
					
					}
				}
			}

			/** if there is no next payment then fill the from account of the new payment plan **/
			if( paymentPlan.nextPayment == null ) {
				// No next payment means a first schedule: the selected stored account is sent, as
				// id "0" when the entry has no id.
				if (bankInfoResult == null) {
					if((LastPaymentAccount) onetimeLoanAccountSpinner.getSelectedItem()!=null) {
						paymentUpdates.nextPayment.fromAccount = new FromAccount();
						LastPaymentAccount lastAccount = (LastPaymentAccount) onetimeLoanAccountSpinner.getSelectedItem();
						if (lastAccount.idOfAccountLoan != null) {
							paymentUpdates.nextPayment.fromAccount.id = lastAccount.idOfAccountLoan;
						} else {
							paymentUpdates.nextPayment.fromAccount.id = "0";
					}}}
				else if (bankInfoResult != null) {
					/**Add new Account info**/
					paymentUpdates.nextPayment.fromAccount = new FromAccount();
					paymentUpdates.nextPayment.fromAccount.accountNumber = new FullAccountNumber();
					paymentUpdates.nextPayment.fromAccount.name = bankInfoResult.financialInstitution.financialInstitutionName;
					paymentUpdates.nextPayment.fromAccount.accountNumber.unmasked = bankInfoResult.accountNumber.unmasked;
					paymentUpdates.nextPayment.fromAccount.routingNumber = bankInfoResult.financialInstitution.preferredABAForUseOnPayment;
					paymentUpdates.nextPayment.fromAccount.checkingAccount = bankInfoResult.checkingAccount;
				
				}
			}
			
			/** The amount is only sent if it is new or differs from the amount of the existing schedule **/
			if (!hasExistingSchedule || (hasExistingSchedule && paymentPlan.nextPayment.amount.value != getPaymentAmount() )){
			// Editing needs nextPayment.amount to be non-null for the compare above.
			paymentUpdates.nextPayment.amount = new Money();
			/** get payment amount. If other amount radio button is clicked, payment amount is received from input
			 * field else, receiving from service **/
			paymentUpdates.nextPayment.amount.value = getPaymentAmount();
		
			}
			// showModal is true only when handleErrorResponse resubmits after the user confirms
			// the 423 modal; the verify modal always passes false.
			final PostAutoPaymentServerCall postAutoPaymentCall = BankServiceCallFactory
					.postAutoPaymentCall(
							loanAccount.getLink("loansPaymentPlan"),paymentUpdates,loanAccount.id,showModal,
							new UpdateScheduleLoanServiceCallResponseHandler(
									ScheduleAutoLoanPaymentFragment.this));
			postAutoPaymentCall.setWarningAccepted(false);
			postAutoPaymentCall.submit();

		}
	}

	/** Validates input fields */
	final boolean validatePaymentInput() {
		boolean valid = true;
		final String selectAccount = getResources().getString(R.string.enter_details);
		
		// The spinner must have a selected item. A name equal to the Enter Details text means no
		// pay-from account was chosen.
		if (((LastPaymentAccount) onetimeLoanAccountSpinner.getSelectedItem()).name.equals(selectAccount)) {
			//Indicate no payment account
			showTextView(payFromErrorView);
			valid = false;
	}
		
		
		// Only one amount error shows, checked in order: zero, then above payoffAmount, then
		// format. With payoffAmount at 0 there is no upper limit.
		int payAmount = CommonUtils.parseAmount( otherAmountField.getText().toString() );
		if (otherAmountRadio.isChecked() && payAmount == 0) {
			//Indicate invalid amount
			showTextView(amountErrorView);
			otherAmountField.setErrors();
			valid = false;
		}else if (otherAmountRadio.isChecked() && payoffAmount > 0 && payAmount > payoffAmount) {
			//Indicate payment too large
			showTextView(maxAmountErrorView);
			otherAmountField.setErrors();
			valid = false;
		}else if(otherAmountRadio.isChecked() && !BankAmountTextWatcher.isValidAmount(otherAmountField.getText().toString())){
			final String invalidEntryError = getResources().getString(R.string.invalid_entry);
			setAndShowText(amountErrorView, invalidEntryError);
			otherAmountField.setErrors();
			BankTrackingHelper.trackPageById(R.string.automaticpayment_invalidamountentry);
			valid = false;
		}
		// Refreshed before the conflict check, whose view is not one the general indicator looks
		// at.
		updateGeneralErrorVisibility();
		
        /** show conflict schedule error on conflict schedule scenario **/
		
		if(hasExistingSchedule){
			// An edit that keeps the same account, amount and date would change nothing, so it is
			// rejected with the conflict message.
			if(paymentPlan.nextPayment!=null){
				String formattedPaymentDateFromPlan = CommonUtils.formatDate(
						"MMM d, yyyy",
						paymentCalendar.get(Calendar.MONTH),
						paymentCalendar.get(Calendar.DAY_OF_MONTH), paymentCalendar
								.get(Calendar.YEAR));
				LastPaymentAccount lastPaymentAccount = (LastPaymentAccount) onetimeLoanAccountSpinner.getSelectedItem();
				if(lastPaymentAccount.idOfAccountLoan!=null && lastPaymentAccount.idOfAccountLoan.equals(paymentPlan.nextPayment.fromAccount.idOfAccountLoan) 
						&& paymentPlan.nextPayment.amount.value == getPaymentAmount() 
						&& paymentDateText.getText().toString().equals(formattedPaymentDateFromPlan)){
					conflictSchedulingError.setVisibility(View.VISIBLE);	
					valid=false;
				}
			}			
		}
		/** Engage scrollview to show errors **/
		if(!valid){
			// Scrolls to the top so the error views are in sight.
			loansScrollView.scrollTo(0, 0);
		}
		return valid;
	}

	/** Calculate the payment amount based on the selected radio button **/
	private long getPaymentAmount() {
		// Total uses monthlyPaymentAmount, else currentAmontDue; Other parses the field through
		// parseAmountInCents. Returns 0 when neither radio is checked or no amount exists.
		long retVal=0;
		if (totalAmountRadio.isChecked()) {
			if(loanAccount.monthlyPaymentAmount!=null){
			 retVal =loanAccount.monthlyPaymentAmount.value;
			}
			else if(loanAccount.currentAmontDue != null){
				retVal = loanAccount.currentAmontDue.value;
			}
		} else if (otherAmountRadio.isChecked()) {
			retVal = CommonUtils.parseAmount( otherAmountField.getText().toString() );
		} 

		return retVal;
	}

	/** Loads SelectedAccount Spinner **/
	private void loadAccountSpinner() {
		//Load accounts from spinner
		AccountList accountList1 = BankUser.instance().getAccounts();
		final Bundle dataArgs = getArguments();
		accountList.clear();
		// Only loan accounts whose available list contains loan_payments:plan are offered; one
		// listing it twice is added twice.
		for(int i = 0; i < accountList1.accounts.size(); i++){
			placeholderAccount.nickname="Select An Account";
			if(accountList1.accounts.get(i).type.equals("loan")){
				//If the account is a loan, and its available has loan_payments:plan
				//populate the accountList arraylist
				for(int j = 0; j < accountList1.accounts.get(i).available.size(); j++){
					if(accountList1.accounts.get(i).available.get(j).equals("loan_payments:plan")){
						accountList.add(accountList1.accounts.get(i));
					}
				}
				
			}
		}
		
		paymentAccountSpinner.setPrompt("Select An Account");
		
		// Counted before the placeholder goes in at index 0, so 1 means exactly one eligible loan.
		final int temp=accountList.size();
		accountList.add(0,placeholderAccount);

		accountAdapter = new BankAutoLoanAdapter(getActivity(), R.layout.common_dropdown_selection_view, accountList,"auto");
		paymentAccountSpinner.setAdapter(accountAdapter);
		
		// With one loan, or when locked, the spinner is hidden and the pay-to text stands in; the
		// flags put into the arguments let onResume restore this visibility.
		if(temp==1 || accountSpinnerLocked){
			/**Hide the account spinner**/
			paymentAccountSpinner.setVisibility(View.GONE);
			if(dataArgs!=null){
				dataArgs.putBoolean("pay_to_text", true);
			}
		}else{
			// Editing selects the schedule's loan, which requires loanAccount to be non-null;
			// otherwise the placeholder is selected.
			if(hasExistingSchedule){
				selectAccountById(loanAccount.id);
			}
			else{
				paymentAccountSpinner.setSelection(0);
			}
			//hide the Pay to text view
			payToText.setVisibility(View.GONE);
			if(dataArgs!=null){
				dataArgs.putBoolean("pay_to_spinner", true);
			}
		}
		
	}

	/** Shows and handles the cancel dialog modal **/
	final void showCancelDialog() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal content =	new BankCustomTwoButtonModal(activity);
		content.setTitleText(getResources().getString(R.string.cancel_this_action) + "?");
		content.setContent(R.string.cancel_this_action_content);
		content.hideNeedHelp();
		content.setOkButtonText(R.string.cancel_this_action);
		content.setCancelButtonText(R.string.cancel_text);

		content.getOkButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Leaves edit mode and closes the fragment; the dialog is always closed
						// and the menu selection restored.
						hasExistingSchedule=false;
						closeFragment();
						((BankDrawerActivity)activity).closeDialog();
						
						DiscoverModalManager.clearActiveModal();
						
						((BankDrawerActivity)activity).restoreLhnSelection();
					}
				});
		content.getCancelButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Dismiss this dialog
						((BankDrawerActivity)activity).closeDialog();
					}
				});
		showCustomAlertDialog(content);
	}
	
	@Override
	public void onBackPressed() {
		
		// Read by the dialog's cancel button to decide whether to restore the menu selection.
		backPressed=true;
		
		// With changes, a confirmation is shown; otherwise the fragment closes at once.
		if (isModalShowing()) {
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			final BankCustomTwoButtonModal content = 
					new BankCustomTwoButtonModal(activity);
			
			content.setTitle(R.string.are_you_sure_title);
			
			content.setContent(R.string.are_you_sure_cancel_body);
			content.hideNeedHelp();
			
			content.setOkButtonText(R.string.continue_text);
			content.setCancelButtonText(R.string.cancel_text);
			content.getOkButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							closeFragment();
						} } );
			
			content.getCancelButton().setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(final View v) {
							((BankDrawerActivity)activity).closeDialog();
							if(backPressed){
								((BankDrawerActivity)activity).restoreLhnSelection();
							}
						} } );
			
			content.setOnKeyListener(new OnKeyListener()
			{
				
				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
					// Back on the dialog closes it and keeps the fragment open.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						((BankDrawerActivity)activity).closeDialog();
						((BankDrawerActivity)activity).restoreLhnSelection();
						return true;
					}
					return false;
				}
				});
			showCustomAlertDialog(content);
		} else {
			closeFragment();
				
		}
	}
	
	public void closeFragment() {
		// Requires the active activity to be a BankDrawerActivity.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.getSupportFragmentManager().popBackStack();
		DiscoverModalManager.clearActiveModal();		
		activity.restoreLhnSelection();
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.auto_payment_actionbar_title;
	}
	
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationSixteen;
	}
	
	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEighteen;
	}
	
	@Override
	public void notifySuccess(final UpdatePaymentPlanResults result, final NetworkServiceCall<?> call) {
		final String accountId = ((PostAutoPaymentServerCall)call).getAccountId();
		// Account data is flagged outdated and scheduled data is cleared for this account and the
		// user.
		BankUser.instance().setAccountOutDated(true);
		BankConductor.navigateToAutoLoanConfirmation(result, accountId, false, paymentDay, hasExistingSchedule);
		final Account account = BankUser.instance().getAccount(
				((PostAutoPaymentServerCall)call).getAccountId());
		if(account != null) {
			account.scheduled = null;
		}
		BankUser.instance().setScheduled(null);		
		// The event is sent only when the call's warning was accepted; submitPaymentPlan always
		// sets it to false before submitting.
		if(call instanceof PostAutoPaymentServerCall &&
				((PostAutoPaymentServerCall) call).isWarningAccepted()) {
			BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_from_existing);
		}
	}
	
	/** Handles the scheduling errors returned by the service **/
	@Override
	public boolean notifyError(final ErrorResponse<?> error) {
		// Assumes a BankErrorResponse. Only 500 with Loans.Payment.AfterCutoff and 423 with
		// Loans.NowdueAmountNotSatisfied are handled; other codes return false. The info text is
		// collapsed for both codes even when no error matches.
		final BankErrorResponse bankError = (BankErrorResponse) error;
		boolean handled;
		if (bankError.getHttpStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			directExpandedText.setVisibility(View.GONE);
			expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
			handled = false;
			for (final BankError model : bankError.errors) {
				if (model.code.equals("Loans.Payment.AfterCutoff")) {
					BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pick_another_date);
					final BankSimpleContentModal modal = new BankSimpleContentModal(getView().getContext(),
							R.string.loans_scheduling_error_modal_title, model.message,
							R.string.loans_scheduling_error_modal_button_text);
					modal.hideNeedHelp();
					modal.getButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							modal.dismiss();
						}
					});
					((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
					// The open dialog was closed just before, so this modal replaces it.
					showCustomAlertDialog(modal);
					handled = true;
				}
			}
		} else if (bankError.getHttpStatusCode() == BankHttpStatusCodes.STATUS_CODE_SC_LOCKED) {
			directExpandedText.setVisibility(View.GONE);
			expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
			handled = false;
			for (final BankError model : bankError.errors) {
				if (model.code.equals("Loans.NowdueAmountNotSatisfied")) {
					final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(getView().getContext(), model.title,
							model.message, getResources().getString(R.string.dpl_submit),
							getResources().getString(R.string.dpl_cancel));
					modal.hideNeedHelp();
					modal.getOkButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							modal.dismiss();
							// Confirming resubmits the same form with showModal true.
							submitPaymentPlan(true);
						}
					});
					modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							modal.dismiss();
						}
					});
					((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
					showCustomAlertDialog(modal);
					// Tracked only when the modal is actually showing.
					if (modal != null && modal.isShowing()) {
						BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_late_payment);
					}
					handled = true;
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}
	
	@Override
	public void notifyFailure(final Throwable error) {
		
	}
	
	/** This method returns a Map containing details for PayTo, PayFrom, amount mode and payDate */
	public HashMap<String,String> buildPaymentMap(final String payToAccount,final String payFromAccount,final boolean amount,final String payDate){
		// amt records which radio was chosen, as the text true or false, not the amount itself.
		HashMap<String,String> existingPaymentInfoMap = new HashMap<String,String>();
		existingPaymentInfoMap.put("payTo",payToAccount);
		existingPaymentInfoMap.put("payFrom",payFromAccount);
		if(amount){
			existingPaymentInfoMap.put("amt","true");
			
		}else{
			existingPaymentInfoMap.put("amt","false");			
		}
		existingPaymentInfoMap.put("payDate",payDate);
		return existingPaymentInfoMap;
	}
	

	/**
	 * Snapshots filled at the end of onCreateView; the current maps are rebuilt on every
	 * isModalShowing call and compared with equals.
	 */
	private HashMap<String,String> initialPaymentMap = new HashMap<String, String>();
	private HashMap<String,String> currentPaymentMap = new HashMap<String, String>();
	
	private HashMap<String,String> initialBankInfoMap = new HashMap<String, String>();
	private HashMap<String,String> currentBankInfoMap = new HashMap<String, String>();

		@Override
		public boolean isModalShowing() {
			// True when the bank fields or the payment selection differ from the snapshots taken
			// at the end of onCreateView; the cancel and back handlers use it to decide whether
			// leaving needs a confirmation.
			currentBankInfoMap = buildNewBankInfoMap(routingNumberField
					.getText().toString(), accountNumberField.getText()
					.toString(), confirmAccountNumberField.getText()
					.toString(), getAccountType());
			boolean modalFired = false;

			// Without a pay-from selection or a date label, this returns false even if the bank
			// fields changed.
			if ((LastPaymentAccount) onetimeLoanAccountSpinner
					.getSelectedItem() != null && paymentDateText != null) {
				selectedAccountName = onetimeLoanAccountSpinner
						.getSelectedItem().toString();
				
				// The pay-to spinner must have a selected item here, or toString throws.
				currentPaymentMap = buildPaymentMap(paymentAccountSpinner
						.getSelectedItem().toString(),
						((LastPaymentAccount) onetimeLoanAccountSpinner
								.getSelectedItem()).name, totalAmountRadio
								.isChecked(), paymentDateText.getText()
								.toString());

				if (!(initialBankInfoMap.equals(currentBankInfoMap))
						|| !(initialPaymentMap.equals(currentPaymentMap))) {
					modalFired = true;
				}

			}
			return modalFired;
		}
		
		public void resetForm(){
		routingNumberField.clearErrors();
		routingNumberField.setText("");
		accountNumberField.clearErrors();
		accountNumberField.setText("");
		confirmAccountNumberField.clearErrors();
		confirmAccountNumberField.setText("");
		routingErrorView.setVisibility(View.GONE);
		accountErrorView.setVisibility(View.GONE);
		confirmAccountErrorView.setVisibility(View.GONE);
		generalErrorView.setVisibility(View.GONE);
		}
		/**In case of mismatch account error or empty field, focus directly to the corresponding field**/		
		final void focusFirstError() {
			boolean requestedFocus = false;
			// Priority: routing, account, confirm account, then amount; only the first visible
			// error gets focus.
			if (routingErrorView.getVisibility() == View.VISIBLE) {
					routingNumberField.requestFocus();
					requestedFocus = true;
			} else if(accountErrorView.getVisibility() == View.VISIBLE) {
					accountNumberField.requestFocus();
					requestedFocus = true;
			} else if(confirmAccountErrorView.getVisibility() == View.VISIBLE) {
					confirmAccountNumberField.requestFocus();
					requestedFocus = true;
			} else if(amountErrorView.getVisibility() == View.VISIBLE) {
				otherAmountField.requestFocus();
				requestedFocus = true;
			}
			// The keyboard is handled only when a field took focus.
			if(requestedFocus){
			final View view = DiscoverActivityManager.getActiveActivity().getCurrentFocus();
			final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(view, 2);
			manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			// Always scrolls to the general error view, even when nothing was focused.
			scrollToError(loansScrollView,generalErrorView);
		}
		
		
		/**
		 * Set listeners on the routing, account, confirm account and other amount fields.
		 */
		public void setFocusListeners() {
			
			routingNumberField.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					// On leaving a filled, enabled field, a visible error stays visible and the
					// general indicator is recomputed; empty fields are left alone.
					if(!hasFocus) {
						if(v.isEnabled()){
							final NewBankInfoEditField routingNumberField = (NewBankInfoEditField) v;
						if(routingNumberField.getText().toString().length()!= 0){
								final TextView routingError = (TextView) getView().findViewById(R.id.routing_error_view);							
							if(routingError.getVisibility() == View.VISIBLE) {
							showTextView(routingError);
								updateGeneralErrorVisibility();
							}
						}
						}
					}
				}
			});
			
			accountNumberField.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					if(!hasFocus) {
						if(v.isEnabled()){
							final NewBankInfoEditField accountNumberField = (NewBankInfoEditField) v;
						if(accountNumberField.getText().toString().length()!= 0){
							final TextView accountError = (TextView) getView().findViewById(R.id.account_error_view);							
							if(accountError.getVisibility() == View.VISIBLE) {
								showTextView(accountError);
								updateGeneralErrorVisibility();
							}
						}
						}
					}
				}
			});
			
			confirmAccountNumberField.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					if(!hasFocus) {
						if(v.isEnabled()) {
						if(confirmAccountNumberField.getText().toString().length()!= 0){
							final TextView accountError = (TextView) getView().findViewById(R.id.confirm_account_error_view);
							if(accountError.getVisibility() == View.VISIBLE) {
								showTextView(accountError);
								updateGeneralErrorVisibility();
							}
						}
						}
					}
				}
			});
			 
			otherAmountField.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					if (!hasFocus) {
						if (v.isEnabled()) {
							// Leaving an enabled amount field with a value that parses to 0 shows
							// the amount error; any other value clears it.
							final double amount = CommonUtils
									.parseAmount(otherAmountField.getText().toString());
							if (amount == 0) {
								showTextView(amountErrorView);
								otherAmountField.setErrors();
								updateGeneralErrorVisibility();
							} else {
								amountErrorView.setVisibility(View.GONE);
								otherAmountField.clearErrors();
								updateGeneralErrorVisibility();
							}
						}
					}
				}
			});
		}
		// Method to scroll to the error found
		public void scrollToError(final ScrollView scroller, final TextView message){
			// Posted so message.getTop() is read after the pending layout pass.
			new Handler().post(new Runnable() {
		        @Override
		        public void run() {
					 scroller.requestFocus();
					 scroller.smoothScrollTo(0, message.getTop());
		         }
		    });
		}
		
		/**
		* Method to check whether the device contains a phone and return accordingly
		*/
		public boolean hasPhone() {
		final TelephonyManager telMgr = (TelephonyManager) this.getContext().getSystemService(
		Context.TELEPHONY_SERVICE);
		final int simState = telMgr.getPhoneType();
		// PHONE_TYPE_NONE means the device has no telephony radio, so tel links would have nothing
		// to open.
		return simState != TelephonyManager.PHONE_TYPE_NONE;
		}

		}
