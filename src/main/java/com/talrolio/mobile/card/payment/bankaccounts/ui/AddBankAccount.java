/*
 * Drives a form that adds a new bank account or edits an existing one, chosen by editMode, and
 * reports the result back to a master fragment found by tag. The Add button validates the fields
 * locally, then either verifies and adds the account, where a successful verify triggers the add,
 * or sends an update. Success stores the returned BankList under "BankListObject" in
 * CardShareDataStore and pops the back stack. Server errors are routed by code to an inline field
 * error, the error frame, a sorry dialog or the shared strong-auth error handler, which reruns the
 * request after authentication succeeds.
 */
package com.talrolio.mobile.card.payment.bankaccounts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.beans.AddBankAccountRequestData;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountConstants;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.SpinnerData;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.basecomponents.CommonTextInputlayout;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage.TimeOutListener;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.common.uiwidget.CmnButton;
import com.talrolio.mobile.common.uiwidget.CmnChequeComponent;
import com.talrolio.mobile.common.uiwidget.CmnChequeComponent.CmnChequeListner;
import com.talrolio.mobile.common.uiwidget.CmnChequeComponent.CmnChequeListner.ChequeItems;
import com.talrolio.mobile.common.uiwidget.CmnSpinner;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used for adding and editing bank account
 */
@SuppressLint("ValidFragment")
public class AddBankAccount extends BaseChildFragment implements CardEventListener, TimeOutListener, CmnChequeListner {
    /**
     * Found by navigatedFromTag in the activity's fragment manager, and looked up again in
     * onResume and when showing the banner; supplies the action bar title, the banner parent and
     * all back-stack navigation.
     */
    BaseMasterFragment masterFragment;
    /**
     * Defaults to the master fragment's simple class name, but is replaced by the
     * Constants.currentMasterFragmentKey argument whenever arguments exist.
     */
    String navigatedFromTag = BankAccountsMasterFragment.class.getSimpleName();
    /**
     * When set, cancel and a successful update pop back to this tag instead of taking the default
     * route.
     */
    String masterFragmentTag;
    private CmnButton addAccountButton;
    private CmnButton cancelButton;
    CmnSpinner accountTypeSpinner;
    CommonTextInputlayout routingNumberInput, accountNumberInput, confirmAccountNumberInput, nicknameInput;
    private TextView accountTypeDropdownText;
    TalkBackTextView accountTypeError;
    private TalkBackTextView errorLabel;
    private LinearLayout errorFrame, errorFrameLayout, parentLayout;
    private RelativeLayout footerView;
    /**
     * Set only by the spinner listener: "Checking" for position 1 and "Savings" for position 2;
     * position 0 leaves the previous value, so validation rejects position 0 itself.
     */
    String selectedAccountType = null;
    boolean editMode = false;
    private boolean hasError = false;
    CmnChequeComponent chequeComponent;
    /**
     * Comes from the "bankInfoObject" argument and is replaced from BankAccountUtil each time a
     * routing or account field loses focus; edit mode needs it to be non-null for prefilling and
     * updating.
     */
    BankListItemInfo bankInfo = null;
    private BannerMessage bannerMessage;
    private View rootView;
    private Context context;

    /**
     * editMode is set only here; the no-argument constructor leaves it false, which gives the add
     * flow.
     */
    public AddBankAccount(final boolean editMode) {

        this.editMode = editMode;

    }

