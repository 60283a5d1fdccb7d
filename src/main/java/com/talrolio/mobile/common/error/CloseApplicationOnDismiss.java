package com.talrolio.mobile.common.error;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the app when the error dialog it listens to is dismissed (an error the app can't go on
 * after, such as a service that is not available).
 */
public class CloseApplicationOnDismiss implements DialogInterface.OnDismissListener {

	private final Activity activity;

	public CloseApplicationOnDismiss(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finishAffinity();
	}
}
