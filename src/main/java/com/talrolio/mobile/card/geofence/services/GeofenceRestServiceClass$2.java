package com.talrolio.mobile.card.geofence.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for feedback posts; listener and outer must be assigned before Retrofit calls it, as
 * both are used without null checks.
 */
class GeofenceRestServiceClass$2 implements Callback<Object> {
	CardEventListener listener;
	GeofenceRestServiceClass outer;
	
	@Override
	public void success(Object o, Response response) {
		listener.onSuccess(o);		
	}

	@Override
	public void failure(final RetrofitError arg0) {
		GenericErrorResponseParser parser = new GenericErrorResponseParser(
				outer.context, arg0, null);
		ErrorBean errorBean = parser.parse();
		listener.OnError(errorBean);
	}
}
