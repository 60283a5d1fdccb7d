/*
 * Fetches the ATM disclosure modal content. The constructor sets the call to run in the
 * foreground, be cancelable and show progress. makeRequest then sends it through the Retrofit
 * service, with a GetDisclosureModalServerCallback as the receiver.
 */
package com.talrolio.mobile.bank.atm.uni.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

public class AtmDisclosureModalServerCallRetro extends
		BankRetroNetworkServiceCall {

	/**
	 * the Context
	 */
	public Context context = null;

	/**
	 * Constructor
	 */
	public AtmDisclosureModalServerCallRetro(Context context, String serviceUrl) {
		super(context, null, serviceUrl);
		this.context = context;
		RetroCallParams retroCallParams = new RetroCallParams();
		retroCallParams.backgroundCall = false;
		retroCallParams.cancelable = true;
		retroCallParams.showsProgress = true;
		setCallParams(retroCallParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		GetDisclosureModalService service = objAdapterProvider.getRestAdapter().create(
				GetDisclosureModalService.class);
		// When isFullUrl() is true, no path is added and the request goes to "/"; otherwise
		// SERVICEURL fills the {path} segment.
		if (isFullUrl()) {
			service.GetATMModalData(new GetDisclosureModalServerCallback());
		} else {
			service.GetATMModalData(SERVICEURL,
					new GetDisclosureModalServerCallback());
		}
	}

}