    public AddBankAccount() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Arguments are optional; without them the default master tag is kept and bankInfo stays
        // null, which is only valid in add mode.
        final Bundle bundleLocal = getArguments();
        context = getActivity();
        if (bundleLocal != null) {
            navigatedFromTag = bundleLocal.getString(Constants.currentMasterFragmentKey);
            masterFragmentTag = bundleLocal.getString("navigatedfromselectbank");
            if (bundleLocal.getSerializable("bankInfoObject") != null) {
                bankInfo = (BankListItemInfo) bundleLocal.getSerializable("bankInfoObject");
            }
        }
        context = getActivity();
        // A tablet gets bank_accounts_add_account; other devices get the _tb layout, and only that
        // branch looks up the views that onConfigurationChanged pads, so parentLayout stays null
        // on tablets.
        if (Utils.isTablet(context)) {
            rootView = inflater.inflate(R.layout.bank_accounts_add_account, null);
        } else {
            rootView = inflater.inflate(R.layout.bank_accounts_add_account_tb, null);
            parentLayout = (LinearLayout) rootView.findViewById(R.id.parentlinearLayout);
            errorFrameLayout = (LinearLayout) rootView.findViewById(R.id.error_frame_layout);
            footerView = (RelativeLayout) rootView.findViewById(R.id.footerView);
        }
        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(navigatedFromTag);
        masterFragment.setActionBarTitle(R.string.app_audit_sub_section_title_manage_bank_accounts);
        ((CardDrawerActivity) getActivity()).setActionBarBackAction(null);
        com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());

        // The cheque listener is attached before initViews, because the focus listeners built
        // there highlight parts of chequeComponent; initViews must also run before bindButtons,
        // which uses the buttons it finds.
        chequeComponent = (CmnChequeComponent) rootView.findViewById(R.id.cheque_component);
        chequeComponent.setListner(this);
        initViews();
        bindButtons();
        setupExtras();
        return rootView;
    }

    private void initViews() {
        routingNumberInput = (CommonTextInputlayout) rootView.findViewById(R.id.bank_account_routing_number_valueTextView);
        routingNumberInput.getEditText().setHint(getString(R.string.routing_number_hint));
        // The routing and account fields share BankAccountEditTextListner, which highlights the
        // matching part of the cheque and, in edit mode, clears and restores the masked value; the
        // confirm field gets its own listener below.
        routingNumberInput.setEditTextFocusListener(new BankAccountEditTextListner(getString(R.string.app_audit_error_message_routing_number_1)));
        accountNumberInput = (CommonTextInputlayout) rootView.findViewById(R.id.bank_account_account_number_valueTextView);
        accountNumberInput.getEditText().setHint(getString(R.string.account_number_hint));
        accountNumberInput.setEditTextFocusListener(new BankAccountEditTextListner(getString(R.string.app_audit_error_message_account_number)));
        confirmAccountNumberInput = (CommonTextInputlayout) rootView
                .findViewById(R.id.bank_account_confirm_account_number_valueTextView);
        confirmAccountNumberInput.getEditText().setHint(getString(R.string.confirm_account_number_hint));
        nicknameInput = (CommonTextInputlayout) rootView.findViewById(R.id.bank_account_account_nickname_valueTextView);
        nicknameInput.getEditText().setHint(getString(R.string.nick_name_hint));
        accountTypeSpinner = (CmnSpinner) rootView.findViewById(R.id.bank_account_account_type_valueSpinner);
        addAccountButton = (CmnButton) rootView.findViewById(R.id.bank_account_add_accountButton);
        cancelButton = (CmnButton) rootView.findViewById(R.id.bank_account_cancelButton);
        accountTypeDropdownText = (TextView) rootView.findViewById(R.id.acc_text_dropdown);
        accountTypeError = (TalkBackTextView) rootView.findViewById(R.id.bank_account_account_type_errorTextView);
        errorFrame = (LinearLayout) rootView.findViewById(R.id.error_frame_layout);
        errorLabel = (TalkBackTextView) rootView.findViewById(R.id.bank_accounts_add_account_error_label);

        // The spinner must have its three entries before prefillFromBank selects position 1 or 2.
        populateAccountTypes();

        confirmAccountNumberInput.setEditTextFocusListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In add mode the confirm field keeps whatever the user typed; in edit mode it
                // shows the masked account number until focused.
                if (!editMode) {
                    return;
                }
                if (!hasFocus) {
                    // Leaving the confirm field empty in edit mode puts the masked number back, so
                    // it still equals the prefilled account field during validation.
                    if (confirmAccountNumberInput.getText().toString().isEmpty()) {
                        confirmAccountNumberInput.setText(bankInfo.getMaskedBankAcctNbr());
                    }
                } else if (v.getId() == R.id.bank_account_confirm_account_number_EditText) {
                    confirmAccountNumberInput.setText("");
                }
            }
        });

        // Edit mode prefills from bankInfo and tracks the update page; add mode only tracks the
        // enter-details page.
        if (editMode) {
            prefillFromBank();
        } else {
            TrackingHelper.trackPageView("manage_bank_acc_enter_details-pg", null);
        }
        accountTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position,
                    final long id) {
                // Any real type hides the type error; the placeholder at position 0 instead shows
                // the displayed item, child 0 of the spinner, in the hint colour.
                if (accountTypeSpinner.getSelectedItemPosition() > 0) {
                    accountTypeError.setVisibility(View.GONE);
                } else {
                    final TextView selectedText = ((TextView) parentView.getChildAt(0));
                    if (selectedText != null) {
                        selectedText.setTextColor(getResources().getColor(R.color.cmn_dark_hint_text));
                    }
                }
                // These positions match the list built in populateAccountTypes; changing that
                // order means changing this switch, prefillFromBank and the position-0 check in
                // validateAndSubmit.
                switch (accountTypeSpinner.getSelectedItemPosition()) {
                    case 1: {
                        selectedAccountType = "Checking";
                        break;
                    }
                    case 2: {
                        selectedAccountType = "Savings";
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // No selection at all counts as a missing account type.
                accountTypeError.setVisibility(View.VISIBLE);
            }
        });
        nicknameInput.setEditTextFocusListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nicknameInput.clearError();
            }
        });

        accountTypeSpinner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In edit mode, fields the user emptied get their masked values back before the
                // dropdown opens, so a cleared field is not left blank.
                if (editMode) {
                    if (accountNumberInput.getText().toString().isEmpty()) {
                        accountNumberInput.setText(bankInfo.getMaskedBankAcctNbr());
                    }
                    if (confirmAccountNumberInput.getText().toString().isEmpty()) {
                        confirmAccountNumberInput.setText(bankInfo.getMaskedBankAcctNbr());
                    }
                    if (routingNumberInput.getText().toString().isEmpty()) {
                        routingNumberInput.setText(bankInfo.getMaskedBankRoutingNbr());
                    }
                }
                // Focus moves off every text field to the spinner, which also triggers their blur
                // listeners and hides the keyboard's target.
                routingNumberInput.clearFocus();
                accountNumberInput.clearFocus();
                confirmAccountNumberInput.clearFocus();
                nicknameInput.clearFocus();
                accountTypeSpinner.requestFocus();
                accountTypeSpinner.setFocusable(true);
                accountTypeSpinner.setFocusableInTouchMode(true);
                accountTypeError.setVisibility(View.GONE);
                // Returning false lets the spinner handle the touch as usual and open its
                // dropdown.
                return false;
            }
        });

    }

    @Override
    public void OnError(Object errorData) {
        // Add requests report errors here because addAccount passes this fragment as the listener.
        handleError(errorData);
    }

    @Override
    public void onSuccess(Object successData) {
        /**
         * used for bank account analytics
         */
        if (successData != null) {
            // The analytics event is sent only when the add response carries data.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("my.prop1", "MBA_ACCOUNTS_ADD_ACCOUNT_BTN");
            map.put("pe", "lnk_o");
            map.put("pev1", "Manage Bank Account - Accounts_Add Account Btn");
            TrackingHelper.trackPageView(null, map);

            // The add response must be a BankList; it is cached for the accounts list screen to
            // read after the pop.
            final BankList bankList = (BankList) successData;

            CardShareDataStore.getInstance(getActivity()).putValue("BankListObject", bankList);
            if (masterFragment != null) {
                // currentOperation tells the screen returned to that an account was just added.
                BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.ADD_ACCOUNT;
                masterFragment.popBackStack();
            }
        }

    }

    /**
     * This method will be call when we will add the Account.
     * */
    final void addAccount() {
        // Sends the field text as typed; the nickname may be empty since it is not checked
        // locally.
        final AddBankAccountRequestData addBankAccountRequestData = new AddBankAccountRequestData(routingNumberInput.getText()
                .toString(), accountNumberInput.getText().toString(), selectedAccountType, nicknameInput.getText().toString());
        new BankAccountServiceClass(context).addBankAccount2(this, addBankAccountRequestData);
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * This method will be call when we will add listener on views.
     * 
     * @return void
     * */
    private void bindButtons() {
        // Validation runs first and the keyboard is hidden after, whether or not validation
        // passed.
        addAccountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                validateAndSubmit();
                hideKeyboard();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                hideKeyboard();
                // In edit mode, cancel returns to masterFragmentTag when given, otherwise shows a
                // fresh BankAccountsLanding keyed to the same master; add mode simply pops this
                // screen.
                if (editMode) {
                    if (masterFragmentTag != null) {
                        masterFragment.popBackStackTo(masterFragmentTag, false);
                    } else {
                        Bundle bundle = new Bundle();
                        final BankAccountsLanding bankAccountsLanding = new BankAccountsLanding();
                        bundle.putString(Constants.currentMasterFragmentKey, navigatedFromTag);
                        bankAccountsLanding.setArguments(bundle);
                        masterFragment.showFragment(bankAccountsLanding);

                    }
                } else {
                    if (masterFragment != null) {
                        masterFragment.popBackStack();
                    }
                }

            }
        });
    }

    /**
     * This method will be call for setup Extras.
     * 
     * @return void
     * */
    private void setupExtras() {

    }

    /**
     * Checks stop at the first failure, so only one field error shows at a time; e.g. routing
     * "123456789", account "1234" and confirm "1243" pass the first three checks and fail the
     * mismatch check, which empties the confirm field.
     */
    final void validateAndSubmit() {

        // Each run starts by clearing the previous run's error markers so that stale errors do not
        // stay visible.
        hasError = false;
        accountNumberInput.clearError();
        errorFrame.setVisibility(View.GONE);
        accountTypeError.setVisibility(View.GONE);
        if (routingNumberInput.getText().toString().isEmpty()) {
            hasError = true;
            routingNumberInput.setError(getResources().getString(R.string.app_audit_error_message_routing_number_1));
            trackInlineError(routingNumberInput.getError().toString());
        } else if (routingNumberInput.getText().toString().length() < 9) {
            hasError = true;
            routingNumberInput.setError(getResources().getString(R.string.error_message_routing_number_1));
            trackInlineError(routingNumberInput.getError().toString());
        } else if (accountNumberInput.getText().toString().isEmpty()) {
            hasError = true;
            // A single space marks the account field as in error without showing a message.
            accountNumberInput.setError(" ");
        } else if (!accountNumberInput.getText().toString().equals(confirmAccountNumberInput.getText().toString())) {
            hasError = true;
            confirmAccountNumberInput.setText("");
            accountNumberInput.setError(" ");
            confirmAccountNumberInput.setError(getResources().getString(R.string.app_audit_error_message_account_number));
        } else if (accountTypeSpinner.getSelectedItemPosition() == 0) {
            hasError = true;
            accountTypeError.setVisibility(View.VISIBLE);
            trackInlineError(accountTypeError.getText().toString());

        } else {
            // Only when all checks pass are the inline errors cleared and a request sent: update
            // in edit mode, verify-then-add otherwise.
            routingNumberInput.setError(null);
            accountNumberInput.clearError();
            confirmAccountNumberInput.clearError();
            if (editMode) {
                updateAccount();
            } else {
                verifyAccount();
            }
        }
        // hasError is only set in this method; the banner is attached to the master
        // fragment's banner parent, looked up again by tag.
        if (hasError) {
            // The banner is kept in a field so that onConfigurationChanged can repad it and
            // onDetach can dismiss it.
            bannerMessage = new BannerMessage(getActivity().getApplicationContext());
            masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(navigatedFromTag);
            bannerMessage.show(getContext(), masterFragment.getBannerParent(), R.string.error_msg_app_audit, 0);
            bannerMessage.announceMessage();
        }
    }

    /**
     * This method will be call for populate Account Types.
     * 
     * @return void
     * */
    private void populateAccountTypes() {
        // Index 0 is a placeholder, index 1 checking and index 2 savings; the other methods depend
        // on this order.
        final ArrayList<SpinnerData> accountTypes = new ArrayList<SpinnerData>();

        accountTypes.add(new SpinnerData("Select Type"));
        accountTypes.add(new SpinnerData("Checking Account"));
        accountTypes.add(new SpinnerData("Savings Account"));
        accountTypeSpinner.setCustomAdaptor(accountTypes);
    }

    /**
     * To enable view's visibility
     * 
     * @param v
     *            the view
     */
    private void setVisible(View... v) {
        // Each view passed in is made visible; no view is hidden here.
        for (int i = 0; i < v.length; i++) {
            v[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same request fields as addAccount; the add request is sent only from
     * VerifyBankAccountResponseHandler after verification succeeds.
     */
    public void verifyAccount() {
        final AddBankAccountRequestData addBankAccountRequestData = new AddBankAccountRequestData(routingNumberInput.getText()
                .toString(), accountNumberInput.getText().toString(), selectedAccountType, nicknameInput.getText().toString());
        new BankAccountServiceClass(getActivity()).verifyBankAccount2(new VerifyBankAccountResponseHandler(), addBankAccountRequestData);
    }

    /**
     * Chains verify into add: success calls addAccount, whose result then arrives at the
     * fragment's own onSuccess.
     */
    class VerifyBankAccountResponseHandler implements CardEventListener {
        @Override
        public void OnError(Object errorData) {
            handleError(errorData);
        }

        @Override
        public void onSuccess(final Object successData) {
            addAccount();
        }
    }

    /**
     * Anything that is not an ErrorBean is ignored; the built code is parsed as an int, so it must
     * be a decimal string, otherwise parseInt throws NumberFormatException.
     */
    private void handleError(Object errorData) {
        if (errorData instanceof ErrorBean) {
            final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) errorData);
            String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);

            switch (Integer.parseInt(errorCode)) {
                case 4031239:
                case 4031240:
                case 4031241:
                case 4031242:
                case 4031243:
                case 4031251:
                case 4001250:
                case 4031238:
                case 4001005:
                    // This group shows the message in the error frame through setTalkBackText,
                    // without making errorLabel visible itself.
                    setVisible(errorFrame);
                    errorLabel.setTalkBackText(errorMessage);
                    break;
                case 4001246:
                case 4001247:
                    // These codes and the next two groups attach the server message to one field
                    // inline instead of the frame.
                    routingNumberInput.setError(errorMessage);
                    break;
                case 4001248:
                case 4001249:
                    accountNumberInput.setError(errorMessage);
                    break;
                case 4031219:
                    setVisible(errorFrame, errorLabel);
                    // This code's message is treated as HTML, and both the frame and the label are
                    // made visible.
                    errorLabel.setText(Html.fromHtml(errorMessage));
                    break;
                case 4031244:
                case 4031245:
                    nicknameInput.setError(errorMessage);
                    break;
                case 4031255:
                    showSorryDialog(errorMessage);
                    break;
                default:
                    // Unlisted codes go to the shared handler, whose strong-auth callback reruns
                    // verify in add mode or update in edit mode.
                    if (!editMode) {
                        new CardErrorHandlerImpl(new AddBankAccountHandlerHandler()).handleError(context, (ErrorBean) errorData, false);
                    } else {
                        new CardErrorHandlerImpl(new UpdateBankAccountHandlerHandler()).handleError(context, (ErrorBean) errorData, false);
                    }
            }
        }
    }

    /**
     * After strong authentication succeeds the verify request is sent again, which leads on to the
     * add; on failure the loading spinner is hidden before the default handling runs.
     */
    class AddBankAccountHandlerHandler extends StrongAuthDefaultResponseHandler {
        @Override
        public void onStrongAuthSuccess(Object successData) {
            verifyAccount();
        }

        @Override
        public void onStrongAuthFailure(Object authFailureObject) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(authFailureObject);
        }
    }

    /**
     * The edit-mode counterpart: strong-auth success resends the update request.
     */
    class UpdateBankAccountHandlerHandler extends StrongAuthDefaultResponseHandler {
        @Override
        public void onStrongAuthSuccess(Object successData) {
            updateAccount();
        }

        @Override
        public void onStrongAuthFailure(Object authFailureObject) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(authFailureObject);
        }
    }

    /*
     * This dialog will be display in case of 4031255
     */
    private void showSorryDialog(String errorMessage) {
        // The positive button leaves the form for BankAccountsLanding under the same master tag
        // and tracks the tap; the dialog can be cancelled, and the loading spinner is hidden once
        // it is shown.
        DiscoverAlertDialog d = new DiscoverAlertDialog();
        d.setTitle(context.getString(R.string.we_are_sorry)).setMessage(errorMessage)
                .setPositiveButton(getString(R.string.manage_bank_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        final BankAccountsLanding bankAccountsLanding = new BankAccountsLanding();
                        bundle.putString(Constants.currentMasterFragmentKey, navigatedFromTag);
                        bankAccountsLanding.setArguments(bundle);
                        masterFragment.showFragment(bankAccountsLanding);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("my.prop1", "MBA_WERE_SORRY_MBA_BANK_ACCOUNTS_BTN");
                        map.put("pe", "lnk_o");
                        map.put("pev1", "MBA_WERE_SORRY_MBA_BANK_ACCOUNTS_BTN");
                        TrackingHelper.trackPageView(null, map);
                    }
                }).setCancelable2(true).showFrom((AppCompatActivity) getActivity());
        TrackingHelper.trackPageView("/ManageBankAccount/Accounts/Sorry", null);
        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
    }

    /**
     * For edit mode of this screen prefill values from the bank selected to edit
     */
    private void prefillFromBank() {
        // The fields show masked values; if they are not edited, the update request sends these
        // masked strings, and bankInfo's hashed numbers identify the account.
        routingNumberInput.setText(bankInfo.getMaskedBankRoutingNbr());
        accountNumberInput.setText(bankInfo.getMaskedBankAcctNbr());
        confirmAccountNumberInput.setText(bankInfo.getMaskedBankAcctNbr().toString());
        // Any type other than "Checking", in any letter case, selects savings at position 2.
        if (bankInfo.getAccountType().toString().equalsIgnoreCase("Checking")) {
            accountTypeSpinner.setSelection(1);
        } else {
            accountTypeSpinner.setSelection(2);
        }
        if (bankInfo.getNickName() != null) {
            nicknameInput.setText(bankInfo.getNickName().toString());
        }
        // The button label changes, but its click still goes through validateAndSubmit, which
        // picks update because editMode is true.
        addAccountButton.setText("Update Account");
        TrackingHelper.trackPageView("managebankaccupdatedetails-pg", null);

    }

    @Override
    public void ItemSelected(ChequeItems item) {

        // Tapping a part of the cheque image focuses the matching field and puts the cursor at its
        // end; other items do nothing.
        switch (item) {
            case ACCOUNT_NUMBER: {
                accountNumberInput.requestFocus();
                accountNumberInput.getEditText().setSelection(accountNumberInput.getText().length());
                break;
            }
            case ROUTING_NUMBER: {
                routingNumberInput.requestFocus();
                routingNumberInput.getEditText().setSelection(routingNumberInput.getText().length());
                break;
            }
            default:
                break;
        }

    }

    /**
     * Ties a routing or account field to the cheque image: focus highlights that part of the
     * cheque, and in edit mode the masked value is cleared on focus and restored on blur if left
     * empty.
     */
    class BankAccountEditTextListner implements OnFocusChangeListener {

        private String errorMessage;
        private CommonTextInputlayout inputLayout;
        /**
         * Keeps the last value set; starts as NONE, so a layout with another id highlights NONE or
         * the item from an earlier focus.
         */
        private ChequeItems chequeItem = ChequeItems.NONE;
        public boolean errorPending = false;

        public BankAccountEditTextListner(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The EditText's direct parent must be the CommonTextInputlayout, since the id checks
            // below use the parent's id.
            inputLayout = (CommonTextInputlayout) v.getParent();
            if (hasFocus) {
                if (inputLayout.getId() == R.id.bank_account_routing_number_valueTextView) {
                    chequeItem = ChequeItems.ROUTING_NUMBER;
                } else if (inputLayout.getId() == R.id.bank_account_account_number_valueTextView) {
                    chequeItem = ChequeItems.ACCOUNT_NUMBER;
                }
                // Clearing on focus makes the user enter the full number instead of editing the
                // masked one.
                if (editMode) {
                    ((EditText) v).setText("");
                }
                final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                if (chequeComponent != null) {
                    chequeComponent.setHighligthItem(chequeItem);
                }
            } else {

                // Leaving the field clears its error when the layout allows it; otherwise the
                // error is only marked as pending.
                resetErrorState();

                // bankInfo is reloaded from BankAccountUtil on every blur, in add mode too,
                // replacing the value taken from the arguments.
                bankInfo = BankAccountUtil.getBankItemInfo(getActivity());
                if (inputLayout.getId() == R.id.bank_account_routing_number_valueTextView) {
                    if (editMode && inputLayout.getText().toString().isEmpty()) {
                        inputLayout.setText(bankInfo.getMaskedBankRoutingNbr());
                    }
                } else if (inputLayout.getId() == R.id.bank_account_account_number_valueTextView) {
                    if (editMode && inputLayout.getText().toString().isEmpty()) {
                        inputLayout.setText(bankInfo.getMaskedBankAcctNbr());
                    }
                }

            }
        }

        // Clears the error state when the layout allows it, otherwise marks it as pending.
        public void resetErrorState() {
            // errorPending records whether the last reset had to leave the error in place.
            if (inputLayout.canClearError()) {
                inputLayout.clearError();
                errorPending = false;
            } else {
                errorPending = true;
            }
        }

    }

    /**
     * Call the UpdateAccount API for updating the Account
     */
    public void updateAccount() {
        final AddBankAccountRequestData addBankAccountRequestData;
        // Besides the field values, the request carries bankInfo's short name and hashed numbers,
        // so bankInfo must be non-null here.
        addBankAccountRequestData = new AddBankAccountRequestData(routingNumberInput.getText().toString(), accountNumberInput
                .getText().toString(), selectedAccountType, nicknameInput.getText().toString(), bankInfo.getBankShortName(),
                bankInfo.getHashedBankAcctNbr(), bankInfo.getHashedBankRoutingNbr());
        new BankAccountServiceClass(getActivity()).updateBankAccount2(new updateBankAccountResponseHandler(), addBankAccountRequestData);

    }

    /**
     * Handles the update response: errors share handleError, and success refreshes the cached list
     * when data arrives and then navigates even when the data is null.
     */
    class updateBankAccountResponseHandler implements CardEventListener {
        @Override
        public void OnError(Object errorData) {
            handleError(errorData);
        }

        @Override
        public void onSuccess(Object successData) {
            if (successData != null) {
                final BankList bankList = (BankList) successData;
                CardShareDataStore.getInstance(getActivity()).putValue("BankListObject", bankList);
            }
            // With a tag, the back stack is popped to that entry, which stays on the stack since
            // inclusive is false; without one, EDIT_ACCOUNT is flagged for the landing screen.
            if (masterFragmentTag != null) {
                masterFragment.popBackStackTo(masterFragmentTag, false);
            } else {
                BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.EDIT_ACCOUNT;
                // popBackstack BankAccountForm
                masterFragment.popBackStack();
                // popBackstack ManageBankAccount
                masterFragment.popBackStack();
            }
        }
    }

    /*
     * This method manages the inline error tracking for add bank account screen-related edittext fields
     */
    public void trackInlineError(String errorCode) {
        // Callers pass the visible error text, not a server code; it is sent as my.prop10 of an
        // inline-error link event.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("my.prop10", errorCode);
        map.put("pe", "lnk_o");
        map.put("pev1", "Inline Errors");
        TrackingHelper.trackPageView(null, map);
    }

    @Override
    public void onResume() {
        // The master is looked up again because the instance may have changed; the title set here
        // replaces the one set in onCreateView.
        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(navigatedFromTag);
        masterFragment.setActionBarTitle(R.string.sub_section_title_manage_bank_accounts);
        super.onResume();
    }

    final void hideKeyboard() {
        // Hides keyboard based on input method
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only the non-tablet layout sets parentLayout, so tablets skip repadding; landscape
            // uses 96 dp side padding and portrait 40 dp, and the banner is repadded in both.
            if (parentLayout != null) {
                errorFrameLayout.setPadding(dpToPx(96), dpToPx(14), dpToPx(96), dpToPx(16));
                parentLayout.setPadding(dpToPx(96), dpToPx(16), dpToPx(96), dpToPx(0));
                footerView.setPadding(dpToPx(0), dpToPx(0), dpToPx(96), dpToPx(0));
            }
            if (bannerMessage != null) {
                bannerMessage.updatePadding();
            }
        } else {
            if (parentLayout != null) {
                errorFrameLayout.setPadding(dpToPx(40), dpToPx(14), dpToPx(40), dpToPx(16));
                parentLayout.setPadding(dpToPx(40), dpToPx(16), dpToPx(40), dpToPx(0));
                footerView.setPadding(dpToPx(0), dpToPx(0), dpToPx(40), dpToPx(0));
            }
            if (bannerMessage != null) {
                bannerMessage.updatePadding();
            }
        }
    }

    private int dpToPx(int dp) {
        // Converts with the screen density and truncates by the int cast; e.g. 14 dp at density
        // 1.5 gives 21.0, then 21 px, and 96 dp at density 2.0 gives 192 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        // On leaving, the keyboard is hidden, the drawer activity runs its back action, and any
        // banner still showing is dismissed.
        super.onDetach();
        hideKeyboard();
        if (context instanceof CardDrawerActivity) {
            ((CardDrawerActivity) getActivity()).onBackPressedAction();
        }
        if (bannerMessage != null) {
            bannerMessage.dismiss();
        }
    }
}
