package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Called when the user presses the profile button on the no-email modal
 */
class StatementPreferenceNoticeModal$6 implements Runnable {

	StatementPreferenceNoticeModal owner;
	/**
	 * Dismisses the no-email modal and notifies the listener
	 */
	@Override
	public void run() {
		// The no-email modal must still be set here. Both static references are cleared, so no
		// handler reuses a dismissed modal.
		StatementPreferenceNoticeModal.noEmailModal.dismiss();
		StatementPreferenceNoticeModal.noEmailModal = null;
		StatementPreferenceNoticeModal.mainModal = null;
		owner.listener.onEnrollmentChanged(true);
		final HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("my.prop1",
				"STMT_PREF_NO_EMAIL_PROFILE_BTN");
		values.put("pev1",
				"STMT_PREF_NO_EMAIL_PROFILE_BTN");
		values.put("pe",
				"lnk_o");
		TrackingHelper.trackPageViewWithValues(null, values);
	}
}
