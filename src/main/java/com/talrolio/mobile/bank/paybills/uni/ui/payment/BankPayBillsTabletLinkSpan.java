/*
 * A clickable text span whose tap opens the add-payee screen through
 * BankConductor.navigateToAddPayee(true).
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;

class BankPayBillsTabletLinkSpan extends ClickableSpan
 {

	@Override
	public void onClick(final View widget) {
		BankConductor.navigateToAddPayee(true);
	}

}
