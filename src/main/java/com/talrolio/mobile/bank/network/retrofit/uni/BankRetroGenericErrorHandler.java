/*
 * Turns failed Retrofit calls and parsed server error bodies into user-facing reactions: dialogs,
 * navigation to login, strong-auth or card screens, inline field errors, and analytics events. One
 * shared handler keeps the latest ErrorResponse. handleErrorResponse routes a BankErrorResponse
 * through the mapped error-code switch and any other response through the HTTP-status switch.
 * handleRetrofitError works straight from the raw Retrofit status and its WWW-Authenticate header.
 * Most dialogs are built by createSimpleModal or createTwoButtonModal and registered by showModal,
 * and their buttons carry string tags that onClick uses to pick the follow-up action. Each path
 * looks up the current activity from the activity manager at call time, so an activity must be
 * active when these methods run.
 */
package com.talrolio.mobile.bank.network.retrofit.uni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandStep2;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.error.BankErrorCode;
import com.talrolio.mobile.bank.network.retrofit.uni.error.BankErrorCodeUtils;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.widgets.ValidatedInputField;
import com.google.gson.JsonSyntaxException;

import org.apache.http.HttpStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Header;

/**
 * Responsible for dealing with all high level errors. We can either be dealing with non-200 status codes,
 * non-succesful network initializations, or network call fails. 
 * Handles retrofit only
 *
 */
public class BankRetroGenericErrorHandler extends ResponseParserCallback implements View.OnClickListener {


  /**
   * Shared instance, created on the first getInstance call and reused afterwards. Because it holds
   * the errorResponse field below, every caller sees the same last error.
   */
  static BankRetroGenericErrorHandler instance = null;

  /** Tag for logging */
  private static final String TAG = "BankRetroGenericError";

  public static BankRetroGenericErrorHandler getInstance() {
    if (instance == null) {
      instance = new BankRetroGenericErrorHandler();
    }
    return instance;
  }

  /**
   * Last response passed to handleErrorResponse. handleErrorCode and handleUnprocessedError cast
   * it to BankErrorResponse, so it must be set before they run. Only handleErrorResponse and
   * clearErrorResponse change it.
   */
  private ErrorResponse<?> errorResponse;

  /**
   * Parse and return the error response.
   *
   * @param error The error returned by the response from the retrofit service call.
   */
  public BankErrorResponse parseErrorResponse(final RetrofitError error) {

    // Reads the error body stream and deserializes it with parseResponse from
    // ResponseParserCallback. Any failure yields null: an IOException, malformed JSON, or any
    // other exception, such as one thrown when the error carries no response or body.
    BankErrorResponse errorResponse = null;

    try {

      errorResponse = parseResponse(error.getResponse()
              .getBody().in(),
              BankErrorResponse.class);

    } catch (IOException e) {
      // Only IO failures print a stack trace; the other catches return null silently.
      e.printStackTrace();
      errorResponse = null;
    } catch (final JsonSyntaxException jse){
      errorResponse = null;
    } catch (final Exception ex){
      errorResponse = null;
    }
    

    return errorResponse;
    }

  public ErrorResponse<?> getErrorResponse() {
    return errorResponse;
  }

  public void clearErrorResponse() {
    errorResponse = null;
  }

  /**
   * Attempts to determine what error to display to the user. Normally each page of the app should implement a method
   * to handle errors in a more granular manner. This method acts as a back stop to ensure that all cases are covered.
   * @param errorResponse The error which occurred when calling server.
   */
  public void handleErrorResponse(BankRetroNetworkServiceCall networkServiceCall, final ErrorResponse<?> errorResponse) {

    // Stored first because handleErrorCode and handleHttpStatusError read this field, not the
    // parameter.
    this.errorResponse = errorResponse;
    // Resets the modal manager before new dialogs open; showModal then records whichever dialog is
    // shown last as the active one.
    DiscoverModalManager.clearActiveModal();

    // A BankErrorResponse carries a server code that can map to a BankErrorCode. Any other
    // ErrorResponse is handled by HTTP status alone.
    if (this.errorResponse instanceof BankErrorResponse) {
      handleErrorCode(networkServiceCall);
    } else {
      handleHttpStatusError(networkServiceCall);
    }

    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

    // After dispatch, an activity that implements ErrorHandlerUi also gets its input fields marked
    // and cleared. The null message leaves the error label's text unchanged.
    if (currentActivity instanceof ErrorHandlerUi) {
      showInlineError((ErrorHandlerUi) DiscoverActivityManager.getActiveActivity(), null);
    }

  }

