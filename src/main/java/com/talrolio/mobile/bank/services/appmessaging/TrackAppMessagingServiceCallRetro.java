package com.talrolio.mobile.bank.services.appmessaging;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.common.appmessaging.helper.TrackAppMessage;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Reports in the background what the customer did with an app message (TrackAppMessage) to the
 * bank's tracking link. Nothing waits for the answer.
 */
public class TrackAppMessagingServiceCallRetro extends BankRetroNetworkServiceCall {

	interface TrackAppMessagingService {
		@POST("/{path}")
		void track(@Path(value = "path", encode = false) String path, @Body TrackAppMessage message,
				Callback<Response> cb);
	}

	private final TrackAppMessage trackAppMessage;

	public TrackAppMessagingServiceCallRetro(final Context context, final Map<String, String> headers,
			final String url, final TrackAppMessage trackAppMessage) {
		super(context, headers, url, true);
		this.trackAppMessage = trackAppMessage;
		final RetroCallParams retroCallParams = new RetroCallParams();
		retroCallParams.backgroundCall = true;
		setCallParams(retroCallParams);
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		objAdapterProvider.getRestAdapter().create(TrackAppMessagingService.class).track(SERVICEURL, trackAppMessage,
				new Callback<Response>() {
					@Override
					public void success(final Response answer, final Response response) {
					}

					@Override
					public void failure(final RetrofitError error) {
						// a report that did not arrive is not repeated
					}
				});
	}
}
