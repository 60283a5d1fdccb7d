package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsFragment;
import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * OK handler of the cancel dialog. A true flag rebuilds the add-payee panels in place; false
 * switches to the schedule-payment screen.
 */
class  BankSelectPayeeManagedFrgamentTablet$2 implements android.view.View.OnClickListener {

	final BankSelectPayeeManagedFrgamentTablet outer;
	final boolean resetToDefaul;
	final Bundle args;

	BankSelectPayeeManagedFrgamentTablet$2(BankSelectPayeeManagedFrgamentTablet banksPayeeMgrF, boolean resetToDefaul,Bundle arguments)
	{
		super();
		outer = banksPayeeMgrF;
		this.resetToDefaul = resetToDefaul;
		args = arguments;
	}

	@Override
	public void onClick(View v)
	{

		if(resetToDefaul){
			// Shared arguments are kept if already set, matching onCreateView.
			if (BankSelectPayeeManagedFrgamentTablet.sharedArguments.isEmpty()){
				BankSelectPayeeManagedFrgamentTablet.sharedArguments = outer.getArguments();
			}
			BankConductor.isAddPayeeFlow = true;
			outer.sizePanels();
			outer.showFragments();
		}else{
			BankReviewPaymentsFragment.reloadRequired = false;
			BankConductor.isSchedulePaymentFlow = true;
			BankConductor.isAddPayeeFlow = false;
			// Both static bundles are cleared, so the schedule screen starts only from args.
			BankSelectPayeeScheduleFragmentTablet.sharedArguments.clear();
			final BankSelectPayeeScheduleFragmentTablet selectPayeeObj = new BankSelectPayeeScheduleFragmentTablet();
			selectPayeeObj.setArguments(args);
			SchedulePaymentFragmentTablet.paymentArguments.clear();
			BankTrackingHelper.trackPage(selectPayeeObj.getClass().getSimpleName());
			((BankDrawerActivity)outer.getActivity()).makeFragmentVisible(selectPayeeObj);
		}

		// The dialog is closed on both paths.
		DiscoverModalManager.clearActiveModal();
	}

}
