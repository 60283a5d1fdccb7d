package com.talrolio.mobile.bank.navigation;

import android.app.Activity;

import com.talrolio.mobile.common.portalpage.service.PortalPageServiceClass;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankPortalHelper {

	public void refreshPortal() {
		//Reset the portal cache data object before reloading the portal page
		PortalCacheDataUtils.getInstance().reset();
		// The cache must be reset before the request, because the listener reads it when the
		// response arrives.
		this.loadPortalPage();
	}
	
	/**
	 * This method is the one that is used to retrieve  the portal page.
	 */
	private void loadPortalPage() {	
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The listener holds the activity that was active when the request started, not the one
		// active when it completes.
		final BankPortalHelper$1 networkRequestListener = new BankPortalHelper$1(activity);
		
		PortalPageServiceClass portalPageServiceCall= new PortalPageServiceClass(activity instanceof BankDrawerActivity ? ((BankDrawerActivity)activity).getContext() : activity);
		portalPageServiceCall.sendRequest(null, null,
		networkRequestListener,false, false);

	}
}
