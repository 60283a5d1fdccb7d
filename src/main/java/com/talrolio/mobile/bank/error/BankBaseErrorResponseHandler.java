/*
 * Handles failed network calls for the bank screens. handleFailure stores the response, then
 * routes a BankErrorResponse through handleBankError by its error code and any other response
 * through handleStatusCodeForCall by HTTP status, and afterwards asks the error handler to draw
 * errors on the active screen when it can. Both routes replace errorHandler with the shared
 * BankErrorHandler instance before using it. Many codes open modal dialogs built by the create
 * methods; the bank error modals are refilled from the call manager's last bank response, and all
 * are shown full-window through showDialog. Each dialog button gets one of the numbered listener
 * classes, which dismiss the dialog and may navigate to login, forgot credentials or card login.
 */
package com.talrolio.mobile.bank.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.AnswerChallengeServiceCall;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertResponse;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertServiceCall;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeLoginCall;
import com.talrolio.mobile.bank.services.auth.CreateBankPersonalInfoCall;
import com.talrolio.mobile.bank.services.auth.CreateBankSSOLoginCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.loans.ValidateBankInfoServiceCall;
import com.talrolio.mobile.bank.services.transfer.ScheduleTransferCall;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferMoneyVerifyFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferMoneyVerifyMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CallbackPriority;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.ErrorResponseHandler;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Default error response handler for bank service calls:
 * common error responses are handled here.
 */
public final class BankBaseErrorResponseHandler implements ErrorResponseHandler {

    /**
     * The error handler used to display errors.
     */
    private ErrorHandler errorHandler = null;
    
    /**
     * The Error Handler Interface for the UI.
     * This is passed in to the ErrorHandler to be used as necessary.
     */
    private ErrorHandlerUi errorHandlerUi = null;

    /**
     * Holds a reference to the last Error Response we got so other objects can query it.
     */
    private ErrorResponse<?> lastErrorResponse;

    /**
     * Creates a new instance of BankBaseErrorResponseHandler
     */
    private BankBaseErrorResponseHandler() {

    }

    /**
     * This is the constructor. 
     * @param errorHandlerUi - The Error Handler Interface for the UI.
     * This is passed in to the ErrorHandler to be used as necessary.
     */
    public BankBaseErrorResponseHandler(ErrorHandlerUi errorHandlerUi) {
        // errorHandlerUi must not be null, because getErrorHandler is called on it immediately.
        this.errorHandlerUi = errorHandlerUi;
        // This initial handler is replaced by BankErrorHandler.getInstance() on the first call to
        // handleBankError or handleStatusCodeForCall.
        this.errorHandler = errorHandlerUi.getErrorHandler();
    }

    /**
     * Method to provide additional functionality for handling error
     * responses which occurred during a service call.
     * 
     * @param call The service call this response is for
     * @param response The ErrorResponse which contains status codes and
     *            messages which resulted from the service call
     * @return the result of handling the bank error or the status code
     */
    @Override
    public boolean handleFailure(NetworkServiceCall<?> call, ErrorResponse<?> response) {

        boolean bResult;

        // The response is stored before any branch runs, so getLastErrorResponse returns it even
        // if handling throws; populateErrorModal reads the call manager's copy, not this field.
        this.lastErrorResponse = response;

        // A bank response carries a server error code and is dispatched on it; any other response
        // is dispatched only on its HTTP status and connection.
        if (response instanceof BankErrorResponse) {

            bResult = handleBankError(call, (BankErrorResponse) response);

        } else {

            // handleStatusCode always returns true, so every non-bank response yields true.
            bResult = handleStatusCode(response.getHttpStatusCode(),
                response.getConnection());
        }
        
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        // By this point errorHandler is the BankErrorHandler instance on both paths. Errors are
        // drawn only when the active activity implements ErrorHandlerUi, and null is passed as the
        // second argument.
        if (activity instanceof ErrorHandlerUi) {
            errorHandler.showErrorsOnScreen((ErrorHandlerUi)DiscoverActivityManager.getActiveActivity(), null);
        }

        // The result is true for non-bank responses and for bank responses with no error code, and
        // false for any bank response that has a code.
        return bResult;
    }

    /**
     * Method for handling a Bank Error Response
     * 
     * @param call
     *            service call the error response being handled resulted from
     * @param e
     *            Bank Error Response that needs to be handled
     */
    protected boolean handleBankError(final NetworkServiceCall<?> call,
        final BankErrorResponse e) {

        // The activity is fetched once here and used for resources in most branches; several
        // branches fetch the active activity again.
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        HashMap<String, String> contextProps = null;

        String errorCode = e.getErrorCode();

        // Get an instance of the Current Activity
        BankDrawerActivity fragActivity = null;

        // fragActivity stays null when the active screen is not the drawer activity, and every
        // fragment-based analytics block below is then skipped.
        if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
            fragActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        }

