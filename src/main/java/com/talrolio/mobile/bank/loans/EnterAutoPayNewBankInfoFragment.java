/*
 * Collects a routing number, account number (entered twice) and account type for a loan's auto
 * pay, or lets the user keep a previous account that the PaymentPlan passed in the arguments under
 * "last_paid_account" offers as a radio choice. onCreateView binds the views, shows or hides that
 * choice based on the auto-edit flag, wires the keyboard focus chain, and snapshots the form's
 * starting values. Continue either pops back to ScheduleAutoLoanPaymentFragment when the previous
 * account is chosen, or validates the fields and submits a bank-info validation call. Server field
 * errors arrive through handleError. Field error state is saved into the arguments bundle in
 * onPause and restored in onResume. Back navigation compares the current form with the snapshot to
 * decide whether to ask for confirmation.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.loans.BankInfo;
import com.talrolio.mobile.bank.services.loans.FinancialInstitution;
import com.talrolio.mobile.bank.services.loans.FullAccountNumber;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.widgets.BankDPLNewBankInformationCheckImageWidget;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/**
 * First screen of enter new bank information 
 * 
 *
 */
public class EnterAutoPayNewBankInfoFragment extends BaseFragment implements BankErrorHandlerDelegate, ShowModalInterface, FragmentOnBackPressed{
	/**
	 * Checking/savings choice for the new account; getAccountType and isAccountTypeSelected read
	 * its checked id.
	 */
	private RadioGroup accountTypeGroup;
	private BankDPLNewBankInformationCheckImageWidget checkImageWidget;
	private Button continueButton;
	private TextView generalErrorView;
	private TextView routingErrorView;
	private TextView accountErrorView;
	private TextView confirmAccountErrorView;
	
	/**
	 * Client-side validation state is read from each field's hasError flag after validate(),
	 * setErrors() or clearErrors().
	 */
	NewBankInfoEditField routingNumberField;
	NewBankInfoEditField accountNumberField;
	NewBankInfoEditField confirmAccountNumberField;
	
	/**
	 * Bound to previous_account_radio, so being checked means "keep the previous account", not a
	 * checking account type; savingsRadio is bound to other_account_radio.
	 */
	RadioButton checkingRadio;
	private RadioButton savingsRadio;
	
	/**
	 * Hidden when the plan has no previous account; its visibility is used as a flag in onPause,
	 * the continue listener and updateErrorVisibility.
	 */
	RadioGroup previousAccountGroup;
	private RelativeLayout newBankInfoWrapper;
	