  /**
   * Requires a RetrofitError that has a response, because getStatus and getHeaders are called on
   * it directly. The call is reported failed to the call manager before any navigation or dialog
   * happens.
   */
  public void handleRetrofitError(BankRetroNetworkServiceCall networkServiceCall, final RetrofitError retrofitError) {

    int httpStatusCode = retrofitError.getResponse().getStatus();

    // Null when no header text contains "WWW-Authenticate". Otherwise this is the full toString
    // text of that header, which the 401 branch searches for "BankSA".
    String headers = findAuthenticateHeader(retrofitError.getResponse().getHeaders());

    final BankNetworkServiceCallManager callManager = BankNetworkServiceCallManager.getInstance();

    callManager.handleFailedCall(networkServiceCall);

    switch (httpStatusCode) {
      // For 401 with an interceptor present: a "BankAuth" entry in the interceptor's headers sends
      // the user to login with the "Session-Expired" reason. Otherwise, an authenticate header
      // containing "BankSA" sets the strong-auth flag and submits the strong-auth status call.
      // Anything else gets the generic dialog.
      case HttpStatus.SC_UNAUTHORIZED:

        if (networkServiceCall != null
                && networkServiceCall.fnGetInterceptor() != null
                && networkServiceCall.fnGetInterceptor() != null ) {

          if (networkServiceCall.fnGetInterceptor().headers.get("BankAuth") != null) {
            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Session-Expired", null);
          } else if (headers != null && headers.contains("BankSA")) {
            Utils.strongAuthRequired = true;
            BankServiceCallFactory.getStrongAuthStatusCall().submit();
          } else {
            handleHttpError(httpStatusCode);
          }

        } else {
          handleHttpError(httpStatusCode);
        }
        break;
      case HttpStatus.SC_FORBIDDEN:
        handleHttpError(httpStatusCode);
        break;
      // 503 gets the maintenance dialog with its default text (null custom message), and pending
      // drawer calls are cancelled.
      case HttpStatus.SC_SERVICE_UNAVAILABLE:
        show503Error((String) null);
        break;
      default:
        handleHttpError(httpStatusCode);
        break;
    }
  }

  /**
   * Scans the headers in order and matches on each Header's toString, so the first header whose
   * text contains "WWW-Authenticate" wins. An empty list returns null.
   */
  public String findAuthenticateHeader(List<Header> headers) {
    for (int i = 0; i < headers.size(); ++i) {
      if (headers.get(i).toString().contains("WWW-Authenticate")) {
        return headers.get(i).toString();
      }
    }
    return null;
  }

  /**
   * Same decision as in handleRetrofitError, with two differences: the status comes from the
   * stored errorResponse, and "BankSA" is looked up among the interceptor's headers, not the
   * response headers. The call is not reported to the call manager here.
   */
  private void handleHttpStatusError(BankRetroNetworkServiceCall networkServiceCall) {

    final int httpStatusCode = errorResponse.getHttpStatusCode();

    switch (httpStatusCode) {
      case HttpStatus.SC_UNAUTHORIZED:
        if (networkServiceCall != null
                && networkServiceCall.fnGetInterceptor() != null
                && networkServiceCall.fnGetInterceptor() != null) {
          if (networkServiceCall.fnGetInterceptor().headers.get("BankAuth") != null) {
            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Session-Expired", null);
          } else if (networkServiceCall.fnGetInterceptor().headers.get("BankSA") != null) {
            Utils.strongAuthRequired = true;
            BankServiceCallFactory.getStrongAuthStatusCall().submit();
          } else {
            handleHttpError(httpStatusCode);
          }

        } else {
          handleHttpError(httpStatusCode);
        }
        break;
      case HttpStatus.SC_FORBIDDEN:
        handleHttpError(httpStatusCode);
        break;
      case HttpStatus.SC_SERVICE_UNAVAILABLE:
        show503Error((String) null);
        break;
      default:
        handleHttpError(httpStatusCode);
        break;
    }
  }

  /**
   * Sends one custom analytics property whose value is the screen name, a space and the server
   * message. For example, screen "Login" and message "Invalid" give "Login Invalid". The same text
   * is logged at info level. errorResponse must be non-null.
   */
  public void trackErrorMessage(final String screenName, final String prop, final BankErrorResponse errorResponse) {

    final Map<String, String> analyticMap = new HashMap<>();

    analyticMap.put(prop, screenName + " " + errorResponse.getErrorMessage());

    TrackingHelper.trackCustomProps(null, analyticMap);

    Log.i("my.prop10", screenName + " " + errorResponse.getErrorMessage());
  }

  /**
   * Tracks the error under the class name of the drawer's current content fragment. When the
   * active activity is not a BankDrawerActivity, the cast throws, the exception is swallowed, and
   * nothing is tracked. A null activity also tracks nothing.
   */
  public void trackFragmentError(final String prop, final BankErrorResponse errorResponse) {

    BankDrawerActivity activity = null;
    try {
      activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

    } catch (final ClassCastException cce) {
    } catch (final Exception e) {
    }

    if (activity != null) {

      // getCurrentContentFragment must return a fragment here, or getClass throws.
      final String screenName =
              activity.getCurrentContentFragment().getClass().getName();

      trackErrorMessage(screenName, prop, errorResponse);
    }
  }

