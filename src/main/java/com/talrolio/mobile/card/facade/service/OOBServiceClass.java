package com.talrolio.mobile.card.facade.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OOBServiceClass {
	
	Context mContext = null;
    
    public OOBServiceClass(Context context){
        mContext = context;
    }

	/**
	 * Calls the OOBServiceInterface method of retrofit
	 *
	 * @param eventListener receives the parsed response or error
	 */
	public void submitOOBRequestCall (final CardEventListener eventListener) {
		// A new adapter and service are built on every call. Nothing is reused between requests.
		final AdapterProvider adapterProvider = new CardAdapterProvider(mContext, null, new CardRequestInterceptor(null, mContext));
		adapterProvider.buildAdapter();
		final OOBServiceInterface oobService = ServiceGenerator.createService(OOBServiceInterface.class, adapterProvider);

		// The request runs asynchronously. Retrofit calls exactly one of success or failure, and
		// each forwards to the listener.
		oobService.submitOOBRequestCall(new Callback<Object>() {

			/**
			 * Overridden method for retrofit success handling
			 * listener invoking onSuccess call back immediately
			 */
			@Override
			public void success(Object responseObj, Response response) {
				eventListener.onSuccess(responseObj);
			}

			/**
			 * Overridden method for retrofit failure handling
			 */
			@Override
			public void failure(RetrofitError error) {
				// Failures are turned into the shared generic error form before they reach the
				// listener, so callers never see a RetrofitError.
				final GenericErrorResponseParser parser = new GenericErrorResponseParser(mContext, error, null);
				eventListener.OnError(parser.parse());
			}
		});
	}
	

}