        // The casts to BankErrorHandler in later branches depend on this assignment.
        errorHandler = BankErrorHandler.getInstance();

        boolean bResult;

        // A null or empty code means the failure is reported by HTTP status alone. On a drawer
        // activity, a page view is also tracked with the current fragment's simple class name, a
        // space and the server message, for example "SomeFragment Service error".
        if (CommonUtils.isNullOrEmpty(e.getErrorCode())) {

            // Handles network errors
            errorHandler.handleHttpError(e.getHttpStatusCode());

            if (fragActivity != null) {
                final Fragment f = fragActivity.getCurrentContentFragment();

                contextProps = new HashMap<String, String>();
                contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10, f
                    .getClass().getSimpleName()
                        + " " + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);

                Log.i("my.prop10",
                    f.getClass().getSimpleName() + " " + e.getErrorMessage());
            }

            // This is the only path in the method that returns true.
            bResult = true;

        } else {
            // Bank Error Responses
            if (errorCode.equals("Auth.Login.Failed")
                || errorCode.equals("Auth.Login.Failed.Passcode")
                || errorCode.equals("Auth.Login.LastAttempt.Passcode")
                || errorCode.equals("userid.merged.inactive")
                || errorCode.equals("passcode.merged.inactive")
                || errorCode.equals("Auth.Login.NotSupported")) {

                // In this group of login-failure codes, only the last passcode attempt is tracked
                // up front, and it is tracked even for personal-info calls.
                if (errorCode.equals("Auth.Login.LastAttempt.Passcode")) {
                    BankTrackingHelper
                        .trackPageById(R.string.passcode_invalidentry);
                }

                // For a CreateBankPersonalInfoCall the group gets no dialog or message. Otherwise
                // NotSupported and passcode.merged.inactive go to the conductor's login modal, and
                // the rest (for example Auth.Login.Failed) go to handleLoginError plus a page view
                // prefixed with the bank_login string.
                if (!(call instanceof CreateBankPersonalInfoCall)) {
                    if (errorCode.equals("Auth.Login.NotSupported")) {
                        // The conductor handles the not supported code
                        BankConductor.showLoginErrorModal(DiscoverActivityManager.getActiveActivity(),
                            "Auth.Login.NotSupported", e.getErrorMessage());
                    }
                    else if(errorCode.equals("passcode.merged.inactive")) {
                    	// The stored passcode is cleared before the modal is shown, so no passcode
                    	// remains when the modal appears.
                    	final PasscodeUtils pu = new PasscodeUtils(activity, false);
                    	
                    	pu.clearPasscode();
                    	BankConductor.showLoginErrorModal(DiscoverActivityManager.getActiveActivity(),
                    			"passcode.merged.inactive", e.getErrorMessage());
                    }
                    else {
                        errorHandler.handleLoginError(errorHandlerUi, e.getErrorMessage());

                        contextProps = new HashMap<String, String>();
                        contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10,
                            activity.getResources()
                                .getString(R.string.bank_login)
                                    + " " + e.getErrorMessage());
                        TrackingHelper.trackPageView(null, contextProps);

                        Log.i("my.prop10",
                            activity.getResources().getString(
                                R.string.bank_login)
                                    + " " + e.getErrorMessage());
                    }

                }

            } else if (errorCode.equals("Auth.Login.LastAttempt")) {

                // A static flag on LoginActivity records that an error dialog was raised there.
                if (activity instanceof LoginActivity) {
                      LoginActivity.errorDialogShown = true;
                }

                // The assistance dialog is shown before handleLoginError runs; its OK button opens
                // forgot credentials and its cancel button only dismisses.
                showDialog(createLoginAssistanceDialog());

                BankTrackingHelper
                    .trackPageById(R.string.bank_analytics_forgot_one_attempt);

                errorHandler.handleLoginError(errorHandlerUi, e.getErrorMessage());

                contextProps = new HashMap<String, String>();
                contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10, activity
                    .getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);

                Log.i("my.prop10",
                    activity.getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());

            } else if (errorCode.equals("Auth.Login.PermanentlyLocked")) {

                ((BankErrorHandler) errorHandler).handleLockedOut(errorHandlerUi, e.getErrorMessage());

                // Permanent lockouts go to the bank handler's locked-out path; the analytics use
                // the same bank_login prefix as the other login branches.
                contextProps = new HashMap<String, String>();
                contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10, activity
                    .getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);

                Log.i("my.prop10",
                    activity.getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());

            } else if (errorCode.equals("Auth.Login.Locked.Passcode.Disabled")) {

                // This code gets the passcode error dialog, whose close handler clears any enabled
                // passcode and returns to login. It is logged and tracked by page id, but it gets
                // no context-property page view.
                showDialog(createPasscodeErrorDialog(e.getErrorMessage()));
                Log.i("my.prop10",
                    activity.getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());

                BankTrackingHelper
                    .trackPageById(R.string.passcode_login_lockedout);

            } else if (errorCode.equals("Auth.Passcode.DNE")
                || errorCode.equals("Auth.Passcode.Disabled.Fraud")) {

                // A missing passcode or one disabled for fraud gets the same passcode dialog and
                // is tracked as an invalid entry.
                showDialog(createPasscodeErrorDialog(e.getErrorMessage()));

                BankTrackingHelper
                    .trackPageById(R.string.passcode_invalidentry);

            } else if (errorCode.equals("Auth.Login.Locked")
                || errorCode
                    .equals("Auth.Login.Locked.Passcode.Disabled")
                || errorCode.equals("Auth.Passcode.Disabled")) {

                // Tracking picks a page for each code: Auth.Passcode.Disabled tracks
                // passcode_login_disabled, and Auth.Login.Locked fails the first three tests and
                // tracks passcode_invalidentry.
                if(errorCode.equals("Auth.Passcode.Disabled")) {
                    BankTrackingHelper
                        .trackPageById(R.string.passcode_login_disabled);
                }
                else if(errorCode.equals("Auth.Login.Locked.Passcode.Disabled")) {
                    BankTrackingHelper
                        .trackPageById(R.string.passcode_login_logout);
                }
                else if (errorCode.equals("Auth.Passcode.Disabled") &&
                		errorCode.equals("Auth.Login.Locked.Passcode.Disabled")) {
                	BankTrackingHelper
                    	.trackPageById(R.string.passcode_login_lockedout);
                }
                else {
                    BankTrackingHelper
                        .trackPageById(R.string.passcode_invalidentry);
                }

                // The dialog is raised before handleLoginError, in the same order as the
                // last-attempt branch.
                if (activity instanceof LoginActivity) {
                    LoginActivity.errorDialogShown = true;
                }

                // The permanent-lock dialog offers forgot credentials on OK and plain dismissal on
                // cancel.
                showDialog(createPermanentLockDialog());

                errorHandler.handleLoginError(errorHandlerUi, e.getErrorMessage());

                contextProps = new HashMap<String, String>();
                contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10, activity
                    .getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);

                Log.i("my.prop10",
                    activity.getResources().getString(R.string.bank_login)
                        + " " + e.getErrorMessage());

            } else if (errorCode.equals("Auth.OOB.ChallengeAnswer.Locked")) {

                // The OOB challenge lockout uses the login error dialog, whose close button
                // returns to login.
                showDialog(createLoginErrorDialog(e
                    .getErrorMessage()));

                BankTrackingHelper
                    .trackPageById(R.string.OOB_maxAttempts);

            } else if (errorCode.equals("DebitCards.PinChange.Unsuccessful")) {

                ((BankErrorHandler) errorHandler).handleLockedOut(errorHandlerUi, e.getErrorMessage());

                // A failed PIN change reuses the locked-out handling and the bank_login analytics
                // prefix.
                contextProps = new HashMap<String, String>();
                contextProps.put(AnalyticsPage.CONTEXT_PROPERTY_10,
                    activity.getResources()
                        .getString(R.string.bank_login)
                            + " " + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);

                Log.i("my.prop10", activity.getResources()
                    .getString(R.string.bank_login)
                        + " " + e.getErrorMessage());

            } else if (call instanceof CreateBankSSOLoginCall
                && (errorCode
                    .equals("Auth.SSO.InvalidPayload") || errorCode
                    .equals("Auth.Login.BadStatus"))) {
                // These SSO codes are tested before the generic Auth.Login.BadStatus branch, so an
                // SSO login call never reaches handleBadStatus. Deep-link values are reset before
                // the SSO error is shown.
                FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
                ((BankErrorHandler) errorHandler).handleSsoLoginError(errorHandlerUi);
            } else if (call instanceof CreateBankSSOLoginCall
                && errorCode
                    .equalsIgnoreCase("Auth.SSO.BadStatus")) {
                // The case-insensitive match switches the current account to card before the
                // bad-status dialog appears; that dialog's button then calls switchToCardLogin.
                Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
                FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
                showDialog(createSsoBadStatusDialog());
            } else if (call instanceof CreateBankPersonalInfoCall
                && errorCode.equals("Auth.Login.BadStatus")) {
                // A personal-info call with a bad status gets the request error dialog instead of
                // handleBadStatus, because this test comes before the generic one.
                showDialog(createRequestErrorDialog(e
                    .getErrorMessage()));
            } else if (errorCode.equals("Auth.Login.BadStatus")
                || errorCode
                    .equals("Auth.Login.NoAccountsFound")) {
                ((BankErrorHandler) errorHandler).handleBadStatus(errorHandlerUi,
                    e.getErrorMessage());
            } else if (errorCode
                .equals("Auth.SA.NoAnalyzeRequest")
                && BankUser.instance().isSsoUser()) {
                // Only SSO users get this dialog; for other users this code falls through to the
                // status checks and the final generic branch.
                showDialog(createSsoSkippedDialog());
            } else if (errorCode
                .equals("Auth.SA.ChallengeQuestionsUnavailable")) {

                // The server message replaces the fixed dialog text, and the button only
                // dismisses.
                showDialog(createSsoSkippedMessageDialog(e
                    .getErrorMessage()));

            } else if (errorCode
                .equals("Auth.SA.Failed")
                || errorCode
                    .equals("Auth.SA.LastAttempt")) {

                // A new, empty ChallengeStatusResponse is handed to the strong-auth screen
                // together with the server message.
                final ChallengeStatusResponse response = new ChallengeStatusResponse();

                final Activity strongAuthActivity = DiscoverActivityManager
                    .getActiveActivity();

                contextProps = new HashMap<String, String>();
                contextProps
                    .put(
                        AnalyticsPage.CONTEXT_PROPERTY_10,
                        activity
                            .getResources()
                            .getString(
                                R.string.bank_strong_auth)
                                + " "
                                + e.getErrorMessage());
                TrackingHelper.trackPageView(null,
                    contextProps);

                Log.i("my.prop10", activity
                    .getResources()
                    .getString(
                        R.string.bank_strong_auth)
                        + " "
                        + e.getErrorMessage());

                // Navigation runs after tracking, from whichever activity is active at this
                // moment.
                BankConductor.navigateToStrongAuth(strongAuthActivity,
                    response,
                    e.getErrorMessage());

            } else if (errorCode
                .equals("Auth.SA.Locked")) {

                // A strong-auth lockout records analytics with the bank_strong_auth prefix, then
                // shows a dialog whose OK button returns to login.
                contextProps = new HashMap<String, String>();
                contextProps
                    .put(
                        AnalyticsPage.CONTEXT_PROPERTY_10,
                        activity
                            .getResources()
                            .getString(
                                R.string.bank_strong_auth)
                                + " "
                                + e.getErrorMessage());
                TrackingHelper.trackPageView(null,
                    contextProps);

                Log.i("my.prop10",
                    activity.getResources()
                        .getString(
                            R.string.bank_strong_auth)
                            + " "
                            + e.getErrorMessage());

                showDialog(createStrongAuthLockedDialog(e
                    .getErrorMessage()));

            } else if (errorCode
                .equals("Maintenance.Planned")) {
                // Planned and unplanned maintenance are handled the same way: the
                // service-unavailable path gets the server message, and drawer screens record the
                // fragment name.
                errorHandler.handleServiceUnavailable(e
                    .getErrorMessage());

                if (fragActivity != null) {
                    final Fragment f = fragActivity
                        .getCurrentContentFragment();

                    contextProps = new HashMap<String, String>();
                    contextProps
                        .put(
                            AnalyticsPage.CONTEXT_PROPERTY_10,
                            f.getClass()
                                .getSimpleName()
                                + " "
                                + e.getErrorMessage());
                    TrackingHelper.trackPageView(
                        null,
                        contextProps);

                    Log.i(
                        "my.prop10",
                        f.getClass()
                            .getSimpleName()
                            + " "
                            + e.getErrorMessage());
                }
            } else if (errorCode
                .equals("Maintenance.Unplanned")) {
                errorHandler
                    .handleServiceUnavailable(e.getErrorMessage());

                if (fragActivity != null) {
                    final Fragment f = fragActivity
                        .getCurrentContentFragment();

                    contextProps = new HashMap<String, String>();
                    contextProps
                        .put(
                            AnalyticsPage.CONTEXT_PROPERTY_10,
                            f.getClass()
                                .getSimpleName()
                                + " "
                                + e.getErrorMessage());
                    TrackingHelper
                        .trackPageView(
                            null,
                            contextProps);

                    Log.i(
                        "my.prop10",
                        f.getClass()
                            .getSimpleName()
                            + " "
                            + e.getErrorMessage());
                }
            } else if (call instanceof PostBindPushAlertServiceCall
                && errorCode
                    .equalsIgnoreCase("Bindings.Alerts.DeviceAlreadyBound")) {
                // No UI is shown here; a static status on the response class records that another
                // user holds the device binding.
                PostBindPushAlertResponse
                    .setStatusCode(PostBindPushAlertResponse.OTHER_USER_BOUND);
            } else if (call instanceof CreatePasscodeLoginCall
                && DiscoverActivityManager
                    .getActiveActivity() instanceof LoginActivity) {

                ((LoginActivity) DiscoverActivityManager
                    .getActiveActivity())
                    .onPasscodeLoginError();

                // LoginActivity is notified first, then the generic HTTP error is shown.
                errorHandler
                    .handleHttpError(e
                        .getHttpStatusCode());

            } else if (call instanceof SubmitCheckDepositCall
                && errorCode
                    .equals("Deposit.TwoFrontImages")) {

                // The error reaches the deposit landing fragment only when it is the current
                // fragment; otherwise this code shows nothing.
                final Fragment currFragment = ((BankDrawerActivity) DiscoverActivityManager
                    .getActiveActivity())
                    .getCurrentFragment();
                if (currFragment instanceof BankDepositCheckLandingFragment) {
                    final BankDepositCheckLandingFragment checkFragment = (BankDepositCheckLandingFragment) currFragment;
                    checkFragment
                        .handleError(e);
                }

            } else if (e
                .getHttpStatusCode() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY
                .getValue()) {

                // A 422 with any other code goes to the bank handler first. When that returns
                // false, the generic HTTP error is shown, except for AnswerChallengeServiceCall,
                // and drawer screens record analytics.
                if (!BankErrorHandler
                    .getInstance()
                    .handleUnprocessableEntityError(e)) {

                    if (!(call instanceof AnswerChallengeServiceCall)) {
                        errorHandler
                            .handleHttpError(e
                                .getHttpStatusCode());
                    }

                    if (fragActivity != null) {
                        final Fragment f = fragActivity
                            .getCurrentContentFragment();

                        contextProps = new HashMap<String, String>();
                        contextProps
                            .put(
                                AnalyticsPage.CONTEXT_PROPERTY_10,
                                f.getClass()
                                    .getSimpleName()
                                    + " "
                                    + e.getErrorMessage());
                        TrackingHelper
                            .trackPageView(
                                null,
                                contextProps);

                        Log
                            .i(
                                "my.prop10",
                                f
                                    .getClass()
                                    .getSimpleName()
                                    + " "
                                    + e
                                        .getErrorMessage());
                    }

                }

            } else if (e
                .getHttpStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                // A 403 works the same way through handleForbiddenError, except that the generic
                // error is shown for every call type.
                if (!BankErrorHandler
                    .getInstance()
                    .handleForbiddenError(e)) {

                    errorHandler
                        .handleHttpError(e
                            .getHttpStatusCode());

                    if (fragActivity != null) {
                        final Fragment f = fragActivity
                            .getCurrentContentFragment();

                        contextProps = new HashMap<String, String>();
                        contextProps
                            .put(
                                AnalyticsPage.CONTEXT_PROPERTY_10,
                                f.getClass()
                                    .getSimpleName()
                                    + " " + e.getErrorMessage());
                        TrackingHelper
                            .trackPageView(
                                null,
                                contextProps);

                        Log.i("my.prop10", f.getClass()
                            .getSimpleName()
                                + " "
                                + e.getErrorMessage());
                    }

                }
            } else {

                // Fallback for any other code: drawer screens record analytics first, and then the
                // generic HTTP error is always shown.
                if (fragActivity != null) {
                    final Fragment f = fragActivity
                        .getCurrentContentFragment();
                    contextProps = new HashMap<String, String>();
                    contextProps
                        .put(
                            AnalyticsPage.CONTEXT_PROPERTY_10,
                            f.getClass()
                                .getSimpleName()
                                + " "
                                + e.getErrorMessage());
                    TrackingHelper
                        .trackPageView(
                            null,
                            contextProps);

                    Log.i(
                        "my.prop10",
                        f
                            .getClass()
                            .getSimpleName()
                            + " "
                            + e
                                .getErrorMessage());

                    // A 400 from ScheduleTransferCall on the verify master screen is also passed
                    // to its left pane, which is cast to the verify fragment.
                    if (call instanceof ScheduleTransferCall
                        && f instanceof BankTransferMoneyVerifyMasterFragment
                        && e.getHttpStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        ((BankTransferMoneyVerifyFragment) ((BankTransferMoneyVerifyMasterFragment) f)
                            .getLeftFragment())
                            .handleErrorResponse(e);
                    }

                }

                errorHandler
                    .handleHttpError(e
                        .getHttpStatusCode());
            }

            // This runs after whichever branch matched, for every non-empty code. Errors from
            // bank-info validation add a page view keyed by a string resource, with the message
            // appended directly to the resource text.
            if (call instanceof ValidateBankInfoServiceCall) {
                contextProps = new HashMap<String, String>();
                contextProps.put(
                    DiscoverActivityManager.getActiveActivity().getResources()
                        .getString(R.string.context_Property_10),
                    DiscoverActivityManager
                        .getActiveActivity()
                        .getResources()
                        .getString(
                            R.string.bank_analytics_loan_pay_contn_pmt_server_acc_err)
                        + e.getErrorMessage());
                TrackingHelper.trackPageView(null, contextProps);
                Utils.logDebug(
                    "Analytics: Server side error report: ",
                    DiscoverActivityManager.getActiveActivity().getResources()
                        .getString(
                            R.string.bank_analytics_loan_pay_contn_pmt_server_acc_err)
                        + e.getErrorMessage());
            }

            // Any bank response with a code returns false, whether or not a branch showed
            // something.
            bResult = false;
        }
        return bResult;
    }

    /**
     * Creates the login error modal dialog.
     * 
     */
    private AlertDialog createLoginErrorDialog(final String msg) {

        // Each dialog builder uses the activity that is active at creation time as its context.
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankSimpleContentModal contentModal = new
            BankSimpleContentModal(activity,
                activity.getResources().getString(R.string.error_403_title),
                msg, true, R.string.bank_need_help_number_text, R.string.close_text);

        // The title and message set above are only defaults; populateErrorModal replaces each one
        // when the call manager's last bank response has a non-empty value.
        populateErrorModal(contentModal);

        // The close button dismisses the dialog and opens login with a one-flag bundle.
        contentModal.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$1(this, contentModal, activity));

        return contentModal;

    }
    
    /**
     * Creates the passcode error modal dialog.
     * 
     */
    private AlertDialog createPasscodeErrorDialog(final String msg) {

        final Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankSimpleContentModal contentModal = new
            BankSimpleContentModal(activity,
                activity.getResources().getString(R.string.error_403_title),
                msg, true, R.string.bank_need_help_number_text, R.string.close_text);

        populateErrorModal(contentModal);

        // Its close handler also clears an enabled passcode and opens login without a bundle.
        contentModal.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$2(this, contentModal, activity));

        return contentModal;

    }

    /**
     * Creates the 'Still Having Trouble?' modal dialog asking users to sign in
     * using their card.
     */
    private AlertDialog createSsoSkippedDialog() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankSimpleContentModal skipSsoDialog =
            new BankSimpleContentModal(activity);
        skipSsoDialog.setTitle(R.string.bank_sso_strong_auth_skipped_title);
        skipSsoDialog.setContent(R.string.bank_sso_strong_auth_skipped_text);
        // This variant keeps fixed resource text and a fixed help number, and it is not passed
        // through populateErrorModal.
        skipSsoDialog.getNeedHelpFooter().setHelpNumberRes(
            R.string.bank_sso_strong_auth_skipped_number);
        skipSsoDialog.setButtonText(R.string.bank_sso_strong_auth_skipped_button);
        // The button switches to card login and then dismisses.
        skipSsoDialog.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$3(this, skipSsoDialog));

        return skipSsoDialog;
    }

    /**
     * Creates the 'Still Having Trouble?' modal dialog with a custom message
     */
    private AlertDialog createSsoSkippedMessageDialog(final String message) {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankSimpleContentModal skipSsoDialog =
            new BankSimpleContentModal(activity);
        skipSsoDialog.setTitle(R.string.bank_sso_strong_auth_skipped_title);
        // The content comes from the server message, and no help number is set here.
        skipSsoDialog.setContentText(message);

        skipSsoDialog.setButtonText(R.string.bank_sso_strong_auth_skipped_button);
        // This button only dismisses.
        skipSsoDialog.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$5(this, skipSsoDialog));

        return skipSsoDialog;
    }

    /**
     * Creates a Strong Auth Lockout error dialog
     */
    private AlertDialog createStrongAuthLockedDialog(final String message) {
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankSimpleContentModal contentModal = new
            BankSimpleContentModal(activity,
                activity.getResources().getString(R.string.error_403_title),
                message, true, R.string.bank_need_help_number_text, R.string.ok);
        // The OK button dismisses and returns to login.
        populateErrorModal(contentModal);
        contentModal.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$6(this, contentModal, activity));

        return contentModal;
    }

    /**
     * Creates the 'Request Error' modal dialog.
     * 
     */
    private AlertDialog createRequestErrorDialog(final String msg) {

        final Activity activity = DiscoverActivityManager.getActiveActivity();

        // This uses the request-specific title resource rather than the generic one.
        final BankSimpleContentModal contentModal = new
            BankSimpleContentModal(activity,
                activity.getResources().getString(R.string.error_403_title_request),
                msg, true, R.string.bank_need_help_number_text, R.string.ok);

        populateErrorModal(contentModal);

        contentModal.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$8(this, contentModal, activity));

        return contentModal;

    }

    /**
     * Fills a content modal from the call manager's last error response, which may differ from
     * this handler's lastErrorResponse; it does nothing when that response is not a bank response.
     */
    public void populateErrorModal(final BankSimpleContentModal contentModal) {
    	
    	final ErrorResponse<?> lastResponse = BankNetworkServiceCallManager.getInstance().getLastErrorResponse();

        if (lastResponse instanceof BankErrorResponse) {
            final BankErrorResponse e = (BankErrorResponse) lastResponse;

            final String helpNumber = e.getPhoneNumber();

            final String text = e.getTitle();
            final String errMessage = e.getErrorMessage();

            // Set title
            if (!CommonUtils.isNullOrEmpty(text)) {
                // The title and content are replaced only when the server value is non-empty, so
                // the builder's defaults stay otherwise.
                contentModal.setTitleText(text);
            }

            // Set content
            if (!CommonUtils.isNullOrEmpty(errMessage)) {
                contentModal.setContentText(errMessage);
            }


            // Matches numbers written like 1-234-567-8901 in the final content text and turns them
            // into tel: links; a number without the leading "1-" is not linked.
            final Pattern pattern = Pattern.compile("1-[0-9]{3}-[0-9]{3}-[0-9]{4}");

            Linkify.addLinks(contentModal.getContentTextView(), pattern, "tel:");

            final NeedHelpFooter footer = contentModal.getNeedHelpFooter();

            // The footer shows the server number only when both the number and the footer exist;
            // otherwise the need-help area is hidden, even if the builder set a help number
            // resource.
            if (!CommonUtils.isNullOrEmpty(helpNumber) && (footer != null)) {
                // Set Help number
                footer.setVisible(true);
                footer.setHelpNumber(helpNumber);
            }
            else {
                contentModal.hideNeedHelp();
            }
        }

    }

    /**
     * Creates the 'SSO Bad Status' modal dialog.
     * 
     */
    private AlertDialog createSsoBadStatusDialog() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankSimpleContentModal badBankStatusDialog =
            new BankSimpleContentModal(activity);
        badBankStatusDialog.setTitle(R.string.sso_bad_bank_status_title);
        badBankStatusDialog.setContent(R.string.sso_bad_bank_status_content);
        // This dialog has no help footer; its button switches to card login and then dismisses.
        badBankStatusDialog.hideNeedHelp();
        badBankStatusDialog.setButtonText(R.string.sso_bad_bank_button);
        badBankStatusDialog.getButton().setOnClickListener(
            new BankBaseErrorResponseHandler$9(this, badBankStatusDialog));
        return badBankStatusDialog;
    }

    /**
     * Creates a login assistance modal dialog with an ok and a cancel button.
     * 
     */
    private AlertDialog createLoginAssistanceDialog() {
        Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankCustomTwoButtonModal loginAssistanceDialog =
            new BankCustomTwoButtonModal(activity);
        loginAssistanceDialog.setTitle(R.string.loginAssistance_header);
        loginAssistanceDialog.setContent(R.string.loginAssistance_body);
        // Help is hidden; OK opens forgot credentials, and cancel only dismisses.
        loginAssistanceDialog.hideNeedHelp();
        loginAssistanceDialog.setCancelButtonText(R.string.loginAssistance_footer);
        loginAssistanceDialog.setOkButtonText(R.string.loginAssistance_button);
        loginAssistanceDialog.getOkButton().setOnClickListener(
            new BankBaseErrorResponseHandler$10(this, loginAssistanceDialog));
        loginAssistanceDialog.getCancelButton().setOnClickListener(
            new BankBaseErrorResponseHandler$11(this, loginAssistanceDialog));
        return loginAssistanceDialog;
    }
    
    /**
     * Builds the two-button lock dialog with a fixed title and permanent-lock text, and a help
     * number when the footer exists. OK is tracked and opens forgot credentials, and cancel only
     * dismisses. It is not passed through populateErrorModal, so server text never replaces its
     * content.
     */
    private AlertDialog createPermanentLockDialog() {
        Activity activity = DiscoverActivityManager.getActiveActivity();

        final BankCustomTwoButtonModal loginAssistanceDialog =
            new BankCustomTwoButtonModal(activity);
        loginAssistanceDialog.setTitle(R.string.error_403_title);
        loginAssistanceDialog.setContent(R.string.error_permanent_lock);
        final NeedHelpFooter footer = loginAssistanceDialog.getNeedHelpFooter();
        if (footer != null) {
            footer.setHelpNumberRes(R.string.skipsso_modal_number);
        }
        else {
            loginAssistanceDialog.hideNeedHelp();
        }
        loginAssistanceDialog.setCancelButtonText(R.string.loginAssistance_footer);
        loginAssistanceDialog.setOkButtonText(R.string.loginAssistance_button);
        loginAssistanceDialog.getOkButton().setOnClickListener(
            new BankBaseErrorResponseHandler$12(this, loginAssistanceDialog));
        loginAssistanceDialog.getCancelButton().setOnClickListener(
            new BankBaseErrorResponseHandler$13(this, loginAssistanceDialog));
        return loginAssistanceDialog;
    }

    /**
     * Toggles the user back into card signin mode and switches to the card
     * login screen.
     */
    public void switchToCardLogin() {

        // Toggling happens only when the active activity is not a subclass of the common base nav
        // activity; otherwise the call does nothing. The context comes from errorHandlerUi, not
        // from the active activity.
        if (!(DiscoverActivityManager.getActiveActivity() instanceof DiscoverBaseActivity)) {
            FacadeFactory.getCardLoginFacade()
                .toggleToCard((this.errorHandlerUi).getContext());
        }
    }

    /**
     * Method for handling an Error Response that is not an instance of a Bank
     * Error Response, the status code for the error response is passed into the
     * handler.
     * 
     * @param statusCode
     *            the status code of the original error response
     */
    protected boolean handleStatusCode(final int statusCode,
        final HttpURLConnection conn) {
        // Delegates with a null call.
        return handleStatusCodeForCall(statusCode, conn, null);
    }

    /** Handle a Http Status Response Code */
    protected boolean handleStatusCodeForCall(final int statusCode,
        final HttpURLConnection conn, NetworkServiceCall<?> call) {

        // This is the same replacement as in handleBankError.
        errorHandler = BankErrorHandler.getInstance();

        switch (statusCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:

                // The connection is read only in the 401 case.
                final String header = conn.getHeaderField("WWW-Authenticate");

                if (!CommonUtils.isNullOrEmpty(header)) {

                    // The header tells which kind of authentication failed
                    if (header.contains("BankAuth")) {
                        // BankAuth is checked first, so a header naming both schemes expires the
                        // session. For example, a header containing BankSA but not BankAuth sets
                        // the strong-auth flag and submits the status call instead.
                        errorHandler.handleSessionExpired();

                    } else {
                        if (header.contains("BankSA")) {
                            // Request the strong auth status
                        	Utils.strongAuthRequired = true;
                            // The flag is set before the submit, so it is already true when the
                            // status call runs.
                            BankServiceCallFactory.getStrongAuthStatusCall().submit();
                        } else {
                            // Unknown header: treat it as any other
                            // unauthorized response
                            errorHandler.handleHttpError(statusCode);
                        }
                    }

                } else {
                    // No header: treat it as any other
                    // unauthorized response
                    errorHandler.handleHttpError(statusCode);
                }

                break;
            case HttpURLConnection.HTTP_FORBIDDEN: {
            	
                errorHandler.handleHttpError(statusCode);
                break;
            }
            case HttpURLConnection.HTTP_UNAVAILABLE: {
                // A 503 reaches the service-unavailable path with no message.
                errorHandler.handleServiceUnavailable(null);
                break;
            }
            // Nothing to do for a conflict
            case HttpURLConnection.HTTP_CONFLICT: {
                // A 409 produces no UI at all, yet the method still returns true.
                break;
            }
            default: {
                // Flags the error for the conductor while on the drawer activity
                if(!BankDrawerActivity.isTablet) {
                    try {
                        if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
                            if(BankConductor.awaitingWelcome) {
                                BankConductor.errorDuringWelcome =  true;
                            }
                        }
                    } catch (final Exception e) {
                    }

                }
                
                errorHandler.handleHttpError(statusCode);
                break;
            }
        }

        // Every status is reported as handled.
        return true;
    }

    /**
     * The priority of this callback.
     * @return CallbackPriority - The priority of this callback,
     * CallbackPriority.MIDDLE.
     */
    @Override
    public CallbackPriority getCallbackPriority() {
        return CallbackPriority.MIDDLE;
    }

    /**
     * Returns the last error response this handler has processed.
     * @return An ErrorResponse object from the last request that didn't return a successful
     * response back. 
     */
    public ErrorResponse<?> getLastErrorResponse() {
        return lastErrorResponse;
    }

    /**
     * This clears the held onto last Error Response.
     * It essentially sets it to null.
     */
    public void clearLastErrorResponse() {
        lastErrorResponse = null;
    }

    /**
     * Tells the Discover Modal Manager to show a dialog.
     * @param dialog AlertDialog The dialog we want to show. 
     */
    public void showDialog(AlertDialog dialog) {
        // The modal manager is told about the dialog, and that an alert is showing, before the
        // dialog is displayed.
        DiscoverModalManager.setActiveModal(dialog);
        DiscoverModalManager.setAlertShowing(true);

        // Android requires window features to be requested before show(), which adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The layout is set after show(), so the shown window fills the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
    }

}
