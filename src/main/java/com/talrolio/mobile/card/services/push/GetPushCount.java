package com.talrolio.mobile.card.services.push;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;

/**
 * 
 *         This class is used to make Get Push Count v3 web service call
 * 
 */
public class GetPushCount {

	private final Context context;

	private final CardEventListener listener;

	/**
	 * Constructor to initialize the context of the activity and CardEventListener to listen to
	 * callbacks
	 */
	public GetPushCount(final Context context, final CardEventListener listner) {
		this.context = context;
		this.listener = listner;
	}

	/**
	 * This method is used to make Web service call to get push count
	 * 
	 * vendroId String : The vendor id (not sent with the request)
	 */
	public void sendRequest(final String vendroId) {
		final WSRequest request = new WSRequest();

		// The endpoint is looked up from resources on every call, not cached.
		final String url = NetworkUtility.buildServiceUrl(this.context,
				R.string.get_push_count_v3);
		request.setUrl(url);
		request.setFrequentCaller(true);
		// Each call creates a new task. The response is parsed into a fresh GetPushCountBean and
		// reported to listener.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(this.context,
				new GetPushCountBean(), this.listener, true);
		serviceCall.execute(request);
	}

}
