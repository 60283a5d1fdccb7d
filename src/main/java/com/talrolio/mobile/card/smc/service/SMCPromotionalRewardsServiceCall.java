/*
 * Fetches promotional rewards. sendRequest builds a POST to the smc_promotional_rewards service
 * URL with session and security headers and a fixed JSON body naming one offer code, then runs a
 * WSAsyncCallTask with an empty Promotions model and the listener.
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
import com.talrolio.mobile.card.smc.model.Promotions;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SMCPromotionalRewardsServiceCall {
	private final CardEventListener listener;
	private final Context mContext;

	public SMCPromotionalRewardsServiceCall(final Context context, final CardEventListener listner){
		mContext = context;
		listener =listner;
	}

	public void sendRequest() {

		final WSRequest request = new WSRequest();
		// The method is set before the headers; order does not matter because every setter runs
		// before execute.
		request.setMethod("POST");
		final HashMap<String, String> headers = request.getHeaders();
		headers.put("dcsession",	SessionCookieManager.getInstance().getDcSession());
		headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());
		final String url = NetworkUtility.buildServiceUrl(mContext,
				R.string.smc_promotional_rewards);
		request.setUrl(url);
		request.setHeaders(headers);
		
		// The body is always {"offerCode":"ACQ001"}; sendRequest takes no argument that could
		// change it.
		final JSONObject obj = new JSONObject();
		try {
			obj.put("offerCode", "ACQ001");
			request.setBody(obj.toString().getBytes());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
				
		
		// The empty Promotions object goes to the task together with the listener.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
				new Promotions(), listener);
		Utils.showSpinner(mContext);
		serviceCall.execute(request);
	}
}
