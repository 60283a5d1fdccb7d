/*
 * Drives a form for entering or editing one balance-transfer account in one of two modes:
 * depositing into a checking account chosen from cached banks, or paying a creditor identified by
 * account number, name, address, state and zip. setUpView must run first, because it creates the
 * view holder, binds the fields for the chosen mode and attaches the button listeners.
 * setUpUIForEdit then refills the fields from an existing entry. Both buttons go through
 * setOrGetAccountDetails, which either calls handleAction directly or starts searchCreditor, whose
 * BtSearchCreditor callback either passes found creditors to the master fragment or falls back to
 * handleAction. handleAction builds a BtEnteredAccountBean and dispatchAction picks the listener
 * method from the action string. Transfer amounts are checked against the offer's limit, both on
 * their own and summed with the cached entered accounts.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtBanks;
import com.talrolio.mobile.card.balancetransfer.beans.BtCreditorList;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.StateItem;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtBaseFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterAccountListItemInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterEditAccountStep1Interface;
import com.talrolio.mobile.card.balancetransfer.services.BTServiceClass;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.common.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * Holds form state shared by setup, validation, search and dispatch. Most members read views
 * through holder, so they assume setUpView has already run.
 */
public class BtEditAccountInfoView extends RelativeLayout implements BtEnterAccountListItemInterface{

