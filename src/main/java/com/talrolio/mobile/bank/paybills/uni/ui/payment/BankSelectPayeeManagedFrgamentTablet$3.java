package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.view.View;

import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * Cancel button of the cancel dialog: closes it and leaves the current screen as it is.
 */
class BankSelectPayeeManagedFrgamentTablet$3 implements android.view.View.OnClickListener {

	final BankSelectPayeeManagedFrgamentTablet outer;

	BankSelectPayeeManagedFrgamentTablet$3(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF){
		super();
		outer = banksPayeeMgrF;
	}

	@Override
	public void onClick(View v){
		DiscoverModalManager.clearActiveModal();
	}

}
