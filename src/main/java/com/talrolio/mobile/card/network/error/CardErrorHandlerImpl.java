/*
 * Turns a failed call's ErrorBean into the user-facing reaction. That reaction is an error modal
 * or dialog, a session-expired toast followed by logout, or the out-of-band strong-authentication
 * flow. handleError has the shared ErrorUtilityImpl build a code from the bean and splits it into
 * a prefix and a suffix for analytics. It then checks cases in order: an UnknownHostException
 * code, an APPERROR or outage-mode status, no network connection, specific seven-character codes,
 * a 401 with an oob/info challenge, other 401s, and a generic fallback. Each call overwrites
 * fields that trackError reads afterward.
 */
package com.talrolio.mobile.card.network.error;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalDefaultTopView;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.GenericErrorHandler;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * CardErrorHandlerImpl This class is used to handle network error .
 */
public class CardErrorHandlerImpl implements GenericErrorHandler {

    private final String logTag = CardErrorHandlerImpl.class
            .getSimpleName();

    /**
     * Name of the response header that is checked for the out-of-band challenge.
     */
    private final String authHeaderName = "WWW-Authenticate";

    /**
     * A 401 counts as a strong-authentication challenge only when the challenge header contains
     * this text.
     */
    private final String oobInfoPath = "oob/info";

    /**
     * Static, so every instance shares it, and the most recently tracked error overwrites it.
     */
    private static String trackingId;

    /**
     * Handed to StrongAuthHandler in the out-of-band branch. It is null when the handler is built
     * by ErrorUtilityImpl.showAppError.
     */
    private StrongAuthDefaultResponseHandler authResponseHandler;

    /**
     * Starts as true and changes only through the three-argument handleError. The value then
     * carries over to later two-argument calls on the same instance.
     */
    private boolean isBlocking = true;
    /**
     * The URL of the latest non-null bean. trackError reads it as the error source.
     */
    private String errorSource;
    /**
     * The first three characters of a seven-character code, or the whole code otherwise.
     * trackError reads it.
     */
    private String errorCodePrefix;
    /**
     * The code's remaining four characters, or null when the code is not seven characters long.
     * trackError then writes NA in its place.
     */
    private String errorCodeSuffix;
    /**
     * When set, closing one of the error modals below calls its onCancel. When null, the modals
     * close without a callback.
     */
    CardErrorCallbackListener callbackListener;

    /**
     * Passed to getErrorMessage, so the outage text comes from the E_acLiteOutageMode entry of the
     * error JSON, or the default message when that entry is missing.
     */
    private String outageModeKey = "acLiteOutageMode";

    /**
     * Constructor for the default error handler implementation.
     *
     * @param authResponseHandler the response handler passed to the strong
     *                            authentication flow
     */
    public CardErrorHandlerImpl(final StrongAuthDefaultResponseHandler authResponseHandler) {

        // Leaves callbackListener null, so the modals get no close action.
        this.authResponseHandler = authResponseHandler;

    }
    /**
     * This constructor  instantiates the object with required parameters
     * @param authResponseHandler the response handler passed to the strong authentication flow
     * @param callbackListener notified when an error modal is closed
     */
    public CardErrorHandlerImpl(final StrongAuthDefaultResponseHandler authResponseHandler, CardErrorCallbackListener callbackListener) {

        this.authResponseHandler = authResponseHandler;
        this.callbackListener = callbackListener;
    }

    /**
     * For a screen that gives its errors' texts itself: the task handler runs once the error's
     * modal is closed; strong authentication, when an error asks for it, has no follow-up.
     */
    public CardErrorHandlerImpl(final ErrorInfoHandler infoHandler,
            final CardErrorHandlerDefaultTaskHandlerImpl taskHandler) {
        this(new StrongAuthDefaultResponseHandler(), taskHandler);
    }

    /**
     * Also decides, in the out-of-band branch, whether the strong-auth step is kept in history.
     */
    public void handleError(Context context, ErrorBean errorBean, boolean isBlockingErr) {

        isBlocking = isBlockingErr;

        handleError(context, errorBean);
    }

