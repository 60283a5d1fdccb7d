/*
 * Requests a message list asynchronously. sendRequest sets an en-US Content-Language and the
 * dcsession header, builds the URL from the smc_get_inbox_sent resource plus the caller's suffix,
 * shows a titled spinner and runs a WSAsyncCallTask with an empty MessageListSmc and the listener.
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

public class GetInboxMessageRequest {
private final CardEventListener listener;
private final Context mContext;

public GetInboxMessageRequest(final Context context, final CardEventListener listner){
	mContext = context;
	listener =listner;
}

public void sendRequest(final String getDetails) {

	final WSRequest request = new WSRequest();
	final HashMap<String, String> headers = request.getHeaders();
	headers.put("Content-Language", "en-US");
	// Only the session value is sent; no sectoken header is added here.
	headers.put("dcsession", SessionCookieManager.getInstance().getDcSession());

	// getDetails is appended verbatim, so it must already carry any separator or query text; a
	// null suffix becomes the text "null".
	final String url = NetworkUtility.buildServiceUrl(mContext,
			R.string.smc_get_inbox_sent)+getDetails;
	request.setUrl(url);
	request.setHeaders(headers);
	final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
			new MessageListSmc(), listener);
	// The spinner is raised before execute so it is already showing when the task starts.
	Utils.showSpinner(mContext, "SMC", "Loading...");
	serviceCall.execute(request);
}
}