  /**
   * Chooses the analytics page by exact code match. "Auth.Passcode.Disabled" maps to the disabled
   * page, "Auth.Login.Locked.Passcode.Disabled" to the logout page, and any other code to the
   * invalid-entry page. The message is then always tracked under the login screen name. errorCode
   * must be non-null.
   */
  public void handlePasscodeError(final Context context,
      final String errorCode, final BankErrorResponse errorResponse) {
    if (errorCode.equals("Auth.Passcode.Disabled")) {
      BankTrackingHelper.trackPageById(R.string.passcode_login_disabled);
    } else if (errorCode.equals("Auth.Login.Locked.Passcode.Disabled")) {
      BankTrackingHelper.trackPageById(R.string.passcode_login_logout);
    } else if (errorCode.equals("Auth.Passcode.Disabled") && errorCode.equals("Auth.Login.Locked.Passcode.Disabled")) {
      BankTrackingHelper.trackPageById(R.string.passcode_login_lockedout);
    } else {
      BankTrackingHelper.trackPageById(R.string.passcode_invalidentry);
    }
    trackErrorMessage(context.getResources().getString(R.string.bank_login), AnalyticsPage.ERROR_MESSAGE_PROP, errorResponse);
  }

  /**
   * Maps the server's code string to an enum name through BankErrorCodeUtils, then to a
   * BankErrorCode with valueOf, and switches on it. Code-based handling only runs when the code is
   * non-empty and the active activity implements ErrorHandlerUi. Otherwise the generic dialog is
   * shown and the error is tracked.
   */
  private void handleErrorCode(BankRetroNetworkServiceCall networkServiceCall) {
    BankErrorCode errorCode = null;
    final BankErrorResponse bankErrorResponse = (BankErrorResponse) errorResponse;
    final Context context = DiscoverActivityManager.getActiveActivity();
    final String errorCodeValue = bankErrorResponse.getErrorCode();
    boolean errorHandled = false;
    
    Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    BankDrawerActivity bankDrawerActivity = null;
    ErrorHandlerUi errorHandlerUi = null;
    
    if(currentActivity instanceof BankDrawerActivity){
      bankDrawerActivity = (BankDrawerActivity) currentActivity;
    }

    // For activities that do not implement ErrorHandlerUi, the cast throws ClassCastException,
    // which is logged here. errorHandlerUi stays null, which sends control to the else branch
    // below.
    try{
      errorHandlerUi = (ErrorHandlerUi) currentActivity;
    }catch(Exception ex){
      Log.e(TAG, "Error in converting current activity to errorhandler ui");
    }

    if (!CommonUtils.isNullOrEmpty(errorCodeValue) && errorHandlerUi != null) {
      final String errorEnumString =
              BankErrorCodeUtils.getInstance().getErrorCodeMap()
              .get(errorCodeValue);

      // A code missing from the map leaves errorCode null. A mapped name that is not an enum
      // constant makes valueOf throw, which is swallowed, so errorCode is also null. Both cases
      // fall through to handleUnprocessedError.
      if (errorEnumString != null) {
        try {
          errorCode = BankErrorCode.valueOf(errorEnumString);
          
          Log.i("Enum", "Code str " + errorEnumString);
          Log.i("Enum", "Code " + errorCode.toString());
        }catch (final Exception e) {
        }
      }

      if (errorCode != null) {
        // Set before the switch and reset only by default, so every listed case counts as handled,
        // including cases that show nothing, such as ERROR_SSO_BAD_BANK_STATUS.
        errorHandled = true;
        switch (errorCode) {
          case ERROR_INVALID_LOGIN:
          case AUTH_PASSCODE_LOGINFAILED:
            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-error-message", bankErrorResponse.getErrorMessage());
            trackErrorMessage(context.getResources().getString(R.string.bank_login), AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            break;
          // Two dialogs open. The need-help dialog is shown second, so it becomes the modal the
          // manager treats as active.
          case ERROR_FRAUD_USER:
            showCardToggleModal(errorHandlerUi);
            showNeedHelpDialog(errorHandlerUi, bankErrorResponse.getErrorMessage());
            break;
          case ERROR_LOGIN_LOCKED:
          case AUTH_PASSCODE_LOCKED:
          case AUTH_PASSCODE_DISABLED:
            // The ok button is tagged "loginAssistanclockok", which onClick routes to login
            // assistance. The raw server code string is then passed to handlePasscodeError to
            // choose the passcode analytics page.
            showModal(createTwoButtonModal(R.string.error_403_title,
                    R.string.error_permanent_lock, "loginAssistanclockok", "cancel", R.string.loginAssistance_button, R.string.loginAssistance_footer));
            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-error-message", bankErrorResponse.getErrorMessage());
            handlePasscodeError(context, errorCodeValue, bankErrorResponse);
            break;
          case ERROR_DEBIT_CARD_UNSUCCESSFUL:
          case ERROR_LOGIN_PERMANENT_LOCKED: {
            // show403Error hides its bottom button; cancelling that dialog is what leads to login.
            show403Error(errorHandlerUi, bankErrorResponse.getErrorMessage());
            trackErrorMessage(context.getResources().getString(R.string.bank_login), AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            break;
          }
          case ERROR_LAST_ATTEMPT_LOGIN: {

            // Tagged "loginAssistanceok"; tapping ok tracks the one-attempt page again and opens
            // login assistance.
            showModal(createTwoButtonModal(R.string.loginAssistance_header,
                    R.string.loginAssistance_body, "loginAssistanceok", "cancel", R.string.loginAssistance_button,
                    R.string.loginAssistance_footer));

            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-error-message", bankErrorResponse.getErrorMessage());
            BankTrackingHelper.trackPageById(R.string.bank_analytics_forgot_one_attempt);
            trackErrorMessage(context.getResources().getString(R.string.bank_login), AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            break;
          }
          case ERROR_NO_ACCOUNTS_FOUND:
            showNeedHelpDialog(errorHandlerUi, bankErrorResponse.getErrorMessage());
            break;
          case ERROR_FRAUD_FOUND:
          case ERROR_DNE_FOUND:
            // Tag "disablePasscode": on tap, onClick disables any stored passcode and navigates to
            // login. A buttonTextId of -1 keeps the default close text.
            showModal(createSimpleModal(R.string.error_403_title,
                    bankErrorResponse.getErrorMessage(),
                    R.string.bank_need_help_number_text,
                    "disablePasscode", -1));

            BankTrackingHelper.trackPageById(R.string.passcode_invalidentry);
            break;
          case AUTH_PASSCODE_LOGIN_LASTATTEMPT:
            BankTrackingHelper.trackPageById(R.string.passcode_invalidentry);
            BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Show-error-message", bankErrorResponse.getErrorMessage());
            trackErrorMessage(context.getResources().getString(R.string.bank_login),
                    AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            break;
          case ERROR_INVALID_SSO_PAYLOAD:

            showCardToggleModal(errorHandlerUi);
            break;
          case ERROR_SSO_BAD_BANK_STATUS:
            break;
          case ERROR_SA_NOT_AVAILABLE:
              // A helpNumber of -1 builds the modal without a help-number footer. The "saSkipped"
              // tag matches no branch in onClick, so its button only dismisses the dialog and
              // restores the drawer selection.
              showModal(createSimpleModal(R.string.bank_sso_strong_auth_skipped_title,
                      bankErrorResponse.getErrorMessage(), -1, "saSkipped", R.string.bank_sso_strong_auth_skipped_button));
            break;
          case ERROR_SA_SKIPPED_ERROR:
            // Only SSO users see this dialog; for other users the case shows nothing but still
            // counts as handled.
            if (BankUser.instance() != null && BankUser.instance().isSsoUser()) {
                showModal(createSsoSkippedModal());
            }
            break;
          case ERROR_INVALID_STRONG_AUTH:
          case ERROR_LAST_ATTEMPT_STRONG_AUTH:
            {
              trackErrorMessage(context.getResources().getString(R.string.bank_strong_auth),
                      AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            }
            // Opens strong auth with an empty ChallengeStatusResponse and the server message. The
            // error is tracked under the strong-auth screen name first.
            BankConductor.navigateToStrongAuth(bankDrawerActivity, new ChallengeStatusResponse(),
                bankErrorResponse.getErrorMessage());
            break;
          case ERROR_LOCKED_STRONG_AUTH:
            trackErrorMessage(context.getResources().getString(R.string.bank_strong_auth),
                    AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            // Tag "salocked": on tap, onClick navigates to login with "Show-Successful-Logout" set
            // to false.
            showModal(createSimpleModal
                    (R.string.error_403_title, bankErrorResponse.getErrorMessage(),
                    R.string.bank_need_help_number_text, "salocked", R.string.ok));
            break;
          case ERROR_MAINTENANCE_PLANNED:
          case ERROR_MAINTENANCE_UNPLANNED: {

            // Passing the server message makes show503Error use that text and the OK button label
            // instead of the default 503 text.
            show503Error(bankErrorResponse.getErrorMessage());
            trackFragmentError(AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
            break;
          }
          case AUTH_OOB_ANSWER_LOCKED:

            // Tag "OOBMaxAttempts" also leads to login with "Show-Successful-Logout" false.
            showModal(createSimpleModal(R.string.error_403_title,
                    bankErrorResponse.getErrorMessage(), R.string.bank_need_help_number_text,
                    "OOBMaxAttempts", -1));
            BankTrackingHelper
                    .trackPageById(R.string.OOB_maxAttempts);
            break;
          default:
            errorHandled = false;
            break;
        }
      }
      if (!errorHandled) {
        handleUnprocessedError(networkServiceCall);
      }
    } else {
      // Used when there is no code or no ErrorHandlerUi activity; the status comes from
      // getHttpStatusCodeForRetrofit.
      handleHttpError(bankErrorResponse.getHttpStatusCodeForRetrofit());
      trackFragmentError(AnalyticsPage.ERROR_MESSAGE_PROP, bankErrorResponse);
    }
  }

  /**
   * Tries the specific handlers by status first: 422 goes to handleUnprocessableEntity and 403 to
   * handleValidationError. The generic dialog is used when neither reports the error handled, or
   * for any other status. The error is tracked in every branch.
   */
  private void handleUnprocessedError(final BankRetroNetworkServiceCall networkServiceCall) {
    boolean handled = false;
    final BankErrorResponse errorResponse = (BankErrorResponse) this.errorResponse;
    
    if (errorResponse.getHttpStatusCodeForRetrofit() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY
            .getValue()) {
      handled = handleUnprocessableEntity(errorResponse);
      if (!handled) {
        handleHttpError(errorResponse.getHttpStatusCodeForRetrofit());
      }
    } else if (errorResponse.getHttpStatusCodeForRetrofit() == 403) {
      handled = handleValidationError(errorResponse);

      if (!handled) {
        handleHttpError(errorResponse.getHttpStatusCodeForRetrofit());
      }
    } else {
      handleHttpError(errorResponse.getHttpStatusCodeForRetrofit());
    }
    trackFragmentError(AnalyticsPage.ERROR_MESSAGE_PROP, errorResponse);
  }

  /**
   * Builds a one-button dialog on the active activity. helpNumber -1 selects the constructor
   * without a help number, and buttonTextId -1 keeps close_text as the label. The tag lets onClick
   * pick the action. configureModal may then replace the title, text and footer with the last
   * server error.
   */
  private AlertDialog createSimpleModal(final int titleID, final String content, final int helpNumber,
                                        final String tagButton, final int buttonTextId) {

      final Activity activity = DiscoverActivityManager.getActiveActivity();
      final String title = activity.getResources().getString(titleID);
      final BankSimpleContentModal simpleContentModal;

    if(helpNumber == -1 ) {
      simpleContentModal = new BankSimpleContentModal(activity, title, content,
              R.string.close_text);
    } else{
      simpleContentModal = new BankSimpleContentModal(activity, title, content, true, helpNumber,
              R.string.close_text);
    }

    // A button without a tag is ignored by onClick entirely, so it does not even dismiss the
    // dialog.
    if (tagButton != null) {
      simpleContentModal.getButton().setTag(tagButton);
    }

    if (buttonTextId != -1) {
      simpleContentModal.setButtonText(buttonTextId);
    }

    // Runs after the defaults are set, so a server-supplied title, message or phone number
    // overrides them.
    configureModal(simpleContentModal);
    simpleContentModal.getButton().setOnClickListener(this);
    simpleContentModal.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back dismisses whatever the modal manager holds as active, which showModal sets to
            // this dialog when it is shown.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back dismisses the modal and restores the menu selection
                DiscoverModalManager.getActiveModal().dismiss();
                
                final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
                
                if(currentActivity instanceof BankDrawerActivity){
                  BankDrawerActivity bankDrawerActivity = (BankDrawerActivity) currentActivity;
                  bankDrawerActivity.restoreLhnSelection();
                }
            }
            // Because every key is consumed, Back never reaches the dialog's default cancel
            // handling.
            return true; // consume every key event
        }
    });

    return simpleContentModal;
  }

  /**
   * The cancel button's label comes from footerNumber. Both buttons route through onClick by tag,
   * and the "cancel" tag matches no branch, so that button only dismisses. configureModal is not
   * called, so the server text never replaces these resources.
   */
  private AlertDialog createTwoButtonModal(int titleID, int contentID, final String okButtonTag, final String cancelButtonTag,
      int okButtonText, int footerNumber) {

      final Activity activity = DiscoverActivityManager.getActiveActivity();
      BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(activity);
      modal.setTitle(titleID);

      modal.setContent(contentID);
      modal.hideNeedHelp();
      modal.setOkButtonText(okButtonText);
      modal.getOkButton().setTag(okButtonTag);  // identifies button
      modal.setCancelButtonText(footerNumber);

      modal.getCancelButton().setTag(cancelButtonTag);

      modal.getOkButton().setOnClickListener(this); // sets onclick handler
      modal.getCancelButton().setOnClickListener(this);

      return modal;
  }

  /**
   * The cast holds because createSimpleModal builds a BankSimpleContentModal. The help number is
   * set after configureModal has run, so this resource replaces any server phone number.
   */
  private AlertDialog createSsoSkippedModal() {

    String contentText = DiscoverActivityManager.getActiveActivity().getResources()
            .getString(R.string.bank_sso_strong_auth_skipped_text);
    BankSimpleContentModal modal = (BankSimpleContentModal) createSimpleModal(
            R.string.bank_sso_strong_auth_skipped_title, contentText, -1,
            "ssoSkip", R.string.bank_sso_strong_auth_skipped_button);
    modal.getNeedHelpFooter().setHelpNumberRes(R.string.bank_sso_strong_auth_skipped_number);

    return modal;
  }
    /*
    * Sets content, title and phone number if provided.
    * */
  public void configureModal(BankSimpleContentModal errorAlertWithOneButton) {

    // Reads the last error from BankRetroNetworkServiceCallManager, not from this class's
    // errorResponse field. For a non-Bank error it returns and leaves the modal untouched, footer
    // included.
    BankErrorResponse bankErrorResponse = null;

    ErrorResponse<?> errorResponse =
            BankRetroNetworkServiceCallManager.getInstance().getLastErrorResponse();

    if (errorResponse instanceof BankErrorResponse) {
      bankErrorResponse = (BankErrorResponse) errorResponse;
    } else {
      return;
    }

    final String phoneNum = bankErrorResponse.getPhoneNumber();
    final String title = bankErrorResponse.getTitle();
    final String contentText = bankErrorResponse.getErrorMessage();

    if (!CommonUtils.isNullOrEmpty(title)) {
      errorAlertWithOneButton.setTitleText(title);
    }

    if (!CommonUtils.isNullOrEmpty(contentText)) {
      errorAlertWithOneButton.setContentText(contentText);
    }
    // Turns numbers shaped like "1-" followed by digit groups of three, three and four into tel:
    // links in the content text.
    Pattern pattern = Pattern.compile("1-[0-9]{3}-[0-9]{3}-[0-9]{4}");
    Linkify.addLinks(errorAlertWithOneButton.getContentTextView(), pattern, "tel:");
    final NeedHelpFooter footer = errorAlertWithOneButton.getNeedHelpFooter();

    // The footer shows the server phone number only when one is provided. Otherwise hideNeedHelp
    // runs, which also hides a help number given at construction whenever the last error is a
    // BankErrorResponse.
    if (!CommonUtils.isNullOrEmpty(phoneNum) && footer != null) {
      footer.setVisible(true);
      footer.setHelpNumber(phoneNum);
    } else {
      errorAlertWithOneButton.hideNeedHelp();
    }
  }

  /**
   * Navigates user to card facade if current activity is not a DiscoverBaseActivity.
   */
  public void navigateToCardIfNeeded() {

    // Only activities that are not the shared base activity type are switched to the card side.
    if (!(DiscoverActivityManager.getActiveActivity() instanceof DiscoverBaseActivity)) {
      FacadeFactory.getCardLoginFacade().toggleToCard(DiscoverActivityManager.getActiveActivity());
    }
  }

  @Override
  public void onClick(final View v) {
    // Tagged buttons first dismiss the active modal and restore the drawer selection, then their
    // tag is compared case-insensitively. Tags must be Strings for this cast.
    if (v.getTag() != null) {
      DiscoverModalManager.getActiveModal().dismiss();
      final String tag = (String) v.getTag();
      final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
      if(currentActivity instanceof BankDrawerActivity){
        BankDrawerActivity activity = (BankDrawerActivity) currentActivity;
        activity.restoreLhnSelection();
      }

      // Each branch sends "Show-Successful-Logout" as false so the login screen does not treat
      // this as a normal logout.
      if (tag.equalsIgnoreCase("OOBMaxAttempts")) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("Show-Successful-Logout", false);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(currentActivity, bundle);
      } else if (tag.equalsIgnoreCase("disablePasscode")) {
          // The passcode is disabled only if one exists; navigation to login happens either way.
          PasscodeUtils passcodeUtils = new PasscodeUtils(currentActivity.getApplicationContext(), false);
          if(passcodeUtils.passcodeExists()) {
              passcodeUtils.disablePasscode();
          }
          FacadeFactory.getLoginFacade().navToLogin(currentActivity);
      } else if (tag.equalsIgnoreCase("ssoSkip") || tag.equalsIgnoreCase("ssobadbankstatus")) {
        navigateToCardIfNeeded();
      } else if (tag.equalsIgnoreCase("salocked") || tag.equalsIgnoreCase("handlefraud")) {
          Bundle bundle = new Bundle();
          bundle.putBoolean("Show-Successful-Logout", false);
          FacadeFactory.getLoginFacade().navToLoginWithMessage(currentActivity, bundle);
      } else if  (tag.equalsIgnoreCase("loginAssistanceok") || tag.equalsIgnoreCase("loginAssistanclockok")) {
          BankTrackingHelper.trackPageById(R.string.bank_analytics_forgot_one_attempt);
          BankConductor.navigateToLoginAssistance();
      }
    }
  }

  /**
   * The dialog is recorded as active before it is shown, so Back and onClick can dismiss it. The
   * title feature is requested before show, and the window is made full-screen only after show,
   * once it exists.
   */
  public void showModal(final AlertDialog modal) {
    DiscoverModalManager.setActiveModal(modal);
    DiscoverModalManager.setAlertShowing(true);
    modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
    modal.show(); 
    modal.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  /**
   * Does nothing when getInputFields returns null. The label is filled and coloured red only for a
   * non-empty message. Every field is then marked: a ValidatedInputField uses its own setErrors,
   * and any other field gets the red background. Each field is also emptied and unfocused.
   */
  public void showInlineError(final ErrorHandlerUi errorHandlerUi, final String errorMessage) {

    if (errorHandlerUi.getInputFields() != null) {

      if (errorHandlerUi != null && !CommonUtils.isNullOrEmpty(errorMessage)) {

        final TextView errorLabel = errorHandlerUi.getErrorLabel();

        final int colorRed =
                DiscoverActivityManager.getActiveActivity().getResources()
                .getColor(R.color.red);

        errorLabel.setText(errorMessage);
        errorLabel.setVisibility(View.VISIBLE);
        errorLabel.setTextColor(colorRed);
      }

      if (errorHandlerUi != null && errorHandlerUi.getInputFields() != null) {

        final List<EditText> inputFields = errorHandlerUi.getInputFields();

        final int size = inputFields.size();

        for (int x = 0; x < size; ++x) {

          final EditText field = inputFields.get(x);

          if (field instanceof ValidatedInputField) {
            ((ValidatedInputField) field).setErrors();
          } else {
            field.setBackgroundResource(R.drawable.edit_text_red);
          }

          field.getEditableText().clear();
          field.clearFocus();
        }
      }
    }
  }

  /**
   * Reverses showInlineError. It hides the label, then resets each field from last to first:
   * clears the text, restores the default background, drops focus and removes compound drawables.
   */
  public void clearInputFields(final ErrorHandlerUi errorHandlerUi) {
    if (errorHandlerUi != null) {
      errorHandlerUi.getErrorLabel().setVisibility(View.GONE);
    }
    if (errorHandlerUi != null && errorHandlerUi.getInputFields() != null) {
      for (int i = errorHandlerUi.getInputFields().size() - 1; i >= 0; i--) {

        final EditText field =
                errorHandlerUi.getInputFields().get(i);
        field.getText().clear();

        field.setBackgroundResource(ValidatedInputField.DEFAULT_BACKGROUND); // set the default selector

        field.clearFocus();

        field.setCompoundDrawables(null, null, null, null);
      }
    }
  }

  /**
   * Generic need-help dialog with OK text; the "cancel" tag only dismisses it.
   */
  public AlertDialog showNeedHelpDialog(final ErrorHandlerUi errorHandlerUi, String errorMessage) {

    final AlertDialog simpleConentModal = createSimpleModal(R.string.error_request_not_completed_title,
            errorMessage,
            R.string.bank_need_help_number_text,
            "cancel",
            R.string.ok);

    showModal(simpleConentModal);
    return simpleConentModal;
  }

  /**
   * Tracks the error page view first. The button's listener is replaced, so onClick is bypassed:
   * tapping dismisses this modal directly and switches to card, using the activity captured when
   * the dialog was built.
   */
  public ModalAlertWithOneButton showCardToggleModal(final ErrorHandlerUi errorHandlerUi) {

    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    final Resources ressource =
            currentActivity.getResources();
    
    TrackingHelper.trackPageView("loginErrorPage-Pg");
    
    int footerNumber = R.string.bank_need_help_number_to_card;
    
    final BankSimpleContentModal modal =
            new BankSimpleContentModal(currentActivity,
            ressource.getString(R.string.error_403_title_request),
            ressource.getString(R.string.invalid_bank_take_to_card), true,
            footerNumber, R.string.ok);

    configureModal(modal);

    /* Sets a custom on click handler on the bottom button. */
    modal.getButton()
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                modal.dismiss();
                FacadeFactory.getCardLoginFacade().toggleToCard(currentActivity);
              }
            });

    showModal(modal);

    return modal;
  }

