package com.talrolio.mobile.common.onboardwiz.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A modal showing the caller's view alone (the onboarding's passcode guidelines).
 */
public class CustomModal extends AlertDialog {

	private final View content;

	public CustomModal(final Context context, final View content) {
		super(context);
		this.content = content;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(content);
	}
}
