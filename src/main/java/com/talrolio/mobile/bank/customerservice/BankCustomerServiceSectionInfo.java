package com.talrolio.mobile.bank.customerservice;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankNavigationHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public final class BankCustomerServiceSectionInfo {
	
	public BankCustomerServiceSectionInfo() {
		super();
	}
	
	public static boolean isLocationSelected (final int index) {
		return BankNavigationHelper.isMenuLocationSelected(BankMenuItemLocationIndex.menuLocationThirtyTwo, index);
	}
	
	public void openFaq() {
		if(BankDrawerActivity.isUnsavedChangesPending == false) { 
			BankConductor.navigateToFaqSection();
		} else {
			((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("service_faq");
		}
	}
	
	public void openContact() {
		if(BankDrawerActivity.isUnsavedChangesPending == false) { 
			BankConductor.navigateToContactUs(ContactUsType.BANK, false);
		} else {
			((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("service_contact");
		}
	}
	
	public void openSecureMessage() {
		if(BankDrawerActivity.isUnsavedChangesPending == false) { 
			BankConductor.navigateToSecureMessages();
		} else {
			((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("service_smc");
		}
	}
}