  /**
   * A null message shows the default 503 text with a close label; a custom message uses OK.
   * Pending calls are cancelled after the dialog is shown.
   */
  public AlertDialog show503Error(final String custmMessage) {

    final Activity currentActivity =            
            DiscoverActivityManager
                    .getActiveActivity();
    
    final Resources resources = currentActivity.getResources();
    
    AlertDialog simpleContentModal;

    final String msg = resources
                    .getString(R.string.bank_error_503_message);
    
    if(custmMessage == null){
      simpleContentModal = createSimpleModal(R.string.error_503_title,
              msg, R.string.bank_need_help_number_text, "cancel", R.string.close_text);
    }else{
      simpleContentModal = createSimpleModal(R.string.error_503_title,
              custmMessage, R.string.bank_need_help_number_text, "cancel", R.string.ok);
    }
    showModal(simpleContentModal);

    clearPendingCalls();

    return simpleContentModal;
  }

  public boolean handleValidationError(
          final BankErrorResponse bankErrorResponse) {

    boolean handled = false;

    final Activity currentActivity =
            DiscoverActivityManager.getActiveActivity();
    
    return handled;
  }

  /**
   * Acts only when the response has a message. A drawer activity hands the error to its current
   * fragment if that fragment is a BankErrorHandlerDelegate, and returns the fragment's result.
   * OutOfBandStep2 receives the error, but that path leaves handled false, so the caller also
   * shows the generic dialog.
   */
  public boolean handleUnprocessableEntity(
          final BankErrorResponse bankErrorResponse) {

    boolean handled = false;

    final Activity currentActivity =
            DiscoverActivityManager.getActiveActivity();
    
    if (!CommonUtils.isNullOrEmpty(bankErrorResponse.getErrorMessage())) {
      if (currentActivity instanceof BankDrawerActivity) {        

        final BankDrawerActivity bankDrawerActivity =            
                (BankDrawerActivity) currentActivity;
        if (bankDrawerActivity.getCurrentContentFragment() instanceof BankErrorHandlerDelegate) {
          handled = ((BankErrorHandlerDelegate) bankDrawerActivity.getCurrentContentFragment()).handleError(bankErrorResponse);
        } else {
          // The error is logged only when the tag is loggable at ERROR level.
          if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "Unable to process 422 invalid fragment type");
          }
        }
      } else if (currentActivity instanceof OutOfBandStep2) {
        OutOfBandStep2 outOfBandStep2 =
                (OutOfBandStep2) currentActivity;
        outOfBandStep2.handleError(bankErrorResponse);
      } else {
        if (Log.isLoggable(TAG, Log.ERROR)) {
          Log.e(TAG, "Unable to process 422 invalid activity type");
        }
      }
    } else {
      if (Log.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "No Error message provided");
      }
    }
    return handled;
  }

  /**
   * Shows the same "request not completed" dialog and analytics page whatever status is passed. It
   * cancels pending drawer calls and marks the inline fields of an ErrorHandlerUi activity.
   */
  public void handleHttpError(final int httpStatus) {
    final Activity currentActivity =            
            DiscoverActivityManager
            .getActiveActivity();
    final String message =  currentActivity.getResources()
            .getString(R.string.error_request_not_completed_msg);
      
    final AlertDialog alertDialog = createSimpleModal(R.string.error_request_not_completed_title,
            message,
            R.string.bank_need_help_number_text, 
            "cancel",
            R.string.close_text);

    showModal(alertDialog);

    clearPendingCalls();

    if (currentActivity instanceof ErrorHandlerUi) {
      showInlineError((ErrorHandlerUi) DiscoverActivityManager
              .getActiveActivity(),
              null);
    }

    BankTrackingHelper.trackPageById(R.string.bank_analytics_internal_server_analytics_error);
  }

  /**
   * A null message gives the default 403 text with a close label; a custom message uses OK. The
   * bottom button is hidden, and cancelling the dialog goes to login. The screen's input fields
   * are cleared after the dialog is shown.
   */
  public ModalAlertWithOneButton  show403Error(final ErrorHandlerUi errorHandlerUi, final String customMessage) {

    final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
    final String message = currentActivity.getResources().getString(R.string.bank_error_403_message);

    ModalAlertWithOneButton modal;
    if(customMessage == null){
      modal = (ModalAlertWithOneButton) createSimpleModal(
              R.string.error_403_title,
              message, R.string.bank_need_help_number_text, "cancel", R.string.close_text);
    }else{
        
        modal = (ModalAlertWithOneButton) createSimpleModal(R.string.error_403_title, customMessage,
                R.string.bank_need_help_number_text, "cancel", R.string.ok);
    }
    modal.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(final DialogInterface dialog) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("Show-Successful-Logout", false);
        FacadeFactory.getLoginFacade().navToLoginWithMessage(currentActivity, bundle);
      }
    });
    modal.hideBottomButton();
    showModal(modal);
    clearInputFields(errorHandlerUi);
    return modal;
  }

  private void clearPendingCalls() {
    final Activity currentActivity =            
            DiscoverActivityManager
            .getActiveActivity();
    
    // Pending calls are cancelled only while a drawer activity is active; from any other activity
    // they keep running.
    if (currentActivity != null && currentActivity instanceof BankDrawerActivity) {
      BankDrawerActivity bankDrawerActivity =
              (BankDrawerActivity) currentActivity;
      BankRetroNetworkServiceCallManager
      .getInstance().cancelPendingCalls();
    }
  }
}
