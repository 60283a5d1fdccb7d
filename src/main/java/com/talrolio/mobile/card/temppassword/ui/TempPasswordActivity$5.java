package com.talrolio.mobile.card.temppassword.ui;

import android.view.View;

import com.talrolio.mobile.card.common.utils.Utils;

class TempPasswordActivity$5 implements View.OnClickListener {

	final TempPasswordActivity activity1;

	@Override
	public void onClick(final View v) {
		// The feedback is tagged with this screen's identifier.
		Utils.openFeedback(activity1, "TEMP_PASSWORD");
	}

	TempPasswordActivity$5(TempPasswordActivity temppasswordactivity) {
		activity1 = temppasswordactivity;
	}
}
