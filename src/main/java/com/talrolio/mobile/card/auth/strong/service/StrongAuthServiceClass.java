package com.talrolio.mobile.card.auth.strong.service;

import android.content.Context;

import com.talrolio.mobile.card.auth.strong.beans.OOBCodeResponseBean;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.auth.strong.beans.SALockoutBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The strong authentication (out-of-band) calls to the card server. A failed call reaches the
 * listener as an ErrorBean whose details, if any, are the lock state (SALockoutBean).
 */
public class StrongAuthServiceClass {

	private final Context context;

	public StrongAuthServiceClass(final Context context) {
		this.context = context;
	}

	private StrongAuthServiceInterface service() {
		final AdapterProvider adapterProvider = new CardAdapterProvider(context, null,
				new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();
		return ServiceGenerator.createService(StrongAuthServiceInterface.class, adapterProvider);
	}

	private <T> Callback<T> callback(final CardEventListener listener) {
		return new Callback<T>() {

			@Override
			public void success(final T answer, final Response response) {
				if (listener != null) {
					listener.onSuccess(answer);
				}
			}

			@Override
			public void failure(final RetrofitError error) {
				if (listener != null) {
					listener.OnError(new GenericErrorResponseParser(context, error, SALockoutBean.class).parse());
				}
			}
		};
	}

	/** Fetches where a code can be sent for the call at transUrl. */
	public void requestOOBInfo(final String transUrl, final CardEventListener listener) {
		service().getOOBInfo(this.<OOBInfoBean>callback(listener));
	}

	/**
	 * Asks for a code for the call at transUrl, sent by the mode (TEXT, VOICE, EMAIL) to the
	 * contact, in GetOOBCodeRequest's form.
	 */
	public void requestOOBCode(final String transUrl, final String mode, final String contact,
			final CardEventListener listener) {
		final Map<String, String> request = new HashMap<String, String>();
		request.put("selectedChannelCode", mode);
		request.put("selectedChannelValue", contact);
		service().requestOOBCode(request, this.<OOBCodeResponseBean>callback(listener));
	}

	/**
	 * Checks the code for the call at transUrl, in SubmitOOBCodeRequest's form; bindDevice "true"
	 * asks for this device to be remembered.
	 */
	public void submitOOBCode(final String transUrl, final String code, final String bindDevice,
			final CardEventListener listener) {
		final Map<String, String> request = new HashMap<String, String>();
		request.put("tempCode", code);
		request.put("bindDevice", bindDevice);
		service().submitOOBCode(request, this.callback(listener));
	}

	/** Ends the check asked for the call at transUrl without a code. */
	public void cancelOOBCode(final String transUrl, final CardEventListener listener) {
		final Map<String, String> request = new HashMap<String, String>();
		request.put("transUrl", transUrl);
		service().cancelOOBCode(request, this.callback(listener));
	}

	/** Makes the call at url (a path on the card server), which may ask for a check. */
	public void requestStrongAuthCheck(final String url, final String method, final CardEventListener listener) {
		final String path = url.startsWith("/") ? url.substring(1) : url;
		if ("POST".equalsIgnoreCase(method)) {
			service().post(path, new HashMap<String, String>(), this.callback(listener));
		} else {
			service().get(path, this.callback(listener));
		}
	}

	/** The same call, told only its HTTP status or its error. */
	public void requestStrongAuthCheck(final String url, final String method, final StrongAuthNetworkListener listener) {
		requestStrongAuthCheck(url, method, new CardEventListener() {

			@Override
			public void onSuccess(final Object result) {
				listener.onResponse(200);
			}

			@Override
			public void OnError(final Object error) {
				final ErrorUtilityImpl messages = ErrorUtilityImpl.getInstance();
				final String code = messages.buildErrorCode((ErrorBean) error);
				listener.onError(new CardErrorBean(messages.getErrorTitle(context, code),
						messages.getErrorMessage(context, code), code, false, "0"));
			}
		});
	}
}
