package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Called when the user cancels the terms and conditions modal
 */
class StatementPreferenceNoticeModal$1 implements Runnable {

	StatementPreferenceNoticeModal owner;
	/**
	 * Dismisses the main modal and notifies the listener
	 */
	@Override
	public void run() {
		// mainModal must still be set here, because the cancel, mail and profile handlers all set
		// it to null.
		StatementPreferenceNoticeModal.mainModal.dismiss();
		StatementPreferenceNoticeModal.mainModal = null;
		StatementPreferenceNoticeModal.noEmailModal = null;
		owner.listener.onEnrollmentChanged(true);
		// The page name is null, so only the button click is recorded.
		final HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("my.prop1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
		values.put("pev1", "STMT_PREF_TC_MODAL_CANCEL_BTN");
		values.put("pe", "lnk_o");
		TrackingHelper.trackPageViewWithValues(null, values);
	}
}
