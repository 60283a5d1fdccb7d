/*
 * Posts a composed message. sendRequest adds the session and security tokens, targets the
 * smc_post_compose service URL, writes the given JSONObject as the body and runs a WSAsyncCallTask
 * with null in place of a response model, together with the listener.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class PostComposeServiceCall {
	private final CardEventListener listener;
	private final Context mContext;

	public PostComposeServiceCall(final Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest(final JSONObject postObject) {

		final WSRequest request = new WSRequest();
		final HashMap<String, String> headers = request.getHeaders();
		headers.put("dcsession",	SessionCookieManager.getInstance().getDcSession());
		headers.put("sectoken",	SessionCookieManager.getInstance().getSecToken());
		final String url = NetworkUtility.buildServiceUrl(mContext,
				R.string.smc_post_compose);
		// POST is set explicitly; this call is the only one here that sends caller-supplied
		// content.
		request.setMethod("POST");
		request.setUrl(url);
		request.setHeaders(headers);
		// A null postObject still sends the POST, only without a body.
		if(postObject!=null){
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			request.setBody(postObject.toString().getBytes());
			Log.d("full request Info", "Request = "+url+"Input"+postObject.toString());
		}
		// null stands where the other calls pass an empty model object.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				null, listener);
		Utils.showSpinner(mContext);
		serviceCall.execute(request);
	}
}
