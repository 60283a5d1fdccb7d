package com.talrolio.mobile.bank.navigation;

import android.app.Activity;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * Handles the portal page response for the activity that started the request.
 */
class BankPortalHelper$1 implements NetworkRequestListener {
	final Activity activity;

	BankPortalHelper$1(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object data) {

		// Nothing is shown unless the cached data reports multiple accounts. Highlighted features
		// take precedence over the portal page.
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
		// Errors are handled only when the request began from LoginActivity; from any other
		// activity they are ignored.
		if (this.activity instanceof LoginActivity) {
			FacadeFactory.getPortalPageFacade().handleErrorScenario(
					((LoginActivity) this.activity).getContext(), error);
		}
	}
}
