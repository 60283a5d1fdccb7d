package com.talrolio.mobile.card.statementpreference.ui;

import com.talrolio.mobile.card.accountprofile.ui.AccountProfileMasterFrag;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Tracks the profile button and opens the account profile screen
 */
class StatementPreferenceNoticeModal$7 implements Runnable {

	StatementPreferenceNoticeModal owner;
	@Override
	public void run() {
		// owner.context must be a CardDrawerActivity, or the cast below throws. Tracking is sent
		// before the account profile fragment is shown.
		final HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("my.prop1",
				"STMT_PREF_NO_EMAIL_PROFILE_BTN");
		values.put("pev1",
				"STMT_PREF_NO_EMAIL_PROFILE_BTN");
		values.put("pe",
				"lnk_o");
		TrackingHelper.trackPageViewWithValues(null, values);
		((CardDrawerActivity) owner.context)
				.makeFragmentVisible(new AccountProfileMasterFrag());
	}
}
