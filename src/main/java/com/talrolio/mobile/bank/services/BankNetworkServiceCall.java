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

	@Override
	protected String getRequestUrl() {
		return resolve(super.getRequestUrl());
	}

	/** @return the address of a bank link: a path is taken on the bank's server */
	public static String resolve(final String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		final String base = BankUrlManager.getBaseUrl();
		final String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		return root + (url.startsWith("/") ? url : "/" + url);
	}
}
