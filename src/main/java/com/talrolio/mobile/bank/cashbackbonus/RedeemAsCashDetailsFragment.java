/*
 * Runs the details step of redeeming cashback or bonus rewards as cash. The user picks a rewards
 * account, shown as a fixed row when one account arrives at position 0 and as a spinner otherwise,
 * then enters an amount. onCreateView reads the arguments and then finds views, fills the account
 * area and wires listeners, in that order, because the later steps use the views found first.
 * Continue validates the amount and posts a RedeemAsCashRequest. The result returns through
 * RedeemAsCashServiceCallResponseHandler to notifySuccess or notifyError. Cancel and back both
 * return to the landing fragment with the current account selected.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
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

/**
 * This class represents the fragment of the DETAILS page for CashBack or Bonus.
 */
public class RedeemAsCashDetailsFragment extends BaseFragment implements
        FragmentOnBackPressed, BankServiceCallResponseObserver<RedeemAsCashResponse> {

    /**
     * Static, so it is shared by every instance; the continue handler stores the raw field text
     * here before validateFields and submitRedeemAsCash read it.
     */
    public static String amountText;
    /**
     * Static value exposed through getMaxAmount.
     */
    public static int maxAmount;
    private ArrayList<Account> accountsList = new ArrayList<Account>();
    private Spinner redeemSpinner;
    static int mProgress = 0;
    private RelativeLayout spinnerLayout;
    private AmountValidatedEditField redeemamountEdit;
    private TextView redeemBalancetitle;
    private TextView redeemAccEnd;
    private Button continueBtn;
    private TextView redeemAcctTitle;
    private RelativeLayout redeemLinear;
    private Button cancelButton;
    private TextView redeemError;
    private ScrollView scrollView;
    private TextView generalError;
    private TextView Conflicterror;
    /**
     * Static index into accountsList; it starts from the "position" argument, moves with the
     * spinner and picks the account used by the request, cancel and back.
     */
    private static int indexposition;
    /**
     * Raw balance value of the selected account; in this class it is only written into the
     * tracking string on continue.
     */
    private long balance;
    /**
     * Whole units of the selected account's reward balance, from integer division of
     * rewardsBalance.value by 100, so 1299 becomes 12; validateFields multiplies it back by 100 as
     * the upper limit.
     */
    private long rewardBalance;
    public static CustomSeekBar customSeekBar;
    public static int dollorXPosition;
    protected int index1 = 120;


    public RedeemAsCashDetailsFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // against a container.
        final View view = inflater.inflate(R.layout.cbb_detail, null);

        final BankHeaderProgressIndicator headerProgressIndicator = (BankHeaderProgressIndicator) view
                .findViewById(R.id.cbb_header);
        // Sets the header to step 1 with the second step hidden, leaving details and confirmation
        // as the titled steps.
        headerProgressIndicator.initialize(1);
        headerProgressIndicator.hideStep2();
        headerProgressIndicator.setTitle(R.string.bank_credit_details, R.string.confirmation, R.string.confirmation);

        // Retaining the instance across configuration changes keeps the list, index and balances
        // held in fields.
        setRetainInstance(true);
        // The arguments carry "position" (the preselected account index) and "cashback details"
        // (the serialized account list); without arguments the list stays empty.
        Bundle extra = getArguments();
        if (extra != null) {
            indexposition = extra.getInt("position");
            accountsList = (ArrayList<Account>) extra.getSerializable("cashback details");
        }

        loadResources(view);
        loadDefaultAccounts();
        setupClickListeners();
        BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_enterdetailscreen);
        return view;
    }

    int rangeOffset;

    /**
     * Picks one of two layouts. With exactly one account and index 0 it shows the account number
     * and formatted reward balance as fixed text. Otherwise it hides those texts, binds the list
     * to a CBBLandingAdapter spinner and preselects indexposition. Both paths set rewardBalance
     * and balance from the same account so validation starts with the preselected one.
     */
    private void loadDefaultAccounts() {
        if ( accountsList.size() == 1 && indexposition == 0 ) {
                redeemLinear.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.GONE);
                redeemAcctTitle.setText(accountsList.get(indexposition).getDottedFormattedAccountNumber());
                redeemAccEnd.setText(accountsList.get(indexposition).rewardsBalance.formatted);
                rewardBalance=accountsList.get(indexposition).rewardsBalance.value/100;
                balance=accountsList.get(indexposition).balance.value;
        } else {
            redeemBalancetitle.setVisibility(View.GONE);
            redeemAccEnd.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.VISIBLE);
            redeemLinear.setVisibility(View.VISIBLE);

            final CBBLandingAdapter mAccountsAdapter = new CBBLandingAdapter(getActivity()
                    , R.layout.common_dropdown_selection_view, accountsList);
            redeemSpinner.setAdapter(mAccountsAdapter);
            redeemSpinner.setSelection(indexposition);
            rewardBalance=accountsList.get(indexposition).rewardsBalance.value/100;
            balance=accountsList.get(indexposition).balance.value;
        }
    }

    int stepSize = 20;

    @Override
    public void onResume() {
        super.onResume();
        // The field exists only after onCreateView, so the null check guards lifecycle calls made
        // before the view is built.
        if (redeemamountEdit != null) {
            // Turns the field's watcher on only while the fragment is resumed; onPause turns it
            // off again.
            redeemamountEdit.setWatcherEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (redeemamountEdit != null) {
            redeemamountEdit.setWatcherEnabled(false);
            // Dropping focus on pause also triggers the focus listener, which hides any amount
            // error currently shown.
            redeemamountEdit.clearFocus();
        }

    }


    /**
     * Looks up every view the other methods use, so it must run before loadDefaultAccounts and
     * setupClickListeners.
     */
    private void loadResources(final View parent) {
        continueBtn = (Button) parent.findViewById(R.id.cbb_continue_button);
        continueBtn.setText(R.string.redeem_button_text);
        redeemLinear = (RelativeLayout) parent.findViewById(R.id.redeem_acct);
        redeemAcctTitle = (TextView) parent.findViewById(R.id.redeem_acct_title);
        redeemAccEnd = (TextView) parent.findViewById(R.id.redeem_acc_end);
        redeemBalancetitle = (TextView) parent.findViewById(R.id.redeem_balance_title);
        redeemamountEdit = (AmountValidatedEditField) parent.findViewById(R.id.cbb_amout_edit);
        spinnerLayout = (RelativeLayout) parent.findViewById(R.id.redeem_layout_cbb);
        redeemSpinner = (Spinner) parent.findViewById(R.id.cbb_acct_spinner);
        cancelButton = (Button) parent.findViewById(R.id.cancel_button);
        scrollView = (ScrollView) parent.findViewById(R.id.loans_scroll_view);
        generalError = (TextView) parent.findViewById(R.id.general_error_view);
        Conflicterror = (TextView) parent.findViewById(R.id.conflict_schedulingerror);
        redeemError = (TextView) parent.findViewById(R.id.error_text);
        redeemamountEdit.setTextColor(getResources().getColor(R.color.title));
        // A numeric keypad that allows a decimal point, matching the dollar-and-cents text that
        // formatAmount later strips.
        redeemamountEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // No full-screen extract editor in landscape, and the keyboard action moves to the next
        // field.
        redeemamountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_NEXT);
    }

    public static int getMaxAmount() {
        return maxAmount;
    }

    /**
     * Wires the continue, cancel, spinner and amount-focus listeners.
     */
    private void setupClickListeners() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before validation because validateFields and submitRedeemAsCash read the
                // static copy, not the field.
                amountText = redeemamountEdit.getText().toString();
                redeemamountEdit.clearFocus();
                // Errors are cleared first so only problems from this attempt stay visible.
                clearErrors();

                if (validateFields()) {
                    submitRedeemAsCash();
                    // Tracking runs right after the request is submitted, before any response, and
                    // records "<amount total text>:balance,rewardBalance,true" under the evar46
                    // key.
                    final HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put(getResources().getString(R.string.context_Property_evar46),
                            getResources().getString(R.string.cr_amount_total_equal)+":"+balance
                            +","+rewardBalance+","+"true");
                    TrackingHelper.trackBankPage(null, map);
                    Utils.logDebug("context_Property_evar46 :: ",
                            getResources().getString(R.string.cr_amount_total_equal));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearErrors();
                displayCancelModal();
            }
        });

        redeemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Only indexposition, the title, rewardBalance and balance follow the selection.
                // Validation uses this new rewardBalance.
                indexposition = position;
                redeemAcctTitle.setText(accountsList.get(position).getDottedFormattedAccountNumber());
                rewardBalance=accountsList.get(position).rewardsBalance.value/100;
                balance=accountsList.get(position).balance.value;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        redeemamountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus change while the amount error shows hides both that error and the
                // general banner and resets the field's error look.
                if (redeemError.getVisibility() == View.VISIBLE) {

                    generalError.setVisibility(View.GONE);
                    redeemError.setVisibility(View.GONE);
                    redeemamountEdit.clearErrorState();
                }
            }
        });
    }

    /**
     * Builds the request from the selected account id, the amount in digits from formatAmount and
     * the type "deposit". In the single-account branch indexposition is 0, so both branches choose
     * the same account. Passing this fragment into the response handler routes the result back to
     * notifySuccess or notifyError.
     */
    private void submitRedeemAsCash() {
        RedeemAsCashRequest redeemAsCashRequest = new RedeemAsCashRequest();
            if ( accountsList.size() == 1 && indexposition == 0 ) {
                redeemAsCashRequest.fromRewardsAccount = new FromRewardsAccount();
                redeemAsCashRequest.fromRewardsAccount.id = accountsList.get(0).id;
                redeemAsCashRequest.amount = new Amount();
                redeemAsCashRequest.amount.value = formatAmount(amountText);
                redeemAsCashRequest.redemptionType = "deposit";
            } else {
                redeemAsCashRequest.fromRewardsAccount = new FromRewardsAccount();
                redeemAsCashRequest.fromRewardsAccount.id = accountsList.get(indexposition).id;
                redeemAsCashRequest.amount = new Amount();
                redeemAsCashRequest.amount.value = formatAmount(amountText);
                redeemAsCashRequest.redemptionType = "deposit";
            }
        final RedeemAsCashServiceCall redeemAsCashServiceCall = BankServiceCallFactory
                .createRedeemAsCashServerCall(redeemAsCashRequest,new RedeemAsCashServiceCallResponseHandler(this));
        redeemAsCashServiceCall.submit();
    }

    /**
     * Shows a two-button modal. Its OK button performs the same return to the landing fragment as
     * onBackPressed. Its close button only dismisses the modal.
     */
    private void displayCancelModal() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final SimpleTwoButtonModal modal = new SimpleTwoButtonModal(activity);
        modal.setTitle(getResources().getString(R.string.cancel_this_action) + "?");
        modal.setContent(R.string.cancel_this_action_content);
        modal.showErrorIcon(false);
        modal.hideNeedHelpFooter();
        modal.setOkButtonText(R.string.cancel_this_action);
        modal.setCancelButtonText(R.string.closeTxt);

        modal.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DiscoverModalManager.clearActiveModal();
                final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
                        .getActiveActivity();
                final Fragment scheduleFragment = activity.getSupportFragmentManager().findFragmentByTag
                        ("CashBackBonusLandingFragment");
                // The landing fragment's static selection is set to the account chosen here, so it
                // shows that account after the return.
                CashBackBonusLandingFragment.selectedAccount.id = accountsList.get(indexposition).id;
                // The current fragment is set before the back stack is popped down to the landing
                // fragment's class.
                activity.setCurrentFragment((BaseFragment) scheduleFragment);
                activity.popTillFragment(scheduleFragment.getClass());
            }
        });

        modal.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DiscoverModalManager.clearActiveModal();
            }
        });
        showCustomAlertDialog(modal);
    }


    /**
     * Removes commas, dots and dollar signs, then parses what is left as one integer, so
     * "$1,234.56" becomes 123456. Null or empty text gives 0. Integer.parseInt throws
     * NumberFormatException if other characters remain or the digits exceed the int range.
     */
    private int formatAmount(String amount) {
        int value = 0;
        if (!CommonUtils.isNullOrEmpty(amount)) {
            amount = amount.replaceAll(",", "");
            amount = amount.replace(".", "");
            amount = amount.replace("$", "");
            value = Integer.parseInt(amount);

        }
        return value;
    }

    /**
     * The general banner shows only while the amount error is visible, so it mirrors that error's
     * state.
     */
    private void setGeneralError() {
        if (redeemError.getVisibility() == View.VISIBLE) {
            generalError.setVisibility(View.VISIBLE);
        } else {
            generalError.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the message, updates the banner, marks the amount field as in error and scrolls to the
     * top so the banner can be seen.
     */
    private void setErrorMessage(final TextView errorView, final String msg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
        setGeneralError();
        redeemamountEdit.setErrors();
        scrollView.scrollTo(0, 0);
    }

    private void clearErrors() {
        generalError.setVisibility(View.GONE);
        redeemError.setVisibility(View.GONE);
        Conflicterror.setVisibility(View.GONE);
    }

    /**
     * An empty amount fails with the minimum message. Otherwise the amount in digits is checked
     * against rewardBalance times 100 and against 9999999, and either excess gives the maximum
     * message. Example: a rewardsBalance.value of 2550 makes rewardBalance 25 and the limit 2500,
     * so "25.50" parses to 2550 and fails.
     */
    private boolean validateFields() {
        boolean isValid = true;

        if (amountText.equalsIgnoreCase("")) {
            isValid = false;
            setErrorMessage(redeemError, getResources().getString(R.string.threshold_minerror));
        } else {

            int amount = formatAmount(amountText);
            if (amount > rewardBalance*100) {
                isValid = false;
                setErrorMessage(redeemError, getResources().getString(R.string.cbb_maxerror));
            }
            // Both checks can fail in the same pass; each sets the same message, so the text is
            // shown once.
            if (amount > 9999999.00) {
                isValid = false;
                setErrorMessage(redeemError, getResources().getString(R.string.cbb_maxerror));
            }

        }
        return isValid;

    }



    @Override
    public int getActionBarTitle() {
        return R.string.redeem_as_cash;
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
     * Reached through the response handler's success callback and acts only for
     * RedeemAsCashServiceCall. It subtracts the redeemed amount from the cached rewards account in
     * BankUser and reformats the result with convertCentsToDollars before navigating, so other
     * screens see the lower balance. Example: 5000 minus 2500 leaves 2500.
     */
    @Override
    public void notifySuccess(RedeemAsCashResponse redeemAsCashResponse, NetworkServiceCall<?> networkServiceCall) {

        if (networkServiceCall instanceof RedeemAsCashServiceCall) {
                Account fromaccount = BankUser.instance().getAccount(redeemAsCashResponse.fromRewardsAccount.id);
                fromaccount.rewardsBalance.value =
                        fromaccount.rewardsBalance.value - redeemAsCashResponse.amount.value;
                fromaccount.rewardsBalance.formatted =
                        BankStringFormatter.convertCentsToDollars(fromaccount.rewardsBalance.value);

                BankConductor.navigateToReedemAsCashBackConfirmation(redeemAsCashResponse);
        }

    }

    /**
     * Maps known server codes to inline messages. Top-level codes for increment and minimum use
     * local strings; otherwise each entry in the errors list with the maximum code shows the
     * server's own message. The returned flag becomes the response handler's handleFailure result,
     * and each handled case also clears any active modal.
     */
    @Override
    public boolean notifyError(ErrorResponse<?> errorResponse) {
        boolean isHandled = false;
        BankErrorResponse bankError = (BankErrorResponse) errorResponse;
        if (bankError.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Increment")) {
            setErrorMessage(redeemError, getResources().getString(R.string.invalid_increment_error));
            DiscoverModalManager.clearActiveModal();
            isHandled = true;
        } else if (bankError.getErrorCode().equalsIgnoreCase("RewardRedemption.Amount.Invalid.Min")) {
            setErrorMessage(redeemError, getResources().getString(R.string.threshold_minerror));
            DiscoverModalManager.clearActiveModal();
            isHandled = true;
        } else {
            for (BankError errorList : bankError.errors) {
                if (errorList.code.equals("RewardRedemption.Amount.Invalid.Max")) {
                    setErrorMessage(redeemError, errorList.message);
                    DiscoverModalManager.clearActiveModal();
                    isHandled = true;
                }
            }

        }
        return isHandled;
    }

    @Override
    public void notifyFailure(Throwable throwable) {

    }

    /**
     * Same return path as the cancel modal's OK button: it selects the current account on the
     * landing fragment, makes that fragment current and pops back to it.
     */
    @Override
    public void onBackPressed() {
        final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
                .getActiveActivity();
        final Fragment scheduleFragment = activity.getSupportFragmentManager().findFragmentByTag
                ("CashBackBonusLandingFragment");
        CashBackBonusLandingFragment.selectedAccount.id = accountsList.get(indexposition).id;
        activity.setCurrentFragment((BaseFragment) scheduleFragment);
        activity.popTillFragment(scheduleFragment.getClass());
    }

    @Override
    public boolean isBackPressDisabled() {
        return true;
    }
}
