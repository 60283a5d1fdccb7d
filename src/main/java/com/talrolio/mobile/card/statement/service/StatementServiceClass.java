/*
 * Sends one asynchronous GET to the statements health-check endpoint and passes the outcome to a
 * CardEventListener. loadHealthCheckData shows a spinner and builds a CardAdapterProvider that
 * carries a CardRequestInterceptor. It then gets a StatementServiceInterface proxy over that
 * provider from ServiceGenerator and enqueues the call. Retrofit later invokes success or failure,
 * and each path notifies the listener before hiding the spinner.
 */
package com.talrolio.mobile.card.statement.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Can be used for making the statements health check network call.
 * 
 */
public class StatementServiceClass {

	Context mContext;

	public StatementServiceClass(Context mContext) {
		this.mContext = mContext;
	}

	public void loadHealthCheckData(final CardEventListener event) {
		Utils.showSpinner(mContext);
		final AdapterProvider adapterProvider = new CardAdapterProvider(mContext,
				null, new CardRequestInterceptor(null, mContext));
		adapterProvider.buildAdapter();
		final StatementServiceInterface iface = ServiceGenerator.createService(
				StatementServiceInterface.class, adapterProvider);
		
		// The callback is typed Object, so the listener receives the deserialized body as Object
		// and must interpret it itself.
		iface.loadHealthCheckDataFromNetwork(new Callback<Object>() {
			@Override
			public void success(Object object, Response response) {
				event.onSuccess(object);
				Utils.hideSpinner();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// The RetrofitError is parsed into an ErrorBean, so the listener gets one error
				// type for both network and server failures.
				final ErrorBean errorBean = new GenericErrorResponseParser(
						mContext, retrofitError, null).parse();
				event.OnError(errorBean);
				Utils.hideSpinner();
			}
		});
	}

}
