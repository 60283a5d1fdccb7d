/*
 * Shows the screen where the user enters an amount of cashback rewards to redeem as a cash
 * deposit, with separate tablet and phone layouts and flows chosen by BankDrawerActivity.isTablet.
 * onCreateView resets the static arguments bundle and calls setupView, which inflates the layout,
 * reads the account list and starting position, then fills either the tablet rewards views or the
 * phone account selector and navigation rows. The continue button stores the text in the static
 * amount, checks it with validateAmount against rewardsBalance, and calls submitRedemption. The
 * request's outcome arrives through notifySuccess, notifyError or notifyFailure, and each one
 * makes the button clickable again. Several fields are static and so are shared by every instance,
 * and hasDetailsChanged compares a snapshot taken at setup with the current field values.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.FromRewardsAccount;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashRequest;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;
import com.talrolio.mobile.bank.ui.widgets.CustomSeekBar;
import com.talrolio.mobile.bank.util.BankAmountTextWatcher;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Acts as the observer wrapped by RedeemAsCashServiceCallResponseHandler in submitRedemption, so
 * the redeem call reports its result back to this fragment.
 */
public class RedeemAsCashDetailsFragment extends Fragment implements BankServiceCallResponseObserver<RedeemAsCashResponse> {

	/**
	 * Set to true only by the phone spinner listener, and only when the picked item is a different
	 * object from selectedAccount.
	 */
	public boolean selectionMade = false;
	/**
	 * The phone flow redeems from this account. It starts as the list entry at position and is
	 * then replaced by the single available account or by the phone spinner's choice.
	 */
	public Account selectedAccount = null;
	/**
	 * Rebuilt on every setupView call from cashbackAccounts, keeping only accounts whose available
	 * list contains "rewards". It becomes the phone spinner's items and is what
	 * onConfigurationChanged saves.
	 */
	public List<Account> availableAccounts = null;
	/**
	 * The list stored under "cashback details" in the arguments bundle that setupView reads.
	 */
	public List<Account> cashbackAccounts = null;
	public static CustomSeekBar seekBar;
	protected int maxLength = 120;
	TextView errorText = null;
	TextView generalErrorView = null;
	private TextView conflictErrorView;
	private RelativeLayout redeemAcctLayout;
	TextView redeemAcctTitle;
	private TextView redeemAccEnd;
	private TextView redeemBalanceTitle;
	private RelativeLayout redeemLayout;
	AmountValidatedEditField amountField;

	Spinner accountSpinner;
	/**
	 * Upper limit that validateAmount compares the parsed amount against. It is kept in step with
	 * the chosen account on both layouts.
	 */
	float rewardsBalance;
	/**
	 * Filled only on the tablet path, next to rewardsBalance.
	 */
	float balance;
	private ScrollView scrollView;
	TextView balanceEndValue;
	TextView singleAccountText = null;
	TextView accountSelectionText = null;
	TextView buttonText;
	TextView redeemTitle;

	/**
	 * Static and shared by every instance. On phones, onConfigurationChanged fills it with the
	 * current state so that setupView can rebuild the screen from it. setupView reads the
	 * fragment's own arguments only while it is empty, as onCreateView leaves it.
	 */
	public static Bundle arguments = new Bundle();

