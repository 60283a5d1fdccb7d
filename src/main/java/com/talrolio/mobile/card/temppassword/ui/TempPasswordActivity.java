/*
 * Runs the screen where a user replaces a temporary password. It binds the two password fields and
 * their error labels, checks them on submit, and sends the new password through
 * CreatePasswordServiceClass. A page session timer starts in onCreate. The timer stops when the
 * password is accepted or when the session is sent back to login. On success a full-screen
 * confirmation modal appears, and both its button actions run NextStepAction. NextStepAction
 * either starts fraud verification, which caches the phone number and shows a
 * suspicious-transactions modal, or fetches account details and routes to the portal or card home.
 * The nested listeners and Runnables are static and hold an explicit reference to the activity,
 * reaching its package-private fields and the static call helpers.
 */
package com.talrolio.mobile.card.temppassword.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeoutCallback;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.ConfirmationEditText;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.fraudverification_new.services.FraudServiceClass;
import com.talrolio.mobile.card.login.register.CredentialStrengthEditText;
import com.talrolio.mobile.card.temppassword.service.CreatePasswordServiceClass;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import org.json.JSONException;
import android.content.Intent;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import android.util.Log;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.temppassword.beans.ConfirmPassword;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import java.util.HashMap;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

/**
 * Also acts as the CardErrorHandlerUi for card error handling, exposing its general error label
 * and the shared CardErrorUIWrapper handler.
 */
public class TempPasswordActivity extends ActionBarBaseActivity implements CardErrorHandlerUi{

    /**
     * Assigned in onCreate only after the login redirect check passes, so it stays null if the
     * activity redirected instead of building its views.
     */
    Context context;

    private Button submitButton;
    private TextView cancelLabel;
    CredentialStrengthEditText newPasswordField;
    private ConfirmationEditText confirmPasswordField;
    private TextView errorOneLabel, errorTwoLabel, errorLabel;
    private TextView privacyTermsLabel;
    private TextView provideFeedbackButton;
    private ImageView iconView;
    private ScrollView scrollView;
    TextView helpNumberLabel;
    /**
     * Starts as this activity; showLoadingDialog replaces it only with a non-null activity, and it
     * is the activity used for fetching account details.
     */
    protected Activity currentActivity = TempPasswordActivity.this;
    /**
     * Set to true once the server confirms the new password; from then on onBackPressed does
     * nothing instead of returning to login.
     */
    boolean passwordChanged = false;

    // Gives the confirmation modal action access to the private loading flow.
    static void callShowLoadingDialog(final TempPasswordActivity activity, final Activity act) {
        activity.showLoadingDialog(act);
    }

    // Gives the confirmation modal action access to the private fraud verification flow.
    static void callProcessFraudVerification(final TempPasswordActivity activity, final String phoneNumber) {
        activity.processFraudVerification(phoneNumber);
    }

