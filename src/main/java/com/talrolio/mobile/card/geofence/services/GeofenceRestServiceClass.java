/*
 * Sends geofence fetch requests through Retrofit and reports the outcome to a CardEventListener.
 * On success the parsed GeofenceResponse is passed on; on failure GenericErrorResponseParser turns
 * the error into an ErrorBean. Each fetch builds a fresh adapter and service proxy from the stored
 * context, so no network objects are kept between calls. FeedbackCallback applies the same success
 * and failure mapping to untyped responses.
 */
package com.talrolio.mobile.card.geofence.services;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.geofence.beans.GeofenceResponse;
import com.talrolio.mobile.card.geofence.beans.GeofenceFetchRequest;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeofenceRestServiceClass {
	/**
	 * Application context reference.
	 */
	
	Context context;
	
	protected final String tag = getClass().getSimpleName();
	
	public GeofenceRestServiceClass(Context context){
		this.context = context;
	}
	
	/**
	 * Fetches the geofence data for the given request.
	 * 
	 * @param request - GeofenceFetchRequest to be sent to the service.
	 * @param eventListener - Listener to coordinate asynchronous communication.
	 */
	public void fetchGeofence(final GeofenceFetchRequest request, final CardEventListener eventListener) {
		
		AdapterProvider adapterProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(
				null, context));
		// The adapter must be built before ServiceGenerator turns the interface into a proxy.
		adapterProvider.buildAdapter();
		GeofenceRestServiceInterface geofenceRestServiceProxy = ServiceGenerator.createService(
				GeofenceRestServiceInterface.class, adapterProvider);
		
		Log.i(tag, "BEFORE geofenceRestServiceProxy.fetchGeofenceData...");
		
		// The call is asynchronous: this method returns at once, and the listener is called later
		// from the callback.
		geofenceRestServiceProxy.fetchGeofenceData(request,
				
				new Callback<GeofenceResponse>() {

					@Override
					public void success(final GeofenceResponse geofenceResponse,
							final Response response) {
						eventListener.onSuccess(geofenceResponse);
					}

					@Override
					public void failure(final RetrofitError error) {
						GenericErrorResponseParser parser = new GenericErrorResponseParser(
								context, error, null);
						ErrorBean errorBean = parser.parse();
						eventListener.OnError(errorBean);
					}
				});
		
	}
	

	/**
	 * It has no constructor, so listener and outer must be assigned before Retrofit calls back;
	 * failure reads the context through outer.
	 */
	static class FeedbackCallback implements Callback<Object> {
		CardEventListener listener;
		GeofenceRestServiceClass outer;

		@Override
		public void success(Object o, Response response) {
			listener.onSuccess(o);		
		}

		@Override
		public void failure(final RetrofitError error) {
			GenericErrorResponseParser parser = new GenericErrorResponseParser(
					outer.context, error, null);
			ErrorBean errorBean = parser.parse();
			listener.OnError(errorBean);
		}
	}
}
