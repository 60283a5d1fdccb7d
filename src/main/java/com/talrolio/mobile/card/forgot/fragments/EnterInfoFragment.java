/*
 * Runs the first step of several account recovery and registration flows. It builds a form for an
 * account number or username, SSN, birth date and card expiration date, validates the entries, and
 * sends them through AlternateLoginHelper. The account mode comes from the constructor or from
 * saved state. It decides the form's texts, which helper request is sent, and what happens on
 * success: a success modal, a strong authentication step, or a hand-off to
 * EnterNewPasswordFragment or CreateLoginFragment through the parent BaseMasterFragment. Results
 * come back through the onSuccess and OnError callbacks, which lead to handleSuccess or to banners
 * and modals chosen by service error codes. Form and error state survive recreation through
 * single-letter Bundle keys, and a page timer started in onCreateView sends the user to login when
 * it fires.
 */
package com.talrolio.mobile.card.forgot.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.CardExpirationDateEditText;
import com.talrolio.mobile.card.common.uiwidget.DatePickerEditText;
import com.talrolio.mobile.card.common.uiwidget.HeaderTwoStepProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.SsnEditText;
import com.talrolio.mobile.card.common.uiwidget.UsernameOrAccountNumberEditText;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.beans.RegistrationConfirmationDetails;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE;
import com.talrolio.mobile.card.forgot.utils.ForgotFlowHelper;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.lang.reflect.Field;

/**
 * First screen of the forgot user ID, forgot password, forgot both, account
 * unlock and registration flows. Provides a form in which the user enters
 * account information, validates it and submits it. Depending on the account
 * mode the user is then moved to the next step of the flow or shown the
 * result.
 */