    @Override
    public ActionBarConfiguration loadMenu(){
        // Returns null, so this screen supplies no action bar configuration.
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything below runs only when no login redirect happened; otherwise the layout,
        // listeners and session timer are never set up.
        if (!Utils.redirectToLoginIfNeeded(this)) {

            if (com.talrolio.mobile.common.Utils
                    .isTablet(this)) {
                // Tablets are locked to portrait orientation for this screen.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            context = TempPasswordActivity.this;

            // The layout must be inflated before bindViews, because every findViewById lookup
            // there depends on it.
            setContentView(R.layout.temp_pass_layout);

            bindViews();

            // Runs after bindViews because it configures the field and label references that
            // bindViews has just filled.
            setupPasswordFields();

            setLogoInCenter();

            // The callback logs the user out when the page timer expires; the timer is stopped in
            // navigateToLoginWithMessage and in ConfirmPasswordListener.onSuccess.
            final PageTimeoutCallback callBack = new SessionTimeoutCallback(this);
            // Start Session timer
            PageTimeOutUtil.getInstance(context)
                    .startTimer(callBack);
        }
    }


    /**
     * Ends the session on this screen. It stops the page timer so it cannot fire a logout later,
     * opens login with flags marking a successful logout and an expired session, and finishes this
     * activity so it is removed from the back stack.
     */
    public void navigateToLoginWithMessage() {
        // Session is Terminated stop timer
        PageTimeOutUtil.getInstance(context).stopTimer();
        final Bundle loginMessagingBundle = new Bundle();
        loginMessagingBundle.putBoolean("Show-Successful-Logout",
                true);
        loginMessagingBundle.putBoolean(
                "Session-Expired", true);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(this,
                loginMessagingBundle);
        finish();
    }

    /**
     * Looks up every view from temp_pass_layout and attaches the static click listeners. Each
     * listener receives this activity so it can reach its fields.
     */
    private void bindViews() {
        newPasswordField = (CredentialStrengthEditText) findViewById(R.id.account_info_two_pass_field);
        confirmPasswordField  = (ConfirmationEditText) findViewById(R.id.account_info_two_pass_confirm_field);

        errorTwoLabel = (TextView) findViewById(R.id.enter_new_pass_error_two_label);
        errorOneLabel = (TextView) findViewById(R.id.enter_new_pass_error_one_label);
        errorLabel = (TextView) findViewById(R.id.account_info_error_label);
        iconView = (ImageView) findViewById(R.id.icon);
        scrollView = (ScrollView)findViewById(R.id.main_scroll_view);
        provideFeedbackButton = (TextView) findViewById(R.id.provide_feedback_button);
        privacyTermsLabel = (TextView) findViewById(R.id.privacy_terms);
        submitButton = (Button) findViewById(R.id.temp_pass_submit);
        helpNumberLabel = (TextView) findViewById(R.id.help_number_label);
        cancelLabel = (TextView) findViewById(R.id.account_info_two_cancel_label);

        submitButton.setOnClickListener(new SubmitClickListener(this));

        cancelLabel.setOnClickListener(new CancelClickListener(this, this));

        provideFeedbackButton.setOnClickListener(new FeedbackClickListener(this));

        privacyTermsLabel.setOnClickListener(new PrivacyTermsClickListener(this));

        helpNumberLabel.setOnClickListener(new HelpNumberClickListener(this));

    }

    @Override
    public TextView getErrorLabel() {
        return errorLabel;
    }

    /**
     * Links the confirm field to the new password field with setMatchField, and gives each field
     * its own error label: errorOneLabel for the new password and errorTwoLabel for the
     * confirmation.
     */
    private void setupPasswordFields() {

        newPasswordField.setCredentialType(0);
        confirmPasswordField.setMatchField(newPasswordField);

        newPasswordField.bindErrorLabel(errorOneLabel);
        confirmPasswordField.bindErrorLabel(errorTwoLabel);

    }

    /**
     * Method used to verify all the edit text fields are in a valid state before sending request for
     * updating password.
     * @param view The view that this method is called from.
     * @throws JSONException Propagated from building the password request.
     */
    public void checkInputsThenSubmit(final View view) throws JSONException {
        // Both fields refresh their look and the general error label and icon are hidden first, so
        // leftover errors from an earlier submit do not remain.
        newPasswordField.updateAppearanceForInput();
        confirmPasswordField.updateAppearanceForInput();
        CommonUtils.hideView(errorLabel);
        CommonUtils.hideView(iconView);

        // The request is sent only when both fields report valid. Otherwise the page scrolls to
        // the top, where the error labels are.
        if (newPasswordField.isValid() && confirmPasswordField.isValid()) {
            // The new password field text is passed as the first argument of submitNewPassword and
            // the confirm field text as the second.
            final String accountNumString = newPasswordField.getText().toString();
            final String passwordString = confirmPasswordField.getText().toString();

            TrackingHelper.trackLinkClick("ANDROID_TEMP_PASS_RESET_SUBMIT_BTN", "Android_temp_pass_reset_submit_btn");
            final CardEventListener resultListener = new ConfirmPasswordListener(this);
            // The request is asynchronous. ConfirmPasswordListener receives the server result
            // later, after the fields below have been cleared.
            submitNewPassword(context, accountNumString, passwordString, resultListener);

            // Hide the keyboard
            final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from the window that currently has focus.
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

            // Both fields are emptied right after the request is sent, so the entered passwords do
            // not stay on screen.
            this.newPasswordField.setText("");
            this.confirmPasswordField.setText("");

        } else {
            scrollView.smoothScrollTo(0, 0);

            boolean displayTwoErrors = true;

            // Only the new password field gets its strength meter marked invalid. The confirm
            // field relies on its own error label.
            if (!newPasswordField.isValid()){
                newPasswordField.setStrengthMeterInvalid();
            }

            // For example, when both fields are filled in but they differ, errorTwoLabel is made
            // invisible and displayTwoErrors becomes false, so the general error label and icon
            // stay hidden. When either field is incomplete, the general bad-input message and icon
            // are shown.
            if (newPasswordField.isComplete() && confirmPasswordField.isComplete()) {
                errorTwoLabel.setVisibility(View.INVISIBLE);
                displayTwoErrors = false;
            }

            if (displayTwoErrors){

                CommonUtils.setTextAndShow(errorLabel, R.string.account_info_bad_input_error_text, this);
                CommonUtils.showView(iconView);
            }

        }
    }

    /**
     * Method to show a modal that confirms the password change to the user.
     *
     * @param id
     *            The user id returned for the account.
     * @param email
     *            The email address returned for the account.
     * @param entry
     *            The last four digits of the account number.
     * @param fromLogin
     *            True if the fraud verification flow should follow the confirmation.
     * @param phoneNumber
     *            The phone number cached for the fraud verification flow.
     */
    final void showConfirmationModal(final String id, final String email, final String entry, final boolean fromLogin, final String phoneNumber) {
        // The same Runnable is passed for both modal actions, so either button continues to the
        // same next step that NextStepAction chooses.
        final Runnable buttonAction = new NextStepAction(this, fromLogin, phoneNumber);

        final EnhancedCustomContentModal customModal = new EnhancedCustomContentModal(context,
                R.layout.temp_pass_confirm, R.string.home_text, buttonAction, buttonAction);

        // Registers the modal with DiscoverModalManager and sets its dismissed flag before the
        // modal is shown.
        DiscoverModalManager.setDialog(customModal);
        DiscoverModalManager.setDismissed(true);

        // Android requires the title feature to be requested before the dialog shows its content,
        // so this call must stay ahead of show().
        customModal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customModal.show();

        // Set the width and height of the modal to be max size
        customModal.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        final View container = customModal.getContentView();

        ((TextView) container.findViewById(R.id.secure_online_account_text))
                .setText(Html.fromHtml(getString(R.string.account_info_confirm_note_text)));

        String myId = id;

        // A null or empty user id is replaced with a placeholder line, so the id row is never
        // blank.
        if (myId == null || myId.length() == 0) {
            myId = "[Same as Account Number]";
        }

        ((TextView) container.findViewById(R.id.account_info_confirm_id_label))
                .setText(myId);

        ((TextView) container.findViewById(R.id.account_info_confirm_email_label))
                .setText(email);

        ((TextView) container.findViewById(R.id.account_info_confirm_account_label))
                .setText(entry);

        // Records the page view for the successful reset overlay once the modal is filled in.
        TrackingHelper
                .trackPageView("Successful_Password_Reset_Pg-Overlay");

    }

    @Override
    public CardErrHandler getCardErrorHandler() {
        // Every error handler request returns the shared CardErrorUIWrapper instance.
        return CardErrorUIWrapper.getInstance();
    }


    /**
     * Handles the fraud verification flow when the user enters temporary
     * password.
     */
    private void processFraudVerification(final String phoneNumber) {
        // Caches the phone number in the shared data store under the fraud verification phone key
        // before fetching transactions. Later fraud verification screens can read it from there.
        final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
        dataStore.putValue(context.getString(R.string.fv_phone_number_cache_entry), phoneNumber);
        com.talrolio.mobile.card.common.utils.Utils.log("CardErrorResponseHandler.processFraudVerificationInErrorHandling()",
                "entering...");
        // The activity is passed as both listener arguments, so the modal close actions log out
        // this same activity.
        final CardEventListener resultListener = new SuspiciousTransactionsListener(this, this);
        new FraudServiceClass().getFraudTransactions2(resultListener);
    }



    public void submitNewPassword(final Context activity,final String accountNumString, final String passwordString, final CardEventListener resultListener) throws JSONException {

        // A new service object is created for each submit. The listener's callbacks receive the
        // result.
        final CreatePasswordServiceClass obj = new CreatePasswordServiceClass(activity);

        obj.createPassword(accountNumString, passwordString, resultListener);

    }

    @Override
    public void onBackPressed() {
        // Before a successful change, Back goes to the login screen. After it, Back is consumed
        // and does nothing; super.onBackPressed is never called in either case.
        if (!passwordChanged){
            FacadeFactory.getLoginFacade().navToLogin(context);
        }
    }


    /**
     * Method to show the loading SDK dialog.
     *
     * @param act
     *            The calling activity.
     */
    private void showLoadingDialog(final Activity act) {

        // PortalIndexingListener routes the user once account details are fetched. It gets the
        // original act, which may be null, while the fetch below uses currentActivity.
        final CardEventListener listener = new PortalIndexingListener(this, act);

        if (act != null) {
            this.currentActivity = act;
        }
        // Fetches account details while a loading spinner shows. Both listener callbacks hide the
        // spinner when they finish.
        com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(currentActivity, listener, "Northwind",
                "Loading...");


    }

    // Handles the session timer time out
    static class SessionTimeoutCallback implements PageTimeoutCallback {
        /**
         * The activity passed to logout when the page timer expires.
         */
        final TempPasswordActivity activity;

        // Implements onPageTimeout() from PageTimeoutCallback
        @Override
        public void onPageTimeout() {
            // Logs out from this activity with the flag set to true.
            com.talrolio.mobile.card.common.utils.Utils.logout(activity, true, null);
        }

        SessionTimeoutCallback(TempPasswordActivity temppasswordactivity) {
            activity = temppasswordactivity;
        }
    }

    // Navigates back to the login page whatever the result
    static class NavigateToLoginListener implements CardEventListener {
        TempPasswordActivity activity; 

        // On success navigate to Login Page 
        @Override
        public void onSuccess(Object obj) {
            // Both callbacks do the same thing: go to login with the session-expired message, then
            // hide the spinner.
            activity.navigateToLoginWithMessage();
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        // On OnError navigate to Login Page 
        @Override
        public void OnError(Object obj) {
            activity.navigateToLoginWithMessage();
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        NavigateToLoginListener() {
            super();
        }
    }

    // Submit button handler that catches the request's JSON exception
    static class SubmitClickListener implements View.OnClickListener {

        final TempPasswordActivity activity;

        @Override
        public void onClick(final View v) {
            try {
                // When the submit completes without an exception, the new password field goes back
                // to its default look whether or not the inputs were valid.
                activity.checkInputsThenSubmit(v);
                activity.newPasswordField.setupDefaultAppearance();
            }
            catch (JSONException e) {
                // A JSONException from building the request is only printed. The
                // default-appearance reset above is then skipped.
                e.printStackTrace();
            }
        }

        SubmitClickListener(TempPasswordActivity temppasswordactivity) {
            activity = temppasswordactivity;
        }
    }

    // Cancel label handler that logs the user out
    static class CancelClickListener implements View.OnClickListener {
        final Activity currentActivity;
        final TempPasswordActivity activity;

        @Override
        public void onClick(final View v) {
            // Logs out from the stored activity with the flag set to false.
            com.talrolio.mobile.card.common.utils.Utils.logout(currentActivity, false, null);
        }

        CancelClickListener(TempPasswordActivity temppasswordactivity, Activity activity1) {
            activity = temppasswordactivity;
            currentActivity = activity1;
        }
    }

    static class FeedbackClickListener implements View.OnClickListener {

        final TempPasswordActivity activity1;

        @Override
        public void onClick(final View v) {
            // Opens the feedback flow tagged with this screen's identifier.
            com.talrolio.mobile.card.common.utils.Utils.openFeedback(activity1, "TEMP_PASSWORD");
        }

        FeedbackClickListener(TempPasswordActivity temppasswordactivity) {
            activity1 = temppasswordactivity;
        }
    }

    static class PrivacyTermsClickListener implements View.OnClickListener {

        final TempPasswordActivity activity1;

        @Override
        public void onClick(final View v) {
            // Opens the privacy and terms screen on top of this activity.
            Intent intent = new Intent(activity1, PrivacyTermsLanding.class);
            activity1.startActivity(intent);
        }

        PrivacyTermsClickListener(TempPasswordActivity temppasswordactivity) {
            activity1 = temppasswordactivity;
        }
    }

    static class HelpNumberClickListener implements View.OnClickListener {

        final TempPasswordActivity activity1;

        @Override
        public void onClick(final View v) {

            // Dials whatever text the help label shows, so the number displayed and the number
            // dialed are always the same.
            CommonUtils.dialNumber(activity1.helpNumberLabel.getText()
                    .toString(), activity1.context);

        }

        HelpNumberClickListener(TempPasswordActivity temppasswordactivity) {
            activity1 = temppasswordactivity;
        }
    }

    static class ConfirmPasswordListener implements CardEventListener {
        /**
         * Listener which receives the response once the new password
         * has been submitted.
         */

        final TempPasswordActivity activity1;

        @Override
        public void OnError(final Object errorBean) {
            // Logs the error and passes it to CardErrorHandlerImpl with the application context.
            // The callback value must be an ErrorBean, or the cast fails.
            Log.v("Error", errorBean.toString());
            new CardErrorHandlerImpl(null).handleError(
                    activity1.getApplicationContext(), (ErrorBean) errorBean);
        }

        @Override
        public void onSuccess(final Object result) {
            // Stop session timer
            PageTimeOutUtil.getInstance(activity1.context).stopTimer();
            final ConfirmPassword confirmResponse = (ConfirmPassword) result;
            // For example, status "a" with indicator "CON" gives true, which leads to fraud
            // verification. Status "A" with indicator "con" gives false, because only the status
            // check ignores case, so the account details fetch runs instead.
            final boolean isConfirmCard =
                    "A".equalsIgnoreCase(confirmResponse.getStatus()) &&
                            "CON".equals(confirmResponse.getCardTypeIndicator());

            activity1.showConfirmationModal(confirmResponse.getUserId(),
                    confirmResponse.getEmailAddress(),
                    confirmResponse.getLastFourAcctNbr(),
                    isConfirmCard,
                    confirmResponse.getPhoneNumber());
            // Set after the modal is shown; from here on onBackPressed does nothing.
            activity1.passwordChanged = true;
        }

        ConfirmPasswordListener(TempPasswordActivity temppasswordactivity) {
            activity1 = temppasswordactivity;
        }
    }

    static class NextStepAction
        implements Runnable
    {

        /**
         * When true, run() starts fraud verification; when false, it starts the loading flow.
         */
        final boolean showMessage;
        /**
         * The phone number passed on to fraud verification when showMessage is true.
         */
        final String message;
        final TempPasswordActivity activity;

        @Override
        public void run()
        {
            if (showMessage)
            {
                // Goes through the static helper because processFraudVerification is private to
                // the activity.
                TempPasswordActivity.callProcessFraudVerification(activity, message);
            } else
            {
                // Passes the activity's own currentActivity field, so showLoadingDialog keeps the
                // same activity.
                TempPasswordActivity.callShowLoadingDialog(activity, activity.currentActivity);
            }
        }

        NextStepAction(TempPasswordActivity temppasswordactivity, boolean flag, String s)
        {
            activity = temppasswordactivity;
            showMessage = flag;
            message = s;
        }
    }

    static class SuspiciousTransactionsListener
        implements CardEventListener
    {

        final Activity currentActivity;
        final TempPasswordActivity activity;

        @Override
        public void OnError(Object obj)
        {
            Runnable runnable = new ErrorModalCloseAction(this);
            CardErrorBean carderrorbean = (CardErrorBean)obj;
            ErrorUtilityImpl errorutility = ErrorUtilityImpl.getInstance();
            // The card error code is used to look up both the localized message and the title.
            String s = carderrorbean.getErrorCode();
            String message = errorutility.getErrorMessage(activity.context, s);
            String s1 = errorutility.getErrorTitle(activity.context, s);
            // The modal is built with default resource strings, then its title and content are
            // replaced with the looked-up texts.
            EnhancedContentModal modal = new EnhancedContentModal(activity.context, R.string.fv_confirm_error_title,
                    R.string.fast_check_error_tech_diff, R.string.fv_intercept_close_button_text, runnable);
            modal.setTitleText(s1);
            modal.setContentText(message);
            modal.hideNeedHelpFooter();
            modal.showErrorIcon();
            modal.hideNeedHelpFooter();
            // Closing the error modal runs ErrorModalCloseAction, which logs out.
            activity.showCustomAlert(modal);
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        @Override
        public void onSuccess(Object obj)
        {
            // Caches the suspicious transactions result under the fraud verification transactions
            // key so other screens can read it from the data store.
            CardShareDataStore.getInstance(activity.context).putValue(activity.context.getString(R.string.fv_suspicious_txns_cache_entry), obj);
            Runnable runnable = new ReviewTransactionsAction(this);
            Runnable closeRunnable = new FraudModalCloseAction(this);
            // The review button runs ReviewTransactionsAction and the close button runs
            // FraudModalCloseAction.
            EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(activity.context, R.string.fv_intercept_title,
                    R.string.fv_intercept_content, R.string.fv_intercept_review_button_text,
                    R.string.fv_intercept_close_button_text, runnable, closeRunnable);
            modal.hideNeedHelpFooter();
            modal.prepareLayout();
            activity.showCustomAlert(modal);
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        SuspiciousTransactionsListener(TempPasswordActivity temppasswordactivity, Activity activity1)
        {
            activity = temppasswordactivity;
            currentActivity = activity1;
        }
    }

    static class ReviewTransactionsAction
        implements Runnable
    {

        final SuspiciousTransactionsListener parentListener;

        @Override
        public void run()
        {
            HashMap<String, Object> hashmap = new HashMap<String, Object>();
            // The tracking map key is read from the prop1 string resource, and the call is tracked
            // as a custom link of type "o" before the new screen opens.
            hashmap.put(parentListener.activity.context.getResources().getString(R.string.prop1), "UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN");
            TrackingHelper.trackCustomLink("UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN", null, "o", hashmap);
            // Starts the fraud verification wrapper screen from the activity's context.
            Intent intent = new Intent(parentListener.activity.context, FraudVerificationWrapperActivity.class);
            parentListener.activity.context.startActivity(intent);
        }

        ReviewTransactionsAction(SuspiciousTransactionsListener _pcls10)
        {
            parentListener = _pcls10;
        }
    }

    static class FraudModalCloseAction
        implements Runnable
    {

        final SuspiciousTransactionsListener parentListener;

        @Override
        public void run()
        {
            // Declining the review logs out the stored activity with the flag set to false.
            com.talrolio.mobile.card.common.utils.Utils.logout(parentListener.currentActivity, false, null);
        }

        FraudModalCloseAction(SuspiciousTransactionsListener _pcls10)
        {
            parentListener = _pcls10;
        }
    }

    static class ErrorModalCloseAction
        implements Runnable
    {

        final SuspiciousTransactionsListener parentListener;

        @Override
        public void run()
        {
            // Closing the error modal also logs out with the flag set to false, so the user never
            // returns to this screen after a fraud lookup error.
            com.talrolio.mobile.card.common.utils.Utils.logout(parentListener.currentActivity, false, null);
        }

        ErrorModalCloseAction(SuspiciousTransactionsListener _pcls10)
        {
            parentListener = _pcls10;
        }
    }

    // Handles the result of portal indexing started with the loading dialog
    static class PortalIndexingListener implements CardEventListener {
        /**
         * The activity given to showLoadingDialog, which may be null. OnError finishes it only
         * when it is non-null.
         */
        final Activity currentActivity;
        final TempPasswordActivity activity;

        // on success of portal Indexing navigate to appropriate
        // page
        @Override
        public void onSuccess(final Object obj) {
            // Check if portal will load Card Home or the portal page.
            if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
            	 // Show highlighted features if needed,
                // if not then normal portal will be loaded.
            	if (HFUtils
        				.shouldShowHighlightedFeatures(activity)) {
            		HFUtils
        					.showHighlightedFeatures(activity);
            	} else {
            		PortalUtils.navToPortalPage();
            	}
            } else {
            	// Get Present account Key from map.
    			final String accountKey = (String) PortalCacheDataUtils
                        .getInstance().getAccountDetails().getCardAccountsMap().keySet()
                        .toArray()[0];
            	// Set accountkey in cache before navigating to card.
    			PortalCacheDataUtils.getInstance().setAccountKey(accountKey);
    			// navigate to Card Home Activity with Key set
    			FacadeFactory.getPortalPageFacade()
    					.navToCardHome(activity.context, accountKey);

            }
            // Runs after either branch, so the spinner is hidden whichever screen is opened.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

        }

        // on failure of portal Indexing handle the error and
        // close the calling activity
        @Override
        public void OnError(final Object obj) {
            // The error value must be a CardErrorBean, or the cast fails. CardErrorResponseHandler
            // is built with this activity to handle it.
            final CardErrorBean errorrBean = (CardErrorBean) obj;
            new CardErrorResponseHandler(activity).handleCardError(errorrBean);

            if (currentActivity != null) {
                currentActivity.finish();
            } 
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        PortalIndexingListener(TempPasswordActivity temppasswordactivity,
                Activity activity1) {
            activity = temppasswordactivity;
            currentActivity = activity1;
        }
    }
}
