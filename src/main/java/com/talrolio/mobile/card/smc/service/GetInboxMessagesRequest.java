/*
 * Requests a message list asynchronously: sendRequest puts an en-US Content-Language and the
 * session cookie in the headers, forms the URL from the smc_get_inbox_sent resource with the
 * caller's suffix appended, shows a "Loading..." spinner and executes a WSAsyncCallTask given a
 * fresh MessageListSmc and the listener.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.smc.model.MessageListSmc;

import java.util.HashMap;

public class GetInboxMessagesRequest {
	private final CardEventListener listener;
	private final Context mContext;

	public GetInboxMessagesRequest(Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest(final String getDetails) {

		final WSRequest request = new WSRequest();
		final HashMap<String, String> headers = request.getHeaders();
		headers.put("Content-Language", "en-US");
		headers.put("dcsession", SessionCookieManager.getInstance().getDcSession());

		// No separator is added between the built service URL and getDetails; passing null appends
		// the literal "null".
		final String url = NetworkUtility.buildServiceUrl(mContext,
				R.string.smc_get_inbox_sent)+getDetails;
		request.setUrl(url);
		// Setting the same map back keeps the headers on the request whether or not getHeaders
		// returned a copy.
		request.setHeaders(headers);
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				new MessageListSmc(), listener);
		// Shown before execute, so the spinner is up for the whole call.
		Utils.showSpinner(mContext, "SMC", "Loading...");
		serviceCall.execute(request);
	}
}
