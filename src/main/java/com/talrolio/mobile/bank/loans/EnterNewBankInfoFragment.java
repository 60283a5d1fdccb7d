/*
 * Collects a new routing number, account number, its confirmation and a checking or savings type
 * for a loan payment, or lets the user keep the last-paid account, which is offered as a radio
 * choice. onCreateView finds the views, sets up that radio choice from the "last_paid_account"
 * argument and snapshots the starting values. onPause writes error flags, error texts and the
 * checked radio into the arguments bundle, and onResume reads them back, so that bundle is the
 * state carried across a pause. Continue either pops back to ScheduleLoanPaymentFragment for the
 * previous account, or validates the fields and submits a bank-info validation call; back press
 * asks for confirmation only when values differ from the snapshot.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.loans.BankInfo;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.FinancialInstitution;
import com.talrolio.mobile.bank.services.loans.FullAccountNumber;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.widgets.BankDPLNewBankInformationCheckImageWidget;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class EnterNewBankInfoFragment extends BaseFragment implements BankErrorHandlerDelegate, ShowModalInterface, FragmentOnBackPressed {

    private RadioGroup accountTypeGroup;
    private BankDPLNewBankInformationCheckImageWidget checkImageWidget;
    private Button continueButton;

    /**
     * generalErrorView is the one summary label, and its visibility follows the fields' hasError
     * flags; the other three show per-field text, which the fields themselves and handleError set.
     */
    private TextView generalErrorView, routingErrorView, accountErrorView, confirmAccountErrorView;

    /**
     * Text boxes for the new bank info
     */
    NewBankInfoEditField accountNumberField;
    NewBankInfoEditField routingNumberField;
    NewBankInfoEditField confirmAccountNumberField;
    private RelativeLayout wrapperLayout;

    /**
     * Map for onBackPress modal
     */
    private HashMap<String, String> originalValues = new HashMap<String, String>();
    /**
     * originalValues is rebuilt in every onCreateView and currentValues on every isModalShowing
     * call; only their equality is ever used.
     */
    private HashMap<String, String> currentValues = new HashMap<String, String>();
    RadioButton previousAccountRadio;
    private RadioButton otherAccountRadio;
    RadioGroup previousAccountGroup;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.loans_enter_new_bank_info, null);
        BankDrawerActivity.skipBackNavigation = true;
        // Keeps this instance across configuration changes, but onCreateView still runs again for
        // the new views, so the view fields and the originalValues snapshot are replaced then.
        setRetainInstance(true);
        // initViews must come first, because setupPreviousAccount and every listener below
        // dereference the fields it assigns.
        initViews(rootView);
        setupPreviousAccount();
        setupUnused();

        continueButton.setOnClickListener(getContinueClickListener());

        accountNumberField.setOnEditorActionListener(new AccountNumberEditorListener(this));

        routingNumberField.setOnEditorActionListener(new RoutingNumberEditorListener(this));

        // Taken after all setup, so only edits made after this count as changes in isModalShowing;
        // the previous-account radio is not part of the map.
        originalValues = buildFieldMap(routingNumberField.getText().toString(),
                        accountNumberField.getText().toString(),
                        confirmAccountNumberField.getText().toString(),
                        getAccountType());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getArguments() is dereferenced without a null check, so the fragment must be created
        // with arguments; a "last_paid_account" of another type, or none, does nothing here. The
        // check image widget is updated when the Loan has no lastPaymentAccount or the
        // EditPaymentData has no fromAccount, which are the cases where setupPreviousAccount hides
        // the previous-account choice.
        if (getArguments().getSerializable("last_paid_account") instanceof Loan) {
            if (((Loan) getArguments().getSerializable("last_paid_account")).data.lastPaymentAccount == null) {
                checkImageWidget.updateState();
            }
        }
        else if (getArguments().getSerializable("last_paid_account") instanceof EditPaymentData) {
            if (((EditPaymentData) getArguments().getSerializable("last_paid_account")).fromAccount == null) {
                checkImageWidget.updateState();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final Bundle arguments = getArguments();
        // onResume re-marks only the fields whose flag was saved as true; for the routing field
        // only the flag is kept, not its error text.
        arguments.putBoolean("routing_error", routingNumberField.hasError);
        arguments.putBoolean("account_error", accountNumberField.hasError);
        arguments.putBoolean("confirm_account_error", confirmAccountNumberField.hasError);

        arguments.putString("account_error_text", accountErrorView.getText().toString());
        arguments.putString("confirm_account_error_text", confirmAccountErrorView.getText().toString());

        // Only save state if the radio buttons are visible
        if (previousAccountGroup.getVisibility() == View.VISIBLE) {
            arguments.putInt("last_checked_radio", previousAccountGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Bundle arguments = getArguments();

        // "routing_error" exists only after onPause has run, so on a first resume this block is
        // skipped and only the summary label is refreshed.
        if (arguments != null && arguments.containsKey("routing_error")) {
            if (arguments.getBoolean("routing_error")) {
                routingNumberField.setErrors();
            }
            if (arguments.getBoolean("account_error")) {
                accountNumberField.setErrors();
            }
            if (arguments.getBoolean("confirm_account_error")) {
                confirmAccountNumberField.setErrors();
            }

            accountErrorView.setText(arguments.getString("account_error_text"));
            confirmAccountErrorView.setText(arguments.getString("confirm_account_error_text"));
        }

        updateErrorVisibility();
    }

    /**
     * performClick fires the click listener set in setupPreviousAccount; setChecked(true) then
     * makes the checked state certain.
     */
    private void restoreRadioState(final Bundle arguments) {
        // A missing key reads as 0; any value other than the other-account radio's id, including
        // that default, selects the previous-account radio.
        final int lastChecked = arguments.getInt("last_checked_radio", 0);
        if (lastChecked == otherAccountRadio.getId()) {
            otherAccountRadio.performClick();
            otherAccountRadio.setChecked(true);
        } else {
            previousAccountRadio.performClick();
            previousAccountRadio.setChecked(true);
        }
    }

    /**
     * Configures the "previous account" radio button if the account information is available
     */
    private void setupPreviousAccount() {
        final Bundle arguments = getArguments();
        if (getArguments().getSerializable("last_paid_account") instanceof Loan) {
            //Only show the previous information if it is present in the account
            final Loan previousAccount = (Loan) arguments.getSerializable("last_paid_account");
            // Whether the option is shown depends on lastPaymentAccount, but the label comes from
            // the first entry of data.previousaccount: the template text, a space, the account
            // ending from getAccountEndingWithParenthesis, a newline and the account name.
            if (previousAccount.data.lastPaymentAccount != null) {
                final LastPaymentAccount lastAccount = previousAccount.data.previousaccount.get(0);
                final String accountNumber = lastAccount.accountNumber.getAccountEndingWithParenthesis();

                final String accountString = DiscoverActivityManager.getString(R.string.dpl_previous_account_template)
                                + " " + accountNumber + "\n" + lastAccount.name;

                previousAccountRadio.setText(accountString);
                previousAccountRadio.setOnClickListener(getRadioClickListener());
                otherAccountRadio.setOnClickListener(getRadioClickListener());
                // Runs after the listeners are attached, so the performClick inside reaches them.
                restoreRadioState(arguments);
            } else {
                previousAccountGroup.setVisibility(View.GONE);
            }

        }
        else if (getArguments().getSerializable("last_paid_account") instanceof EditPaymentData) {
            //Only show the previous information if it is present in the account
            final EditPaymentData previousAccount = (EditPaymentData) arguments.getSerializable("last_paid_account");
            // For EditPaymentData that has a fromAccount, the group stays visible, and no label,
            // listeners or saved choice are applied here.
            if (previousAccount.fromAccount == null) {
                previousAccountGroup.setVisibility(View.GONE);
            }
        }
    }

    public View.OnClickListener getRadioClickListener() {
        return new AccountRadioClickListener(this);
    }

    /**
     * Must run while the fragment is attached, because getActivity() supplies the assets for the
     * "fontawesome.ttf" icon font that the summary label shows at size 18.
     */
    private void initViews(final View rootView) {
        routingNumberField = (NewBankInfoEditField) rootView.findViewById(R.id.routing_number_edit_text);
        accountNumberField = (NewBankInfoEditField) rootView.findViewById(R.id.account_number_edit_text);
        confirmAccountNumberField = (NewBankInfoEditField) rootView.findViewById(R.id.confirm_account_number_edit_text);

        accountTypeGroup = (RadioGroup) rootView.findViewById(R.id.account_type_radio_group);

        checkImageWidget = (BankDPLNewBankInformationCheckImageWidget) rootView
                        .findViewById(R.id.enter_bank_info_check_widget);

        continueButton = (Button) rootView.findViewById(R.id.continue_button);

        generalErrorView = (TextView) rootView.findViewById(R.id.general_error_view);
        final Typeface fontAwesome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        generalErrorView.setTypeface(fontAwesome);
        generalErrorView.setTextSize(18);

        routingErrorView = (TextView) rootView.findViewById(R.id.routing_error_view);
        accountErrorView = (TextView) rootView.findViewById(R.id.account_error_view);
        confirmAccountErrorView = (TextView) rootView.findViewById(R.id.confirm_account_error_view);
        // Each field checks its own kind of number and shows its error under it.
        routingNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ROUTING, routingErrorView);
        accountNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ACCOUNT, accountErrorView);
        // The confirmation field is validated as an ACCOUNT field too; checking that it matches
        // the account field is left to validateAccountNumbers.
        confirmAccountNumberField.setupForAutoLoan(this, checkImageWidget, NewBankInfoEditField.FieldType.ACCOUNT, confirmAccountErrorView);

        wrapperLayout = (RelativeLayout) rootView.findViewById(R.id.new_bank_info_wrapper);
        previousAccountGroup = (RadioGroup) rootView.findViewById(R.id.previous_account_radio_group);
        previousAccountRadio = (RadioButton) rootView.findViewById(R.id.previous_account_radio);
        otherAccountRadio = (RadioButton) rootView.findViewById(R.id.other_account_radio);
    }

    private void setupUnused() {

    }

    private View.OnClickListener getContinueClickListener() {
        return new ContinueClickListener(this);
    }

    /**
     * Each validate sets its field's hasError before the checks below read it;
     * validateAccountNumbers may run validate again on the two account fields after clearing an
     * old mismatch.
     */
    final void submitBankInfo() {
        routingNumberField.validate();
        accountNumberField.validate();
        confirmAccountNumberField.validate();
        final boolean validAccountNumbers = validateAccountNumbers();

        if (routingNumberField.hasError || accountNumberField.hasError
                        || confirmAccountNumberField.hasError || !validAccountNumbers
                        || !isAccountTypeSelected()) {

        } else {
            // Only the account number, the routing number and a checking flag are sent; the
            // confirmation value is not, and checkingAccount is false for savings.
            final BankInfo bankInfo = new BankInfo();
            bankInfo.accountNumber = new FullAccountNumber();
            bankInfo.financialInstitution = new FinancialInstitution();

            bankInfo.accountNumber.unmasked = accountNumberField.getText().toString();
            bankInfo.financialInstitution.routingNumber = routingNumberField.getText().toString();
            bankInfo.checkingAccount = "checking".equals(getAccountType());

            BankServiceCallFactory.validateBankInfoCall(bankInfo).submit();
        }
        // Runs on both paths, so a submission that passes local checks also hides a label left
        // visible by an earlier attempt.
        updateErrorVisibility();
    }

    /**
     * Handles setting the error text for the account number fields. If both fields are filled in, it checks whether
     * they match; otherwise it sets the required field error text.
     *
     * @return false only if both account numbers are filled in and don't match
     */
    public boolean validateAccountNumbers() {
        // Equal, non-empty numbers restore the default text and keep only the format errors from
        // validate. If either field is empty, only the error text changes here, and the result
        // stays true.
        boolean valid = true;
        // Example: "1234" and "1243" are both non-empty and differ, so both fields get the match
        // error and are marked, and false is returned, which stops submitBankInfo from sending.
        if (accountNumberField.getText().toString().length() > 0
                        && confirmAccountNumberField.getText().toString().length() > 0) {
            if (accountNumberField.getText().toString()
                            .equals(confirmAccountNumberField.getText().toString())) {
                // Order matters here: showAccountNumberError clears both fields, and if it ran
                // after validate it would also wipe the format errors validate just set.
                showAccountNumberError();
                accountNumberField.validate();
                confirmAccountNumberField.validate();
            } else {
                showAccountNumbersMismatch();
                valid = false;
            }
        } else {
            accountNumberField.setErrorText(R.string.field_is_required_error);
            confirmAccountNumberField.setErrorText(R.string.field_is_required_error);
        }
        return valid;
    }

    /**
     * Checks whether an account type is selected.
     */
    private boolean isAccountTypeSelected() {
        // RadioGroup reports -1 when none of its buttons is checked.
        return accountTypeGroup.getCheckedRadioButtonId() != -1;
    }

    /**
     * Shows the mismatched account numbers error and marks both account number text boxes as errors.
     */
    private void showAccountNumbersMismatch() {
        accountNumberField
                        .setErrorText(com.talrolio.mobile.bank.R.string.account_numbers_match_error);
        confirmAccountNumberField
                        .setErrorText(com.talrolio.mobile.bank.R.string.account_numbers_match_error);
        accountNumberField.setErrors();
        confirmAccountNumberField.setErrors();
        updateErrorVisibility();
    }

    /**
     * Puts back the default account number error text and clears the error state of both account number fields.
     */
    private void showAccountNumberError() {
        accountNumberField.setErrorText(R.string.account_number_error);
        confirmAccountNumberField.setErrorText(R.string.account_number_error);
        accountNumberField.clearErrors();
        confirmAccountNumberField.clearErrors();
    }

    /**
     * Updates the visibility of the main error label depending on whether there are any errors for the textboxes.
     */
    public void updateErrorVisibility() {

        // Show error if an error exists and not if a mismatch between new
        // account numbers exists and the previous account option is chosen
        if (previousAccountGroup.getVisibility() == View.VISIBLE && previousAccountRadio.isChecked()) {
            // Returning here leaves the summary label at whatever visibility it last had.
            return;
        }
        // Only the fields' hasError flags count; server messages written by setFieldError show
        // their own view but do not switch this label on by themselves.
        final boolean errorExists = routingNumberField.hasError || accountNumberField.hasError
                        || confirmAccountNumberField.hasError;
        generalErrorView.setVisibility(errorExists ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleError(final BankErrorResponse response) {
        // The error page is tracked for every error response, even one where nothing below
        // matches.
        BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_from_error);
        boolean didHandle = false;

        // Only errors named "routingNumber" or "accountNumber" are shown, each in its field's
        // error view; other names are skipped, and a response that holds only those returns false.
        for (final BankError error : response.errors) {
            if (error.name.equals("routingNumber")) {
                setFieldError(routingErrorView, error.message);
                didHandle = true;
            } else if (error.name.equals("accountNumber")) {
                setFieldError(accountErrorView, error.message);
                didHandle = true;
            }
        }

        return didHandle;
    }

    private void setFieldError(final TextView errorView, final String errorText) {
        errorView.setText(errorText);
        errorView.setVisibility(View.VISIBLE);
        updateErrorVisibility();
    }

    /**
     * Maps the checked radio to the strings that buildFieldMap and submitBankInfo use; with no
     * selection, or any other radio, the result is "".
     */
    public String getAccountType() {
        final String type;
        final int selectedRadioId = accountTypeGroup.getCheckedRadioButtonId();
        if (selectedRadioId == R.id.checking_account_radio) {
            type = "checking";
        } else if (selectedRadioId == R.id.savings_account_radio) {
            type = "savings";
        } else {
            type = "";
        }

        return type;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.loan_payment_actionbar_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationSixteen;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationSeventeen;
    }

    @Override
    public void onBackPressed() {
        // isModalShowing reports whether any value changed since onCreateView: unchanged input
        // pops straight back, while changed input opens the modal and pops back only from its
        // confirm listener.
        if (isModalShowing()){
            final AreYouSureGoBackModal areYouSureGoBackModal = new AreYouSureGoBackModal(this, new GoBackConfirmClickListener(this));
            areYouSureGoBackModal.setBodyTextId(R.string.enter_info_are_you_sure_go_back_body);
            areYouSureGoBackModal.setSuppressBack(true);
            areYouSureGoBackModal.showDialog();
        }
        else{
            returnToScheduleLoan();
        }
    }

    public void returnToScheduleLoan(){
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // Nothing happens unless the active activity is the drawer activity; then its back stack
        // is popped to ScheduleLoanPaymentFragment.
        if (activity != null && activity instanceof BankDrawerActivity) {
            final BankDrawerActivity bankDrawer = (BankDrawerActivity) activity;
            bankDrawer.popBackToFragment(ScheduleLoanPaymentFragment.class);
        }
    }

    @Override
    public boolean isBackPressDisabled() {
        // True whenever the previous-account radio is unchecked, including when its group is
        // hidden and it was never checked.
        if (!previousAccountRadio.isChecked()){
            return true;
        } else return false;
    }

    /**
     * Collects the entered values so they can be compared for changes on back press.
     */
    public HashMap<String, String> buildFieldMap(String routingNumber, String accountNumber, String confirmAccountNumber, String accountType){
        // HashMap equality compares all four entries, so a change in any one field or in the
        // account type makes the maps differ.
        final HashMap<String,String> map = new HashMap<String,String>();
        map.put("routing", routingNumber);
        map.put("account", accountNumber);
        map.put("confirmacc", confirmAccountNumber);
        map.put("acctype", accountType);
        return map;
    }

    /**
     * Returns true if the entered values differ from the ones captured when the view was created.
     */
    @Override
    public boolean isModalShowing() {

        // Example: if the routing field held "" at creation and now holds "021", the maps differ
        // and true is returned; deleting back to "" makes them equal and returns false.
        currentValues = buildFieldMap(routingNumberField.getText().toString(),
                        accountNumberField.getText().toString(),
                        confirmAccountNumberField.getText().toString(),
                        getAccountType());

        return !originalValues.equals(currentValues) ? true : false;
    }

    /**
     * On editor action code 5 from the account field, focus leaves it, its forward-focus target
     * becomes the confirmation field, and the confirmation field's IME options are set to 6.
     */
    static class AccountNumberEditorListener implements TextView.OnEditorActionListener
    {
        final EnterNewBankInfoFragment fragment;

        AccountNumberEditorListener(EnterNewBankInfoFragment enterbankfragment)
        {
            fragment = enterbankfragment;
        }

        @Override
        public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
        {
            if(i == 5)
            {
                fragment.accountNumberField.clearFocus();
                fragment.accountNumberField.setNextFocusForwardId(fragment.confirmAccountNumberField.getId());
                fragment.confirmAccountNumberField.setImeOptions(6);
            }
            // Returning false leaves the action unconsumed, so the framework's default handling
            // still runs.
            return false;
        }
    }

    /**
     * Does the same one step earlier, from routing to account, and gives the account field IME
     * options 5, the code its own listener reacts to, so the chain goes on to the confirmation
     * field.
     */
    static class RoutingNumberEditorListener
        implements android.widget.TextView.OnEditorActionListener
    {

        final EnterNewBankInfoFragment fragment;

        RoutingNumberEditorListener(EnterNewBankInfoFragment enterbankfragment)
        {
            fragment = enterbankfragment;
        }

        @Override
        public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
        {
            if(i == 5)
            {
                fragment.routingNumberField.clearFocus();
                fragment.routingNumberField.setNextFocusForwardId(fragment.accountNumberField.getId());
                fragment.accountNumberField.setImeOptions(5);
            }
            return false;
        }
    }

    static class AccountRadioClickListener
        implements android.view.View.OnClickListener
    {

        final EnterNewBankInfoFragment fragment;

        AccountRadioClickListener(EnterNewBankInfoFragment enterbankfragment)
        {
            fragment = enterbankfragment;
        }

        @Override
        public void onClick(View view)
        {
            view.getId();
            ((RadioButton)view).isChecked();
        }
    }

    static class ContinueClickListener
        implements android.view.View.OnClickListener
    {

        final EnterNewBankInfoFragment fragment;

        ContinueClickListener(EnterNewBankInfoFragment enterbankfragment)
        {
            fragment = enterbankfragment;
        }

        @Override
        public void onClick(View view)
        {
            // When the previous-account group's visibility is 0 and its radio is checked, nothing
            // is validated or submitted and the screen pops back to ScheduleLoanPaymentFragment;
            // in any other state submitBankInfo runs.
            if(fragment.previousAccountGroup.getVisibility() == 0 && fragment.previousAccountRadio.isChecked())
            {
                ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(ScheduleLoanPaymentFragment.class);
                return;
            }
            fragment.submitBankInfo();
        }
    }

    static class GoBackConfirmClickListener
        implements android.view.View.OnClickListener
    {

        final EnterNewBankInfoFragment fragment;

        GoBackConfirmClickListener(EnterNewBankInfoFragment enterbankfragment)
        {
            fragment = enterbankfragment;
        }

        @Override
        public void onClick(View view)
        {
            // Confirming in the back-press modal leaves the same way as a back press with
            // unchanged values.
            fragment.returnToScheduleLoan();
        }
    }
}
