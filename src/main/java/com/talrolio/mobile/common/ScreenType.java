package com.talrolio.mobile.common;

import android.content.Intent;

/**
 * What the lockout screen (LockOutUserActivity) shows: the string resources of its title and
 * its text, handed over as the intent's extras that the screen reads.
 */
public class ScreenType {

	private final Integer errorTitleText;

	private final Integer errorText;

	public ScreenType(final Integer errorTitleText, final Integer errorText) {
		this.errorTitleText = errorTitleText;
		this.errorText = errorText;
	}

	public void addExtraToIntent(final Intent intent) {
		intent.putExtra("error-title-text", errorTitleText);
		intent.putExtra("error-text", errorText);
	}
}
