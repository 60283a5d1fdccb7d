package com.talrolio.mobile.common.appupdate.ui;

import android.app.Activity;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

/**
 * Tells the user which version of the app runs, from the version line of the drawer.
 */
public class AppVersionRequest {

	private final Activity activity;

	/** whether the app asked by itself, rather than the user tapping the version line */
	private final boolean automatic;

	public AppVersionRequest(final Activity activity, final boolean automatic) {
		this.activity = activity;
		this.automatic = automatic;
	}

	/** Shows the app's version in a modal; an automatic request shows nothing. */
	public void send() {
		if (automatic) {
			return;
		}
		final EnhancedContentModal modal = new EnhancedContentModal(activity,
				activity.getString(R.string.app_version_title),
				activity.getString(R.string.app_version_text, Utils.getVersionName(activity)), R.string.ok);
		modal.hideNeedHelpFooter();
		modal.show();
	}
}