	static List<Fragment> fragments = new ArrayList<Fragment>();
	static int pageCount = 0;
	/**
	 * Static index of the account the screen opened for, read from the arguments. On tablets, a
	 * value of 0 together with exactly one rewards account selects the single-account layout.
	 */
	static int position;
	public static int selectedPosition;
	/**
	 * Static copy of the amount text, written by the continue button before validateAmount and
	 * submitRedemption read it.
	 */
	public static String amount;
	private View rootView;
	private Button cancelButton;
	private Button continueButton;
	/**
	 * Returns the last index reported by the tablet spinner. The value is static, so it is shared
	 * by all instances.
	 */
	public static int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// A fresh Bundle is empty, so the setupView call below always takes the fragment's own
		// arguments on a new view. This also drops any state left in the static field by another
		// instance.
		arguments = new Bundle();
		setupView();
		// On phones, later rotations keep this returned view and swap its children for a newly
		// inflated tree (see the end of setupView).
		return rootView;
	}

	@SuppressWarnings("unchecked")
	private void setupView(){
		// The layout is inflated with the application context and no parent, so the root view is
		// not attached to or measured against the container here.
		rootView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.cbb_detail, null);
		// Must run first, because every later step uses the amount field, buttons and error views
		// that initViews looks up.
		initViews(rootView);
		
		// The bundle is empty only on first display. After a phone rotation it holds saved state,
		// so this block is skipped and cashbackDetails, rewardsAccounts and position keep their
		// earlier values, which also stops rewardsAccounts from collecting duplicates.
		if(arguments.isEmpty()){
			arguments.clear();
			// From here on, the static field and the fragment's arguments are the same Bundle
			// object, so the clear and puts in onConfigurationChanged also change what
			// getArguments returns.
			arguments = getArguments();	
			position = arguments.getInt("position");
			cashbackDetails = (ArrayList<Account>) arguments.getSerializable("cashback details");
			// position must be a valid index into the list. For example, position 2 with a
			// two-account list throws.
			selectedAccount = cashbackDetails.get(position);
			// Collects the tablet list: each account whose available entries include "rewards" or
			// "rewards:redemption". The break adds an account once even when both entries are
			// present, as in ["rewards", "rewards:redemption"].
			for(int i = 0; i < cashbackDetails.size(); i++){
				for(int j = 0; j < cashbackDetails.get(i).available.size(); j++){
					if(cashbackDetails.get(i).available.get(j).equals("rewards") || cashbackDetails.get(i).available.get(j).equals("rewards:redemption")){
						rewardsAccounts.add(cashbackDetails.get(i));
						break;
					}
				}
			}
		}

		if(arguments !=null){
			// On first display this reads the same list as cashbackDetails. After a rotation it
			// reads the availableAccounts list saved by onConfigurationChanged.
			cashbackAccounts = (List<Account>) arguments.getSerializable("cashback details");
		}
		// A new list on every call keeps the phone spinner from repeating accounts across
		// rotations.
		availableAccounts = new ArrayList<Account>();
		
		// The tablet path fills its views from rewardsAccounts and position. It skips the phone
		// filtering, the navigation rows and the saved-state restore.
		if(BankDrawerActivity.isTablet){
			setupRewardsAccounts();
			BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_enterdetailscreen);
			try {
				// Uses the same single-account test as setupRewardsAccounts. The baseline records
				// the shown account number when the spinner is hidden, and the spinner's selected
				// item text otherwise. hasDetailsChanged builds the same two-key map.
				if(rewardsAccounts.size()==1 && position==0){
					initialDetails=buildDetailsMap(redeemAcctTitle.getText().toString(),amountField.getText().toString());
				}
				else{
					initialDetails=buildDetailsMap(accountSpinner.getSelectedItem().toString(),amountField.getText().toString());
				}
			} catch (Exception e) {
				Log.e("intial Map Exception", e.toString());
			}
		}
		else{
			// The phone filter compares each entry's toString with "rewards" only, so an account
			// listing only "rewards:redemption" appears on tablets but not here.
			if(cashbackAccounts !=null){
				for(Account tempAcc : cashbackAccounts){
					for(Object np : tempAcc.available){
						if(np.toString().equals("rewards")){
							availableAccounts.add(tempAcc);
							break;
						}
					}
				}
			}
			
			// bindViewsSetup must come before setupClickListeners and setupAccountSelection,
			// because both use the spinner, labels and rows it looks up. restoreSavedState runs
			// after the selector is built so the restored amount and error go into the finished
			// views.
			bindViewsSetup();
			setupClickListeners();
			setupAccountSelection();
			restoreSavedState();
			BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_enterdetailscreen);
			try {
				// After a rotation the baseline is not taken again, so hasDetailsChanged still
				// compares against the values first displayed.
				if(!BankConductor.configurationChanged)
					initialDetails=buildDetailsMapWithValue(accountSelectionText.getText().toString(),balanceEndValue.getText().toString(),amountField.getText().toString());
			} catch (Exception e) {
				Log.e("intial Map Exception", e.toString());
			}
			// The flag is cleared so that the next fresh setup captures a new baseline.
			BankConductor.configurationChanged=false;
			// On phones the general error view gets its glyph font here. On tablets initViews sets
			// it.
			final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
			generalErrorView.setTypeface(typeface);
			generalErrorView.setTextSize(18f);
		}
		// Runs on both layouts once all views exist. On tablets it also registers the spinner and
		// text listeners.
		bindViews();

		amountField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Next action only hides the keyboard. Returning false leaves the event
				// unconsumed, so the default editor handling still runs.
				if(actionId==EditorInfo.IME_ACTION_NEXT){
					
					hideKeyboard();
				}
				return false;
			}
		});

		//allows onConfigurationChanges to occur for phones. Tablets will continue with their current behavior
		if(!BankDrawerActivity.isTablet){
			BankConductor.configurationChanged = false;
		}

		// getView() is still null during the first onCreateView, so the new tree is only returned.
		// On a phone rotation the existing root is emptied and the freshly inflated tree is added
		// in its place.
		final ViewGroup view = (ViewGroup) getView();
		if(view != null) {
			view.removeAllViews();
			view.addView(rootView);
		}
	}

	/**
	 * Loads saved view state such as the error message and the entered amount.
	 */
	private void restoreSavedState(){
		// These keys are written only by onConfigurationChanged, so nothing is restored on first
		// display.
		if(arguments.containsKey("CBB_ERROR")){
			showError(errorText, arguments.getString("CBB_ERROR"));
		}

		if(arguments.containsKey("CBB_AMOUNT")){
			amountField.setText(arguments.getString("CBB_AMOUNT"));
		}
	}
	/**
	 * Updates labels based on the selected account
	 */
	final void updateBalanceLabels(){
		// Reads selectedAccount, which must be non-null by this point.
		redeemTitle.setText(getAccountLabel());
		// The first resource text is italic, followed by the second text and the balance. Because
		// getBalanceText adds its own leading space, a formatted balance X ends the label as two
		// spaces then X.
		buttonText.setText(Html.fromHtml("<i>"+getResources().getString(R.string.cashaback_bonus_balance_title_text1)+"</i> "+getResources().getString(R.string.cashaback_bonus_balance_title_text2)+" "+getBalanceText()));
	}

	/**
	 * Retrieves the account string label based on the given accounts parameters
	 * @return Account label string
	 */
	final String getAccountLabel(){
		// For example, nickname "Cashback" with ending "1234" gives "Cashback (...1234)".
		final String name1 = selectedAccount.nickname;
		final String accountNumberString = "(..."+selectedAccount.accountNumber.ending+")";

		return name1+" "+accountNumberString;
	}

	/**
	 * Retrieves the balance string label based on the given accounts parameters
	 * @return balance label string
	 */
	private String getBalanceText(){
		final String rewardsBal = selectedAccount.rewardsBalance.formatted;
		return " " + rewardsBal;

	}


	@Override
	public void onResume() {
		super.onResume();
		if(amountField!=null){
			// The amount watcher runs only while the fragment is resumed, with "redeem" passed as
			// its mode. onPause turns it off again.
			amountField.setWatcherEnabled(true, "redeem");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(amountField!=null){
			// Before the screen leaves, the watcher is turned off, focus is dropped and the
			// keyboard is closed.
			amountField.setWatcherEnabled(false);
			amountField.clearFocus();
			this.hideKeyboard();
		}
	}

	/**
	 * Retrieves references to all layout views contained in this fragment
	 */
	private void initViews(View v){
		// The amount field is used without a null check here and in most methods, so the layout
		// must contain it on both device types.
		amountField = (AmountValidatedEditField) v.findViewById(R.id.cbb_amout_edit);
		cancelButton = (Button)v.findViewById(R.id.cancel_button);
		errorText = (TextView)v.findViewById(R.id.cbb_error_text);
		amountField.setTextColor(getResources().getColor(R.color.title));
		// Allows digits plus a decimal separator for amounts such as 12.50.
		amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// NO_EXTRACT_UI keeps the full-screen landscape editor from covering the form. ACTION_NEXT
		// sends Next to the editor listener registered in setupView.
		amountField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);

		// These tablet-only views stay null on phones. clearErrors, showError and
		// setupRewardsAccounts reach them only when isTablet is true.
		if(BankDrawerActivity.isTablet){
			continueButton = (Button)v.findViewById(R.id.cbb_continue_button);
			continueButton.setText(R.string.redeem_button_text);
			generalErrorView = (TextView)v.findViewById(R.id.general_error_view);
			Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
			generalErrorView.setTypeface(typeface);
			generalErrorView.setTextSize(18f);
			conflictErrorView =(TextView)v.findViewById(R.id.conflict_schedulingerror);
			redeemAcctLayout=(RelativeLayout)v.findViewById(R.id.redeem_acct);
			redeemAcctTitle=(TextView)v.findViewById(R.id.redeem_acct_title);
			redeemAccEnd=(TextView)v.findViewById(R.id.redeem_acc_end);
			redeemBalanceTitle=(TextView)v.findViewById(R.id.redeem_balance_title);
			redeemLayout=(RelativeLayout)v.findViewById(R.id.redeem_layout_cbb);
			accountSpinner = (Spinner)v.findViewById(R.id.cbb_acct_spinner);
			scrollView = (ScrollView) v.findViewById(R.id.loans_scroll_view);
		}
		else{
			continueButton = (Button)v.findViewById(R.id.cbb_continue_button);
			continueButton.setText(R.string.redeem_button_text);
			// Phone-only labels that updateBalanceLabels fills from selectedAccount.
			buttonText = (TextView) v.findViewById(R.id.button_text);
			redeemTitle = (TextView) v.findViewById(R.id.redeem_title);
			generalErrorView = (TextView)v.findViewById(R.id.general_error);
			scrollView = (ScrollView) v.findViewById(R.id.main_layout);
			// Only the phone layout hands errorText to the amount field as its error label.
			amountField.setErrorLabel(errorText);
		}			
		
	}

	/**
	 * Binds click listeners to layout views
	 */
	private void bindViews(){
		continueButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View v) {
				// Copied into the static field first, because validateAmount and submitRedemption
				// read amount, not the field.
				amount = amountField.getText().toString();
				if(validateAmount()){
					submitRedemption();
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View v) {
				showCancelDialog();
			}
		});

		amountField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				// When focus leaves the field, text rejected by isValidAmount shows invalid_entry.
				// Valid text does not hide an error already shown.
				if (!hasFocus) {
					final AmountValidatedEditField amtField = (AmountValidatedEditField) v;
					if(amtField != null) {
						String number = amtField.getText().toString();
						if(!BankAmountTextWatcher.isValidAmount(number)){
							showError(errorText, getResources().getString(R.string.invalid_entry));
						}
					}
				}
			}
		});

		// Tablets register their spinner listener here. Phones register theirs in
		// setupAccountSelection.
		if(BankDrawerActivity.isTablet){
			accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {	

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Static, and exposed through getSelectedPosition. submitRedemption does not
					// use it: the tablet request is built from the spinner's current selection.
					RedeemAsCashDetailsFragment.selectedPosition = position;
					// Keeps rewardsBalance in step with the spinner so validateAmount checks the
					// chosen account. The index matches rewardsAccounts because
					// setupRewardsAccounts builds the adapter from that same list.
					rewardsBalance = rewardsAccounts.get(position).rewardsBalance.value;
					balance = rewardsAccounts.get(position).balance.value;
					// This only makes the general banner match errorText. It does not hide
					// errorText itself.
					updateErrorVisibility();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			amountField.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// On tablets, clearing the field shows the minimum-amount error at once.
					// Typing only updates the banner.
					if(s.length()>0)
						updateErrorVisibility();
					else
						showError(errorText, getResources().getString(R.string.threshold_minerror));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {}
			});
		}
	}
	/**
	 * Clears any previously visible error labels
	 */
	final void clearErrors(){

		// Hides both the general banner and the field error. The conflict view is looked up only
		// on tablets, so it is touched only there.
		generalErrorView.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		if(BankDrawerActivity.isTablet){
			conflictErrorView.setVisibility(View.GONE);
		}
	}
	/**
	 * Submits the selected amount to be redeemed
	 */
	final void submitRedemption(){
		if(BankDrawerActivity.isTablet){
			final RedeemAsCashRequest request = new RedeemAsCashRequest();

			// With one rewards account the request always uses index 0. Otherwise it uses the
			// account selected in the spinner.
			if(rewardsAccounts.size()==1 && position==0){
				request.fromRewardsAccount = new FromRewardsAccount();
				request.fromRewardsAccount.id = rewardsAccounts.get(0).id;
				request.amount = new Money();
				// The parsed value of the static amount text becomes the request's money value on
				// both branches.
				request.amount.value = CommonUtils.parseAmount(amount);
				request.redemptionType = "deposit";
			}
			else{
				request.fromRewardsAccount = new FromRewardsAccount();
				request.fromRewardsAccount.id = rewardsAccounts.get(accountSpinner.getSelectedItemPosition()).id;
				request.amount = new Money();
				request.amount.value = CommonUtils.parseAmount(amount);
				request.redemptionType = "deposit";
			}
			
			if(continueButton!=null){
				// The button stays unclickable until one of the notify callbacks re-enables it,
				// which blocks a second submit while the call is in progress.
				continueButton.setClickable(false);
			}
			
			BankServiceCallFactory.redeemAsCashCall(request, new RedeemAsCashServiceCallResponseHandler(this)).submit();
		}

		else {
			final RedeemAsCashRequest request = new RedeemAsCashRequest();
			request.fromRewardsAccount = new FromRewardsAccount();
			request.amount = new Money();
			// selectedAccount comes from setupAccountSelection or the phone spinner listener.
			request.fromRewardsAccount.id = selectedAccount.id;
			request.amount.value = CommonUtils.parseAmount(amount);
			request.redemptionType = "deposit";

			continueButton.setClickable(false);
			BankServiceCallFactory.redeemAsCashCall(request, new RedeemAsCashServiceCallResponseHandler(this)).submit();
		}
	}

	/**
	 * Show an alert asking if the user wants to cancel the current action
	 */
	final void showCancelDialog(){
		// The dialog is built on the currently active activity from DiscoverActivityManager rather
		// than on getActivity().
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// build the dialog modal and set an action listener to handle ok/cancel actions
		final BankCustomTwoButtonModal builder = new BankCustomTwoButtonModal(activity);
		builder.setTitleText(getResources().getString(R.string.cancel_this_action) + '?');
		builder.setContent(R.string.cancel_this_action_content);
		builder.hideNeedHelp();
		builder.setOkButtonText(R.string.cancel_this_action);
		builder.setCancelButtonText(R.string.closeTxt);
		builder.getOkButton().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Dismisses the dialog and hides the keyboard before the back press leaves
						// the screen.
						builder.dismiss();
						hideKeyboard();
						activity.onBackPressed();
					}
				});

		//if the cancel button is clicked...
		builder.getCancelButton().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						builder.dismiss();
					}
				});
		//and finally, show the dialog!
		showDialog(builder);
	}

	/**
	 * Convenience method which causes an alert dialog to be displayed
	 * @param modal The alert dialog to be shown
	 */
	public void showDialog(final AlertDialog modal){	
		((DiscoverBaseActivity)getActivity()).showCustomAlert(modal);
	}

	/**
	 * Updates error label visibility based on the error label's currently displayed text
	 */
	private void updateErrorVisibility(){
		// The general banner is visible exactly when errorText is visible.
		if(errorText.getVisibility()== View.VISIBLE){
			generalErrorView.setVisibility(View.VISIBLE);
		}
		else{
			generalErrorView.setVisibility(View.GONE);
		}
	}
	private void showError(TextView errorview, String text){
		// errorText is made visible before updateErrorVisibility runs so that the banner follows
		// it. Tablets then scroll to the top so the error can be seen.
		errorview.setVisibility(View.VISIBLE);
		errorview.setText(text);
		updateErrorVisibility();
		amountField.setErrors();
		//To scroll top for error display.
		if (BankDrawerActivity.isTablet) {			
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Responsible for initial population of the account selection spinner and or Account selection option based on the number of Accounts available
	 */
	private void setupAccountSelection(){
		// With exactly one account, the spinner is hidden and a text label shows it. Any other
		// count, including an empty list, takes the spinner branch, which has no items when the
		// list is empty.
		if(availableAccounts.size()==1){
			selectedAccount = availableAccounts.get(0);
			// Clears the shared adapter field, which the phone spinner listener reads only on the
			// multi-account branch.
			adapter = null;

			rewardsBalance= selectedAccount.rewardsBalance.value;
			accountSpinner.setAdapter(adapter);
			accountSpinner.setVisibility(View.INVISIBLE);
			accountSelectionText.setText(getAccountLabel());

			balanceEndValue.setText(selectedAccount.rewardsBalance.formatted);
			updateBalanceLabels();

		}else {
			singleAccountText.setVisibility(View.INVISIBLE);
			accountSpinner.setVisibility(View.VISIBLE);
			adapter = new CBBLandingAdapter(this.getActivity(), R.layout.bank_dropdown_selection_view_large, availableAccounts);			
			accountSpinner.setAdapter(adapter);
			// Preselects selectedAccount when the adapter contains an equal item. Otherwise the
			// spinner keeps its default selection.
			selectAccount(selectedAccount);

			accountSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// A reference comparison decides whether selectionMade is set. The balance and
					// labels below are refreshed on every callback either way.
					if(selectedAccount !=adapter.getItem(position)){
						selectedAccount = adapter.getItem(position);
						selectionMade = true;
					}
					rewardsBalance = selectedAccount.rewardsBalance.value;
					// Clearing errors on each selection removes an over-balance error that was
					// raised against another account.
					clearErrors();
					accountSelectionText.setText(getAccountLabel());
					balanceEndValue.setText(selectedAccount.rewardsBalance.formatted);
					updateBalanceLabels();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	/**
	 * Full list from the arguments. setupView indexes it with position to get the starting
	 * selectedAccount.
	 */
	private ArrayList<Account> cashbackDetails = new ArrayList<Account>();
	/**
	 * Rewards-capable accounts for the tablet layout, filled once on first display.
	 */
	ArrayList<Account> rewardsAccounts = new ArrayList<Account>();
	RelativeLayout earningsLayout, historyLayout;
	RelativeLayout redeemRow = null;
	private View redeemDivider;
	private View historyDivider;
	private View earningsDivider = null;
	/**
	 * Phone spinner adapter, read by the phone selection listener to map positions back to
	 * accounts.
	 */
	CBBLandingAdapter adapter = null;
	int maxDisplayCount = 20;

	private void setupRewardsAccounts(){
		// With a single rewards account at position 0, a fixed row with the account number and
		// balance replaces the spinner. Otherwise the spinner lists rewardsAccounts.
		if(rewardsAccounts.size()==1 && position==0){
			redeemAcctLayout.setVisibility(View.VISIBLE);
			redeemLayout.setVisibility(View.GONE);
			redeemAcctTitle.setText(rewardsAccounts.get(position).getDottedFormattedAccountNumber());
			redeemAccEnd.setText(rewardsAccounts.get(position).rewardsBalance.formatted);
			rewardsBalance=rewardsAccounts.get(position).rewardsBalance.value;
			balance=rewardsAccounts.get(position).balance.value;
		}else {
			redeemBalanceTitle.setVisibility(View.GONE);
			redeemAccEnd.setVisibility(View.GONE);
			redeemLayout.setVisibility(View.VISIBLE);
			redeemAcctLayout.setVisibility(View.VISIBLE);
			CBBLandingAdapter adap = new CBBLandingAdapter(this.getActivity(), R.layout.common_dropdown_selection_view, rewardsAccounts);
			accountSpinner.setAdapter(adap);
			// Preselects position. The rewards balance and balance are also set directly, so
			// validation works before the spinner reports its first selection.
			accountSpinner.setSelection(position);
			rewardsBalance=rewardsAccounts.get(position).rewardsBalance.value;
			balance=rewardsAccounts.get(position).balance.value;
		}
	}

	/**
	 * Checks the entered amount and shows an error if it is empty, invalid or above the rewards balance
	 * @return true if the amount can be redeemed
	 */
	final boolean validateAmount() {

		// amount comes from getText().toString(), so it is never null here. An empty string shows
		// the minimum-amount error.
		if(amount.equalsIgnoreCase("")){
			showError(errorText, getResources().getString(R.string.threshold_minerror));
			if(errorText.getVisibility()==View.VISIBLE) {
				errorText.setVisibility(View.VISIBLE);
			}
			errorText.setText(getResources().getString(R.string.threshold_minerror));
			return false;
		}
		boolean isNumDigit = BankAmountTextWatcher.isValidAmount(amount);
		// rewardsBalance is set by setupRewardsAccounts and the spinner selection on tablets, and
		// by setupAccountSelection on phones.
		int amountUnderCheck = CommonUtils.parseAmount(amount);
		// Format is checked before the balance limit. For example, if parseAmount gives 5000 and
		// rewardsBalance is 4000f, the int is widened to float, 5000 > 4000 holds, and
		// cbb_maxerror is shown.
		if(!isNumDigit){
			showError(errorText, getResources().getString(R.string.invalid_entry));
			BankTrackingHelper.trackPageById(R.string.redeemascash_invalidamountentry);
			return false;
		}
		else
			if(amountUnderCheck > rewardsBalance){
				showError(errorText, getResources().getString(R.string.cbb_maxerror));
				return false;
			}
			else{
				if(amount!=null && amount.length()>0)
					return true;
			}

		// Every path that does not show an error returns true.
		return true;
	}

	/**
	 * Called when a redemption submission request succeeds. Updates the cached rewards balance, refreshes the accounts and navigates to the confirmation screen.
	 * @param response The response returned by the server
	 */
	@Override
	public void notifySuccess(RedeemAsCashResponse response, NetworkServiceCall<?> serviceCall) {
		if(continueButton!=null){
			continueButton.setClickable(true);
		}
		
		if(serviceCall instanceof RedeemAsCashServiceCall){
			// The account is looked up by the id in the response. Its rewards balance is reduced
			// locally by the redeemed amount and reformatted, for example 10000 minus 2500 leaves
			// 7500, so the new value shows before the refresh completes.
			final Account mutableRewardsAccount = BankUser.instance().getAccount((response.fromRewardsAccount).id);
			mutableRewardsAccount.rewardsBalance.value -= response.amount.value;
			mutableRewardsAccount.rewardsBalance.formatted = BankStringFormatter.convertCentsToDollars(mutableRewardsAccount.rewardsBalance.value);
			// Clears the cached history, marks the accounts outdated and starts a refresh, then
			// opens the confirmation screen with the response.
			if(BankUser.instance().getHistoryListMap()!=null){
				BankUser.instance().getHistoryListMap().clear();
			}
			BankUser.instance().setAccountOutDated(true);
			BankUser.instance().refreshBankAccounts(false);
			BankConductor.navigateToRedeemConfirmation(response);
		}
	}

	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		boolean returnVal = false;
		if(continueButton!=null){
			continueButton.setClickable(true);
		}
		// Only tablets map server error codes to inline messages. Phones always return false.
		if(BankDrawerActivity.isTablet) {//tablet errors
			// The cast assumes every tablet error reaching this method is a BankErrorResponse.
			BankErrorResponse bankError = (BankErrorResponse) errorResponse;
			if (bankError.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Increment")) {
				showError(errorText, getResources().getString(R.string.invalid_increment_error));
				DiscoverModalManager.clearActiveModal();
				returnVal = true;
			}
			else if(bankError.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Min")){
				showError(errorText, getResources().getString(R.string.threshold_minerror));
				DiscoverModalManager.clearActiveModal();
				returnVal = true;
			}
			else {
				// The Max code is searched among the individual errors, and the server's own
				// message is shown.
				for (BankError error : bankError.errors) {
					if (error.code.equals("RewardRedemption.Amount.Invalid.Max")) {
						showError(errorText, error.message);
						DiscoverModalManager.clearActiveModal();
						returnVal = true;
					}
				}
			}
		}
		// True only when one of the recognised codes was shown inline and the active modal was
		// cleared.
		return returnVal;
	}

	@Override
	public void notifyFailure(Throwable exception) {
		if(continueButton!=null){
			continueButton.setClickable(true);
		}
	}

	//Data details of a screen.
	private HashMap<String,String> initialDetails = new HashMap<String,String>();
	private HashMap<String,String> currentDetails = new HashMap<String,String>();

	/**
	 * Two-key snapshot used on tablets. A two-key map never equals the three-key map from
	 * buildDetailsMapWithValue, so the baseline and the current snapshot must come from the same
	 * builder.
	 */
	public HashMap<String,String> buildDetailsMap(String accountName, String redeemAmount){

		HashMap<String,String> details = new HashMap<String,String>();
		details.put("accName", accountName);
		details.put("redeemAmt", redeemAmount);

		return details;
	}

	/**
	 * Three-key snapshot used on phones, which also records the displayed balance.
	 */
	public HashMap<String,String> buildDetailsMapWithValue(String accountName, String accountValue, String redeemAmount){

		HashMap<String,String> details = new HashMap<String,String>();
		details.put("accName", accountName);
		details.put("accValue", accountValue);
		details.put("redeemAmt", redeemAmount);

		return details;
	}


	public boolean hasDetailsChanged(){
		// Starts as true and becomes false only when the two snapshots are equal. If building the
		// current snapshot throws, currentDetails keeps its previous map.
		boolean hasDetailsChanged = true;
		try {
			// The tablet check here comes from common Utils on the active activity, not from
			// BankDrawerActivity.isTablet, but it branches the same way setupView does when it
			// builds the baseline.
			if(com.talrolio.mobile.common.Utils.isTablet(DiscoverActivityManager.getActiveActivity())){

				if(rewardsAccounts.size()==1 && position==0){
					currentDetails=buildDetailsMap(redeemAcctTitle.getText().toString(),amountField.getText().toString());
				}
				else{
					currentDetails=buildDetailsMap(accountSpinner.getSelectedItem().toString(),amountField.getText().toString());
				}
			}else{
				currentDetails=buildDetailsMapWithValue(accountSelectionText.getText().toString(),balanceEndValue.getText().toString(),amountField.getText().toString());
			}
		} catch (Exception e) {
			Log.e("edited Map Exception", e.toString());
		}

		if(initialDetails.equals(currentDetails))
			hasDetailsChanged = false;
		return hasDetailsChanged;
	}
	/**
	 * Acts only while the field error is shown. Phones also scroll the general error view into
	 * sight.
	 */
	final void focusOnError() {
		if (errorText.getVisibility() == View.VISIBLE) {
			amountField.requestFocus();
			if (!BankDrawerActivity.isTablet) {
				BankUser.instance().focusOnView(scrollView, generalErrorView);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();	
		// Only phones walk the view tree to detach drawable callbacks and clear image bitmaps
		// before rootView is released.
		if(!BankDrawerActivity.isTablet){
			unbindViewTree(rootView);
		}
		rootView = null;
	}

	/**
	 * Clears the background's callback for each view, clears the bitmap of any ImageView, and
	 * recurses into the children of every ViewGroup.
	 */
	private void unbindViewTree(View view)
	{
		if(view.getBackground()!=null)
			view.getBackground().setCallback(null);
		if(view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if(view instanceof ViewGroup) {

			ViewGroup viewGroup = (ViewGroup) view;
			for(int i=0;i<viewGroup.getChildCount();i++) {
				unbindViewTree(viewGroup.getChildAt(i));
			}

			if (view instanceof AdapterView<?>){
				return;
			}
		}

	}

	/**
	 * Attempt to select the given account from the account spinner
	 * @param account The account to be selected
	 */
	private void selectAccount(final Account account){
		// Matches by equals, selects the first match and stops. If nothing matches, the spinner
		// keeps its current selection. The spinner must already have an adapter.
		for(int i = 0; i < accountSpinner.getAdapter().getCount(); i++){
			if(accountSpinner.getItemAtPosition(i).equals(account)){
				System.out.println("The account from setSelectedAccount is called Acc Equel ******************");
				accountSpinner.setSelection(i);
				return;
			}
		}
	}

	/**
	 * Sets up click listeners for the earnings, history and redeem rows
	 */
	private void setupClickListeners(){
		// Each row passes selectedAccount under "item" to navigateToCashbackBonus. Earnings sends
		// click position 0, redeem sends 1, and history sends 2.
		this.earningsLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Bundle bundle= new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 0);
				BankConductor.navigateToCashbackBonus(bundle);
			
			}										
		});

		this.historyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				Bundle bundle=  new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 2);
				BankConductor.navigateToCashbackBonus(bundle);
				
			}
		});	

		redeemRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle= new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 1);
				BankConductor.navigateToCashbackBonus(bundle);
				
			}
		});		
	}

	/**
	 * Retrieves references to all layout views and sets visibility as appropriate
	 */
	private void bindViewsSetup(){
		accountSpinner = (Spinner)rootView.findViewById(R.id.cbb_acct_spinner);
		balanceEndValue = (TextView)rootView.findViewById(R.id.balance_end_value);	
		accountSelectionText = (TextView) rootView.findViewById(R.id.txt_redeem_account_selection);
		singleAccountText = (TextView) rootView.findViewById(R.id.single_acc_text);	
		earningsLayout = (RelativeLayout)rootView.findViewById(R.id.relEarnings);
		historyLayout = (RelativeLayout)rootView.findViewById(R.id.relHistory);
		redeemRow = (RelativeLayout)rootView.findViewById(R.id.relRedeem);
		redeemDivider = rootView.findViewById(R.id.divider_redeem);
		historyDivider = rootView.findViewById(R.id.divider_history);
		earningsDivider = rootView.findViewById(R.id.divider_earnings);

		// On this screen only the redeem row's divider is shown.
		redeemDivider.setVisibility(View.VISIBLE);
		historyDivider.setVisibility(View.GONE);
		earningsDivider.setVisibility(View.GONE);

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		//configuration changes for phones only.		
		if(!BankDrawerActivity.isTablet){
			// Replaces the shared bundle with the current phone state: the account, the filtered
			// list under "cashback details", position, the error text if visible and the amount if
			// non-empty. Because the bundle is now non-empty, setupView skips its first-display
			// block.
			arguments.clear();
			arguments.putSerializable("item", selectedAccount);
			// The cast needs a Serializable list, and availableAccounts is always an ArrayList
			// built in setupView.
			arguments.putSerializable("cashback details", (Serializable) availableAccounts);
			arguments.putInt("position", position);
			if(errorText.getVisibility() == View.VISIBLE){
				arguments.putString("CBB_ERROR", errorText.getText().toString());
			}
			if(amountField.getText().toString().length() > 0){
				arguments.putString("CBB_AMOUNT", amountField.getText().toString());
			}
			// Tells setupView not to take a new baseline for hasDetailsChanged during this
			// rebuild.
			BankConductor.configurationChanged = true;
			setupView();
		}

	}

	/**
	 * Hides the keyboard
	 */
	public void hideKeyboard(){
		// Uses the active activity's input manager and the amount field's window token, so
		// amountField must be non-null.
		final InputMethodManager imm = (InputMethodManager) DiscoverActivityManager.getActiveActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
	}

}
