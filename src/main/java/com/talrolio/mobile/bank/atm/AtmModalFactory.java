package com.talrolio.mobile.bank.atm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Builds the ATM locator's disclosure modal from the server's text: its first button accepts and
 * stays on the map, its second leaves the locator.
 */
public final class AtmModalFactory {

	private AtmModalFactory() {
	}

	public static AlertDialog createAtmModal(final Activity activity, final AtmMapFragment fragment, final String title,
			final String body, final String acceptText, final String leaveText) {
		final AlertDialog modal = new AlertDialog.Builder(activity).setTitle(title).setMessage(body)
				.setPositiveButton(acceptText, null)
				.setNegativeButton(leaveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						new Handler().post(new AtmMapFragment.BackPressTask(fragment));
					}
				})
				.create();
		modal.setOnCancelListener(new AtmMapFragment.AlertCancelListener(fragment));
		fragment.setAlertShowing(true);
		return modal;
	}
}
