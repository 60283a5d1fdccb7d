/*
 * Requests the compose home configuration. sendRequest sends a POST carrying the session and
 * security headers but no body to the smc_compose_service path under the current base URL, then
 * runs a WSAsyncCallTask with an empty ComposeMessageHomeConfigutrion and the listener.
 */
package com.talrolio.mobile.card.smc.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;

import java.util.HashMap;

public class SMCComposeMessage {
	private final CardEventListener listener;
	private final Context mContext;

	public SMCComposeMessage(final Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest() {

		final WSRequest request = new WSRequest();
		final HashMap<String, String> headers = request.getHeaders();
		headers.put("dcsession",	SessionCookieManager.getInstance().getDcSession());
		headers.put("sectoken",	SessionCookieManager.getInstance().getSecToken());
        // The resource text is joined to the base with no separator, so one of them must supply
        // the slash.
        final String url = CardUrlManager.getCurrentUrl() + mContext.getString(R.string.smc_compose_service);
		// setBody is never called, so this POST goes out with an empty body.
		request.setMethod("POST");
		request.setUrl(url);
		request.setHeaders(headers);
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				new ComposeMessageHomeConfigutrion(), listener);
		// The spinner goes up before execute, so it covers the whole request.
		Utils.showSpinner(mContext);
		serviceCall.execute(request);
	}
}
