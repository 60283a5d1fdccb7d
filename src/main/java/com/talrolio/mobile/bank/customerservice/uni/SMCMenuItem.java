package com.talrolio.mobile.bank.customerservice.uni;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.customerservice.BankCustomerServiceSectionInfo;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationHelper;
import com.talrolio.mobile.common.nav.BadgeClickComponentInfo;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class SMCMenuItem extends BadgeClickComponentInfo {
		
	public SMCMenuItem() {
		super(R.string.sub_section_title_secure_message, false, createClickListener());
	}
	
	/**
	 * Used to navigate to the secure message center
	 * 
	 * @return the created listener
	 */
	private static OnClickListener createClickListener() {
		return new OnClickListener() {		
			@Override
			public void onClick(View v) {
				final boolean isSelected = BankCustomerServiceSectionInfo.isLocationSelected(BankMenuItemLocationIndex.menuLocationThirtyFive);
				
				if (!isSelected) {
					BankConductor.navigateToSecureMessages();
				}else {
					BankNavigationHelper.ensureBaseActivity();
				}
			}
		};
	}
	
	@Override
	public boolean hasUnreadMessages() {
		return BankUser.instance().getUnreadMessageCount() > 0;
	}
	
	@Override
	public String getUnreadBadgeText() {
		final int numUnreadMessages = BankUser.instance().getUnreadMessageCount();
		
		String text = String.valueOf(numUnreadMessages);
		if(numUnreadMessages > 99){
			text = DiscoverActivityManager.getString(R.string.smc_message_99);
		}

		return text;
	}
}
