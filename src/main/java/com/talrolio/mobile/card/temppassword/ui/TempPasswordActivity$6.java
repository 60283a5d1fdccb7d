package com.talrolio.mobile.card.temppassword.ui;

import android.content.Intent;
import android.view.View;

import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;

class TempPasswordActivity$6 implements View.OnClickListener {

	final TempPasswordActivity activity1;

	@Override
	public void onClick(final View v) {
        // Opens the privacy and terms screen on top of this one.
        Intent intent = new Intent(activity1, PrivacyTermsLanding.class);
        activity1.startActivity(intent);
	}

	TempPasswordActivity$6(TempPasswordActivity temppasswordactivity) {
		activity1 = temppasswordactivity;
	}
}
