package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.view.View;

import com.talrolio.mobile.bank.R;

class BankSelectPayeeManagedFrgamentTablet$1 implements android.view.View.OnClickListener {

	final BankSelectPayeeManagedFrgamentTablet outer;

	BankSelectPayeeManagedFrgamentTablet$1(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF)
	{
		super();
		outer = banksPayeeMgrF;
	}

	@Override
	public void onClick(View v)
	{

		// The value 0 is View.VISIBLE. Pay Now only reveals the error message and logs the
		// incomplete-payment page.
		outer.errorMessageView.setVisibility(0);
		com.talrolio.mobile.analytics.BankTrackingHelper.trackPageById(R.string.paybills_incomplete);
		return;
	}

}
