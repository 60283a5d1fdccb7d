package com.talrolio.mobile.card.statementpreference.ui;

import android.content.Context;

import com.talrolio.mobile.card.common.ui.modals.PaperlessStatementCustomNoticeModal;
import com.talrolio.mobile.card.statementpreference.interfaces.EnrolledAndUnenrolledEventListener;

public class StatementPreferenceNoticeModal {

	EnrolledAndUnenrolledEventListener listener;
	Context context;

	private static String logTag = StatementPreferenceNoticeModal.class
			.getSimpleName();
	/**
	 * Both modals are static, so every instance shares them; each button handler clears both
	 * fields after dismissing either one.
	 */
	static PaperlessStatementCustomNoticeModal mainModal;
	static PaperlessStatementCustomNoticeModal noEmailModal;

	public StatementPreferenceNoticeModal() {

	}

	final void notifyEnrollment(boolean val) {

	}

}