    public void handleError(Context context, ErrorBean errorBean) {
        // The utility is a singleton that all callers share. buildErrorCode also records the bean
        // that getErrorMessage later compares against, so the code has to be built before any
        // message is looked up.
        ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();

        // construct error code
        String errorCode = errorUtility.buildErrorCode(errorBean);

        // use the current activity if context passed is null
        if (context == null) context = DiscoverActivityManager.getActiveActivity();

        //default message
        final String defaultErrMsg = context.getResources()
                .getString(R.string.default_msg);


        // A null bean leaves the previous call's URL in place for tracking.
        if (errorBean != null)
            errorSource = errorBean.getUrl();

        if (errorCode != null) {
            // For example, status 403 with detail status 1003 gives 4031003, which splits into
            // prefix 403 and suffix 1003. A code of any other length, such as 401 or
            // UnknownHostException, is kept whole with no suffix.
            if (errorCode.length() == 7) {
                errorCodePrefix = errorCode.substring(0, 3);
                errorCodeSuffix = errorCode.substring(3);
            } else {
                errorCodePrefix = errorCode;
                errorCodeSuffix = null;
            }

        }
        //Host could not be resolved
        if (errorCode != null && errorCode.equalsIgnoreCase("UnknownHostException")) {

            // The whole code is the key here, so the text comes from E_UnknownHostException and
            // E_T_UnknownHostException in the error JSON. These strings replace the modal's
            // resource texts further down.
            final String msg = errorUtility.getErrorMessage(context, errorCode);
            final String title = errorUtility.getErrorTitle(context, errorCode);
            EnhancedContentModal errModal = null;
            // With a listener, the modal's close action reports the cancellation through onCancel.
            if (callbackListener != null) {
                errModal = new EnhancedContentModal(context,
                        R.string.E_T_UnknownHostException, R.string.E_UnknownHostException,
                        R.string.close_text, new Runnable() {

                    @Override
                    public void run() {
                        callbackListener.onCancel();

                    }
                }, null);

            } else
                errModal = new EnhancedContentModal(context,
                        R.string.E_T_UnknownHostException,
                        R.string.E_UnknownHostException,
                        R.string.close_text, (Runnable) null, null);

            errModal.hideNeedHelpFooter();
            errModal.setContentText(msg);
            // Uses the prefix and suffix set above, so the tracked id reads
            // ERRORMOBILE_<url>_UnknownHostException_NA followed by the message.
            trackError(msg);
            errModal.setTitleText(title);
            errModal.setErrorIconVisible(true);
            com.talrolio.mobile.card.common.utils.Utils.showModal(errModal);
        } else if (errorBean != null) {
            // The status must equal APPERROR exactly, case included; showAppError builds a bean
            // with this status. The dialog reports ErrorUtilityImpl's trackingMessage, not this
            // class's trackingId.
            if (errorBean.getStatus() != null && errorBean.getStatus().equals("APPERROR")) {
                errorUtility.showErrorDialog(context,
                        context.getResources().getString(R.string.E_T_APPERROR),
                        context.getResources().getString(R.string.E_APPERROR));
            } else if (errorBean.getStatus() != null && errorBean.getStatus().equals("outage mode")){
                // The title comes from resources. The message comes from the error JSON and is
                // passed through Html.fromHtml, so markup is stripped before it is shown and
                // tracked.
                final String title = context.getResources().getString(R.string.E_T_acLiteOutageMode);
                final String errMessage = errorUtility.getErrorMessage(context,outageModeKey);
                String processedmsg = Html.fromHtml(errMessage).toString();
                final ModalAlertWithOneButton m = new ModalAlertWithOneButton(context, title, processedmsg, true,
                        R.string.need_help_number_text, R.string.close_text);
                final ModalDefaultTopView topView = (ModalDefaultTopView) m.getTopView();
                topView.showErrorIcon();
                topView.hideNeedHelpFooter();

                trackError(processedmsg);
                // Replaces the bottom button's click listener so that a press only dismisses the
                // modal.
                m.getBottomView().getButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m.dismiss();
                    }
                });
                m.show();
            } else if (errorBean.getHeaders() != null) {
                final String authHeader = errorBean
                        .getHeaders().get(
                                authHeaderName);

                final String url = errorBean.getUrl();

                // Connectivity is checked before any code, so while offline every error, 401s
                // included, shows only the offline layout and is not tracked.
                if (!Utils.isNetworkConnected((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE))) {


                    if (callbackListener != null) {
                        final EnhancedCustomContentModal errModal = new EnhancedCustomContentModal(context,
                                R.layout.mop_dialog_internet_offline_view,
                                R.string.close_text, new Runnable() {
                            @Override
                            public void run() {
                                callbackListener.onCancel();

                            }
                        }, null);

                        errModal.show();
                    } else {
                        final EnhancedCustomContentModal errModal = new EnhancedCustomContentModal(context,
                                R.layout.mop_dialog_internet_offline_view,
                                R.string.close_text, (Runnable) null, null);
                        errModal.show();
                    }

                } else if (errorCode != null && (errorCode.equals("4031003"))) {
                    // Code 4031003 (status 403, detail 1003) gets the same APPERROR dialog as an
                    // APPERROR status.
                    errorUtility.showErrorDialog(context,
                            context.getResources().getString(R.string.E_T_APPERROR),
                            context.getResources().getString(R.string.E_APPERROR));
                } else if (errorCode != null && errorCode.equals("5031007")) {

                    // Code 5031007 shows its modal and then logs out right away with false as the
                    // flag. The context is cast to Activity, so it must be one.
                    final EnhancedContentModal errModal = new EnhancedContentModal(
                            context, R.string.E_T_5031007,
                            R.string.E_5031007, R.string.close_text);

                    errModal.hideNeedHelpFooter();

                    errModal.show();

                    com.talrolio.mobile.card.common.utils.Utils.logout(
                            (Activity) context, false,
                            null);

                } else if (errorCode != null && (errorCode.equals("5031006"))) {

                    // Code 5031006 follows the same show-then-logout sequence as 5031007, with its
                    // own texts.
                    final EnhancedContentModal errModal = new EnhancedContentModal(
                            context, R.string.E_T_5031006,
                            R.string.E_5031006,
                            R.string.close_text);

                    errModal.hideNeedHelpFooter();
                    errModal.show();
                    com.talrolio.mobile.card.common.utils.Utils.logout(
                            (Activity) context,
                            false,
                            null);

                } else
                    // 401 with oob/info in WWW-Authenticate header
                    if (errorBean.getStatus() != null && errorBean.getStatus().contains("401") &&
                            authHeader != null && authHeader.contains(oobInfoPath)) {

                        // A status containing 401 whose challenge header contains oob/info starts
                        // strong authentication. The handler gets the request's path and the
                        // response handler from the constructor.
                        final StrongAuthHandler authHand = new StrongAuthHandler(context, authResponseHandler, true);
                        String urlPath = extractPath(errorBean.getUrl());
                        authHand.setTransUrl(urlPath);
                        authHand.authenticate();

                        // A blocking error keeps the out-of-band step out of history, and a
                        // non-blocking one keeps it in. The flag is set after authenticate has
                        // been called.
                        if (isBlocking) {
                            authHand.setShouldOOBInHistory(false);
                        } else {
                            authHand.setShouldOOBInHistory(true);
                        }

                    } else
                        // If status code is 401 and url is not one of the excluded calls.
                        if (errorBean.getStatus() != null && errorBean.getStatus().contains("401") &&
                                !(url.contains("session/v1/delete"))
                                && !(url.contains("reg/v1/user/id"))
                                && !(url.contains("msghist/v1/notification"))) {
                            // Any other 401 counts as an expired session. The session-delete,
                            // user-id registration and notification-history calls are left out and
                            // fall through to the generic branch.
                            Toast.makeText(context,
                                    R.string.E_401_SESSION_EXPIRED, Toast.LENGTH_LONG)
                                    .show();

                            final CountDownTimer timer = new CountDownTimer(1, 3500) {

                                @Override
                                public void onTick(final long millisUntilFinished) {

                                }

                                // Logs out from whichever activity is active when the timer
                                // finishes, not from the context passed in, with true as the flag.
                                @Override
                                public void onFinish() {
                                    com.talrolio.mobile.card.common.utils.Utils.logout(
                                            DiscoverActivityManager.getActiveActivity(),
                                            true, null);

                                }
                            };

                            timer.start();
                        } else {// other exception
                            // The generic fallback shows the service-down layout only when
                            // DiscoverModalManager reports no dialog showing. Registering the
                            // modal with setDialog keeps repeated errors from stacking further
                            // modals.
                            if (errorCode != null) {

                                if (callbackListener != null) {
                                    if (!DiscoverModalManager.isDialogShowing()){
                                        final EnhancedCustomContentModal errModal = new EnhancedCustomContentModal(context,
                                                R.layout.qv_service_down_error_view,
                                                R.string.close_text, new Runnable() {
                                            @Override
                                            public void run() {
                                                callbackListener.onCancel();

                                            }
                                        }, null);
                                        DiscoverModalManager.setDialog(errModal);
                                        errModal.show();
                                        // Tracks the resource default message, not any text the
                                        // server sent.
                                        trackError(defaultErrMsg);
                                    }
                                } else {
                                    if (!DiscoverModalManager.isDialogShowing()){
                                        final EnhancedCustomContentModal errModal = new EnhancedCustomContentModal(context,
                                                R.layout.qv_service_down_error_view,
                                                R.string.close_text, (Runnable) null, null);
                                        DiscoverModalManager.setDialog(errModal);
                                        errModal.show();
                                        trackError(defaultErrMsg);
                                    }
                                }
                            }
                        }

            }
        }
    }

    /**
     * @return the part of the url after ".com", or an empty string for a null url
     */
    private String extractPath(final String url) {
        // Cuts at the first .com in the URL. For example, a URL with .com/acct/v1/summary gives
        // /acct/v1/summary, and a URL with no .com gives an empty string.
        int comIndex = url != null ? url.indexOf(".com") : -1;
        String urlPath = comIndex >= 0 ? url.substring(comIndex + ".com".length()) : "";
        return urlPath;
    }

    /**
     * Builds ERRORMOBILE_<source>_<prefix>_<suffix or NA>|<message> from the latest handleError
     * fields. For example, code 4031003 with message M gives ERRORMOBILE_<url>_403_1003|M. The id
     * is sent as my.list1 with the error action.
     */
    private void trackError(String msg) {

        if (!TextUtils.isEmpty(errorCodeSuffix))
            trackingId = "ERRORMOBILE_" + errorSource + "_" + errorCodePrefix + "_" + errorCodeSuffix + "|" + msg;
        else
            trackingId = "ERRORMOBILE_" + errorSource + "_" + errorCodePrefix + "_" + "NA" + "|" + msg;

        HashMap<String, Object> context = new HashMap<String, Object>();

        context.put("my.list1", trackingId);

        TrackingHelper.trackAction(TrackingHelper.ERROR_ACTION, context);


    }
}
