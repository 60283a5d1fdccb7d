package com.talrolio.mobile.card.smc.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Strong authentication result for the compose configuration request. Success retries the load;
 * failure hides the spinner and then uses the default handling.
 */
public class SMCMasterFragment$SmcComposeMessageSAHandler extends StrongAuthDefaultResponseHandler{

	final SMCMasterFragment fragment;

	public SMCMasterFragment$SmcComposeMessageSAHandler(final SMCMasterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/** Reloads the compose configuration after strong authentication. */
	@Override
	public void onStrongAuthSuccess(final Object errorBean) {
		fragment.loadComposeConfig();

	}
	
	@Override
	public void onStrongAuthFailure(final Object errorBean) {
		Utils.hideSpinner();
		super.onStrongAuthFailure(errorBean); 
	}
}
