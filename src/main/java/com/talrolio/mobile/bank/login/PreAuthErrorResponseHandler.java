package com.talrolio.mobile.bank.login;

import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.CardBaseErrorResponseHandler;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

/**
 * 
 * Error response handler for preauth service calls. If we get error when calling preauth, don't show any
 * error but just allow the user to enter their field values.
 * For all matured app, we will still check force upgrade.
 * 
 *
 *
 */
public class PreAuthErrorResponseHandler extends CardBaseErrorResponseHandler implements GenericCallbackListener.ErrorResponseHandler {

	public PreAuthErrorResponseHandler(final LoginActivity ui) {
		super(ui);
	}

	/**
	 * Any HTTP failure counts as handled and shows no error; the login screen gets
	 * preAuthComplete(false) so the user can still enter their fields.
	 */
	@Override
	protected boolean handleHTTPErrorCode(int error) {
		final LoginActivity loginActivity = ( LoginActivity ) getErrorFieldUi();
		if( loginActivity != null ) {
			loginActivity.preAuthComplete( false );
		}
		return true;
	}

	@Override
	protected boolean handleJsonErrorCode(JsonMessageErrorResponse error) {
		boolean isHandled = true;
		/* 1002 is the force upgrade status code */
		if(error.getMessageStatusCode() == 1002) {
			TrackingHelper.trackPageView("forceUpgrade-pg");
			PreAuthCallHelper.showForcedUpgradeAlertDialog(getUi(), error.getMessage());
			PreAuthCallHelper.updateDateInPrefs(getUi().getContext());
		} else {
			final LoginActivity loginActivity = ( LoginActivity ) getErrorFieldUi();
			// For any other JSON error the login screen hears preauth finished (true), yet false
			// is returned so the error is reported as not handled here.
			if( loginActivity != null ) {
				loginActivity.preAuthComplete( true );
			}
			isHandled = false;
		}

		return isHandled;
	}
}
