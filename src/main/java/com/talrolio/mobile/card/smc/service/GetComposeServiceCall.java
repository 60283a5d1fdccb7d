/*
 * Fetches a compose configuration asynchronously. sendRequest adds the dcsession and sectoken
 * headers from SessionCookieManager, appends the caller's path to the current base URL, shows a
 * spinner and starts a WSAsyncCallTask built with an empty ComposeView and the constructor's
 * listener.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.smc.model.ComposeView;

import java.util.HashMap;

public class GetComposeServiceCall{
	private final CardEventListener listener;
	private final Context mContext;

	public GetComposeServiceCall(final Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest(final String configurationURL) {

		final WSRequest request = new WSRequest();
		final HashMap<String, String> headers = request.getHeaders();
		headers.put("dcsession",	SessionCookieManager.getInstance().getDcSession());
		headers.put("sectoken",	SessionCookieManager.getInstance().getSecToken());
		// Plain concatenation adds no separator: base "B/" with path "x" gives "B/x", so base and
		// path must agree on the slash. A null configurationURL throws NullPointerException here.
		final String url = CardUrlManager.getCurrentUrl() + configurationURL.toString();
		request.setUrl(url);
		// Handing the map back keeps the headers on the request whether or not getHeaders returned
		// the request's own map.
		request.setHeaders(headers);
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				new ComposeView(), listener);
		Utils.showSpinner(mContext);
		serviceCall.execute(request);
	}
}
