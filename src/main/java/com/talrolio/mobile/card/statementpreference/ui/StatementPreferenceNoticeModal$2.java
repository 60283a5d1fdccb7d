package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Called when the user accepts the terms and conditions modal
 */
class StatementPreferenceNoticeModal$2 implements Runnable {

	StatementPreferenceNoticeModal owner;
	boolean accepted;
	@Override
	public void run() {
		// Two tracking calls are sent: first the button click with no page name, then the save
		// confirmation with Internet as the statement choice.
		final HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("my.prop1",
				"STMT_PREF_TC_MODAL_ACCEPT_BTN");
		values.put("pev1",
				"STMT_PREF_TC_MODAL_ACCEPT_BTN");
		values.put("pe",
				"lnk_o");
		TrackingHelper.trackPageViewWithValues(null, values);
		final HashMap<String, Object> secondValues = new HashMap<String, Object>();
		secondValues.put("my.events",
				"event9");
		secondValues.put("my.evar5",
				"Internet");
		secondValues.put("my.prop5",
				"Internet");
		secondValues.put("pe",
				"lnk_o");
		TrackingHelper.trackPageViewWithValues(
				"Changes_Saved_Confirmation-pg",
				secondValues);
		// Enrollment is reported last, after both tracking calls, using the accepted flag set on
		// this instance.
		owner.notifyEnrollment(accepted);
	}

}
