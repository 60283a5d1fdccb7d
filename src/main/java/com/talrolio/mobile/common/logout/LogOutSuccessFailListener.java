package com.talrolio.mobile.common.logout;

import android.app.Activity;
import android.os.Bundle;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Ends a sign-out, whether the server's sign-out call succeeded or failed: the user goes back to
 * the sign-in screen, told that the sign-out went well or that the session had expired.
 */
public class LogOutSuccessFailListener implements GenericCallbackListener.SuccessListener<Object>,
		GenericCallbackListener.ErrorResponseHandler {

	private final Activity activity;

	public LogOutSuccessFailListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void success(final NetworkServiceCall<?> sender, final Object value) {
		navigateToLogin();
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		navigateToLogin();
		return true;
	}

	private void navigateToLogin() {
		final Bundle extra = new Bundle();
		// the sign-in screen shows the message of the key that is there
		extra.putBoolean(Globals.sessionExpired ? "Session-Expired" : "Show-Successful-Logout", true);
		Globals.setLoggedIn(false);
		FacadeFactory.getLoginFacade().navToLoginWithMessage(activity, extra);
		Globals.sessionExpired = false;
	}
}
