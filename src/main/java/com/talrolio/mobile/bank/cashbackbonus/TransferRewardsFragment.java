/*
 * Lets the user move cash back rewards from a rewards account to a credit card, either one picked
 * from a dropdown or one typed in by card number. onCreateView reads the previous screen's
 * arguments and puts a placeholder entry at the front of the credit card list. It then binds views
 * in loadResources, fills both dropdowns in loadDefaultAccounts and wires the listeners; views
 * must be bound before the dropdowns are filled. Continue validates the fields, builds a
 * TransferRewardsRequest and submits it with a handler wrapping this fragment, so the server
 * result comes back through notifySuccess or notifyError. The listeners, validation and request
 * building all share selectedAccount, selectedCreditAccount, rewardBalance and the static
 * amountText.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.bank.ui.widgets.CbbFullEditText;
import com.talrolio.mobile.bank.ui.widgets.CustomSeekBar;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.util.ArrayList;
import java.util.HashMap;

public class TransferRewardsFragment extends BaseFragment implements FragmentOnBackPressed, BankServiceCallResponseObserver<TransferRewardsResponse>{
	
	/**
	 * Nickname of the entry appended to the end of the credit card list. Choosing it shows the
	 * card number field, and the request then carries the typed, unmasked card number instead of
	 * an account id.
	 */
	private static final String OTHER_CREDIT_CARD = "Other Discover Credit Card";
	/**
	 * Error codes from a 422 response that notifyError shows under the card number field instead
	 * of under the amount field.
	 */
	private static final String REWARD_REDEMPTION_TOCREDIT="RewardRedemption.ToCreditCardAccount.InvalidAccountNumber"; 
	private static final String REWARD_REDEMPTION_TOCREDIT_ACCOUNT_INELIGIBLE="RewardRedemption.ToCreditCardAccount.AccountIneligible"; 
	
    int stepSize = 20;
    int rangeOffset;
    private ArrayList<Account> accountsList;
    private CreditAccountList creditAccountList;
   
    final ArrayList<Account> accountList = new ArrayList<Account>();
    final Account otherCreditCard = new Account();
    final Account selectCreditCard = new Account();
    /**
     * Rewards account the transfer draws from. loadDefaultAccounts and the rewards dropdown
     * listener replace it, and its id becomes fromRewardsAccount.id in the request.
     */
    Account selectedAccount = new Account();

    private CBBLandingAdapter accountAdapter=null;
    private CreditCardCashbackAccountAdapter creditAccountAdapter=null;
    /**
     * The credit dropdown listener sets both of these fields to the same item.
     * selectedCreditAccount drives request building and the card number layout, and
     * selectedCreditToAcc is what validateFields checks against the placeholder.
     */
    private CreditCardsResponse selectedCreditAccount=null;
    private CreditCardsResponse selectedCreditToAcc=null;
    /**
     * Nickname of the placeholder put first in the credit card list; validateFields rejects a
     * transfer while it is still selected.
     */
    private static final String SELECT_CREDIT_CARD="Select Credit Card";
    private CbbFullEditText cardNumber;

    private Spinner tansferCashbackSpinner;
    private Spinner transferCreditSpinner;
    CbbFullEditText creditCardEditTextUnmask;
    private AmountValidatedEditField transferamountEdit;
    /**
     * Raw text of the amount field, captured when Continue is tapped and reset to "0" in
     * loadResources.
     */
    public static String amountText;
    private Button cancelButton;
    private Button continueBtn;
    private TextView transferError;
    private TextView transferAcctTitle;
    private TextView redeemBalancetitle;
    private TextView customCreditAccText;
	private TextView transferAccEnd;
	/**
	 * Position of the source account in accountsList. It starts from the "0" argument, follows the
	 * rewards dropdown, and is used on cancel and back to tell the landing screen which account to
	 * select.
	 */
	private int indexposition;
    private TextView creditToError;
    private TextView cardNoError;
    private LinearLayout cardNumberLayout;
    private TextView cardInvalidError;
    public TextView generalError;
    private TextView Conflicterror;
    private RelativeLayout transferLinear;
    private RelativeLayout transferLayoutCbb;
    private ScrollView scrollView;
    
    /**
     * Rewards balance in whole dollars, made by integer division of the cents value, so 12345
     * cents becomes 123. validateFields compares amounts in cents against this value times 100.
     */
    private long rewardBalance;
    /**
     * Raw balance of the source account; here it is only reported in the analytics extras sent on
     * submit.
     */
    private long balance;
    
    public static int maxAmount;
    public static int dollorXPosition;
    public static CustomSeekBar customSeekBar;
    static int mProgress = 0;

	/**
	 * Reference to this fragment for use inside the anonymous listeners, where this means the
	 * listener; it is handed to the response handler.
	 */
	public TransferRewardsFragment fragment = this;
	protected int index1 = 120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        final View view = inflater.inflate(R.layout.transfer_cbb_detail, null);
        
        //Set up header for the transfer details page
        final BankHeaderProgressIndicator progressIndicator = (BankHeaderProgressIndicator) view.findViewById(R.id.cbb_header);
        progressIndicator.initialize(1);
        progressIndicator.hideStep2();
        progressIndicator.setTitle(R.string.bank_credit_details, R.string.confirmation, R.string.confirmation);

        // Keeps this fragment instance across configuration changes, so its fields and the
        // argument lists survive and onCreateView can run again on the same objects.
        setRetainInstance(true);

        //update UI with Values from Previous Page
        final Bundle bundle = getArguments();
        // Reads the start index, the rewards account list and the credit card list from the
        // arguments. The placeholder is inserted only when the list is empty or does not already
        // start with it, so running onCreateView again on the same retained list adds no second
        // copy.
        if(bundle != null){
            indexposition = bundle.getInt("0");
            accountsList = (ArrayList<Account>)bundle.getSerializable("cashback details");
            creditAccountList = (CreditAccountList)bundle.getSerializable("item");
            CreditCardsResponse creditCardsResponseDefault = new CreditCardsResponse();
            creditCardsResponseDefault.nickname=SELECT_CREDIT_CARD;
            if(creditAccountList.creditCardsResponse.isEmpty()
                    || !SELECT_CREDIT_CARD.equals(creditAccountList.creditCardsResponse.get(0).nickname)){
                creditAccountList.creditCardsResponse.add(0,creditCardsResponseDefault);
            }
        }

        // Order matters: loadDefaultAccounts writes to views and dropdowns that loadResources
        // binds, and setupClickListeners attaches listeners to those same widgets.
        loadResources(view);
        loadDefaultAccounts();
        setupClickListeners();
        
        BankTrackingHelper.trackPageById(R.string.cbb_transferreward_pgtracking_enterdetailscreen);
        return view;
    }



    /**
     * Shows the source account either as a fixed row or as a dropdown, sets the dollar and raw
     * balances for the chosen account, then fills the credit card dropdown.
     */
    private void loadDefaultAccounts() {
        selectedAccount = accountsList.get(indexposition);
        // With exactly one rewards account at index 0 there is nothing to choose, so a fixed row
        // shows its dotted account number and formatted rewards balance, and the dropdown is
        // hidden.
        if(accountsList.size() == 1 && indexposition == 0) {
        	transferLinear.setVisibility(View.VISIBLE);
			transferLayoutCbb.setVisibility(View.GONE);
            transferAcctTitle.setText(accountsList.get(indexposition).getDottedFormattedAccountNumber());
            transferAccEnd.setText(accountsList.get(indexposition).rewardsBalance.formatted);
            rewardBalance = accountsList.get(indexposition).rewardsBalance.value/100;
            balance = accountsList.get(indexposition).balance.value;
        } else {
        	transferAccEnd.setVisibility(View.GONE);
        	transferLayoutCbb.setVisibility(View.VISIBLE);
        	transferLinear.setVisibility(View.VISIBLE);
        	redeemBalancetitle.setVisibility(View.GONE);
            /*
             * Initialize the Account Drop Down with cash back bonus accounts
             */
            accountAdapter = new CBBLandingAdapter(getActivity(),
            					R.layout.common_dropdown_selection_view, accountsList);
            tansferCashbackSpinner.setAdapter(accountAdapter);
            setSpinnerCashbackSpinnerSelectedAccount(selectedAccount);
            rewardBalance = accountsList.get(indexposition).rewardsBalance.value/100;
            balance = accountsList.get(indexposition).balance.value;
        }

        /*
         * Initialize the Account Drop Down with creditAccounts
         */
        if(!creditAccountList.creditCardsResponse.get(creditAccountList.creditCardsResponse.size()-1).nickname.equals(OTHER_CREDIT_CARD)){
        	creditAccountList.creditCardsResponse.add(otherAccountSelection());
        }
        creditAccountAdapter=new CreditCardCashbackAccountAdapter(getActivity(),
        		R.layout.common_dropdown_selection_view, creditAccountList.creditCardsResponse);
        transferCreditSpinner.setAdapter(creditAccountAdapter);
        setSpinnerSelectedAccount(selectedAccount);
    }

	/**
	 * Builds the other card entry with only a nickname and no id; the request path for this entry
	 * reads the typed card number instead.
	 */
	private CreditCardsResponse otherAccountSelection() {
		CreditCardsResponse creditCardsResponse = new CreditCardsResponse();
		creditCardsResponse.nickname=OTHER_CREDIT_CARD;
		return creditCardsResponse;
	}
	/**
	 * The amount field's text watcher runs only while the fragment is resumed; onPause turns it
	 * off again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (transferamountEdit != null) {
			transferamountEdit.setWatcherEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Turns the watcher off and drops focus so the amount field stops reacting while the
		// screen is not in front.
		if (transferamountEdit != null) {
			transferamountEdit.setWatcherEnabled(false);
			transferamountEdit.clearFocus();
		}
	}
    public static int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int nMaxAmount) {
        maxAmount = nMaxAmount;
    }
    /**
     * Scans the credit dropdown's items with equals and selects the first match. If nothing
     * matches, the current selection stays as it is.
     */
    private void setSpinnerSelectedAccount(final Account account) {
        for(int x=0; x<transferCreditSpinner.getAdapter().getCount(); ++x)
        {
            if(transferCreditSpinner.getItemAtPosition(x).equals(account))
            {
            	transferCreditSpinner.setSelection(x);
                break;
            }
        }
    }
    /**
     * Same linear scan for the rewards dropdown: it selects the first item equal to the account
     * and leaves the selection unchanged when none matches.
     */
    private void setSpinnerCashbackSpinnerSelectedAccount(final Account account) {
        for(int x=0; x<tansferCashbackSpinner.getAdapter().getCount(); ++x)
        {
            if(tansferCashbackSpinner.getItemAtPosition(x).equals(account))
            {
            	tansferCashbackSpinner.setSelection(x);
                break;
            }
        }
    }
    /**
     * Binds the layout's views and sets input types. creditCardEditTextUnmask and cardNumber are
     * looked up by the same id, so they are one widget: the request reads the number through one
     * field and validation goes through the other.
     */
    private void loadResources(final View view) {

        continueBtn = (Button) view.findViewById(R.id.cbb_continue_button);
        transferLinear =  (RelativeLayout)view.findViewById(R.id.transfer_acct);
        transferAcctTitle = (TextView) view.findViewById(R.id.transfer_acct_title);
        customCreditAccText = ((TextView)view.findViewById(R.id.custom_credit_acc_text));
        transferAccEnd = ((TextView)view.findViewById(R.id.transfer_acc_end));
	    transferLayoutCbb =  (RelativeLayout)view.findViewById(R.id.transfer_layout_cbb);
        redeemBalancetitle = (TextView) view.findViewById(R.id.redeem_balance_title);
        creditCardEditTextUnmask = (CbbFullEditText) view.findViewById(R.id.card_number);
        continueBtn.setText(R.string.transfer_button_text);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        
        transferCreditSpinner = (Spinner) view.findViewById(R.id.credit_to_acct_spinner);
        tansferCashbackSpinner = (Spinner) view.findViewById(R.id.cbb_acct_spinner);
        transferamountEdit = (AmountValidatedEditField) view.findViewById(R.id.transfer_amout_edit);
        scrollView = (ScrollView)view.findViewById(R.id.loans_scroll_view);
        generalError = (TextView)view.findViewById(R.id.general_error_view);
        Conflicterror = (TextView)view.findViewById(R.id.conflict_schedulingerror);
        transferError = (TextView) view.findViewById(R.id.error_text);
        creditToError = (TextView) view.findViewById(R.id.credit_to_error_txt);
       
        cardNoError=(TextView) view.findViewById(R.id.card_no_error_txt);
        cardInvalidError=(TextView) view.findViewById(R.id.card_invalid_error);
        cardNumber =(CbbFullEditText)view.findViewById(R.id.card_number);
        // Card number takes digits only, shows Next on the keyboard, and reports its errors in
        // cardNoError.
        cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumber.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        cardNumber.setErrorLabel(cardNoError);
        cardNumberLayout=(LinearLayout)view.findViewById(R.id.card_number_layout);
        transferamountEdit.setTextColor(getResources().getColor(R.color.title));

        // Amount accepts digits with a decimal point; formatAmount later strips the point to get
        // cents.
        transferamountEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        transferamountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        // Card number entry stays hidden until the other card entry is chosen in the credit
        // dropdown.
        cardNumberLayout.setVisibility(View.GONE);
        amountText="0";
    }   
   
    /**
     * This method sets up the on click listeners for all of the buttons and other additional actions on the screen
     */
    private void setupClickListeners() {
        /*
         * Continue button validates the fields and submits the transfer request
         */
        continueBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            	// The amount is captured before focus and errors are cleared, so validation and
            	// the request both use exactly what was typed.
            	amountText = transferamountEdit.getText().toString();
            	transferamountEdit.clearFocus();
            	clearErrors();
                // Nothing is sent unless every check passes; validateFields has already shown each
                // failing field's label.
                if (validateFields()) {
                    final TransferRewardsRequest transferRewardsRequest = new TransferRewardsRequest();
                    
                    // For the other card entry the request carries the typed card number under
                    // accountNumber.unmasked. Otherwise it carries the chosen card's id. Both
                    // branches send the amount in cents and the redemption type "transfer".
                    if (selectedCreditAccount != null && selectedCreditAccount.nickname !=null && selectedCreditAccount.nickname.equals(OTHER_CREDIT_CARD)) {
                        transferRewardsRequest.fromRewardsAccount = new FromRewardsAccount();
                        transferRewardsRequest.toCreditCardAccount = new ToCreditCardAccount();
                        transferRewardsRequest.toCreditCardAccount.accountNumber = new AccountNumber();
                        transferRewardsRequest.fromRewardsAccount.id = selectedAccount.id;
                        transferRewardsRequest.toCreditCardAccount.accountNumber.unmasked = creditCardEditTextUnmask.getDebitCard().toString().trim();
                        transferRewardsRequest.amount = new Amount();
                        // formatAmount turns the typed text into cents, for example "$1,234.56"
                        // into 123456.
                        transferRewardsRequest.amount.value = (long)formatAmount(amountText);
                        transferRewardsRequest.redemptionType = "transfer";
                    } else {
                        transferRewardsRequest.fromRewardsAccount = new FromRewardsAccount();
                        transferRewardsRequest.toCreditCardAccount = new ToCreditCardAccount();
                        transferRewardsRequest.fromRewardsAccount.id = selectedAccount.id;
                        transferRewardsRequest.toCreditCardAccount.id = selectedCreditAccount.id;
                        transferRewardsRequest.amount = new Amount();
                        transferRewardsRequest.amount.value = (long)formatAmount(amountText);
                        transferRewardsRequest.redemptionType = "transfer";
                    }

                    // The handler wraps this fragment, so notifySuccess and notifyError below
                    // receive the result of this call.
                    final TransferRewardsServiceCall transferRewardsServiceCall = 
                            BankServiceCallFactory.createTransferRewardsServerCall(transferRewardsRequest, new TransferRewardsServiceCallResponseHandler(fragment));
                    transferRewardsServiceCall.submit();
                    HashMap<String, Object> extras = new HashMap<String, Object>();
                    // Analytics extras: a resource string joined with the raw balance, the dollar
                    // rewards balance and "true", separated by commas.
                    extras.put(getResources().getString(R.string.context_Property_evar46), getResources().getString(R.string.tr_amount_total_equal)+ ":" + balance + "," + rewardBalance + "," + "true");
                    TrackingHelper.trackBankPage(null, extras);
                    Utils.logDebug("context_Property_evar46 :: ", getResources().getString(R.string.tr_amount_total_equal));
                }
            }
        });

        /*
         * Cancel Button will display a cancel modal
         * if confirmed the user is returned to the cash back bonus landing screen
         */
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            	clearErrors();
                displayCancelModal();
            }
        });

        // Choosing a rewards account clears errors and updates the index, the shown account number
        // and both balances, so later validation uses that account's limit.
        tansferCashbackSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
    			clearErrors();
				indexposition = position;
				selectedAccount = (Account) tansferCashbackSpinner.getSelectedItem();
				transferAcctTitle.setText(selectedAccount.getDottedFormattedAccountNumber());
				rewardBalance = selectedAccount.rewardsBalance.value/100;
				balance = selectedAccount.balance.value;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

        });

        // Choosing a credit card records it in both selection fields, marks it in the adapter and
        // shows its nickname. The card number row is shown only for the other card entry.
        transferCreditSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
            	BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_tr_enterdetailscreen);
            	clearErrors();
            	selectedCreditAccount = (CreditCardsResponse) transferCreditSpinner.getSelectedItem();
            	selectedCreditToAcc= (CreditCardsResponse) transferCreditSpinner.getSelectedItem();

				if (selectedCreditAccount != null) {
					creditAccountAdapter
							.setSelectedAccountTransfer(selectedCreditAccount);
					creditAccountAdapter.notifyDataSetChanged();
					customCreditAccText.setText(selectedCreditAccount.nickname);
					if(selectedCreditAccount.nickname.equals(OTHER_CREDIT_CARD)){
						cardNumberLayout.setVisibility(View.VISIBLE);
					}else{
						cardNumberLayout.setVisibility(View.GONE);
					}
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        // Gaining focus while in an error state wipes the typed number and its error so the user
        // starts again.
        cardNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (cardNumber.isInErrorState) {
						cardNumber.setText("");
						cardNumber.clearErrors();
					}
				}
			}
		});

		// On Next the card number is checked and, if invalid, marked and unfocused. Returning true
		// reports the Next action as handled whether or not the number is valid.
		cardNumber.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					if (!cardNumber.isValid()) {
						cardNumber.setErrors();
						cardNumber.clearFocus();
					}
					result = true;
				}
				return result;
			}
		});
		
		// Any focus change on the amount field, gained or lost, hides the amount error and the
		// banner while the amount error is showing.
		transferamountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if(transferError.getVisibility() == View.VISIBLE){
                    generalError.setVisibility(View.GONE);
                    transferError.setVisibility(View.GONE);
                    transferamountEdit.clearErrorState();
                }
			}
		});
    }    
    
    /**
     * Use this method to set this field
     * call it if you need to hide any errors
     */
    private void setGeneralError() {
        // The banner is visible exactly when at least one of the four field error labels is
        // visible; the scheduling conflict label does not count.
        if(transferError.getVisibility() == View.VISIBLE || creditToError.getVisibility() == View.VISIBLE 
                || cardInvalidError.getVisibility() == View.VISIBLE || cardNoError.getVisibility() == View.VISIBLE) {
            generalError.setVisibility(View.VISIBLE);
        } else {
            generalError.setVisibility(View.GONE);
        }
    }
    
    /**
     * This method handles setting the error label text and visibility
     * then it will display the general error if needed
     * @param theError
     * @param errorMessage
     */
    private void setErrorMessage(final TextView theError, final String errorMessage) {
        // After showing the label, the banner is recomputed and the view scrolls to the top so the
        // banner can be seen.
        theError.setVisibility(View.VISIBLE);
        theError.setText(errorMessage);
        setGeneralError();
        scrollView.scrollTo(0, 0);
    }
    /**
     * Hides all six error labels; it does not reset the error state held by the input widgets.
     */
    private void clearErrors() {
        generalError.setVisibility(View.GONE);
       transferError.setVisibility(View.GONE);
       creditToError.setVisibility(View.GONE);
       cardInvalidError.setVisibility(View.GONE);
       cardNoError.setVisibility(View.GONE);
       Conflicterror.setVisibility(View.GONE);
    }
    /**
     * Runs every check instead of stopping at the first failure, so each bad field gets its label.
     * For example, with rewardBalance 123 the limit is 12300 cents, so "$150.00" gives 15000 and
     * fails with the max error. The card number is checked only while its row is visible.
     */
    private boolean validateFields() {
        boolean fieldValid = true;
        if (amountText.equalsIgnoreCase("")) {
            fieldValid = false;
            setErrorMessage(transferError,getResources().getString(R.string.threshold_minerror));
            transferamountEdit.setErrors();
        } else {
    	if (formatAmount(amountText) > (rewardBalance*100)) {
    	    fieldValid = false;
    	   setErrorMessage(transferError,getResources().getString(R.string.cbb_maxerror));
            transferamountEdit.setErrors();
    	}
    	if(formatAmount(amountText) > 9999999) {
    	    fieldValid = false;
    	    setErrorMessage(transferError,getResources().getString(R.string.cbb_maxerror));
    	}
        }
        
        
        if (selectedCreditToAcc.nickname.equalsIgnoreCase(SELECT_CREDIT_CARD)) {
            fieldValid = false;
            setErrorMessage(creditToError, getResources().getString(R.string.credit_to_error));
        }
         if(cardNumberLayout.getVisibility()==View.VISIBLE){
        	 if(!cardNumber.isValid()){
        		 setErrorMessage(cardNoError, getResources().getString(R.string.card_no_error));
        		 cardNumber.setErrors();
        		 cardNumber.clearFocus();
        		 fieldValid = false;
        	 }
         }
        setGeneralError();
        return fieldValid;
    }

    /**
     * Removes commas, dots and dollar signs and parses what remains as an int, so "$1,234.56"
     * gives 123456. Null or empty text gives 0. Any other character, or a value above
     * Integer.MAX_VALUE, makes Integer.parseInt throw NumberFormatException.
     */
    private int formatAmount(String amountText){
    	int ret=0;
        if(!CommonUtils.isNullOrEmpty(amountText)){
           ret = Integer.parseInt(amountText.replaceAll(",", "").replace(".", "").replace("$", ""));
        }
        return ret;
    }
    /**
     * opens a two button alert
     */
    private void displayCancelModal() {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        SimpleTwoButtonModal modal = new SimpleTwoButtonModal(activity);
        modal.setTitle(getResources().getString(R.string.cancel_this_action) + "?");
        // Set up modal properties
        modal.setContent(R.string.cancel_this_action_content);

        modal.showErrorIcon(false);
        modal.hideNeedHelpFooter();
        modal.setOkButtonText(R.string.cancel_this_action);
        modal.setCancelButtonText(R.string.cancel_text);

        // Set up button callbacks
        modal.getOkButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
                final BankNavigationRootActivity activity = (BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity();
                
                final Fragment scheduleFragment = activity.getSupportFragmentManager().findFragmentByTag(
            			"CashBackBonusLandingFragment");
            	// Writes the source account's id into the landing screen's static selection before
            	// popping back, so the landing screen shows the same account.
            	CashBackBonusLandingFragment.selectedAccount.id=accountsList.get(indexposition).id;
                activity.setCurrentFragment((BaseFragment) scheduleFragment);
                // Pops the back stack down to the landing fragment found by its tag.
                activity.popTillFragment(scheduleFragment.getClass());
            }
        });

        modal.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
            }
        });
        showCustomAlertDialog(modal);
    }

    /**
     * Reports back presses as disabled; onBackPressed below does the same return to the landing
     * screen as the prompt's confirm button, without asking.
     */
    @Override
    public boolean isBackPressDisabled() {
    	return true;
    }

	@Override
	public int getActionBarTitle() {
		return R.string.transfer_rewards;
	}
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.CASH_BACK_BONUS;
	}

	@Override
	 public int getSectionMenuLocation() {
		return 1;
	}

	/**
	 * Handles only results from TransferRewardsServiceCall. It subtracts the transferred cents
	 * from the cached account's rewards balance and reformats it, for example 12345 - 5000 = 7345,
	 * then opens the confirmation screen.
	 */
	@Override
	public void notifySuccess(TransferRewardsResponse transferRewardsResponse,
            NetworkServiceCall<?> sender) {
       
		if(sender instanceof TransferRewardsServiceCall){
			Account fromaccount = BankUser.instance().getAccount(transferRewardsResponse.fromRewardsAccount.id);
			fromaccount.rewardsBalance.value = fromaccount.rewardsBalance.value - transferRewardsResponse.amount.value;
            fromaccount.rewardsBalance.formatted = BankStringFormatter.convertCentsToDollars(fromaccount.rewardsBalance.value);
			BankConductor.navigateToTransferRewardsConfirmation(transferRewardsResponse);
		}
	}

	/**
	 * Closes the active dialog, then handles only 422 responses. Each listed error goes to the
	 * card number label for the two card codes, and to the amount label otherwise. Other status
	 * codes return false so the caller's handling applies.
	 */
	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		boolean handled = false;
		final BankErrorResponse bankError = (BankErrorResponse)errorResponse;
		final BankNavigationRootActivity activity =  (BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		
		if (bankError.getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY
				.getValue()) {
			for (final BankError error : bankError.errors) {
				if (error.code.equals(REWARD_REDEMPTION_TOCREDIT)||error.code.equals(REWARD_REDEMPTION_TOCREDIT_ACCOUNT_INELIGIBLE)) {
					generalError.setVisibility(View.VISIBLE);
					generalError
							.setText("Please correct the error(s) below");
					cardNoError.setVisibility(View.VISIBLE);
					cardNoError.setText(error.message);
					handled = true;
				} else {
					// This check reads the response-level error code, not the code of the error
					// being looped over; in that case the amount label is set and the active modal
					// is cleared.
					if(bankError.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Min")){
						setErrorMessage(transferError,error.message);
						DiscoverModalManager.clearActiveModal();
						handled = true;
					}else{
					setErrorMessage(transferError,error.message);
					transferError.setVisibility(View.VISIBLE);
					generalError.setVisibility(View.VISIBLE);
					generalError
							.setText("Please correct the error  below");
					handled = true;
					}
				}
			}
		}
		return handled;
	}

	@Override
	public void notifyFailure(Throwable exception) {
		
	}


	/**
	 * Returns straight to the landing screen with the current source account selected, skipping
	 * the cancel prompt.
	 */
	@Override
	public void onBackPressed() {
		final BankNavigationRootActivity activity =  (BankNavigationRootActivity)DiscoverActivityManager.getActiveActivity();
		final Fragment scheduleFragment = activity.getSupportFragmentManager().findFragmentByTag("CashBackBonusLandingFragment");
		CashBackBonusLandingFragment.selectedAccount.id=accountsList.get(indexposition).id;
		activity.setCurrentFragment((BaseFragment) scheduleFragment);
		activity.popTillFragment(scheduleFragment.getClass());
		
	}

}
