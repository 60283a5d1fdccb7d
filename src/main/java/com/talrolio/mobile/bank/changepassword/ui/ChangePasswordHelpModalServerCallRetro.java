/*
 * Fetches the change-password help modal content with a foreground, cancelable GET that shows
 * progress. isFullUrl picks the root or path endpoint of GetHelpModalService. Each request gets a
 * new GetHelpModalServerCallback, which shows the help dialog whether the call succeeds or fails.
 */
package com.talrolio.mobile.bank.changepassword.ui;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

public class ChangePasswordHelpModalServerCallRetro extends BankRetroNetworkServiceCall {

	public Context context = null;
	/**
	 * Constructor
	 */
	protected ChangePasswordHelpModalServerCallRetro(final Context context, final String serviceURL) {
		super(context, null, serviceURL);
		this.context = context;
		final RetroCallParams params = new RetroCallParams();
		params.backgroundCall = false;
		params.cancelable = true;
		params.showsProgress = true;
		setCallParams(params);
	}
	
	@Override
	public void makeRequest() {
		initializeRequest();
		final GetHelpModalService getHelpModalService = objAdapterProvider.getRestAdapter().create(GetHelpModalService.class);
		
		// Root endpoint when the URL is full; otherwise SERVICEURL is sent as an unencoded path.
		if ( isFullUrl() ) {
			getHelpModalService.getHelpModalData(new GetHelpModalServerCallback());
		} else {
			getHelpModalService.getHelpModalData(SERVICEURL, new GetHelpModalServerCallback());
		}
	}
}
