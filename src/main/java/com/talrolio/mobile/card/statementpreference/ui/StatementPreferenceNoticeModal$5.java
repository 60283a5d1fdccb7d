package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Records the change to mail statements and notifies the owner
 */
class StatementPreferenceNoticeModal$5 implements Runnable {

	StatementPreferenceNoticeModal owner;
	boolean accepted;
	@Override
	public void run() {
		// This records the Mail choice like the mail dismissal handler, but leaves the modals open
		// and reports the accepted flag to the owner.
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
		owner.notifyEnrollment(accepted);
	}

}
