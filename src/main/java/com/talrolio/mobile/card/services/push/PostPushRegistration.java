package com.talrolio.mobile.card.services.push;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device (its push vendor id) for the signed-in account's alerts, or ends the
 * registration ("Y" or "N").
 */
public class PostPushRegistration {

	private final Context context;

	private final CardEventListener listener;

	public PostPushRegistration(final Context context, final CardEventListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public PostPushRegistration(final Context context, final NetworkRequestListener listener) {
		this(context, new CardEventListener() {

			@Override
			public void onSuccess(final Object result) {
				listener.onSuccess(result);
			}

			@Override
			public void OnError(final Object error) {
				listener.onError(error);
			}
		});
	}

	public void execute(final String vendorId, final String enable) {
		final WSRequest request = new WSRequest();
		request.setUrl(NetworkUtility.buildServiceUrl(context, R.string.push_registration_url));
		request.setMethod("POST");
		final Map<String, String> body = new HashMap<String, String>();
		body.put("vendorId", vendorId);
		body.put("enable", enable);
		try {
			request.setBody(JacksonObjectMapperHolder.getMapper().writeValueAsBytes(body));
		} catch (final Exception e) {
			listener.OnError(e);
			return;
		}
		new WSAsyncCallTask(context, new GetPushData(), listener).execute(request);
	}
}
