/*
 * Each loadPartnersData call shows a spinner, builds a fresh adapter and Retrofit service, and
 * fires the asynchronous partners request. On success the parsed PartnersDetailsData goes to the
 * listener's onSuccess. On failure the Retrofit error is parsed into an ErrorBean and passed to
 * OnError. Both paths hide the spinner after notifying the listener.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.services;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedemptionOptionsServiceClass {
	
	/**
	 * Kept for the callbacks, which run after loadPartnersData has returned.
	 */
	Context context;
	
	public RedemptionOptionsServiceClass(Context context){
		this.context = context;
		
	}
	
	public void loadPartnersData(final CardEventListener listener) {
		com.talrolio.mobile.card.common.utils.Utils.showSpinner(context);
		CardAdapterProvider cardAdapter = new CardAdapterProvider(
				context, null,
				new CardRequestInterceptor(null, context));
		cardAdapter.buildAdapter();

		RedemptionOptionServiceInterface service = ServiceGenerator
				.createService(RedemptionOptionServiceInterface.class,
						cardAdapter);
		// Returns at once; one of the two callback methods below runs later.
		service.getPartnersData(new retrofit.Callback<PartnersDetailsData>() {

			@Override
			public void failure(final RetrofitError error) {
				GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						context, error, null);
				ErrorBean errorBean = errorParser.parse();

				// The listener is told before the spinner is hidden, in the same order as on
				// success.
				listener.OnError(errorBean);
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();

			}

			@Override
			public void success(final PartnersDetailsData response,
					final Response responses) {
				onPartnersDataSuccess(response, responses);
			}
			
			public void onPartnersDataSuccess(
					final PartnersDetailsData response, final Response responses){
				listener.onSuccess(response);
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			}
		});
	}
}
