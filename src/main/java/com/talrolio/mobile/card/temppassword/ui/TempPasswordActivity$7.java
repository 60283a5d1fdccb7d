package com.talrolio.mobile.card.temppassword.ui;

import android.view.View;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

class TempPasswordActivity$7 implements View.OnClickListener {

	final TempPasswordActivity activity1;

	@Override
	public void onClick(final View v) {

        // Dials whatever number text the label currently shows.
        CommonUtils.dialNumber(activity1.helpNumberLabel.getText()
                .toString(), activity1.context);

	}

	TempPasswordActivity$7(TempPasswordActivity temppasswordactivity) {
		activity1 = temppasswordactivity;
	}
}
