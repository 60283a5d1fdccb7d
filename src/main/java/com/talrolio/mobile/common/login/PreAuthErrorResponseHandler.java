/*
 * Handles pre-auth errors in two ways. Code 1002 records a "forceUpgrade-pg" page view, shows the
 * forced-upgrade alert with the server's message, saves today as the optional-update date and
 * returns true. Any other code calls onPreAuthError(true) on the LoginActivity and returns false.
 * Generic errors call onPreAuthError(false) and return true.
 */
package com.talrolio.mobile.common.login;

import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

/**
 * <code>PreAuthErrorResponseHandler</code> will be invoked in case of errors 
 * returned during PreauthRequest. 
 * 
 */

public class PreAuthErrorResponseHandler extends CardBaseErrorResponseHandler
		implements GenericCallbackListener.ErrorResponseHandler {
	
	protected PreAuthErrorResponseHandler() {
	}


	@Override
	protected boolean handleErrorResponse(final JsonMessageErrorResponse jsonErrorResponse) {
		
		boolean result = false;
		int errCode = jsonErrorResponse.getMessageStatusCode();
		
		if(errCode == 1002){
			
			TrackingHelper.trackPageView("forceUpgrade-pg");
			
			FacadeFactory.getBankLoginFacade().showForcedUpgradeAlertDialog(
					getErrorHandlerUi(), jsonErrorResponse.getMessage());
			
			// Saving the date restarts the 15-day wait in
			// PreAuthCallHelper.shouldShowOptionalUpdate, so the optional prompt stays hidden for
			// at least 15 days after a forced upgrade.
			PreAuthCallHelper.saveOptionalUpdateDate(getErrorHandlerUi().getContext());
			
			result = true;
		}else{
		
			// The cast assumes the host is a LoginActivity, and the null check skips the callback
			// once the fragment has no activity.
			final LoginActivity activity = (LoginActivity)getActivity();
			
			if (activity != null) {
				activity.onPreAuthError(true);
			}
			
			result = false;
		}
		
		return result;
	}
	
	@Override
	protected boolean handleGenericError(int errorCode) {
		final LoginActivity activity = (LoginActivity)getActivity();
		
		if (activity != null) {
			activity.onPreAuthError(false);
		}
		
		return true;
	}

}
