/*
 * Reloads the portal page and, once the response arrives, moves the user on from it. refreshPortal
 * resets the shared PortalCacheDataUtils cache, then loadPortalPage sends the request with a
 * PortalResponseListener. On success the listener reads the refreshed cache. Errors are handed to
 * the portal facade only when the request started from a LoginActivity.
 */
package com.talrolio.mobile.bank.navigation;

import android.app.Activity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.login.LoginActivity;

import com.talrolio.mobile.common.portalpage.service.PortalPageServiceClass;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

public class BankPortalHelper {

	public void refreshPortal() {
		//Reset the portal cache data object before reloading the portal page
		PortalCacheDataUtils.getInstance().reset();
		// The reset must come first so the reload fills an empty cache rather than one holding the
		// previous response.
		this.loadPortalPage();
	}
	
	/**
	 * This method is the one that is used to retrieve  the portal page.
	 */
	private void loadPortalPage() {	
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final PortalResponseListener networkRequestListener = new PortalResponseListener(activity);
		
		// A BankDrawerActivity supplies its getContext() value; any other activity is passed as
		// the context itself.
		PortalPageServiceClass portalPageServiceCall= new PortalPageServiceClass(activity instanceof BankDrawerActivity ? ((BankDrawerActivity)activity).getContext() : activity);
		portalPageServiceCall.sendRequest(null, null,
		networkRequestListener,false, false);

	}

	static class PortalResponseListener implements NetworkRequestListener {
		/**
		 * The activity is captured when the request starts, so callbacks act on that activity even
		 * if another one has become active since.
		 */
		final Activity activity;

		PortalResponseListener(final Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(final Object data) {

			// Nothing happens on success unless the cache reports multiple accounts; otherwise
			// highlighted features are shown instead of the portal page whenever HFUtils asks for
			// them.
			if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {

				if (HFUtils.shouldShowHighlightedFeatures(this.activity)) {
					HFUtils.showHighlightedFeatures(this.activity);
				} else {
					PortalUtils.navToPortalPage();
				}
			}
		}

		/**
		 * Gets called in case of any connection failure or error from service.
		 * 
		 * @param error
		 *            object.
		 */
		@Override
		public void onError(final Object error) {
			// Errors raised from any other activity type are ignored.
			if (this.activity instanceof LoginActivity) {
				FacadeFactory.getPortalPageFacade().handleErrorScenario(
						((LoginActivity) this.activity).getContext(), error);
			}
		}
	}
}
