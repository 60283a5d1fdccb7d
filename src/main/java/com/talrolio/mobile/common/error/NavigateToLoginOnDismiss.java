package com.talrolio.mobile.common.error;

import android.app.Activity;
import android.content.DialogInterface;

import com.talrolio.mobile.common.facade.FacadeFactory;

/**
 * Sends the user back to the sign-in screen when the error dialog it listens to is dismissed.
 */
public class NavigateToLoginOnDismiss implements DialogInterface.OnDismissListener {

	private final Activity activity;

	public NavigateToLoginOnDismiss(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		FacadeFactory.getLoginFacade().navToLogin(activity);
	}
}
