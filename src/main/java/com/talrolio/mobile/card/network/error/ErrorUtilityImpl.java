/*
 * Looks up error texts and builds error codes and analytics messages for the card app, through one
 * lazily created instance. buildErrorCode joins an ErrorBean's status with its detail status and
 * remembers the bean and both parts. getErrorMessage and getErrorTitle read E_ and E_T_ keys from
 * the error JSON held in CardShareDataStore and fall back to resource defaults. getErrorMessage
 * also fills trackingMessage, which showErrorDialog sends to analytics when it shows. This state
 * is shared by every caller, so the code should be built before the message for the same error is
 * looked up.
 */
package com.talrolio.mobile.card.network.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.ErrorUtility;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This is the implementation for the mobile card application of the
 * ErrorUtility.
 */
public class ErrorUtilityImpl implements ErrorUtility {

    /**
     * Created on the first getInstance call, then shared by every caller, CardErrorHandlerImpl
     * included.
     */
    private static ErrorUtilityImpl instance = null;

    // Default Error messages, titles
    private static String defaultErrorKey = "E_" + "0";
    private static String defaultTitleKey = "E_T_" + "0";

    // Error status & code
    private String errorCode;
    /**
     * The detail status from the latest buildErrorCode, or the last four characters of a
     * seven-character key passed to getErrorMessage.
     */
    private String errorStatus;
    /**
     * The last non-null bean given to buildErrorCode. A null bean does not clear it.
     */
    private ErrorBean lastErrorBean;

    /**
     * Empty until getErrorMessage builds a message for a bean. showErrorDialog sends whatever is
     * current, which may belong to an earlier error.
     */
    String trackingMessage = "";

    /**
     * Construct a new {@link ErrorUtilityImpl}
     */
    private ErrorUtilityImpl() {

    }

    public static ErrorUtilityImpl getInstance() {
        if (instance == null) {
            instance = new ErrorUtilityImpl();
        }
        return instance;
    }

    /**
     * Concat keys
     */
    private static String concatKey(final String startStr, final String key) {
        return startStr + key;
    }

