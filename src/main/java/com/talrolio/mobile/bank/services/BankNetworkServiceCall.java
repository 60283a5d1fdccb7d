package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

/**
 * A call to the bank's server. A link that the server or the app's resources give as a path
 * (starting with "/") goes to the bank's server that the app is pointed at (BankUrlManager).
 */
public abstract class BankNetworkServiceCall<R> extends NetworkServiceCall<R> {

	protected BankNetworkServiceCall(final Context context, final ServiceCallParams params) {
		super(context, params);
		params.isBankRequest = true;
	}

	/** Runs it without the progress and the error dialogs (a refresh in the background), or with them. */
	public void setIsBackgroundCall(final boolean background) {
		getParams().setCancellable(background);
		getExtras().putBoolean("background", background);
	}

	/** A link that the server or the app's resources give as a path goes to the bank's server. */
	@Override
	protected String getBaseUrl() {
		return BankUrlManager.getBaseUrl();
	}
}
