package com.talrolio.mobile.network.error;

import android.content.Context;

import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Shows the user a service call's error (an ErrorBean that GenericErrorResponseParser reads):
 * each app handles its own codes.
 */
public interface GenericErrorHandler {

	/**
	 * @param isBlockingErr whether the error stops the screen (its dialog leaves it)
	 */
	void handleError(Context context, ErrorBean errorBean, boolean isBlockingErr);

	void handleError(Context context, ErrorBean errorBean);
}