	/**
	 * Caches the findViewById lookups for one setup. Only the group for the active mode is filled:
	 * setupDepositViews leaves the creditor fields such as creditorNameField and stateSpinner
	 * null, while setupCreditorViews leaves the bank-selection views unset.
	 */
	static class BtEnterEditAccountInfoViewHolder{
		LinearLayout accountInfoLayout, footerLayout, depositIntoChkLayout, otherAccountDetails;
		RelativeLayout selectAccLayout;
		TalkBackTextView accountNumCount, addAnotherButton, selectAccConfirmTv, invalidTransferAmountError, invalidZipError;
		NonEmptyEditText transferAmountField, accountNumberField, creditorNameField, creditorAddress1Field, creditorAddress2Field, creditorAddress3Field, zipCodeField;
		ImageView nextArrowImg;
		TextView depositIntoTxt,depositIntoAccEnding, depositIntoValTxt, selectAccErrorTv;
		Spinner stateSpinner;
		Button continueButton;
	}
	BTMasterFragment masterFragment;
	/**
	 * US symbols keep comma grouping and a period decimal on any device locale. setupAmountFormat
	 * later forces the decimal separator to show with at most two fraction digits, and the
	 * focus-loss handler sets a two-digit minimum, so 1234.5 becomes "1,234.50".
	 */
	DecimalFormat amountFormat = new DecimalFormat("#,###,###.##", new DecimalFormatSymbols(Locale.US));
	/** DecimalFormat for non fractional number*/
	DecimalFormat wholeAmountFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));

	/**
	 * Set to true by the Continue click. While it is true, AddAnotherButtonClick skips its action.
	 */
	boolean searchInProgress = false;
	BtEnterEditAccountInfoViewHolder holder;
	boolean enabled = true;
	ArrayAdapter<String> stateAdapter = null;
	/**
	 * Cached list loaded in setUpView. It drives the "Account N" label, the check for an existing
	 * primary (deposit) entry and the cumulative limit sum.
	 */
	ArrayList<BtEnteredAccountBean> enteredAccounts;
	/**
	 * Set by setUpUIForEdit. When it is non-null, exceedsCumulativeLimit subtracts this entry's
	 * old amount so the entry is not counted twice.
	 */
	BtEnteredAccountBean editedAccount;
	/**
	 * Used by slideOutOtherDetails so that otherAccountDetails is set to GONE only after the
	 * slide-out animation finishes, not when it starts.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			holder.otherAccountDetails.setVisibility(View.GONE);
		}
	};
	/**
	 * Compared case-insensitively with BtUtil.depositIntoCheckingValue; any other value, including null,
	 * selects the creditor flow.
	 */
	String entryMode = "";
	/**
	 * Account number text of the most recent search. setOrGetAccountDetails skips a new search
	 * when the field still holds this text (case-insensitive).
	 */
	private String lastSearchAccountNumber;
	/**
	 * Cached bank list. More than one bank makes the deposit row clickable; otherwise the first
	 * bank is shown as fixed.
	 */
	private  ArrayList<BtBanks> banks;
	/**
	 * Passed to BtHelper.meetsMinimumCount and chooses which count threshold hides the entry views
	 * in updateAddButtonVisibility.
	 */
	private boolean isDepositFlow = false;
	int editIndex;
	/**
	 * Written by validateCreditorFields: false when the zip text is shorter than five characters,
	 * true otherwise.
	 */
	boolean zipValid = true;
	public int accountIndex;
	boolean callMade = false;
	public BtEnterEditAccountStep1Interface listener;
	LayoutInflater inflater;
	public Context context;
	public ArrayList<String> stateAbbreviations;
	public ArrayList<String> spinnerItems;
	/**
	 * Account number written into the bean in edit mode instead of the field text, because
	 * setUpUIForEdit fills the field with BtUtil.maskAccountNumber output.
	 */
	public String savedAccountNumber;
	/**
	 * Bank account value stored by handleAction in deposit mode. It comes from the shared store's
	 * "maskedNumber" after a bank change, or from the only bank's masked last four digits.
	 */
	private String maskedAccountNumber;
	/**
	 * When true, setOrGetAccountDetails does not start a creditor search in the creditor flow.
	 */
	private boolean backPressed = false; 
	/**
	 * Cleared by setUpView and set by setUpUIForEdit. It changes how the account number listeners
	 * validate and which number handleAction stores.
	 */
	public boolean editMode = false;
	/**
	 * Copied from editedAccount.isPrimaryAccount() in setUpUIForEdit. It selects the deposit or
	 * creditor branch of getEditedAccountForSave.
	 */
	private boolean isDepositAccount;
	/**
	 * Loaded from the shared bundle in setUpView. Both limit checks read getBtShadowLineAmt or
	 * getAvailableCredit from it.
	 */
	private BtOffersItem offer = null;

	/**
	 * Inflates the layout with attachToRoot true, so its children become children of this view.
	 * The holder stays null until setUpView.
	 */
	public BtEditAccountInfoView(Context context){
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.bt_enter_account_info, this, true);
		this.context = context;

	}

	/**
	 * Layout-inflation constructor; adds the same layout under this view.
	 */
	public BtEditAccountInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(this.context, R.layout.bt_enter_account_info, this);
	}

	public BtEditAccountInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflate(this.context, R.layout.bt_enter_account_info, this);
	}

	/**
	 * Stores the listener and index. setUpView later replaces listener with its delegate argument.
	 */
	public BtEditAccountInfoView(Context context, BtEnterEditAccountStep1Interface listener, int accountIndex) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.accountIndex = accountIndex;
		inflate(this.context, R.layout.bt_enter_account_info, this);
	}

	/**
	 * Sets up the view for entering a new account.
	 *
	 * @param flag
	 *            entry flag; 261 shows the footer buttons
	 * @param delegate
	 *            The BtEnterEditAccountStep1Interface delegate for this view
	 * @param masterFragment
	 *            The container that hosts this view
	 * @param entryMode
	 *            deposit into checking or pay off creditors entry mode
	 * @param isDepositFlow
	 *            true if deposit into bank account, false if paying off creditors
	 */
	public void setUpView(int flag, BtEnterEditAccountStep1Interface delegate, BTMasterFragment masterFragment, String entryMode,Boolean isDepositFlow) {

		// These fields must be set before the mode branch below, because the setup methods and the
		// count logic read entryMode, isDepositFlow and masterFragment.
		listener = delegate;
		this.entryMode = entryMode;
		this.isDepositFlow = isDepositFlow;
		this.masterFragment = masterFragment;
		
		// A new holder on each call, so every view is looked up again and the button listeners are
		// attached again.
		holder = new BtEnterEditAccountInfoViewHolder();
		offer = (BtOffersItem) BtUtil.getBundle().getSerializable(BtBaseFragment.offersItemKey);
		// Read before the mode branch because the deposit branch checks these entries for a
		// primary account.
		enteredAccounts = BtUtil.getCachedEnteredAccounts(context);
		stateAbbreviations = new ArrayList<String>();
		spinnerItems = new ArrayList<String>();
		// Placeholder at position 0 of the initial adapter list. validateCreditorFields treats a
		// selected "state" (any case) as no choice.
		spinnerItems.add("State");
		editMode = false;
		holder.accountNumCount = (TalkBackTextView) findViewById(R.id.bt_account_num_count_id2);
		holder.continueButton = (Button) findViewById(R.id.continue_btn);
		// Continue sets searchInProgress and then runs setOrGetAccountDetails with "continue".
		holder.continueButton.setOnClickListener(new ContinueButtonClick());
		holder.addAnotherButton = (TalkBackTextView) findViewById(R.id.add_another_account_btn);
		holder.addAnotherButton.setOnClickListener(new AddAnotherButtonClick());

		holder.footerLayout = (LinearLayout) findViewById(R.id.footerLL);
		BtUtil.setupFooterLinks(holder.footerLayout, context);
		holder.depositIntoChkLayout = (LinearLayout) findViewById(R.id.bt_edit_deposit_into_chk_layout);
		holder.accountInfoLayout = (LinearLayout) findViewById(R.id.bt_edit_account_info_layout_id);
		
		// A null or any other entryMode goes to the creditor branch.
		if(null != entryMode && entryMode.equalsIgnoreCase(BtUtil.depositIntoCheckingValue)) {
			
			// The banks must be loaded before setupDepositViews, because that method branches on
			// their count.
			banks = BtUtil.getCachedBanks(context);  
			setupDepositViews();
			// Needs holder.transferAmountField, which each setup method binds first, so
			// setupAmountFormat must follow the view setup.
			setupAmountFormat();
			// if an entered account already transfers to the primary bank account, hide the entry views
			if(null !=enteredAccounts && enteredAccounts.size() >0) {
				for (Iterator iterator = enteredAccounts.iterator(); iterator.hasNext();) {
					
					BtEnteredAccountBean btEnteredAccount = (BtEnteredAccountBean) iterator.next();
					// The loop stops at the first primary entry and hides the deposit row, the
					// count label and the info layout.
					if(btEnteredAccount.isPrimaryAccount()) {
						holder.depositIntoChkLayout.setVisibility(View.GONE);
						holder.accountNumCount.setVisibility(View.GONE);
						holder.accountInfoLayout.setVisibility(View.GONE);
						break;
					}
					
				}
				
			}
			
		} else {
			setupCreditorViews();
			setupAmountFormat();
		}

			// A flag of exactly 261 shows the footer. Any other value hides the footer, Continue
			// and Add Another.
			if (flag == 261) {
				holder.footerLayout.setVisibility(View.VISIBLE);
			} else {
				holder.footerLayout.setVisibility(View.GONE);
				holder.continueButton.setVisibility(View.GONE);
				holder.addAnotherButton.setVisibility(View.GONE);
			}

		if (null != enteredAccounts && enteredAccounts.size() > 0) {
			// The label numbers the account being entered, one past the cached entries: two cached
			// entries give "Account 3".
			int count = enteredAccounts.size() + 1;
			holder.accountNumCount.setText("Account " +  count);
			// updateAddButtonVisibility runs only from 4 upward, i.e. three or more cached
			// entries. Because it runs after the flag branch, its choice about Add Another is
			// applied last.
			if(count>=4) {
				updateAddButtonVisibility(count);
			}
		} else {
			holder.accountNumCount.setText("Account 1");
		}

	}

	/**
	 * Configures the shared amountFormat and then attaches the amount watcher and focus handler to
	 * whichever transfer field the mode bound.
	 */
	private void setupAmountFormat() {
		amountFormat.setDecimalSeparatorAlwaysShown(true);
		amountFormat.setMaximumFractionDigits(2);

		addAmountWatchers();


	}
	/**
	 * setting up Views for Deposit Checking Flow.
	 */
	private void setupDepositViews() {
		// Deposit mode shows the bank row and hides the creditor layout; the transfer field is the
		// deposit-specific one.
		holder.depositIntoChkLayout.setVisibility(View.VISIBLE);
		holder.accountInfoLayout.setVisibility(View.GONE);
		holder.selectAccLayout = (RelativeLayout) findViewById(R.id.select_acc_layout);
		holder.transferAmountField = (NonEmptyEditText) findViewById(R.id.transfer_amount_val_deposit);
		holder.invalidTransferAmountError = (TalkBackTextView) findViewById(R.id.invalid_transfer_amount_deposit_error_tv);
		holder.depositIntoTxt = (TextView) findViewById(R.id.deposit_into_txt);
		holder.depositIntoAccEnding = (TextView) findViewById(R.id.deposit_into_acc_ending);
		holder.depositIntoValTxt = (TextView) findViewById(R.id.deposit_into_val_txt);
		holder.selectAccConfirmTv = (TalkBackTextView) findViewById(R.id.select_acc_confirm_tv);
		holder.nextArrowImg = (ImageView) findViewById(R.id.next_arrow_img);
		holder.selectAccErrorTv = (TextView) findViewById(R.id.select_acc_error_tv);

		// These shared-store values are written by the bank-selection flow and read here to
		// redisplay the chosen bank.
		CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
		String bankName = (String) cardShareDataStore.getValue("BankName");
		String accountNumber = (String) cardShareDataStore.getValue("AccountNumber");
		String maskedAcctNumber = (String) cardShareDataStore.getValue("maskedNumber");
		// A Boolean object that is unboxed in the branch below.
		Boolean bankChanged = (Boolean) cardShareDataStore.getValue("bankChanged");

		if(null !=banks) {
			// With several banks the row opens the account selection screen, shows the arrow and
			// hides the confirmation text.
			if(banks.size()>1) {

				// show next arrow as clickable next to Select Bank/Account
				holder.selectAccLayout.setOnClickListener(new selectAccountClickListener());
				holder.selectAccLayout.setClickable(true);
				holder.selectAccConfirmTv.setVisibility(View.GONE);
				holder.nextArrowImg.setVisibility(View.VISIBLE);
				if(!bankChanged) {
					// This exact string is what hasSelectedBank compares against, so showing it
					// marks the deposit as having no bank chosen yet.
					holder.depositIntoValTxt.setText(getResources().getString(R.string.bt_select_bank_acc_txt));
					holder.depositIntoAccEnding.setVisibility(View.GONE);

					// The extra "deposit into" label is shown only when accessibility is enabled
					// and no bank is chosen yet.
					if(com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled(context)) {
						holder.depositIntoTxt.setVisibility(View.VISIBLE);
					} 
				} else {
					// After a bank change, the stored bank name, account text and masked number
					// replace the prompt.
					maskedAccountNumber = maskedAcctNumber;
					holder.depositIntoValTxt.setText(bankName);
					holder.depositIntoAccEnding.setText(accountNumber);
					holder.depositIntoAccEnding.setVisibility(View.VISIBLE);

					if(com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled(context)) {
						holder.depositIntoTxt.setVisibility(View.GONE);
					} 
				}
				

			} else {
				// Otherwise the first bank is shown as a fixed, non-clickable choice, and its
				// masked last four digits become the stored account number.
				holder.selectAccLayout.setClickable(false);
				holder.selectAccConfirmTv.setVisibility(View.VISIBLE);
				holder.nextArrowImg.setVisibility(View.GONE);
				holder.depositIntoAccEnding.setText(getResources().getString(R.string.bt_account_ending_txt) + " " + banks.get(0).getAccountNumberlastFour().toString());
				holder.depositIntoValTxt.setText(banks.get(0).getBankName());
				maskedAccountNumber = banks.get(0).getMaskedAccountNumberLastFour();
				holder.depositIntoAccEnding.setVisibility(View.VISIBLE);
				if(com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled(context)) {
					holder.depositIntoTxt.setVisibility(View.GONE);
				}
				
			}
		} 
	}


	/**
	 * BtHelper.meetsMinimumCount decides whether Add Another is hidden together with the keyboard,
	 * or shown. Past a higher threshold the entry views also hide: in the creditor flow a count of
	 * 5 (four entries) is above 4 and hides the label and info layout, while the deposit flow
	 * needs a count above 5 and also hides the bank row.
	 */
	private void updateAddButtonVisibility(int count) {

		if(BtHelper.meetsMinimumCount(isDepositFlow, count)) {
			
			// Hides the soft keyboard, because the field being typed into may disappear.
			final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getWindowToken(), 0);

			holder.addAnotherButton.setVisibility(View.GONE);

			if(count >5 && isDepositFlow) {
				holder.depositIntoChkLayout.setVisibility(View.GONE);
				holder.accountNumCount.setVisibility(View.GONE);
				holder.accountInfoLayout.setVisibility(View.GONE);

			}else if (count >4 && !isDepositFlow) {
				holder.accountNumCount.setVisibility(View.GONE);
				holder.accountInfoLayout.setVisibility(View.GONE);
			}
		} else {
			holder.addAnotherButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * setting up views for paying off Creditors.
	 */
	private void setupCreditorViews() {
		holder.depositIntoChkLayout.setVisibility(View.GONE);
		holder.accountInfoLayout.setVisibility(View.VISIBLE);

		holder.accountNumberField = (NonEmptyEditText) findViewById(R.id.bt_account_num_val);
		holder.transferAmountField = (NonEmptyEditText) findViewById(R.id.transfer_amount_val);
		holder.creditorNameField = (NonEmptyEditText) findViewById(R.id.bt_creditors_name_val);
		holder.creditorAddress1Field = (NonEmptyEditText) findViewById(R.id.bt_creditors_address_val_1);
		holder.creditorAddress2Field = (NonEmptyEditText) findViewById(R.id.bt_creditors_address_val_2);
		holder.creditorAddress3Field = (NonEmptyEditText) findViewById(R.id.bt_creditors_address_val_3);
		holder.stateSpinner = (Spinner) findViewById(R.id.bt_creditors_address_val_state);
		holder.zipCodeField = (NonEmptyEditText) findViewById(R.id.bt_creditors_address_val_Zip_code);
		holder.invalidTransferAmountError = (TalkBackTextView) findViewById(R.id.invalid_transfer_amount_error_tv);
		holder.invalidZipError =(TalkBackTextView) findViewById(R.id.invalid_zip_error_tv);
		holder.otherAccountDetails = (LinearLayout) findViewById(R.id.other_account_details);

		// Initial adapter over spinnerItems, which holds only the "State" placeholder. loadStates
		// replaces it when cached states exist.
		stateAdapter = new ArrayAdapter<String>(context,R.layout.usstate_spinner_default_item,spinnerItems);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.stateSpinner.setAdapter(stateAdapter);
		holder.stateSpinner.setOnItemSelectedListener(new SpinnerListener());
		// Must run after the spinner is bound, since loadStates sets the adapter on
		// holder.stateSpinner.
		loadStates();
		// On release of a pressed spinner, sets the dialog prompt. Returning false lets the
		// spinner still handle the touch and open.
		holder.stateSpinner.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	Spinner accountSpinner = (Spinner) v;
	        	 if (event.getAction() == MotionEvent.ACTION_UP) {
	                if (v.isPressed()) {
	                	accountSpinner.setPromptId(R.string.state_spinner);
	                }
	            }

	            return false;
	        }
	    });
		// Calls setErrors before and after every zip edit so the field's error state follows the
		// current text.
		holder.zipCodeField.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				holder.zipCodeField.setErrors();

			}

			public void afterTextChanged(Editable s) {
				holder.zipCodeField.setErrors();

			}
		});

		// On focus loss, text without a leading dash must pass the field's own check and then
		// either be 9 digits strictly between the two bounds (for example "123456789" passes) or
		// be 16 digits not starting with "9", "70" or "00". Text with a leading dash has the dash
		// removed; a 7- or 15-digit rest that does not start with "690" or "9" starts a search. A
		// second set of checks then runs on the possibly stripped text.
		holder.accountNumberField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String accountNum = holder.accountNumberField.getText().toString();
				if (!hasFocus) {
					String accountRegEx = "^(?!(00|91|70|690))-[0-9]+$";

					if (!accountNum.startsWith("-")) {
						if (!holder.accountNumberField.isValid()) {
							holder.accountNumberField.setErrors();
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error2));
						} else if ((!(accountNum.length() == 9) || !(Long.parseLong(accountNum) > 001000002L && Long.parseLong(accountNum) < 987654321L)) && (!(accountNum.length() == 16) || accountNum.startsWith("9") || accountNum.startsWith("70") || accountNum.startsWith("00"))) {
							holder.accountNumberField.setErrors();
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error3));
						} else {
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);

						}
					} else {
						// From here on, accountNum holds the text without its leading dash, which
						// the second set of checks below sees.
						accountNum = accountNum.substring(1, accountNum.length());
						if (holder.accountNumberField.isValid()) {
							if (accountNum.length() == 7 || accountNum.length() == 15) {
								if (!accountNum.startsWith("690") && !accountNum.startsWith("9")) {
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);
									searchCreditor("search", true);

								} else {
									holder.accountNumberField.setErrors();
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error4));

								}
							} else {

								holder.accountNumberField.setErrors();
								((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
								((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error5));
							}
						}
					}
					// Empty text shows the empty-field error. Non-empty text is checked again in
					// different ways depending on editMode.
					if (!accountNum.equalsIgnoreCase("")) {
						if (!accountNum.startsWith("-") && !editMode) {
							if (!accountRegEx.matches(accountNum)) {
								((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
								// A 16-digit number beginning with 6011 gets error1;
								// validateAccountNumber applies the same rule on submit.
								if (accountNum.length() == 16 && accountNum.startsWith("6011")) {

									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error1));
									holder.accountNumberField.setErrors();

								} else if (!holder.accountNumberField.isValid()) {
									holder.accountNumberField.setErrors();
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error2));

								}
							} else {
								((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);
							}
						} else if (editMode) {
							// In edit mode the error is hidden for an 8- or 15-character text with
							// a leading dash whose prefix is "-690" or anything other than "-9".
							if ((accountNum.length() == 8 || accountNum.length() == 15) && accountNum.startsWith("-") && (accountNum.startsWith("-690") || !accountNum.substring(0, 2).equalsIgnoreCase("-9"))) {
								((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);
							} else if (!holder.accountNumberField.isValid()) {
								if (!(accountNum.length() == 8 || accountNum.length() == 15) || !accountNum.startsWith("-690")
										|| accountNum.substring(0, 2).equalsIgnoreCase("-9")) {
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
									holder.accountNumberField.setErrors();
									((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error5));
								}

							} 
						} else {
							((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);

						}

					} else {
						holder.accountNumberField.setErrors();
						((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
						((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.editText_null_error));

					}

				} else {
					// Focus gain in edit mode with more than three characters replaces the text
					// with BtUtil.maskAccountNumber of that text; setUpUIForEdit already filled
					// the field with this masked form.
					if(holder.accountNumberField.getText() !=null ){
					
						// In edit mode, on focus gain with more than three characters, the text is
						// replaced by BtUtil.maskAccountNumber of itself.
						int actNumlength = holder.accountNumberField.getText().length();
						if (actNumlength > 3 && editMode) {
							String lastFourAccount = BtUtil.maskAccountNumber(holder.accountNumberField.getText().toString());
							holder.accountNumberField.setText(lastFourAccount);
						}
					}
				}
				
			}

		});

		// A tap puts the cursor after the last character.
		holder.accountNumberField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.accountNumberField.setSelection(holder.accountNumberField.getText().length());
			}
		});

		// On focus loss, shows or hides the name error from the field's own validity; the same
		// rule as validateCreditorName.
		holder.creditorNameField.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!holder.creditorNameField.isValid()) {
						holder.creditorNameField.setErrors();
						((TalkBackTextView) findViewById(R.id.invalid_creditor_name_error_tv)).setVisibility(View.VISIBLE);
					} else {
						((TalkBackTextView) findViewById(R.id.invalid_creditor_name_error_tv)).setVisibility(View.GONE);
					}

				}
			}
		});


		holder.creditorAddress1Field.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (holder.creditorAddress1Field.isValid() && BtEditAccountInfoView.this.isValidAddress(holder.creditorAddress1Field.getText().toString().trim()) && holder.creditorAddress1Field.getText().toString().trim().length() > 0) {
						((TalkBackTextView) findViewById(R.id.invalid_creditor_address1_error_tv)).setVisibility(View.GONE);
					} else {
						holder.creditorAddress1Field.setErrors();
						((TalkBackTextView) findViewById(R.id.invalid_creditor_address1_error_tv)).setVisibility(View.VISIBLE);
					}
				}
			}
		});


		holder.creditorAddress2Field.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String string = holder.creditorAddress2Field.getText().toString().trim();
					if ((string.length() > 0 && !holder.creditorAddress2Field.isValid()) || !isValidAddress(string)) {
						holder.creditorAddress2Field.setErrors();
						((TalkBackTextView) findViewById(R.id.invalid_creditor_address2_error_tv)).setVisibility(View.VISIBLE);
					} else {
						((TalkBackTextView) findViewById(R.id.invalid_creditor_address2_error_tv)).setVisibility(View.GONE);
					}

				}
			}
		});


		holder.creditorAddress3Field.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!holder.creditorAddress3Field.isValid()) {
						holder.creditorAddress3Field.setErrors();
						holder.invalidZipError.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		holder.zipCodeField.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!holder.zipCodeField.isValid()) {
						holder.zipCodeField.setErrors();
						holder.invalidZipError.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Outside edit mode, exactly 16 characters that start with neither "-" nor "69" start a
		// search at once. Shorter text shows error5 while typing. In edit mode only an empty field
		// is marked.
		holder.accountNumberField.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				holder.accountNumberField.setErrors();
				String accountNumber = holder.accountNumberField.getText().toString();
				if (!editMode) {
					if (accountNumber.length() == 16 && s != null && s.length() == 16 && !accountNumber.startsWith("-") && !(accountNumber.startsWith("69"))) {
						searchCreditor("search", true);
					} else if (accountNumber.length() < 16) {
						holder.accountNumberField.setErrors();
						((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(VISIBLE);
						((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error5));
					}
				} else {
					if (accountNumber.length() < 1) {
						holder.accountNumberField.setErrors();
					}
				}
			}
		});

	}

	/**
	 * Deposit mode fills the bean only when a bank is chosen and the row is visible. If the row is
	 * hidden, it dispatches an empty bean. Creditor mode dispatches only after
	 * validateCreditorFields passes.
	 */
	public void handleAction(String action) {
		BtEnteredAccountBean enteredAccountObj = new BtEnteredAccountBean();
		if(entryMode != null && entryMode.equalsIgnoreCase(BtUtil.depositIntoCheckingValue)){
			// hasSelectedBank returns false both for the prompt text and for a hidden row, so the
			// hidden-row case falls through to the next branch.
			if(hasSelectedBank()) {
				enteredAccountObj.setTransferAmount(holder.transferAmountField.getText().toString());
				enteredAccountObj.setAccountNumber(maskedAccountNumber);
				enteredAccountObj.setCreditorName1(holder.depositIntoValTxt.getText().toString());
				enteredAccountObj.setPrimaryAccount(true);
				dispatchAction(action, enteredAccountObj);
			}else if(holder.depositIntoChkLayout.getVisibility() == View.GONE) {
				dispatchAction(action, enteredAccountObj);
			}
		}else {
			if(validateCreditorFields()) {
				enteredAccountObj.setTransferAmount(holder.transferAmountField.getText().toString());

				enteredAccountObj.setDeletable(true);

				if (!editMode) {
					enteredAccountObj.setAccountNumber(holder.accountNumberField.getText().toString());
				} else {
					// In edit mode the field shows a masked number, so the stored unmasked value
					// is sent instead.
					enteredAccountObj.setAccountNumber(savedAccountNumber);
				}

				enteredAccountObj.setCreditorName1(holder.creditorNameField.getText().toString());
				enteredAccountObj.setCreditorName2(holder.creditorAddress1Field.getText().toString());
				enteredAccountObj.setAddressLine1(enteredAccountObj.getCreditorName2());
				enteredAccountObj.setNickname(holder.creditorAddress2Field.getText().toString());
				enteredAccountObj.setCity(holder.creditorAddress3Field.getText().toString());
				enteredAccountObj.setState(holder.stateSpinner.getSelectedItem().toString());
				enteredAccountObj.setZip(holder.zipCodeField.getText().toString());
				// isShown is true only if the view and all its ancestors are visible, so a hidden
				// parent layout also records false.
				enteredAccountObj.setSelected(holder.otherAccountDetails.isShown());
				dispatchAction(action, enteredAccountObj);
			}
		}


	}

	/**
	 * Matching ignores case: "addanother" sends the bean to onNextWithAccount, "focusChange" does
	 * nothing, "save" calls onEdit without the bean, and every other action, such as "continue",
	 * goes to onEditWithAccount.
	 */
	private void dispatchAction(String action, BtEnteredAccountBean enteredAccountObj) {
		if (action.equalsIgnoreCase("addanother")) {
			listener.onNextWithAccount(enteredAccountObj);
		} else if (action.equalsIgnoreCase("focusChange")) {
			// nothing is dispatched on a focus change
		} else if (action.equalsIgnoreCase("save")) {
			listener.onEdit();
		}else{
			listener.onEditWithAccount(enteredAccountObj);
		}
	}

	/**
	 * Validates the entered details and either handles the action directly or
	 * searches the creditor first.
	 * 
	 * @param action
	 * @param isActionCalledFromCreditorList
	 */
	public void setOrGetAccountDetails(String action,
			boolean isActionCalledFromCreditorList) {
		if (entryMode != null && entryMode.equalsIgnoreCase(BtUtil.depositIntoCheckingValue)) {
			boolean isValidAmount = validateTransferAmount() ;
			if((hasSelectedBank() && isValidAmount ) || (holder.depositIntoChkLayout.getVisibility() ==View.GONE)) {
				handleAction(action);            
			}
		}else {
			// Creditor mode skips the search when the number matches the last one searched or the
			// info layout is hidden. Otherwise it searches unless backPressed is set.
			if ((lastSearchAccountNumber != null && lastSearchAccountNumber.equalsIgnoreCase(holder.accountNumberField.getText().toString()))
					|| (holder.accountInfoLayout.getVisibility() == View.GONE)) {
				handleAction(action);
			} else if(!backPressed){
				searchCreditor(action, isActionCalledFromCreditorList);
			}
		}
	}

	/**
	 * Builds the bean from the current fields without running any validation. The account number
	 * is always savedAccountNumber, and the deposit branch leaves the address fields unset.
	 */
	public BtEnteredAccountBean getEditedAccountForSave() {
		
		BtEnteredAccountBean enteredAccountObj = new BtEnteredAccountBean();
		enteredAccountObj.setTransferAmount(holder.transferAmountField.getText().toString());
		if(isDepositAccount) { 
			enteredAccountObj.setCreditorName1(holder.depositIntoValTxt.getText().toString());
			enteredAccountObj.setPrimaryAccount(true);
			enteredAccountObj.setAccountNumber( savedAccountNumber);
			
		} else {
			enteredAccountObj.setAccountNumber(savedAccountNumber);
			enteredAccountObj.setCreditorName1(holder.creditorNameField.getText().toString());
			enteredAccountObj.setCreditorName2(holder.creditorAddress1Field.getText().toString());
			enteredAccountObj.setAddressLine1(enteredAccountObj.getCreditorName2());
			enteredAccountObj.setNickname(holder.creditorAddress2Field.getText().toString());
			enteredAccountObj.setCity(holder.creditorAddress3Field.getText().toString());
			enteredAccountObj.setState(holder.stateSpinner.getSelectedItem().toString());
			enteredAccountObj.setZip(holder.zipCodeField.getText().toString());
			enteredAccountObj.setSelected( holder.otherAccountDetails.isShown());
			enteredAccountObj.setDeletable(true);

		}
		
		return enteredAccountObj;
	}

	/**
	 * Each check after the first line runs on its own and shows its own error, so one submit marks
	 * every bad address, state and zip field at once.
	 */
	public boolean validateCreditorFields() {
		// later checks are skipped once one of these fails
		boolean returnVal = validateAccountNumber() && validateTransferAmount() && validateCreditorName();

		if (!holder.creditorAddress1Field.isValid()) {
			returnVal = false;
			holder.creditorAddress1Field.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_creditor_address1_error_tv)).setVisibility(View.VISIBLE);

		} else if (!isValidAddress(holder.creditorAddress1Field.getText().toString().trim()) || holder.creditorAddress1Field.getText().toString().trim().length() <= 0) {
			holder.creditorAddress1Field.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_creditor_address1_error_tv)).setVisibility(View.VISIBLE);

			returnVal = false;
		} else {
			((TalkBackTextView) findViewById(R.id.invalid_creditor_address1_error_tv)).setVisibility(View.GONE);
		}


		String string = holder.creditorAddress2Field.getText().toString().trim();
		if ((string.length() > 0 && !holder.creditorAddress2Field.isValid()) || !isValidAddress(string)) {
			returnVal = false;
			holder.creditorAddress2Field.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_creditor_address2_error_tv)).setVisibility(View.VISIBLE);
		} else {
			((TalkBackTextView) findViewById(R.id.invalid_creditor_address2_error_tv)).setVisibility(View.GONE);
		}

		if (!holder.creditorAddress3Field.isValid()) {
			returnVal = false;
			holder.creditorAddress3Field.setErrors();
			holder.invalidZipError.setVisibility(View.VISIBLE);
		}

		if (!holder.zipCodeField.isValid()) {
			returnVal = false;
			holder.zipCodeField.setErrors();
			holder.invalidZipError.setVisibility(View.VISIBLE);

		}
		// The "State" placeholder still selected counts as no state; the spinner background turns
		// red.
		if (holder.stateSpinner.getSelectedItem().toString().equalsIgnoreCase("state")) {
			returnVal = false;

			holder.stateSpinner.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
			holder.invalidZipError.setVisibility(View.VISIBLE);

		} else {
			holder.stateSpinner.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		}

		if (holder.zipCodeField.getText().length() < 5) {
			returnVal = false;
			holder.stateSpinner.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
			holder.stateSpinner.invalidate();
			holder.creditorAddress3Field.setErrors();
			holder.zipCodeField.setErrors();

			zipValid = false;
		} else {
			zipValid = true;
		}

		return returnVal;

	}

	/**
	 * Shows or hides the creditor name error from the field's own check and returns the result.
	 */
	private boolean validateCreditorName() {
		boolean valid = true;
		if (!holder.creditorNameField.isValid()) {
			valid = false;
			holder.creditorNameField.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_creditor_name_error_tv)).setVisibility(View.VISIBLE);
		} else {
			((TalkBackTextView) findViewById(R.id.invalid_creditor_name_error_tv)).setVisibility(View.GONE);

		}
		return valid;
	}

	/**
	 * Applies only the field check and the 16-digit 6011 rule. The length and prefix rules of the
	 * focus handler are not repeated here.
	 */
	private boolean validateAccountNumber() {

		boolean returnVal = true;
		String accountNum = holder.accountNumberField.getText().toString();
		if (!holder.accountNumberField.isValid()) {
			returnVal = false;
			holder.accountNumberField.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
			((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(
					R.string.bt_account_number_error2));

		} else if (accountNum.length() == 16 && accountNum.startsWith("6011")) {
			returnVal = false;
			holder.accountNumberField.setErrors();
			((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.VISIBLE);
			((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setText(getResources().getString(R.string.bt_account_number_error1));
		} else {
			((TalkBackTextView) findViewById(R.id.invalid_account_number_error_tv)).setVisibility(View.GONE);
		}
		return returnVal;
	}

	/**
	 * Returns true only when the row shows a real bank and the row is visible. It shows the
	 * selection error for the prompt text and hides it on success.
	 */
	final boolean hasSelectedBank() {

		if(holder.depositIntoValTxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.bt_select_bank_acc_txt))) {
			holder.selectAccErrorTv.setVisibility(View.VISIBLE);
			return false;
		} else {
			if(holder.depositIntoChkLayout.getVisibility() != View.GONE) {
				holder.selectAccErrorTv.setVisibility(View.GONE);
				return true;
			}
			
		}
		return false;
	
	}
	/**
	 * The first failing rule sets the message and stops: the field check, the per-entry limit,
	 * BtHelper's minimum, then the running total. Both limit failures use error1.
	 */
	private boolean validateTransferAmount() {
		boolean returnVal = true;
		if (!holder.transferAmountField.isValid()) {
			holder.transferAmountField.setErrors();
			holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
			holder.invalidTransferAmountError.setText(getResources().getString(
					R.string.bt_tranfer_amount_error2));
			returnVal = false;
		} else if (!amountWithinLimit()) {
			holder.transferAmountField.setErrors();
			holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
			holder.invalidTransferAmountError.setText(getResources().getString(
					R.string.bt_tranfer_amount_error1));
			returnVal = false;
		} else if (BtHelper.isBelowMinimumAmount(holder.transferAmountField.getText().toString())) {
			holder.transferAmountField.setErrors();
			holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
			holder.invalidTransferAmountError.setText(getResources().getString(
					R.string.transfer_val_tag_error_2));
			returnVal = false;
		} else if (exceedsCumulativeLimit()) {
			holder.transferAmountField.setErrors();
			holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
			holder.invalidTransferAmountError.setText(getResources().getString(
					R.string.bt_tranfer_amount_error1));
			returnVal = false;
		} else {
			returnVal = true;
			holder.invalidTransferAmountError.setVisibility(View.GONE);
		}

		return returnVal;

	}

	/**
	 * Returns true if the user entered transfer amount is within permissible limits
	 */
	final boolean amountWithinLimit() {
		final String amtTransfered = holder.transferAmountField.getText().toString().replaceAll(",", "");
		boolean withinLimit = true;
		
		if(offer != null && offer.getIsCLIOfferAttached()) {
			
			com.talrolio.mobile.card.common.utils.Utils.log("exceedsTransferAmount", "CLI offer selected : shadowLineAmount :" +  offer.getBtShadowLineAmt());
			withinLimit = Double.valueOf(amtTransfered) <=  Double.valueOf(offer.getBtShadowLineAmt());
		} else {
			com.talrolio.mobile.card.common.utils.Utils.log("exceedsTransferAmount", "normal offer selected : availableCredit :" +  offer.getAvailableCredit());
			withinLimit = Double.valueOf(amtTransfered) <=  Double.valueOf(offer.getAvailableCredit());	
		}
		
		return withinLimit;
	}

	public NonEmptyEditText getBtAccountNumber() {
		return holder.accountNumberField;
	}

	public void setBtAccountNumber(NonEmptyEditText btAccountNumber) {
		this.holder.accountNumberField = btAccountNumber;
	}

	/**
	 * Sets the "Account N" count label, not the account number field.
	 */
	public void setAccountNumberText(String text) {
		holder.accountNumCount.setText(text);
	}

	/**
	 * Appends the abbreviations, sorts them and replaces the adapter. The "State" placeholder is
	 * put first in the new list.
	 */
	final void loadStates() {

		ArrayList<StateItem>  states=null;

		// The cached states are fetched twice: once for the null check and once for the list.
		if(BtUtil.getCachedUsStates(context) != null){

			states = BtUtil.getCachedUsStates(context).getStates();

			if (states != null) {
				for (int i = 0; i < states.size(); i++) {
					// Appends without clearing first, which is why setUpUIForEdit calls this only
					// while the list is empty.
					stateAbbreviations.add(states.get(i).getAbbreviation());

				}
				// Sorting before inserting the placeholder keeps "State" at index 0, for example
				// ["State", "AK", "AL", ...]. Spinner positions therefore equal list indexes,
				// which indexOf relies on later.
				Collections.sort(stateAbbreviations);
				stateAbbreviations.add(0, "State");
				stateAdapter = new ArrayAdapter<String>(context, R.layout.usstates_selected_item, stateAbbreviations);
				stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				stateAdapter.notifyDataSetChanged();

				holder.stateSpinner.setAdapter(stateAdapter);
				holder.stateSpinner.setOnItemSelectedListener(new SpinnerListener());

			}

		}
	}

	public Button getContinueButton() {
		return holder.continueButton;
	}

	public TalkBackTextView getAddAnotherAccountButton() {
		return holder.addAnotherButton;
	}

	/**
	 * Depends on setUpView having built the holder and bound accountNumCount. The creditor branch
	 * also needs setupCreditorViews to have bound the creditor fields, since only the bank views
	 * and the account field are looked up here.
	 */
	public void setUpUIForEdit(BtEnteredAccountBean acctItem, int indexTag) {
	
		editedAccount = acctItem;
		editIndex = indexTag;
		// Labels use the entry's position plus one, so index 0 shows "Account 1".
		int count = indexTag+1;
		
		// The bank views are looked up again, because a creditor-mode setup never binds them.
		holder.depositIntoChkLayout = (LinearLayout) findViewById(R.id.bt_edit_deposit_into_chk_layout);
		holder.accountInfoLayout = (LinearLayout) findViewById(R.id.bt_edit_account_info_layout_id);
		holder.selectAccLayout = (RelativeLayout) findViewById(R.id.select_acc_layout);
		holder.depositIntoTxt = (TextView) findViewById(R.id.deposit_into_txt);
		holder.depositIntoAccEnding = (TextView) findViewById(R.id.deposit_into_acc_ending);
		holder.depositIntoValTxt = (TextView) findViewById(R.id.deposit_into_val_txt);
		holder.selectAccConfirmTv = (TalkBackTextView) findViewById(R.id.select_acc_confirm_tv);
		holder.nextArrowImg = (ImageView) findViewById(R.id.next_arrow_img);

			holder.accountNumberField = (NonEmptyEditText) findViewById(R.id.bt_account_num_val);
			editMode = true;
			// editMode is set before this setText, so the account watcher's edit branch handles
			// the change.
			holder.accountNumberField.setText(BtUtil.maskAccountNumber(acctItem.getAccountNumber()));

			isDepositAccount = editedAccount.isPrimaryAccount();
			if(isDepositAccount) {
				holder.depositIntoChkLayout.setVisibility(View.VISIBLE);
				holder.accountInfoLayout.setVisibility(View.GONE);
				holder.transferAmountField = (NonEmptyEditText) findViewById(R.id.transfer_amount_val_deposit);
				holder.invalidTransferAmountError = (TalkBackTextView) findViewById(R.id.invalid_transfer_amount_deposit_error_tv);
				holder.depositIntoAccEnding.setVisibility(View.VISIBLE);
				holder.accountNumCount.setText("Account " + count + "\n"+ "Deposit into Checking");
				amountFormat.setDecimalSeparatorAlwaysShown(true);
				amountFormat.setMaximumFractionDigits(2);
				addAmountWatchers();

				banks = BtUtil.getCachedBanks(context);
				
				// With several banks the shown bank comes from the shared store rather than the
				// entry, and the masked number becomes savedAccountNumber. The row reopens account
				// selection in modify mode.
				if(null !=banks && banks.size()>1) {
					holder.nextArrowImg.setVisibility(View.VISIBLE);
					CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
					String bankName = (String) cardShareDataStore.getValue("BankName");
					String accountNumber = (String) cardShareDataStore.getValue("AccountNumber");
					String maskedAcctNumber = (String) cardShareDataStore.getValue("maskedNumber");
					
					holder.transferAmountField.setText(acctItem.getTransferAmount());
					savedAccountNumber = maskedAcctNumber;
					holder.depositIntoAccEnding.setText(accountNumber);
					holder.depositIntoValTxt.setText(bankName);
					holder.selectAccConfirmTv.setVisibility(View.GONE);
					holder.selectAccLayout.setClickable(true);
					holder.selectAccLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							masterFragment.showSelectAccountsFragment(BTMasterFragment.OPERATION_MODIFY);

						}
					});
				} else if (null != banks && banks.size() == 1) {
					holder.selectAccLayout.setClickable(false);
					holder.depositIntoAccEnding.setText(getResources().getString(R.string.bt_account_ending_txt) + " " + banks.get(0).getAccountNumberlastFour().toString());
					holder.depositIntoValTxt.setText(acctItem.getCreditorName1());
					holder.selectAccConfirmTv.setVisibility(View.VISIBLE);
					holder.nextArrowImg.setVisibility(View.GONE);
					savedAccountNumber = acctItem.getAccountNumber();
					holder.transferAmountField.setText(acctItem.getTransferAmount());
					if(com.talrolio.mobile.card.common.utils.Utils.isAccessibilityEnabled(context)) {
						holder.depositIntoTxt.setVisibility(View.GONE);
					}

				
				}
			} else {
				// Creditor edit switches the layouts and binds the creditor layout's transfer
				// field and error label, then copies every stored field back.
				holder.depositIntoChkLayout.setVisibility(View.GONE);
				holder.accountInfoLayout.setVisibility(View.VISIBLE);
				holder.transferAmountField = (NonEmptyEditText) findViewById(R.id.transfer_amount_val);
				holder.invalidTransferAmountError = (TalkBackTextView) findViewById(R.id.invalid_transfer_amount_error_tv);
				
				holder.accountNumCount.setText("Account " + count + "\n"+ "Pay off Creditors");
				
				savedAccountNumber = acctItem.getAccountNumber();
				holder.accountNumberField.setText(BtUtil.maskAccountNumber(acctItem.getAccountNumber())); 
				holder.transferAmountField.setText(acctItem.getTransferAmount());
				holder.creditorNameField.setText(acctItem.getCreditorName1());
				holder.creditorAddress1Field.setText(acctItem.getCreditorName2());
				holder.creditorAddress2Field.setText(acctItem.getNickname());
				holder.creditorAddress3Field.setText(acctItem.getCity());
				holder.zipCodeField.setText(acctItem.getZip());
				if (acctItem.isSelected()) {
					holder.otherAccountDetails.setVisibility(VISIBLE);
				} else {
					holder.otherAccountDetails.setVisibility(GONE);
				}

				// Loads the states only if nothing was loaded yet, then rebinds an adapter over
				// the same list with a different item layout.
				if(stateAbbreviations.size()<1){
				loadStates();
				stateAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_selected_item, stateAbbreviations);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				holder.stateSpinner.setAdapter(stateAdapter);
				holder.stateSpinner.setOnItemSelectedListener(new SpinnerListener());
				}
				// Selection is by position in the abbreviation list, which starts with the "State"
				// placeholder.
				holder.stateSpinner.setSelection(stateAbbreviations
						.indexOf(acctItem.getState()));
			} 
		// editMode is already true before the fields are filled, so listeners triggered by the
		// setText calls above see edit mode.
		editMode = true;

	}

	public NonEmptyEditText getAccountNumberEditText() {
		return holder.accountNumberField;
	}

	
	/**
	 * Accepts only ASCII letters, digits, '#', '/', '-' and space, and returns true for empty
	 * text. "12 Main St" passes, while "12 Main St." fails on the period.
	 */
	final boolean isValidAddress(String text) {

		
		String allowedString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789#/- ";
		for (int i = 0; i < text.length(); i++) {
			if (allowedString.contains(Character.toString(text
					.charAt(i)))) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Both branches reset the spinner background, so the red state set inside
	 * validateCreditorFields does not stay after this call.
	 */
	public boolean validateForm() {
		boolean isvalid = false;
		// nothing entered at all counts as valid
		if (!holder.accountNumberField.isValid() && !holder.transferAmountField.isValid() && !holder.creditorNameField.isValid() && !holder.creditorAddress1Field.isValid() && !holder.creditorAddress2Field.isValid() && !holder.creditorAddress3Field.isValid() && !holder.zipCodeField.isValid()) {
			holder.stateSpinner.setBackgroundResource(R.drawable.card_edit_text_holo_light);
			isvalid = true;
		} else {
			isvalid = validateCreditorFields();
			holder.stateSpinner.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		}
		return isvalid;
	}

	private boolean exceedsCumulativeLimit() {
		
		boolean returnVal = false;
		// The sum starts with the field's amount, commas removed, so the field must parse as a
		// number here.
		Double sum = Double.valueOf(holder.transferAmountField.getText().toString().replaceAll(",", ""));
		
			if (enteredAccounts != null && enteredAccounts.size() > 0 ) {
				for (int idx = 0; idx < enteredAccounts.size(); idx++) {

					String amtAdded =  enteredAccounts.get(idx).getTransferAmount().replaceAll(",", "");
					// Blank stored amounts are skipped rather than parsed.
					if(amtAdded.toString().length() > 0 && !amtAdded.toString().equalsIgnoreCase("")) {
						sum += Double.valueOf(amtAdded );						
					}
				}
			}
			
			// the account being edited is already part of the entered accounts
			if(editedAccount != null) {
				 // Example: the field holds 500, the entries hold 1,000 and 200, and the edited
				 // entry was the 200 one. The sum is 500 + 1000 + 200 - 200 = 1500, which exceeds
				 // the limit only if the limit is below 1500.
				 sum = sum - Double.valueOf(editedAccount.getTransferAmount().toString().replaceAll(",", ""));
			}
			if(offer != null && offer.getIsCLIOfferAttached()) {
				com.talrolio.mobile.card.common.utils.Utils.log("exceedsTransferAmount", "cummulative CLI offer selected : shadowLineAmount :" +  offer.getBtShadowLineAmt());
				// Strictly greater than the limit fails, so a total equal to the limit is allowed.
				returnVal = sum > Double.valueOf(offer.getBtShadowLineAmt()) ;
			} else {
				com.talrolio.mobile.card.common.utils.Utils.log("exceedsTransferAmount", "cummulative normal offer selected : availableCredit :" +  offer.getAvailableCredit());
				returnVal = sum > Double.valueOf(offer.getAvailableCredit()) ;
				
			}

        return returnVal;

	}
	/**
	 * @param callMade the callMade to set
	 */
	public void setCallMade(boolean callMade) {
		this.callMade = callMade;
	}

	/**
	 * Shows the information dialog. Close dismisses it; the other option hides the keyboard and
	 * moves focus to the creditor name field.
	 */
	public void showMoreInformationDialog() {

		DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		DialogInterface.OnClickListener talkoption = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

				InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						BtEditAccountInfoView.this.getWindowToken(), 0);
				holder.creditorNameField.requestFocus();
			}

		};

		new EnhancedCustomContentModal(
				context, R.layout.bt_need_more_information_dialog_layout,
				R.string.close_text, buttonListener, talkoption).show();

	}
	/**
	 * Starts the slide-out animation on the details block; animationListener hides the block when
	 * the animation ends.
	 */
	final void slideOutOtherDetails() {
		final Animation slideOutInfoToLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_down_slow);
		holder.otherAccountDetails.startAnimation(slideOutInfoToLeft);
		slideOutInfoToLeft.setAnimationListener(animationListener);
	}
	

	/**
	 * Validates the creditor fields and searches creditors by the entered account number and creditor name.
	 * @param action
	 * @param isActionCalledFromCreditorList
	 */
	public void searchCreditor(final String action,final boolean isActionCalledFromCreditorList) {
		boolean isCreditorNameValidated = validateCreditorName();
		boolean isAmountValidated = validateTransferAmount();
		boolean isAccountNumValidated = validateAccountNumber();
		if (isAccountNumValidated && isAmountValidated && isCreditorNameValidated) {

			// Recording the number before the call lets setOrGetAccountDetails skip a repeat
			// search for the same text.
			lastSearchAccountNumber = holder.accountNumberField.getText().toString();
			BTServiceClass btServiceClass = new BTServiceClass(context);
			masterFragment.creditorSearchView = this;
			btServiceClass.loadContactDetails(holder.accountNumberField.getText().toString(), holder.creditorNameField.getText().toString(), new BtSearchCreditor(action), isActionCalledFromCreditorList);

		}
	}

	
	/**
	 * Listener for the creditor search response.
	 */
	public class BtSearchCreditor implements CardEventListener {

		String action;
		
		public BtSearchCreditor(String action) {
			this.action = action;
		}

		@Override
		public void onSuccess(Object response) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			if (null != response) {
				BtCreditorList creditorList = (BtCreditorList) response;
				// A non-empty creditor list opens the alternate-address screen with the original
				// action; an empty or null result proceeds with the entered details.
				if (null != creditorList && creditorList.getCreditorNameAndAddress().size() > 0) {
					masterFragment.showEnterCreditorAlernateAddressFragment(BTMasterFragment.ENTER_CREDITOR_ALTERNATE_ADDRESS_CONTAINER, creditorList, creditorList.getCreditorNameAndAddress(), action, "addAnother");
				} else {
					handleAction(action);
				}
			} else {
				handleAction(action);
			}
		}

		/** A failed search leaves the creditor as entered. */
		@Override
		public void OnError(Object error) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			handleAction(action);
		}
	}



	/** Fills the creditor's name and address with one the creditor search found. */
	public void useCreditorAddress(BtEnteredAccountBean address) {
		holder.creditorNameField.setText(address.getCreditorName1());
		holder.creditorAddress1Field.setText(address.getCreditorName2());
		holder.creditorAddress2Field.setText(address.getNickname());
		holder.creditorAddress3Field.setText(address.getCity());
		holder.zipCodeField.setText(address.getZip());
		holder.stateSpinner.setSelection(stateAbbreviations.indexOf(address.getState()));
	}

	public void setBackPressed(boolean val) {
		
		backPressed = val;
		
	}

	public String getLastSearchCallAccountNumber() {
		return lastSearchAccountNumber;
	}

	public void setLastSearchCallAccountNumber(String accountNumber) {
		lastSearchAccountNumber = accountNumber;
	}
	
	/**
	 * Attaches a watcher that rebuilds the text as grouped digits with at most two decimals, and a
	 * focus handler that pads to two decimals on exit.
	 */
	private void addAmountWatchers() {
		holder.transferAmountField.addTextChangedListener(new TextWatcher() {

			// Set around the watcher's own setText, which would otherwise fire onTextChanged again
			// and reformat in a loop.
			boolean ignoreChange;

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (ignoreChange) {
					return;
				}
				String amountString = s.toString();
				StringBuilder integerPart = new StringBuilder();
				StringBuilder decimalPart = new StringBuilder();
				boolean hasDecimalPoint = false;
				boolean invalidCharacter = false;
				// keep digits and one decimal point with at most two decimal digits
				for (int i = 0; i < amountString.length(); i++) {
					char ch = amountString.charAt(i);
					if (ch >= '0' && ch <= '9') {
						if (!hasDecimalPoint) {
							integerPart.append(ch);
						} else if (decimalPart.length() < 2) {
							decimalPart.append(ch);
						}
					} else if (ch == '.' && !hasDecimalPoint) {
						hasDecimalPoint = true;
					} else if (ch != ',' && ch != '$') {
						invalidCharacter = true;
					}
				}
				if (invalidCharacter) {
					holder.transferAmountField.setErrors();
					holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
					holder.invalidTransferAmountError.setText(getResources().getString(R.string.transfer_val_tag_error_2));
				}

				// Only the integer digits are regrouped; the decimal point and its digits are
				// appended as typed, so "1234." becomes "1,234." and the user can keep typing
				// decimals.
				String setValue = integerPart.length() > 0 ? wholeAmountFormat.format(Double.parseDouble(integerPart.toString())) : "";
				if (hasDecimalPoint) {
					setValue += "." + decimalPart;
				}
				// Rewrites only when the text differs and puts the cursor at the end, so edits in
				// the middle of the text move the cursor to the end.
				if (!setValue.equals(amountString)) {
					ignoreChange = true;
					holder.transferAmountField.setText(setValue);
					holder.transferAmountField.setSelection(holder.transferAmountField.getText().length());
					ignoreChange = false;
				}
			}
		});


		holder.transferAmountField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Example: "1,234.5" becomes 1234.5, which is formatted as "1,234.50". Blank
					// text or a lone "." shows the amount error instead.
					String cardNumber = holder.transferAmountField.getText().toString().trim().replace(",", "");
					if (cardNumber.length() > 0 && !cardNumber.equals(".")) {
						amountFormat.setMinimumFractionDigits(2);
						String amountStr = amountFormat.format(Double.parseDouble(cardNumber));
						holder.transferAmountField.setText(amountStr);
						if (holder.transferAmountField.getText().length() > 0) {
							holder.transferAmountField.setSelection(holder.transferAmountField.getText().length());
						}
					} else {
						holder.transferAmountField.setErrors();
						holder.invalidTransferAmountError.setVisibility(View.VISIBLE);
						holder.invalidTransferAmountError.setText(getResources().getString(R.string.transfer_val_tag_error_2));
					}
				}

			}
		});
	}
	
	/**
	 * Returns true if the edited account is a deposit account with a valid transfer amount.
	 */
	public boolean isDepositedEditedAccountValidate() {
		boolean isEditDepositFlowValid = false;
		isEditDepositFlowValid = editedAccount.isPrimaryAccount() && validateTransferAmount();
		
		return isEditDepositFlowValid;
	}
	
	/**
	 * Resets the spinner background on every selection. Position 0, the placeholder, with a valid
	 * zip turns it red; any other case hides the zip error with INVISIBLE, which keeps its space.
	 */
	class SpinnerListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			holder.stateSpinner
					.setBackgroundResource(R.drawable.card_edit_text_holo_light);

			if (pos == 0 && holder.zipCodeField.isValid())
				holder.stateSpinner
						.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
			else
				holder.invalidZipError.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		
		}
	}
	
	class AddAnotherButtonClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Asks for focus first; if the button takes it, the edited field's focus-loss checks
			// and amount formatting run before the details are read.
			v.requestFocusFromTouch();
			if(!searchInProgress) {
				setOrGetAccountDetails("addanother",false);
			}
		}
		

	}
	
	class ContinueButtonClick implements OnClickListener {

		@Override
		public void onClick(View v) {
				
			// Set before the call, so later Add Another clicks are ignored from this point on.
			searchInProgress = true;
			setOrGetAccountDetails("continue",false);
		}
	}

	/**
	 * Opens account selection in modify mode; it is attached only when more than one bank is
	 * cached.
	 */
	class selectAccountClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			masterFragment.showSelectAccountsFragment(BTMasterFragment.OPERATION_MODIFY);

		}

	}
	
}