    /**
     * Returns "" for a null context or an empty key. Otherwise returns the JSON text of E_<key>
     * with backslashes removed; without it, the server's own message of the error whose code the
     * key is, else the default message. Any lookup exception leaves that in place.
     */
    public String getErrorMessage(Context context, final String key) {
        String message = "";
        if (context == null || TextUtils.isEmpty(key)) {
            return message;
        }

        message = context.getResources().getString(R.string.default_msg);
        // The server's message is used only when the key matches the stored code and status,
        // ignoring case. For example, status 403 with detail 1003 matches the key 4031003. The
        // details must also be ErrorResponseDetails with a message.
        if (lastErrorBean != null
                && (errorCode + (errorStatus == null ? "" : errorStatus)).equalsIgnoreCase(key)
                && lastErrorBean.getDetails() instanceof ErrorResponseDetails
                && ((ErrorResponseDetails) lastErrorBean.getDetails()).message != null) {
            message = ((ErrorResponseDetails) lastErrorBean.getDetails()).message;
        }

        final String messageKey = concatKey("E_", key);

        Log.d("get msg in", "getMessageforErrorCode");

        try {
            final JSONObject errorMessage = (JSONObject) CardShareDataStore
                    .getInstance(context).getValue(
                            context.getResources().getString(R.string.json_file_error_key));

            if (errorMessage != null && errorMessage.has(messageKey)) {
                message = errorMessage.getString(messageKey);
                // Backslashes in the JSON text are removed before the message is returned.
                message = message.replace("\\","");
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }

        Log.d("get msg out--", "ErrorMessage " + message);

        // A key that differs from the stored parts replaces them and is split like the handler's
        // codes. For example, key 5031006 gives code 503 and status 1006, and UnknownHostException
        // gives that code with a null status.
        if (!(errorCode + errorStatus).equalsIgnoreCase(key)) {

            if (key.length() == 7) {
                errorCode = key.substring(0, 3);
                errorStatus = key.substring(3);
            } else {
                errorCode = key;
                errorStatus = null;
            }
        }

        // An out-of-band 401 challenge does not update trackingMessage.
        if (lastErrorBean != null && !isOobAuthError(lastErrorBean)) {
            buildTrackingMessage(message, lastErrorBean);
        }
        return message;
    }

    /**
     * Returns an empty string for a null context or an empty key. Otherwise it returns the default
     * title, replaced by the E_T_ entry of the error JSON when one exists. It leaves the stored
     * state unchanged.
     */
    public String getErrorTitle(Context context, final String key) {
        String title = "";
        if (context != null && !TextUtils.isEmpty(key)) {
            title = context.getResources().getString(R.string.default_title);
            final String titleKey = concatKey("E_T_", key);
            try {
                final JSONObject errorMessage = (JSONObject) CardShareDataStore
                        .getInstance(context).getValue(
                                context.getResources().getString(R.string.json_file_error_key));
                if (errorMessage != null && errorMessage.has(titleKey)) {
                    title = errorMessage.getString(titleKey);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("get msg out--", "ErrorTitle " + title);
        return title;
    }

    /**
     * This method will construct the error code from the error bean
     */
    public String buildErrorCode(final ErrorBean errorBean) {
        final StringBuilder errorCode = new StringBuilder();
        errorCode.append("");

        // Resetting both parts first means a null bean leaves them null and returns an empty
        // string. A bean with a null status appends the text null through StringBuilder.
        this.errorCode = null;
        errorStatus = null;
        if (errorBean != null) {

            lastErrorBean = errorBean;

            this.errorCode = errorBean.getStatus();
            // If error bean contains status
            errorCode.append(errorBean.getStatus());

            // Append details status if not null
            if (errorBean.getDetails() != null
                    && ((ErrorResponseDetails) errorBean.getDetails()).status != null) {
                // The details are cast to ErrorResponseDetails without a type check, so any other
                // details type throws ClassCastException here.
                errorCode.append(((ErrorResponseDetails) errorBean.getDetails()).status);

                errorStatus = ((ErrorResponseDetails) errorBean.getDetails()).status;

            }
        }
        return errorCode.toString();
    }

    /**
     * @return true for a 401 whose WWW-Authenticate header points to oob/info
     */
    private boolean isOobAuthError(final ErrorBean errorBean) {
        // Uses the same test as the handler's out-of-band branch: the status contains 401 and the
        // challenge header contains oob/info.
        if (errorBean != null && errorBean.getHeaders() != null) {
            final String authHeader = errorBean.getHeaders().get("WWW-Authenticate");
            if (errorBean.getStatus() != null && errorBean.getStatus().contains("401") &&
                    authHeader != null && authHeader.contains("oob/info")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the URL comes from the bean. The code and status come from the stored fields, and a
     * missing status is written as NA.
     */
    public void buildTrackingMessage(final String msg, final ErrorBean errorBean) {
        final String errorSource = errorBean.getUrl();
        if (!TextUtils.isEmpty(errorStatus)) {
            trackingMessage = "ERRORMOBILE_" + errorSource + "_" + errorCode + "_" + errorStatus + "|" + msg;
        } else {
            trackingMessage = "ERRORMOBILE_" + errorSource + "_" + errorCode + "_" + "NA" + "|" + msg;
        }
    }

    /**
     * This method will display AlertDialog for all error handling
     */
    public void showErrorDialog(final Context context, final String title, final String message) {

        // The dialog is built on the active activity. The context passed in only decides whether
        // OK also triggers CardDrawerActivity's back navigation.
        final AlertDialog.Builder builder = new AlertDialog.Builder(DiscoverActivityManager.getActiveActivity());

        builder.setTitle(title);

        // It cannot be cancelled, so the user has to press OK to close it.
        builder.setMessage(message)
                .setCancelable(
                        false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {

                                dialog.cancel();
                                if(context instanceof CardDrawerActivity){
                                    ((CardDrawerActivity) context).onBackPressed();
                                }
                            }
                        });
        final AlertDialog alert = builder.create();

        final HashMap<String, Object> context1 = new HashMap<String, Object>();

        // The current trackingMessage is sent before the dialog appears.
        context1.put("my.list1", trackingMessage);

        TrackingHelper.trackAction(TrackingHelper.ERROR_ACTION, context1);

        alert.show();
    }

    /**
     * Passes an APPERROR to the card error handler.
     */
    public void showAppError(final Context context) {
        // Sends an APPERROR bean through a new handler that has no response handler and no
        // listener, which shows the APPERROR dialog.
        final ErrorBean bean = new ErrorBean("APPERROR", null, null, null);
        final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl( null);
        errorHandler.handleError(context, bean);

    }

}
