package com.talrolio.mobile.network.error;

import android.content.Context;

import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The texts and dialogs of the service errors: an error code's title and message, the code
 * built from an error, its tracking, and the error dialogs.
 */
public interface ErrorUtility {

	String getErrorMessage(Context context, String key);

	String getErrorTitle(Context context, String key);

	String buildErrorCode(ErrorBean errorBean);

	void buildTrackingMessage(String msg, ErrorBean errorBean);

	void showErrorDialog(Context context, String title, String message);

	void showAppError(Context context);
}