public class EnterInfoFragment extends Fragment implements OnClickListener,
        CardEventListener, PageTimeoutCallback {

    /*
     * Scroll view is declared in the layout as a parent container. It needs to
     * be scrolled to the top programitcally in case validation fails.
     */
    private ScrollView scrollView;
    /**
     * The inflated form. Every lookup in bindViews and the keyboard hiding in handleSuccess go
     * through it, so it must be assigned before bindViews runs.
     */
    private View rootView;
    protected TextView titleText, labelOne, inputInfoLabel, helpNumberLabel,
            feedbackButton, privacyTermsLabel, cancelLabel;
    protected UsernameOrAccountNumberEditText accountInput;
    protected SsnEditText ssnInput;
    protected ImageView iconView;
    /**
     * Per-field error labels. bindErrorLabels attaches them to their fields, and their visibility
     * is saved and restored with the instance state.
     */
    protected TextView errorLabel, cardAccountErrorLabel, ssnErrorLabel,
            dobYearErrorLabel, expirationErrorLabel;
    private TextView infoText;
    private HeaderTwoStepProgressIndicator progressIndicator;
    /**
     * Container around the banner errorLabel and iconView. showError, hideErrors and
     * restoreErrorViews change it together with those two views.
     */
    RelativeLayout errorLabelLayout;

    protected Button continueButton;

    protected DatePickerEditText birthDatePicker;
    protected CardExpirationDateEditText cardExpirationInput;

    /**
     * Bundle keys for the instance state. "a" holds the banner text and "b" its visibility. "c"
     * holds the account text and "d" its label visibility. "e" and "f" hold the expiration month
     * and year, and "g" their label visibility. "h", "i" and "j" hold the birth day, month and
     * year, and "k" their label visibility. "l" holds the SSN text and "m" its label visibility.
     * "r" holds the icon visibility, "s" the banner container visibility and "t" the account mode.
     * The values must stay distinct, because each key is written once in onSaveInstanceState and
     * read back in onCreateView.
     */
    private final String stateKey1 = "a", stateKey2 = "b", stateKey3 = "c",
            stateKey4 = "d", stateKey5 = "e", stateKey6 = "f",
            stateKey7 = "g", stateKey8 = "h", stateKey9 = "i", stateKey10 = "j",
            stateKey11 = "k", stateKey12 = "l", stateKey13 = "m",
            stateKey14 = "r", stateKey15 = "s", stateKey16 = "t";
    /**
     * Keys looked up through ErrorUtilityImpl. permLockErrorKey and errorKey4031101 give the
     * permanent-lock modal's content and title. The keys with a T_ prefix give fallback modal
     * titles. The bare codes are used both to ask for service texts and as fallback message keys.
     * lastLoginAttemptKey gives the banner for the last-attempt error.
     */
    private String permLockErrorKey = "4001910_PERM_LOCK",
            errorKey4031101 = "T_4031101", errorKey4031931 = "T_4031931",
            errorCode4031931 = "4031931", errorKey4031932 = "T_4031932",
            errorCode4031932 = "4031932", errorKey4001913 = "T_4001913",
            errorCode4001913 = "4001913",
            lastLoginAttemptKey = "4001917_LAST_LOGIN_ATTEMPT";
    /**
     * Held in a field because both listeners in showRegistrationSuccess are created before the
     * modal exists. They read this field only when a button is clicked, after it has been
     * assigned.
     */
    EnhancedCustomContentModal successModal = null;
    /**
     * Set in onAttach and used without null checks for the timer, resources, dialogs and helper
     * requests, so every use depends on the fragment being attached.
     */
    Context appContext;
    /**
     * Page id passed to openFeedback when the feedback button is clicked.
     */
    String feedbackPageId = "forgot-uid-pg";
    /**
     * Chooses the form texts in updateFormForMode, the request in startAlternateLogin, and the
     * branch in handleSuccess and strongAuthResponseHandler. It is saved under "t" so it survives
     * recreation.
     */
    AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE accountMode = AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE.NONE;
    /**
     * Null until the first submit, and replaced by a new object on each submit. handleSuccess and
     * openNewPasswordForUserId overwrite its userId with the one the service returns before
     * passing it to the next screen.
     */
    protected AccountInformationDetails accountDetails;

    /**
     * With this constructor accountMode stays NONE unless the saved instance state holds key "t".
     */
    public EnterInfoFragment() {

    }

    /**
     * Only this constructor sets a mode. The no-arg constructor, which Android uses when it
     * recreates a fragment, gets accountMode back from the saved instance state, if present.
     * For NONE, updateFormForMode changes
     * nothing and a submit goes to verifyAccountInfo.
     */
    public EnterInfoFragment(final ALTERNATE_LOGIN_ACC_MODE mode) {
        accountMode = mode;
    }

    /*
     * Callback for when the fragment registers to the activity. Keeps the
     * context the fragment is attached to.
     */
    @Override
    public void onAttach(final Context activity) {
        // The super call runs first; the context is then kept for onCreateView, which the
        // lifecycle calls after onAttach.
        super.onAttach(activity);
        appContext = activity;
    }

    /**
     * Inflates the form, binds its views and prepares it for the current
     * account mode.
     * 
     * @return inflated view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Portal flags are reset each time the view is created, before any portal notice can be
        // shown.
        PortalUtils.resetPortalFlags();
        // Inflating with a null parent means the container's layout params are not applied, and
        // the view is not attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.forgot_userid, null);
        // Registers this fragment as the timeout callback, so onPageTimeout runs when the page
        // timer fires.
        PageTimeOutUtil.getInstance(appContext).startTimer(this);
        // The order matters. setupSpinners and bindErrorLabels use the fields that bindViews
        // assigns, so they would fail on null views if run first.
        bindViews();
        setupSpinners();

        bindErrorLabels();

        // The subclass hook runs after binding but before state restore and mode setup, so
        // restoreState and updateFormForMode can overwrite what it sets on the same views.
        onPostBind();

        // The mode is read before restoreState and before updateFormForMode at the end, so a
        // recreated fragment built with the no-arg constructor gets its former mode back.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(stateKey16)) {
                accountMode = (ALTERNATE_LOGIN_ACC_MODE) savedInstanceState.getSerializable(stateKey16);
            }
            restoreState(savedInstanceState);
        }
        feedbackButton.setOnClickListener(this);
        privacyTermsLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        // On tablets the help label becomes a tappable link that dials the number. On phones it is
        // made non-clickable, although onClick still has a branch for it.
        if (Utils.isTablet(appContext)) {
            helpNumberLabel.setOnClickListener(this);
            helpNumberLabel.setMovementMethod(LinkMovementMethod.getInstance());
            AlternateLoginHelper.setupHelpNumberLink(helpNumberLabel);
        } else {
            helpNumberLabel.setClickable(false);
        }

        // Runs after restoreState. It sets titles, info text, the field type and the button label,
        // and leaves the restored error views alone.
        updateFormForMode();
        return rootView;
    }

    /**
     * Assigns every view field from rootView, which must already be inflated. It is public, so
     * calling it again simply rebinds the fields to the same views.
     */
    public void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.forgot_User_id_title);
        labelOne = (TextView) rootView
                .findViewById(R.id.account_info_label_one_label);
        inputInfoLabel = (TextView) rootView
                .findViewById(R.id.account_information_input_info_label);
        infoText = (TextView) rootView.findViewById(R.id.forgot_User_id_info);
        accountInput = (UsernameOrAccountNumberEditText) rootView
                .findViewById(R.id.account_info_main_input_field);
        ssnInput = (SsnEditText) rootView
                .findViewById(R.id.account_info_ssn_input_field);
        errorLabel = (TextView) rootView
                .findViewById(R.id.account_info_error_label);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        cardAccountErrorLabel = (TextView) rootView
                .findViewById(R.id.account_info_card_account_number_error_label);
        ssnErrorLabel = (TextView) rootView
                .findViewById(R.id.account_info_ssn_error_label);
        dobYearErrorLabel = (TextView) rootView
                .findViewById(R.id.account_info_dob_year_error_label);
        expirationErrorLabel = (TextView) rootView
                .findViewById(R.id.account_info_expiration_date_error_label);
        scrollView = (ScrollView) rootView
                .findViewById(R.id.account_info_scroll_view);
        birthDatePicker = (DatePickerEditText) rootView
                .findViewById(R.id.account_info_birth_date_picker);
        cardExpirationInput = (CardExpirationDateEditText) rootView
                .findViewById(R.id.account_info_card_exp_date_picker);
        helpNumberLabel = (TextView) rootView
                .findViewById(R.id.help_number_label);
        continueButton = (Button) rootView
                .findViewById(R.id.account_info_continue_button);
        feedbackButton = (TextView) rootView
                .findViewById(R.id.provide_feedback_button);
        cancelLabel = (TextView) rootView
                .findViewById(R.id.account_info_cancel_label);
        privacyTermsLabel = (TextView) rootView.findViewById(R.id.privacy_terms);
        cardExpirationInput.getMinDate();
        cardExpirationInput.getMaxDate();
        helpNumberLabel = (TextView) rootView.findViewById(R.id.help_number_label);
        progressIndicator = (HeaderTwoStepProgressIndicator) rootView.findViewById(R.id.header);
        // Position 0 marks the first step in the header progress indicator.
        progressIndicator.setPosition(0);
        // The help text is set here from a resource. On tablets onCreateView then turns it into a
        // link, and onClick and showErrorModal later dial whatever text it holds.
        helpNumberLabel.setText(R.string.need_help_number_text_forgot);
        errorLabelLayout = (RelativeLayout) rootView.findViewById(R.id.account_info_error_label_layout);

    }

    /**
     * For NONE the default branch leaves the layout as inflated. Only ACCOUNT_UNLOCK switches the
     * main field to username entry and hides the title. Every other mode expects an account
     * number.
     */
    private void updateFormForMode() {
        switch (accountMode) {
        case FORGOT_USER_ID: {
            // Forgot user id
            progressIndicator.setVisibility(View.GONE);

            titleText.setText(getString(R.string.Forgot_User_id_title));
            // A period is appended to the resource text, so an info string "Enter your details" is
            // shown as "Enter your details.".
            final String preparedInfo = getString(R.string.Forgot_User_id_info)
                    + ".";
            infoText.setText(preparedInfo);
            infoText.setVisibility(View.VISIBLE);

            accountInput.setFieldAccountNumber();
            
            labelOne.setText(getString(R.string.account_info_label_one));
            inputInfoLabel.setVisibility(View.VISIBLE);

            // set continue button text
            continueButton.setText(getString(R.string.submit_text));
        }
            break;
        case ACCOUNT_UNLOCK: {
            // Account unlock
            titleText.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.VISIBLE);
            // The title text is still assigned even though the line above hides it in this mode.
            titleText.setText(getString(R.string.forgot_password_text));
            infoText.setVisibility(View.GONE);

            accountInput.setFieldUsername();
            
            labelOne.setText(getString(R.string.account_unlock_label_one));
            inputInfoLabel.setVisibility(View.GONE);

            // set continue button text
            continueButton.setText(getString(R.string.continue_text));
        }
            break;
        case FORGOT_PASSWORD: {

            // Forgot password

            progressIndicator.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.forgot_password_text));
            infoText.setVisibility(View.GONE);

            String preparedInfo = getString(R.string.forgot_password_info);
            infoText.setText(preparedInfo);
            infoText.setVisibility(View.VISIBLE);

            accountInput.setFieldAccountNumber();
            
            labelOne.setText(getString(R.string.account_info_label_one));
            inputInfoLabel.setVisibility(View.VISIBLE);

            // set continue button text
            continueButton.setText(getString(R.string.continue_text));
        }
            break;
        case FORGOT_BOTH: {
            // Forgot password and user id

            progressIndicator.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.forgot_both_title_text));
            // The two info strings are joined with a single space into one paragraph.
            String preparedInfo = getString(R.string.Forgot_User_id_info) + " "
                    + getString(R.string.Forgot_User_id_info_2);
            infoText.setText(preparedInfo);
            infoText.setVisibility(View.VISIBLE);

            accountInput.setFieldAccountNumber();
            
            labelOne.setText(getString(R.string.account_info_label_one));
            inputInfoLabel.setVisibility(View.VISIBLE);

            // set continue button text
            continueButton.setText(getString(R.string.continue_text));
        }
            break;
        case REGISTER: {
            // Register
            progressIndicator.setVisibility(View.VISIBLE);
            // Only the REGISTER mode sets the three step titles on the progress indicator.
            progressIndicator.setTitle(R.string.forgot_enter_info,
                    R.string.create_login, R.string.confirm);
            titleText.setText(getString(R.string.register_text));
            infoText.setVisibility(View.GONE);

            accountInput.setFieldAccountNumber();
            
            labelOne.setText(getString(R.string.account_info_label_one));
            inputInfoLabel.setVisibility(View.VISIBLE);

            // set continue button text
            continueButton.setText(getString(R.string.continue_text));
        }
            break;
        default:
            break;
        }
    }

    /**
     * Sets up the spinner styles and the default appearance of the expiration
     * date and birth date pickers.
     */
    private void setupSpinners() {

        // setup expiration date picker
        cardExpirationInput.setUpSpinnerStyle(
                R.drawable.card_spinner_holo,
                R.drawable.card_spinner_invalid_holo_light);

        // setup spinner styles on BirthDate picker
        birthDatePicker.setUpSpinnerStyle(R.drawable.card_spinner_holo,
                R.drawable.card_spinner_invalid_holo_light);
        // Default appearance is applied after the spinner styles are set, so both pickers start
        // with the normal style.
        cardExpirationInput.setupDefaultAppearance();
        birthDatePicker.setupDefaultAppearance();
    }

    /**
     * Hook for subclasses, called after the views are bound. Does nothing by
     * default.
     */
    protected void onPostBind() {
    }

    /**
     * Each field gets its own label. This must follow bindViews, because both the fields and the
     * labels come from that method.
     */
    private void bindErrorLabels() {
        accountInput.bindErrorLabel(cardAccountErrorLabel);
        ssnInput.bindErrorLabel(ssnErrorLabel);
        birthDatePicker.bindErrorLabel(dobYearErrorLabel);
        cardExpirationInput.bindErrorLabel(expirationErrorLabel);
    }

    /**
     * View.VISIBLE is 0, so only a saved 0 shows a label again. A saved GONE (8) or INVISIBLE (4)
     * both restore as GONE. Bundle.getInt returns 0 for a missing key, so a label whose key is
     * absent comes back visible.
     */
    public void restoreState(final Bundle bundle) {
        if (bundle != null) {
            accountInput.setText(bundle.getString(stateKey3));
            // When the account label is restored as visible, the field is also put into its error
            // state, so the label and field styling agree.
            cardAccountErrorLabel
                    .setVisibility(bundle.getInt(stateKey4) == 0 ? View.VISIBLE
                            : View.GONE);
            if (cardAccountErrorLabel.getVisibility() == View.VISIBLE) {
                accountInput.setErrors();
            }
            ssnInput.setText(bundle.getString(stateKey12));
            ssnErrorLabel
                    .setVisibility(bundle.getInt(stateKey13) == 0 ? View.VISIBLE
                            : View.GONE);
            if (ssnErrorLabel.getVisibility() == View.VISIBLE) {
                ssnInput.setErrors();
            }

            // Expiration and birth date fields are restored first, then the banner views.
            restoreExpirationFields(bundle);
            restoreDateFields(bundle);
            restoreErrorViews(bundle);
        }
    }

    /**
     * Validates the input fields for the form. If input fields are fine then
     * the user is directed to submit the account info.
     */
    public void validateInfoAndSubmitOnSuccess() {
        // Clears the banner from any earlier attempt before the inputs are checked again.
        hideErrors();
        // Valid input goes straight to submitAccountInfo; the portal notice path is not used here.
        if (isInputValid()) {
            submitAccountInfo();
        } else {
            // The banner text is set only when at least one field is incomplete. If all four are
            // complete but one is invalid, no banner text is set and the form only scrolls to the
            // top.
            if ((!accountInput.isComplete() || !ssnInput.isComplete()
                    || !birthDatePicker.isComplete() || !cardExpirationInput.isComplete())) {
                showError(getString(R.string.account_info_bad_input_error_text));
            }
            scrollToTop();
        }
    }

    /**
     * On tablets the message text is turned into links through CommonUtils; on phones the label is
     * non-clickable. In both cases the container, label and icon are then shown.
     */
    public void showError(final String errorMessage) {
        if (Utils.isTablet(appContext)) {
            errorLabel.setText(errorMessage);
            CommonUtils.setupTextLinks(getActivity(), errorLabel, true);
        } else {
            errorLabel.setText(errorMessage);
            errorLabel.setClickable(false);
        }
        CommonUtils.showView(errorLabelLayout);
        CommonUtils.showView(errorLabel);
        CommonUtils.showView(iconView);
    }

    /**
     * Scrolls the scroller to the very top.
     */
    public void scrollToTop() {
        // Animates to the top-left, so an error banner placed at the top of the form becomes
        // visible.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Restores DOB fields.
     * 
     * @param bundle
     *            saved data. We assume that bundle will always contain data
     *            binded here.
     */
    private void restoreDateFields(final Bundle bundle) {
        // Keys "h", "i" and "j" are written only when the birth date was valid at save time.
        // Otherwise getInt returns 0 for each of them, and the picker receives zeros.
        birthDatePicker.setDay(bundle.getInt(stateKey8));
        birthDatePicker.setMonth(bundle.getInt(stateKey9));
        birthDatePicker.setYear(bundle.getInt(stateKey10));
        dobYearErrorLabel
                .setVisibility(bundle.getInt(stateKey11) == 0 ? View.VISIBLE
                        : View.GONE);
        // A date that is valid after restore is redisplayed. An invalid one is cleared, and it
        // keeps error styling only if its label was saved as visible.
        if (birthDatePicker.isValid()) {
            birthDatePicker.updateDisplayedDate();
            birthDatePicker.setErrors();
        } else {
            birthDatePicker.clearDate();
            if (dobYearErrorLabel.getVisibility() == View.VISIBLE) {
                birthDatePicker.setErrors();
            }
        }
    }

    /**
     * Restores Expiration Date fields.
     * 
     * @param bundle
     *            saved data. We assume that bundle will always contain data
     *            binded here.
     */
    private void restoreExpirationFields(final Bundle bundle) {
        // Keys "e" and "f" follow the same rule as the birth date: they are absent, and read as 0,
        // when the expiration date was invalid at save time.
        cardExpirationInput.setMonth(bundle.getInt(stateKey5));
        cardExpirationInput.setYear(bundle.getInt(stateKey6));
        expirationErrorLabel
                .setVisibility(bundle.getInt(stateKey7) == 0 ? View.VISIBLE
                        : View.GONE);
        if (cardExpirationInput.isValid()) {
            cardExpirationInput.updateDisplayedDate();
            cardExpirationInput.setErrors();
        } else {
            cardExpirationInput.clearDate();
            if (expirationErrorLabel.getVisibility() == View.VISIBLE) {
                cardExpirationInput.setErrors();
            }
        }
    }

    /**
     * Restores error visibility, and text states.
     * 
     * @param bundle
     *            saved data. We assume that bundle will always contain data
     *            binded here.
     */
    private void restoreErrorViews(final Bundle bundle) {
        // The container, label and icon are restored separately from their own keys. The banner
        // text is restored even when the label stays hidden.
        errorLabelLayout
        .setVisibility(bundle.getInt(stateKey15) == 0 ? View.VISIBLE
                : View.GONE);
        errorLabel.setVisibility(bundle.getInt(stateKey2) == 0 ? View.VISIBLE
                : View.GONE);
        iconView.setVisibility(bundle.getInt(stateKey14) == 0 ? View.VISIBLE
                : View.GONE);
        errorLabel.setText(bundle.getString(stateKey1));
    }

    /**
     * Hides all error labels and icons.
     */
    private void hideErrors() {
        // Hides the banner container, label and icon before the next validation pass.
        CommonUtils.hideView(errorLabelLayout);
        CommonUtils.hideView((View) errorLabel);
        CommonUtils.hideView(iconView);
        accountInput.setErrors();
        birthDatePicker.setErrors();
        cardExpirationInput.setErrors();
        ssnInput.setErrors();
    }

    /**
     * Mark all fields as error fields.
     */
    private void markFieldErrors() {
        // Fields are cleared before they are marked, so after a rejected submit the user re-enters
        // all four values.
        clearFields();
        accountInput.setErrors();
        birthDatePicker.setErrors();
        cardExpirationInput.setErrors();
        ssnInput.setErrors();
    }

    /**
     * Clears the input fields.
     */
    private void clearFields() {
        // Resets all four inputs, including the expiration picker's default appearance. It runs at
        // the start of handleSuccess and inside markFieldErrors.
        accountInput.setText("");
        birthDatePicker.clearDate();
        birthDatePicker.setText("");
        cardExpirationInput.clearDate();
        cardExpirationInput.setText("");
        cardExpirationInput.getMinDate();
        cardExpirationInput.getMaxDate();
        cardExpirationInput.setupDefaultAppearance();
        ssnInput.setText("");
    }

    /**
     * Shows the portal notice. Its continue button submits the entered account
     * information.
     */
    final void showPortalNotice() {
        // Passes null for two arguments and false for the last one; the listener only calls
        // submitAccountInfo.
        final OnClickListener continueClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitAccountInfo();
            }
        };
        PortalUtils.showNotice(appContext, null, null,
                continueClickListener, false);
    }

    /**
     * Starts an alternate login. Determines based on accMode if it is a
     * registration or if it is an account unlock, then constructs a request
     * that will be used to perform the respective operation.
     */
    private void startAlternateLogin() {
        // Only ACCOUNT_UNLOCK and REGISTER have their own requests. FORGOT_USER_ID,
        // FORGOT_PASSWORD, FORGOT_BOTH and NONE all go to verifyAccountInfo, which also receives
        // the mode. This fragment is passed to each request as its listener.
        if (accountMode == ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK) {
            AlternateLoginHelper.requestAccountUnlock(appContext, this, accountDetails);
        } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.REGISTER) {
            AlternateLoginHelper.requestRegistration(appContext, this, accountDetails);
        } else {
            AlternateLoginHelper.verifyAccountInfo(appContext, this, accountDetails, accountMode);
        }
    }

    /**
     * Calls a service to authoize the entered account information and start the login
     * process. Creates an instance of account details and fills it with data entered in
     * in the login fields.
     */
    final void submitAccountInfo() {

        // Reads the raw text of both inputs. The account text is sanitized below; the SSN text is
        // stored exactly as entered.
        final String userIdString = accountInput.getText().toString();
        final String ssnText = ssnInput.getText().toString();

        // A fresh details object is built on every submit, so values from an earlier attempt are
        // not carried over.
        accountDetails = new AccountInformationDetails();
        accountDetails.userId = CommonUtils.sanitizeInput(userIdString);
        // The same sanitized text fills both userId and acctNbr, whether the field was set up for
        // a username or an account number.
        accountDetails.acctNbr = CommonUtils.sanitizeInput(userIdString);

        accountDetails.socialSecurityNumber = ssnText;
        accountDetails.dateOfBirthDay = String.valueOf(birthDatePicker.getDay());
        // One is added to the picker month when it is sent, so a picker month of 4 is sent as "5".
        // The saved instance state stores the raw month, so the offset is applied only here.
        accountDetails.dateOfBirthMonth = String.valueOf(birthDatePicker.getMonth() + 1);
        accountDetails.dateOfBirthYear = String.valueOf(birthDatePicker.getYear());
        // The expiration month gets the same offset: a picker month of 11 is sent as "12".
        accountDetails.expirationMonth = String.valueOf(cardExpirationInput.getMonth() + 1);
        accountDetails.expirationYear = String.valueOf(cardExpirationInput.getYear());

        // The request starts only after every details field is filled.
        startAlternateLogin();
    }

    /**
     * Checks to see if the input values are all valid.
     * 
     * @return true if the input is valid and complete contains valid dates, and
     *         non - empty strings.
     */
    public boolean isInputValid() {
        // Java evaluates all four isValid calls before allTrue receives them, so every field's
        // check runs even when an earlier one fails.
        return ForgotFlowHelper.allTrue(accountInput.isValid(),
                cardExpirationInput.isValid(), birthDatePicker.isValid(), ssnInput.isValid());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Date values are written only when valid. The visibility ints below are always written,
        // so restoreState reads real values for them.
        saveExpirationState(outState);
        saveDateState(outState);
        // Saved so that a fragment recreated with the no-arg constructor gets its mode back in
        // onCreateView.
        outState.putSerializable(stateKey16, accountMode);
        outState.putString(stateKey3, accountInput.getText().toString());
        outState.putString(stateKey12, ssnInput.getText().toString());
        // getVisibility gives View.VISIBLE (0), INVISIBLE (4) or GONE (8); the restore methods
        // treat only 0 as visible.
        outState.putInt(stateKey15, errorLabelLayout.getVisibility());
        outState.putString(stateKey1, errorLabel.getText().toString());
        outState.putInt(stateKey2, errorLabel.getVisibility());
        outState.putInt(stateKey14, iconView.getVisibility());
        outState.putInt(stateKey4, cardAccountErrorLabel.getVisibility());
        outState.putInt(stateKey11, dobYearErrorLabel.getVisibility());
        outState.putInt(stateKey7, expirationErrorLabel.getVisibility());
        outState.putInt(stateKey13, ssnErrorLabel.getVisibility());
    }

    /**
     * Saves the state of the date fields.
     * 
     * @param outState
     *            instance of bundle where to put the values.
     */
    private void saveDateState(final Bundle outState) {
        // An invalid date writes nothing, so on restore the day, month and year keys are read as
        // 0.
        if (birthDatePicker.isValid()) {
            outState.putInt(stateKey8, birthDatePicker.getDay());
            outState.putInt(stateKey9, birthDatePicker.getMonth());
            outState.putInt(stateKey10, birthDatePicker.getYear());
        }
    }

    /**
     * Saves the state of the expiration fields.
     * 
     * @param outState
     *            instance of bundle where to put the values.
     */
    private void saveExpirationState(final Bundle outState) {
        // The expiration date follows the same rule: nothing is written unless it is valid.
        if (cardExpirationInput.isValid()) {
            outState.putInt(stateKey5, cardExpirationInput.getMonth());
            outState.putInt(stateKey6, cardExpirationInput.getYear());
        }
    }

    /**
     * Creates a modal with an acknowledgment of a successful forgot user id
     * operation.
     */
    private void showRegistrationSuccess(
            final RegistrationConfirmationDetails details) {
        // The home button dismisses the modal and finishes the hosting activity, but only while
        // the fragment is still attached.
        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                successModal.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };

        // The cancel button only dismisses the modal and leaves the user on this screen.
        final OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                successModal.dismiss();
            }
        };

        successModal = new EnhancedCustomContentModal(appContext,
                R.layout.forgot_user_id_success_modal_view, R.string.home_text,
                okListener, cancelListener);
        // The title feature is requested before show, which Android requires.
        successModal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        successModal.show();
        // The user id text is filled after show, on the content view of the modal that is already
        // shown.
        fillSuccessText(successModal.getContentView(), details);
    }

    /**
     * Fills out the text that gets displayed in the post forgot user id success
     * modal.
     */
    private void fillSuccessText(final View parent, RegistrationConfirmationDetails details) {
        final TextView userIdText = (TextView) parent
                .findViewById(R.id.user_id);
        final TextView rememberPass = (TextView) parent
                .findViewById(R.id.remeber_pass_text_1);
        // The user id is wrapped with a leading space and a trailing period, so a userId "abc" is
        // shown as " abc.".
        userIdText.setText(" " + details.userId + ".");
        rememberPass.setText(getString(R.string.account_info_remember_text));
    }

    @Override
    public void OnError(final Object errorData) {
        // Error data that is not an ErrorBean is ignored, and the screen stays as it is.
        if (errorData instanceof ErrorBean) {
            final ErrorBean errorBean = (ErrorBean) errorData;
            final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
            // A null code goes straight to handleGenericError at the outer else.
            String errorCode = errorUtil.buildErrorCode(errorBean);
            if (errorCode != null) {
                try {
                    // Because the && checks short-circuit, the "UnknownHostException" code never
                    // reaches Integer.parseInt and falls through every branch to
                    // handleGenericError.
                    boolean unknownHost = errorCode.equalsIgnoreCase("UnknownHostException");
                    // The checks run in order and the first match wins; each one parses the same
                    // code again. For an invalid-input code the user sees the generic bad-input
                    // banner, and all fields are cleared and marked.
                    if (errorCode != null && !unknownHost && AlternateLoginHelper.isInvalidInputError(Integer.parseInt(errorCode))) {
                        showError(getString(R.string.account_info_bad_input_error_text));
                        markFieldErrors();
                        scrollToTop();
                    } else if (errorCode != null && !unknownHost && AlternateLoginHelper.isAccountNotSetUpError(Integer.parseInt(errorCode))) {
                        // The three modal branches return at once, so no banner is shown and the
                        // form is not cleared or marked.
                        showAccountErrorModal();
                        return;
                    } else if (errorCode != null && !unknownHost && AlternateLoginHelper.isRegistrationBlockedError(Integer.parseInt(errorCode))) {
                        showRegistrationErrorModal();
                        return;
                    } else if (errorCode != null && !unknownHost && AlternateLoginHelper.isRegistrationLockedError(Integer.parseInt(errorCode))) {
                        showLockErrorModal();
                        return;
                    } else if (errorCode != null && !unknownHost && AlternateLoginHelper.isLastAttemptError(Integer.parseInt(errorCode))) {

                        // fromHtml(...).toString() removes any HTML markup from the stored message
                        // before it is shown as plain banner text.
                        final String message = Html.fromHtml(
                                errorUtil.getErrorMessage(
                                        getActivity(),
                                        lastLoginAttemptKey)).toString();

                        showError(message);

                        markFieldErrors();
                        scrollToTop();
                    } else if (errorCode != null && !unknownHost && AlternateLoginHelper.isPermanentLockError(Integer.parseInt(errorCode))) {
                        // The permanent-lock modal takes its title from errorKey4031101 and its
                        // content from permLockErrorKey, both stripped of HTML.
                        final String title = Html.fromHtml(
                                errorUtil.getErrorMessage(
                                        getActivity(),
                                        errorKey4031101)).toString();
                        final String content = Html.fromHtml(
                                errorUtil.getErrorMessage(
                                        getActivity(),
                                        permLockErrorKey)).toString();
                        showErrorModal(errorCode, title, content);
                    } else {
                        // A numeric code that matches none of the AlternateLoginHelper checks is
                        // handled by the shared card error handler.
                        handleGenericError(errorBean);
                    }
                } catch (final NumberFormatException e) {
                    // Any other code that is not a number, which makes parseInt throw, also goes
                    // to the shared handler.
                    handleGenericError(errorBean);
                }
            } else {
                handleGenericError(errorBean);
            }
        }
    }

    private void handleGenericError(final ErrorBean errorBean) {
        // The error handler receives errorResponseHandler, so a strong-auth success raised while
        // handling the error leads back into handleSuccess.
        final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
                errorResponseHandler, new UnlinkedMessageResponseHandler() {
                });
        handler.handleError(appContext, errorBean);
    }

    /**
     * Created at construction, so it exists before any error arrives. Its success callback runs
     * handleSuccess with the data, as a normal success would.
     */
    StrongAuthDefaultResponseHandler errorResponseHandler = new StrongAuthDefaultResponseHandler(
            EnterInfoFragment.this) {
        @Override
        public void onStrongAuthSuccess(final Object data) {
            handleSuccess(data);
        }
    };

    /**
     * On phones a full-screen modal with a single close button is shown. On tablets the modal also
     * has a call button that dials the help label text.
     */
    private void showErrorModal(final String errorCode,
            final String errorMessage, final String content) {

        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dials the text of helpNumberLabel, which bindViews set from a string resource.
                CommonUtils.dialNumber(helpNumberLabel.getText().toString(), appContext);
            }
        };

        final OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };

        if (!Utils.isTablet(appContext)) {
            final EnhancedContentModal locked = new EnhancedContentModal(
                    appContext, errorMessage, content, R.string.close_text,
                    cancelListener, null);
            locked.prepareLayout();
            locked.prepareLayout();

            // Both variants are shown through showFullScreenDialog, so each one covers the whole
            // window.
            showFullScreenDialog(locked);
            locked.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            final EnhancedTwoButtonModal locked = new EnhancedTwoButtonModal(
                    appContext, errorMessage, content, appContext
                            .getResources().getString(R.string.call_now),
                    appContext.getResources().getString(R.string.close_text),
                    okListener, cancelListener);
            locked.setContentText(content);
            locked.prepareLayout();
            locked.prepareLayout();

            showFullScreenDialog(locked);
            locked.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Shows the modal for error code 4031931. Uses the title and message
     * provided by the service, or the stored default texts when those are
     * missing.
     */
    private void showRegistrationErrorModal() {

        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        final OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        // The default title and message are loaded only to compare them with what the service
        // returns.
        final String def_msg = appContext.getResources().getString(R.string.default_msg);
        final String def_title = appContext.getResources().getString(R.string.default_title);
        final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
        // The service texts are looked up by the bare code.
        final String err_msg = errorUtil.getErrorMessage(appContext,
                String.valueOf(errorCode4031931));
        final String err_title = errorUtil.getErrorTitle(appContext,
                String.valueOf(errorCode4031931));
        EnhancedContentModal errorRegistration;

        // If either service text is null, empty, or equal (ignoring case) to the default, both
        // fallback texts are used. For example, a good title with a default message still falls
        // back for both.
        if (err_title == null || err_title.isEmpty()
                || err_title.equalsIgnoreCase(def_title) || err_msg == null
                || err_msg.isEmpty() || err_msg.equalsIgnoreCase(def_msg)) {
            // The fallback title comes from the T_ key and the fallback content from the bare
            // code, both stripped of HTML.
            final String title = Html
                    .fromHtml(
                            errorUtil.getErrorMessage(appContext, errorKey4031931))
                    .toString();
            final String content = Html
                    .fromHtml(
                            errorUtil.getErrorMessage(appContext, errorCode4031931))
                    .toString();

            errorRegistration = new EnhancedContentModal(appContext, title,
                    content,
                    R.string.card_account_registration_model_btn,
                    okListener, cancelListener);
        } else {
            // Service-provided texts are passed on as returned, without HTML stripping.
            errorRegistration = new EnhancedContentModal(appContext, err_title,
                    err_msg, R.string.card_account_registration_model_btn,
                    okListener, cancelListener);
        }
        errorRegistration.prepareLayout();
        errorRegistration.show();
    }

    /**
     * Shows the lock modal for error code 4031932. Uses the title and message
     * provided by the service, or the stored default texts when those are
     * missing.
     */
    private void showLockErrorModal() {

        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        final OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        // The same fallback rule as in showRegistrationErrorModal is applied to the lock codes.
        final String def_msg = appContext.getResources().getString(R.string.default_msg);
        final String def_title = appContext.getResources().getString(R.string.default_title);

        final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
        final String err_msg = errorUtil.getErrorMessage(appContext,
                String.valueOf(errorCode4031932));
        final String err_title = errorUtil.getErrorTitle(appContext,
                String.valueOf(errorCode4031932));

        EnhancedContentModal lockModal;

        if (err_title == null || err_title.isEmpty()
                || err_title.equalsIgnoreCase(def_title) || err_msg == null
                || err_msg.isEmpty() || err_msg.equalsIgnoreCase(def_msg)) {
            // These fallback lookups use getActivity() as their context rather than appContext.
            final String title = Html.fromHtml(
                            errorUtil.getErrorMessage(getActivity(), errorKey4031932))
                    .toString();
            final String content = Html.fromHtml(
                            errorUtil.getErrorMessage(getActivity(), errorCode4031932))
                    .toString();

            lockModal = new EnhancedContentModal(appContext, title, content,
                    R.string.card_account_registration_model_btn, okListener,
                    cancelListener, true);
        } else {
            lockModal = new EnhancedContentModal(appContext, err_title,
                    err_msg, R.string.card_account_registration_model_btn,
                    okListener, cancelListener, true);
        }
        lockModal.prepareLayout();
        lockModal.show();
    }

    /**
     * Shows the modal for error code 4001913. Uses the title and message
     * provided by the service, or the stored default texts when those are
     * missing.
     */

    private void showAccountErrorModal() {

        final OnClickListener okListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        final OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };
        final String def_msg = appContext.getResources().getString(R.string.default_msg);
        final String def_title = appContext.getResources().getString(R.string.default_title);

        // The same fallback rule is applied to the account error codes.
        final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
        final String err_msg = errorUtil.getErrorMessage(appContext,
                String.valueOf(errorCode4001913));
        final String err_title = errorUtil.getErrorTitle(appContext,
                String.valueOf(errorCode4001913));
        EnhancedContentModal lockModal;

        if (err_title == null || err_title.isEmpty()
                || err_title.equalsIgnoreCase(def_title) || err_msg == null
                || err_msg.isEmpty() || err_msg.equalsIgnoreCase(def_msg)) {
            final String title = Html.fromHtml(
                            errorUtil.getErrorMessage(getActivity(), errorKey4001913))
                    .toString();
            final String content = Html.fromHtml(
                            errorUtil.getErrorMessage(getActivity(), errorCode4001913))
                    .toString();
            lockModal = new EnhancedContentModal(appContext, title, content,
                    R.string.card_account_registration_model_btn, okListener,
                    cancelListener);
        } else {
            // Only the service title has backslashes removed, so a title of Can\'t is shown as
            // Can't; the message is passed on unchanged.
            lockModal = new EnhancedContentModal(appContext, err_title.replace("\\",""),
                    err_msg, R.string.card_account_registration_model_btn,
                    okListener, cancelListener);
        }

        lockModal.prepareLayout();
        lockModal.show();
    }

    /**
     * A method that creates a full screen dialog of the supplied enhanced
     * content modal.
     * 
     * @param dialog
     */
    public void showFullScreenDialog(final AlertDialog dialog) {
        // Android requires a window feature to be requested before the dialog's content is
        // created, so this must come before show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The layout is set after show, so the shown dialog window stretches to the full width and
        // height.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * Transitions to the forgot password fragment of the forgot flow
     */
    final void openForgotPasswordFragment() {
        // The next screen gets the FORGOT_PASSWORD mode and the current details. The parent must
        // be a BaseMasterFragment, or the cast throws. Afterwards the out-of-band activity is
        // finished if its static reference is set.
        final EnterNewPasswordFragment enterNewPasswordFragment = new EnterNewPasswordFragment();
        enterNewPasswordFragment.setMode(ALTERNATE_LOGIN_ACC_MODE.FORGOT_PASSWORD);
        enterNewPasswordFragment.setAccountDetails(accountDetails);
        ((BaseMasterFragment) getParentFragment())
                .showFragment(enterNewPasswordFragment);
        if (OutOfBandStep1WrapperActivity.currentActivity != null) {
            OutOfBandStep1WrapperActivity.currentActivity.finish();
        }
    }

    /**
     * Transitions to the account unlock fragment of the forgot flow
     */
    final void openAccountUnlockFragment() {
        // The same as openForgotPasswordFragment, but the new screen is put in ACCOUNT_UNLOCK
        // mode.
        final EnterNewPasswordFragment enterNewPasswordFragment = new EnterNewPasswordFragment();
        enterNewPasswordFragment
                .setMode(ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK);
        enterNewPasswordFragment.setAccountDetails(accountDetails);
        ((BaseMasterFragment) getParentFragment())
                .showFragment(enterNewPasswordFragment);
        if (OutOfBandStep1WrapperActivity.currentActivity != null) {
            OutOfBandStep1WrapperActivity.currentActivity.finish();
        }
    }

    private void reportError(final Object errorData) {
        if (errorData instanceof ErrorBean) {
            final ErrorBean errorBean = (ErrorBean) errorData;
            final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(null,
                    new UnlinkedMessageResponseHandler() {
                        @Override
                        public DialogInterface.OnClickListener onClickOkButton(
                                final Context context) {
                            return super.onClickOkButton(context);
                        }
                    });
            handler.handleError(appContext, errorBean);
        }
    }

    @Override
    public void onSuccess(final Object successData) {
        // The success is handled first, and only then is the out-of-band activity finished, if its
        // static reference is set.
        handleSuccess(successData);
        if (OutOfBandStep1WrapperActivity.currentActivity != null) {
            OutOfBandStep1WrapperActivity.currentActivity.finish();
        }
    }

    /**
     * Handles a successful response according to the current account mode.
     * 
     * @param successData
     *            data to be extracted for processing.
     */
    private void handleSuccess(final Object successData) {
        // Clears the inputs and hides the keyboard using the window token of rootView before the
        // mode decides where to go.
        clearFields();
        final InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method service may be null, so the keyboard is hidden only when a manager is
        // available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    rootView.getWindowToken(), 0);
        }
        // Show success
        if (accountMode == ALTERNATE_LOGIN_ACC_MODE.FORGOT_BOTH) {
            clearFields();
            // Only a RegistrationConfirmationDetails result moves FORGOT_BOTH forward. Any other
            // data leaves the cleared form on screen.
            if (successData instanceof RegistrationConfirmationDetails) {
                final RegistrationConfirmationDetails regDetails = (RegistrationConfirmationDetails) successData;
                final EnterNewPasswordFragment newPasswordFragment = new EnterNewPasswordFragment();
                newPasswordFragment
                        .setMode(ALTERNATE_LOGIN_ACC_MODE.FORGOT_BOTH);
                // Pass success confirmation from the first step to the new
                // account details.
                accountDetails.userId = regDetails.userId;
                // The next screen receives details whose userId now holds the service's value
                // rather than the typed text.
                newPasswordFragment.setAccountDetails(accountDetails);

                ((BaseMasterFragment) getParentFragment())
                        .showFragment(newPasswordFragment);


            }
        } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK) {
            clearFields();
            // Starts strong authentication for the URL built by joining two string resources. Its
            // result arrives in strongAuthResponseHandler, which opens the unlock screen.
            final StrongAuthHandler authorizerStrongAuth = new StrongAuthHandler(appContext, strongAuthResponseHandler, false);
            authorizerStrongAuth.setTransUrl(appContext.getResources().getString(R.string.discover_url) + appContext.getResources().getString(R.string.forgotPassword_url));
            authorizerStrongAuth.authenticate();

        } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.FORGOT_PASSWORD) {
            clearFields();
            openForgotPasswordFragment();
        } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.FORGOT_USER_ID) {

            // A temporarily locked result sends the user to set a new password. Otherwise the form
            // is cleared and the success modal shows the user id.
            final RegistrationConfirmationDetails response = (RegistrationConfirmationDetails) successData;
            if (response.isTempLocked) {
                openNewPasswordForUserId(response);
            } else {
                clearFields();
                showRegistrationSuccess((RegistrationConfirmationDetails) successData);
            }

        } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.REGISTER) {
            clearFields();
            // The same strong authentication step as for unlock, but with the registration URL; on
            // success it opens the create login screen.
            final StrongAuthHandler authorizerStrongAuth = new StrongAuthHandler(appContext, strongAuthResponseHandler, false);
            authorizerStrongAuth.setTransUrl(appContext.getResources().getString(R.string.discover_url) + appContext.getResources().getString(R.string.register_user_url));
            authorizerStrongAuth.authenticate();
        }

    }

    /**
     * Starts the Create Login Fragment. Initiates the fragment with new account
     * details and replaces the fragment in the Frame layout.
     */
    final void openCreateLoginFragment() {
        // The new screen is prefilled with the submitted details. It is shown through the parent
        // BaseMasterFragment, and then the out-of-band activity is finished if its static
        // reference is set.
        final CreateLoginFragment createLogin = new CreateLoginFragment();
        createLogin.prefillDetails(accountDetails);
        ((BaseMasterFragment) getParentFragment()).showFragment(createLogin);
        if (OutOfBandStep1WrapperActivity.currentActivity != null) {
            OutOfBandStep1WrapperActivity.currentActivity.finish();
        }
    }
    
    /**
     * Receives the strong authentication result and moves on to the next
     * step of the current flow.
     */
    StrongAuthDefaultResponseHandler strongAuthResponseHandler = new StrongAuthDefaultResponseHandler(EnterInfoFragment.this){

        // ACCOUNT_UNLOCK opens the unlock screen and REGISTER opens create login. Every other
        // mode, FORGOT_PASSWORD included, opens the forgot password screen.
        @Override
        public void onStrongAuthSuccess(Object data) {
            if (accountMode == ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK) {
                openAccountUnlockFragment();
            } else if (accountMode == ALTERNATE_LOGIN_ACC_MODE.REGISTER) {
                openCreateLoginFragment();
            } else {
                openForgotPasswordFragment();
            }
        }
        
    };

    @Override
    public void onPageTimeout() {
        // The timer is stopped first. Navigation happens only when the stored context is an
        // Activity, and it passes an empty Bundle.
        PageTimeOutUtil.getInstance(appContext).stopTimer();
        if (appContext instanceof Activity) {
            FacadeFactory.getLoginFacade().navToLoginWithMessage((Activity) appContext,
                    new Bundle());
        }
    }

    @Override
    public void onClick(final View v) {
        // Cancel goes back only when the parent is a BaseMasterFragment; otherwise the click does
        // nothing.
        if (v.getId() == R.id.account_info_cancel_label) { //Cancel button action
            if (getParentFragment() instanceof BaseMasterFragment) {
                ((BaseMasterFragment) getParentFragment()).goBack();
            }
        } else if (v.getId() == R.id.provide_feedback_button) {
            // The fully qualified name picks the card Utils class, not the imported common Utils.
            com.talrolio.mobile.card.common.utils.Utils.openFeedback(appContext,feedbackPageId);
        } else if (v.getId() == R.id.privacy_terms) {
            startActivity(new Intent(appContext, PrivacyTermsLanding.class));
        } else if (v.getId() == R.id.help_number_label) {
            // Dials the help label text; only tablets register this listener on the label.
            CommonUtils.dialNumber(helpNumberLabel.getText().toString(), appContext);
        } else if (v.getId() == R.id.account_info_continue_button) {
            // Continue validates first and submits only if every field passes.
            validateInfoAndSubmitOnSuccess();
        }
    }
    
    /*
     * Moves the user to EnterNewPasswordFragment to allow password change
     */
    private void openNewPasswordForUserId(RegistrationConfirmationDetails response) {

        // The new password screen is put in FORGOT_USER_ID mode and marked as temporarily locked.
        // accountDetails.userId is replaced by the id from the response before the details are
        // handed over.
        EnterNewPasswordFragment enterNewPasswordFragment = new EnterNewPasswordFragment();
        enterNewPasswordFragment.setMode(ALTERNATE_LOGIN_ACC_MODE.FORGOT_USER_ID);
        enterNewPasswordFragment.setTempLocked(true);
        accountDetails.userId = response.userId;
        enterNewPasswordFragment.setAccountDetails(accountDetails);
        ((BaseMasterFragment) getParentFragment()).showFragment(enterNewPasswordFragment);
    }
    
    /**
     * Resets the private child fragment manager field of the support
     * Fragment through reflection after detaching.
     */
    @Override
    public void onDetach() {
        // Detaching runs first; the reset below then acts on the detached fragment.
        super.onDetach();
        try {
            // The field is looked up by name on the support Fragment class and set to null on this
            // instance.
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (final NoSuchFieldException e) {
            // A missing field or a refused access is rethrown as a RuntimeException, so onDetach
            // fails instead of going on.
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