	/**
	 * initialFormValues is captured once at the end of onCreateView; currentFormValues is rebuilt
	 * on each isModalShowing call.
	 */
	private HashMap<String, String> initialFormValues = new HashMap<String, String>();
	private HashMap<String, String> currentFormValues = new HashMap<String, String>();
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.loans_enter_new_bank_info, null);
		
		// Retaining the instance keeps these fields across configuration changes, while
		// onCreateView still rebuilds and rebinds the views.
		this.setRetainInstance( true );
		
		// bindViews must run first, because setupPreviousAccount and the listener setup below
		// dereference the bound fields.
		bindViews(view);
		setupPreviousAccount();			
		setupOptionalViews();	
		continueButton.setOnClickListener(getContinueClickListener());
		
		// Pressing Next on the account number moves focus to the confirm field and gives that
		// field a Done key. Returning false leaves the default editor handling in place.
		accountNumberField.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					accountNumberField.clearFocus();
					accountNumberField.setNextFocusForwardId(confirmAccountNumberField.getId());
					confirmAccountNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
				}
				
				return false;
			}
		});
		
		
		// Same chain one step earlier: Next on the routing number moves to the account number and
		// keeps its key as Next.
		routingNumberField.setOnEditorActionListener(new OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
						
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							routingNumberField.clearFocus();
							routingNumberField.setNextFocusForwardId(accountNumberField.getId());
							accountNumberField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
							
						}
						
						return false;
					}
				});
		

		// The snapshot holds the three texts and the account type only. The previous-account
		// radios are not part of it, so switching them alone does not count as a form change.
		initialFormValues = collectFormValues(routingNumberField.getText().toString(),accountNumberField.getText().toString(),confirmAccountNumberField.getText().toString(),getAccountType());
		
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// getBoolean yields false when the key is absent, which selects the new-account path
		// below.
		boolean isEditAutoLoan = (Boolean) getArguments().getBoolean(BankExtraKeys.autoEditModeKey);

		// On every start, when the plan has no previous account for the current mode, the check
		// image widget is told to update its state.
		if(isEditAutoLoan){
			if(((PaymentPlan)getArguments().getSerializable("last_paid_account")).nextPayment.fromAccount == null){
				checkImageWidget.updateState();
			}
		}else{
			if(((PaymentPlan)getArguments().getSerializable("last_paid_account")).data.previousaccount == null){
				checkImageWidget.updateState();
			}

		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// The arguments bundle stays with this fragment instance, so values written here are read
		// back in onResume.
		final Bundle bundle = getArguments();

		bundle.putBoolean( "routing_error", routingNumberField.hasError );
		bundle.putBoolean( "account_error", accountNumberField.hasError );
		bundle.putBoolean( "confirm_account_error", confirmAccountNumberField.hasError );

		bundle.putString( "account_error_text", accountErrorView.getText().toString() );
		bundle.putString( "confirm_account_error_text", confirmAccountErrorView.getText().toString() );

		// Saved only while the choice is shown; restoreRadioSelection treats a missing value
		// (default 0) as the previous account.
		if(previousAccountGroup.getVisibility() == View.VISIBLE) {
			bundle.putInt("last_checked_radio", previousAccountGroup.getCheckedRadioButtonId());
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		
		final Bundle bundle = getArguments();

		// The "routing_error" key exists only after onPause has run once, so the first resume
		// skips the restore and only refreshes the general error.
		if( bundle != null && bundle.containsKey( "routing_error" ) ) {
			if( bundle.getBoolean( "routing_error" ) ) {
				routingNumberField.setErrors();
			}
			if( bundle.getBoolean( "account_error" ) ) {
				accountNumberField.setErrors();
			}
			if( bundle.getBoolean( "confirm_account_error" ) ) {
				confirmAccountNumberField.setErrors();
			}

			accountErrorView.setText( bundle.getString("account_error_text"));
			confirmAccountErrorView.setText( bundle.getString( "confirm_account_error_text" ) );
		}

		updateErrorVisibility();
	}
	
	/**
	 * If the stored id equals savingsRadio's id, the other-account option is selected. Any other
	 * value, including the default 0, selects checkingRadio. On first display the previous account
	 * is therefore preselected. performClick runs the click listener, and setChecked then forces
	 * the checked state.
	 */
	private void restoreRadioSelection(Bundle bundle){
		int checkedRadioId = bundle.getInt("last_checked_radio", 0);

		if(checkedRadioId == savingsRadio.getId()){
			savingsRadio.performClick();
			savingsRadio.setChecked(true);
		} else {
			checkingRadio.performClick();
			checkingRadio.setChecked(true);
		}
	}
	
	/**
	 * Edit mode reads plan.nextPayment.fromAccount; otherwise it reads plan.data.previousaccount.
	 * A null account hides the radio group. Only edit mode rewrites the radio label.
	 */
	private void setupPreviousAccount() {
		
		Bundle extras = getArguments();
		PaymentPlan plan = (PaymentPlan) extras.getSerializable("last_paid_account");
		
			boolean isEditAutoLoan = (Boolean) getArguments().getBoolean(BankExtraKeys.autoEditModeKey);

			if (isEditAutoLoan) {
				// on edit show the previous account option, depending on payment_plan
				if (plan.nextPayment.fromAccount != null) {
					LastPaymentAccount account = plan.nextPayment.fromAccount;
					
					// The label is the template string, a space, the account's
					// ending-with-parenthesis text, a line break, then the account name.
					String radioText = DiscoverActivityManager.getString( R.string.dpl_previous_account_template ) + " " + 
								       account.accountNumber.getAccountEndingWithParenthesis() + "\n" +
									   account.name;
					checkingRadio.setText(radioText);
					// setup radio listener
					checkingRadio.setOnClickListener(getRadioClickListener());
					savingsRadio.setOnClickListener(getRadioClickListener());

					restoreRadioSelection(extras);
			
				} else {
					previousAccountGroup.setVisibility(View.GONE);
				} // else
			} else {
				// show the previous account option, depending on payment_plan
				if (plan.data.previousaccount != null) {

					// setup radio listener
					checkingRadio.setOnClickListener( getRadioClickListener() );
					savingsRadio.setOnClickListener( getRadioClickListener() );
					restoreRadioSelection(extras);
				} else {
					previousAccountGroup.setVisibility(View.GONE);
				} // else
			}// else
	}
	
	public OnClickListener getRadioClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				view.getId();
				((RadioButton) view).isChecked();
			}

		};
	}
	
	
	
	/**
	 * Looks up every view this fragment uses, and loads the FontAwesome asset into the general
	 * error view at 18sp.
	 */
	private void bindViews(final View view) {
		
		routingNumberField = (NewBankInfoEditField) view.findViewById(R.id.routing_number_edit_text);
		accountNumberField = (NewBankInfoEditField) view.findViewById(R.id.account_number_edit_text);
		confirmAccountNumberField = (NewBankInfoEditField) view.findViewById(R.id.confirm_account_number_edit_text);
		
		accountTypeGroup = (RadioGroup) view.findViewById(R.id.account_type_radio_group);
		
		checkImageWidget = (BankDPLNewBankInformationCheckImageWidget) view.findViewById(R.id.enter_bank_info_check_widget);
		
		continueButton = (Button) view.findViewById(R.id.continue_button);
		
		// Initialize the FontAwesome font for displaying error icons
		generalErrorView = (TextView) view.findViewById(R.id.general_error_view);
		final Typeface typeFace = Typeface.createFromAsset(getActivity()
				.getAssets(), "fontawesome.ttf");
		generalErrorView.setTypeface(typeFace);
		generalErrorView.setTextSize(18f);
		
		routingErrorView = (TextView) view.findViewById(R.id.routing_error_view);
		
		accountErrorView = (TextView) view.findViewById(R.id.account_error_view);
		
		confirmAccountErrorView = (TextView) view.findViewById(R.id.confirm_account_error_view);

		newBankInfoWrapper = (RelativeLayout) view.findViewById(R.id.new_bank_info_wrapper);
		previousAccountGroup = (RadioGroup) view.findViewById(R.id.previous_account_radio_group);
		checkingRadio = (RadioButton) view.findViewById(R.id.previous_account_radio);
		savingsRadio = (RadioButton) view.findViewById(R.id.other_account_radio);
	
	}
	
	private void setupOptionalViews( ) {
		
	}
	
	
	/**
	 * The listener is created once in onCreateView and reads the radio state at click time.
	 */
	private View.OnClickListener getContinueClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the previous account is shown and selected, this pops back to the schedule
				// screen. Otherwise validateAndSubmit runs.
				if (previousAccountGroup.getVisibility() == View.VISIBLE) {
					// With the previous account chosen, no field validation runs and nothing is
					// submitted.
					if (checkingRadio.isChecked()) {
						// user selected the existing account, return to the schedule fragment
						((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(ScheduleAutoLoanPaymentFragment.class);
						return;
					}
				}
				
				validateAndSubmit();
			}
		};
	}
	
	/**
	 * All three fields are validated before the account numbers are compared. Submission needs
	 * every hasError false, matching account numbers and a checked account type. Only the unmasked
	 * account number and the routing number go into BankInfo; the account type and the confirm
	 * text are not sent.
	 */
	final void validateAndSubmit() {
		routingNumberField.validate();
		accountNumberField.validate();
		
		confirmAccountNumberField.validate();
		boolean areAccountNumbersValid = validateAccountNumbers();
		
		if (!routingNumberField.hasError && 
			!accountNumberField.hasError && 
			!confirmAccountNumberField.hasError &&
			areAccountNumbersValid &&
			isAccountTypeSelected() ) {
		
			final BankInfo bankInfo = new BankInfo();
			bankInfo.accountNumber = new FullAccountNumber();
			bankInfo.financialInstitution = new FinancialInstitution();
			bankInfo.accountNumber.unmasked = accountNumberField.getText().toString();
			bankInfo.financialInstitution.routingNumber = routingNumberField.getText().toString();
			
			
			BankServiceCallFactory.validateBankInfoCall( bankInfo ).submit();
		}
		
		// Runs whether or not the call was submitted, so the general error matches the latest
		// hasError flags.
		updateErrorVisibility();
	}
	
	
	/**
	 * If both fields are filled and equal, the error text is set to the account-number message,
	 * both errors are cleared, and both fields are revalidated, so only format errors stay
	 * flagged. If they differ, both get the mismatch text and are flagged, and the method returns
	 * false (e.g. "1234" vs "1235"). If either is empty, the required-field text is set and it
	 * returns true, leaving earlier validate() results to block submission.
	 */
	public boolean validateAccountNumbers() {
		boolean mismatch = false;
			
		if (accountNumberField.getText().toString().length() > 0
				&& confirmAccountNumberField.getText().toString().length() > 0) {
			// On a match both fields get the account number error text and keep only the format
			// errors from validate.
			if (accountNumberField.getText().toString().equals(confirmAccountNumberField.getText().toString())) {
					showAccountNumberError();
					accountNumberField.validate();
					confirmAccountNumberField.validate();
			} else {
				mismatch = true;
				showAccountMismatchError();
			}
		} else {
			accountNumberField.setErrorText(R.string.field_is_required_error);
			confirmAccountNumberField.setErrorText(R.string.field_is_required_error);
		}

		return !mismatch;
	}
	
	/**
	 * RadioGroup reports -1 when no button is checked.
	 */
	private boolean isAccountTypeSelected() {
		return accountTypeGroup.getCheckedRadioButtonId() != -1;
	}

	private void showAccountMismatchError() {
		accountNumberField.setErrorText(R.string.account_numbers_match_error);
		confirmAccountNumberField.setErrorText(R.string.account_numbers_match_error);
		accountNumberField.setErrors();
		confirmAccountNumberField.setErrors();
		updateErrorVisibility();
	}
	/**
	 * Sets the message a later failing validate() will show, and clears flags so that validate()
	 * decides them afresh.
	 */
	private void showAccountNumberError() {
		accountNumberField.setErrorText(R.string.account_number_error);
		confirmAccountNumberField.setErrorText(R.string.account_number_error);
		accountNumberField.clearErrors();
		confirmAccountNumberField.clearErrors();
	}
	
	/**
	 * Hides the top level general error view if no field has an error.
	 * Nothing is changed while the previous account is shown and selected.
	 */
	public void updateErrorVisibility() {

		// Example: if all three hasError flags are false, the view becomes GONE; if any one is
		// true, it becomes VISIBLE. Server errors shown in routingErrorView or accountErrorView do
		// not set these flags.
		if (!(previousAccountGroup.getVisibility() == View.VISIBLE && checkingRadio.isChecked())) {

			boolean shouldHide = !(routingNumberField.hasError ||
					accountNumberField.hasError ||
					confirmAccountNumberField.hasError);
			
			
			
			generalErrorView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);

		}

	}

	/**
	 * Matches errors by name, "routingNumber" or "accountNumber", and shows each message under its
	 * field. It returns false when no error matched either name; the analytics page is tracked in
	 * every case.
	 */
	@Override
	public boolean handleError(BankErrorResponse errorResponse) {
		BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_from_error);
		boolean handled = false;
		for (BankError err: errorResponse.errors) {
			if (err.name.equals("routingNumber")) {
				handled = true;
				showFieldError(routingErrorView, err.message);
			} else if (err.name.equals("accountNumber")){
				handled = true;
				showFieldError(accountErrorView, err.message);
			}
		}
		
		return handled;
	}

	
	/**
	 * Shows the server message, then recomputes the general error from the field flags, which this
	 * message leaves unchanged.
	 */
	private void showFieldError(TextView errorView, String message) {
		errorView.setText(message);
		errorView.setVisibility(View.VISIBLE);
		updateErrorVisibility();
	}

	/**
	 * Maps the checked id to "checking" or "savings", and returns "" when nothing is checked; the
	 * value feeds the form snapshots.
	 */
	public String getAccountType() {
		int checkedButtonId = accountTypeGroup.getCheckedRadioButtonId();
		
		if( checkedButtonId == R.id.checking_account_radio ) {
			return "checking";
		}
		else if( checkedButtonId == R.id.savings_account_radio ) {
			return "savings";
		}
		
		return "";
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
	
	/**
	 * Here isModalShowing means the form differs from its snapshot. Only then is a confirmation
	 * modal shown, and its confirm action returns to the schedule screen. The modal itself
	 * suppresses back.
	 */
	@Override
	public void onBackPressed() {
		if (isModalShowing()) {
			AreYouSureGoBackModal modal = new AreYouSureGoBackModal(
					this, new OnClickListener() {

						@Override
						public void onClick(View v) {
							returnToSchedule();
						}
					});
			// Set modal properties
			modal.setBodyTextId(R.string.enter_info_are_you_sure_go_back_body);
			modal.setSuppressBack(true);
			modal.showDialog();
		} else {
			returnToSchedule();
		}
	}

	/**
	 * Does nothing unless the active activity is a BankDrawerActivity.
	 */
	public void returnToSchedule() {
		Activity activity = DiscoverActivityManager.getActiveActivity();
		if(activity!=null && activity instanceof BankDrawerActivity) {
			
			((BankDrawerActivity)activity).popBackToFragment(ScheduleAutoLoanPaymentFragment.class);
		}
	}
	
	/**
	 * Returns true whenever the previous-account radio is unchecked, including when its group is
	 * hidden.
	 */
	@Override
	public boolean isBackPressDisabled() {
		return !checkingRadio.isChecked();
	}

	/**
	 * Builds a fresh map on every call, with the fixed keys "routing", "account", "confirmacc" and
	 * "acctype".
	 */
	public HashMap<String, String> collectFormValues(String routingNumber, String accountNumber, String confirmAccountNumber, String accountType){
		
		HashMap<String, String> userInfo = new HashMap<String, String>();
		
		userInfo.put("routing", routingNumber);
		userInfo.put("account", accountNumber);
		userInfo.put("confirmacc", confirmAccountNumber);
		userInfo.put("acctype", accountType);
		
		return userInfo;
	
	}
	
	/**
	 * Returns true if any of the four values differs from the snapshot. Typing a digit and then
	 * deleting it gives equal maps, so it returns false.
	 */
	@Override
	public boolean isModalShowing() {
		currentFormValues = collectFormValues(routingNumberField.getText().toString(),accountNumberField.getText().toString(),confirmAccountNumberField.getText().toString(),getAccountType());
		return !initialFormValues.equals(currentFormValues);
	}


	
}
