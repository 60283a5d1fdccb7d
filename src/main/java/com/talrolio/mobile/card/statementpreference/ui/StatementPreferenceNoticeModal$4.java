package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Dismisses the main modal and records the change to mail statements
 */
class StatementPreferenceNoticeModal$4 implements Runnable {

	StatementPreferenceNoticeModal owner;
	/**
	 * Dismisses the main modal and notifies the listener
	 */
	@Override
	public void run() {
		// This dismisses the modal the same way as the cancel handler. It records event9 with Mail
		// as the statement choice instead of the button click.
		StatementPreferenceNoticeModal.mainModal.dismiss();
		StatementPreferenceNoticeModal.mainModal = null;
		StatementPreferenceNoticeModal.noEmailModal = null;
		owner.listener.onEnrollmentChanged(true);
		final HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("my.events",
				"event9");
		values.put("my.evar5",
				"Mail");
		values.put("my.prop5",
				"Mail");
		values.put("pe",
				"lnk_o");
		TrackingHelper.trackPageViewWithValues(
				"Changes_Saved_Confirmation-pg",
				values);
	}

}
