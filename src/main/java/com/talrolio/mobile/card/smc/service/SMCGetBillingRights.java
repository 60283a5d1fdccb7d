/*
 * Checks billing rights asynchronously. sendRequest adds the session and security tokens, joins
 * the smc_billing_rights resource to the current base URL, shows a spinner and runs a
 * WSAsyncCallTask with an empty BillingRights model and the listener given at construction.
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
import com.talrolio.mobile.card.smc.beans.BillingRights;

import java.util.HashMap;

/**
 * Asynchronous call for check the billing rights
 */
public class SMCGetBillingRights {
	private final CardEventListener listener;
	private final Context mContext;

	public SMCGetBillingRights(final Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest() {

        // setMethod is never called, so the request uses whatever method WSRequest holds by
        // default.
        final WSRequest request = new WSRequest();
        final HashMap<String, String> headers = request.getHeaders();
        headers.put("dcsession",    SessionCookieManager.getInstance().getDcSession());
        headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());
        // Base and resource are concatenated directly; neither side is checked for a slash.
        final String url = CardUrlManager.getCurrentUrl() + mContext.getString(R.string.smc_billing_rights);
        request.setUrl(url);
        // Passing the same map back keeps the headers attached whether or not getHeaders returned
        // the request's own map.
        request.setHeaders(headers);
        final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
                new BillingRights(), listener);
        Utils.showSpinner(mContext);
        serviceCall.execute(request);
	}
}
