/*
 * Builds the Retrofit call that fetches disclosure modal data and hands the result to
 * GetDisclosureModalServerCallback. The constructor marks the call as foreground, cancelable and
 * progress-showing.
 */
package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

public class DisclosureModalServerCallRetro extends BankRetroNetworkServiceCall {
	
	public Context context=null;
	public DisclosureModalServerCallRetro(Context context, String getModalUrl) {
		super(context, null, getModalUrl);
		this.context=context;
		
		final RetroCallParams retroCallParams = new RetroCallParams();
		retroCallParams.backgroundCall = false;
		retroCallParams.cancelable = true;
		retroCallParams.showsProgress = true;
		setCallParams(retroCallParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		GetDisclosureModalService getDisclosureModalService = objAdapterProvider.getRestAdapter().create(GetDisclosureModalService.class);
		// A full URL is requested at the endpoint root. Otherwise SERVICEURL is sent as an
		// unencoded path after the root.
		if (isFullUrl()) {
			getDisclosureModalService.getDisclosureModalData(new GetDisclosureModalServerCallback());
		} else {
			getDisclosureModalService.getDisclosureModalData(SERVICEURL, new GetDisclosureModalServerCallback());
		}
	}
}
