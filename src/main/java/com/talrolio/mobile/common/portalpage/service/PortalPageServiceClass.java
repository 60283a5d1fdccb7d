package com.talrolio.mobile.common.portalpage.service;

import android.content.Context;
import android.util.Base64;

import com.talrolio.mobile.common.portalpage.beans.AccountV2ErrorDataBean;
import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.network.CommonAdapterProvider;
import com.talrolio.mobile.network.CommonRequestInterceptor;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The unified sign-in: with a user id and password (or passcode), signs in and fetches the
 * customer's accounts; without them, fetches the accounts of the session already open. The
 * accounts are cached (PortalCacheDataUtils) before the listener hears of them; a failure reaches
 * it as an ErrorBean whose details are the sign-in error's (AccountV2ErrorDataBean).
 */
public class PortalPageServiceClass {

	/** the scheme of a passcode sign-in's credentials */
	public static final String PASSCODE_AUTHORIZATION = "Passcode";

	private final Context context;

	public PortalPageServiceClass(final Context context) {
		this.context = context;
	}

	/** Fetches the accounts of the session already open. */
	public void sendRequest(final NetworkRequestListener listener) {
		sendRequest(null, null, listener, false, false);
	}

	/**
	 * @param secret the password, or for a passcode sign-in the passcode
	 * @param isPasscodeLogin whether the secret is the passcode (sent with this device's passcode
	 *            token)
	 * @param isSSOLogin whether the session was opened by single sign-on from the bank
	 */
	public void sendRequest(final String userId, final String secret, final NetworkRequestListener listener,
			final boolean isPasscodeLogin, final boolean isSSOLogin) {
		final HashMap<String, String> headers = new HashMap<String, String>();
		if (userId != null && secret != null) {
			final String credentials = Base64.encodeToString((userId + ":" + secret).getBytes(StandardCharsets.UTF_8),
					Base64.NO_WRAP);
			if (isPasscodeLogin) {
				headers.put("Authorization", PASSCODE_AUTHORIZATION + " " + credentials);
				headers.put("X-Passcode-Token", String.valueOf(new PasscodeUtils(context).getToken()));
			} else {
				headers.put("Authorization", "Basic " + credentials);
			}
		}
		if (isSSOLogin) {
			headers.put("X-SSO-Login", "true");
		}
		final CommonAdapterProvider provider = new CommonAdapterProvider(context, null,
				new CommonRequestInterceptor(headers, context));
		provider.buildAdapter();
		final PortalPageServiceInterface service = ServiceGenerator.createService(PortalPageServiceInterface.class,
				provider);
		service.getAccountDetails(new TypedByteArray("application/json", "{}".getBytes(StandardCharsets.UTF_8)),
				new Callback<PortalAccountDetails>() {

			@Override
			public void success(final PortalAccountDetails details, final Response response) {
				PortalUtils.processResponseHeaders(response.getHeaders(), context);
				PortalCacheDataUtils.getInstance().cacheAccountDetails(details);
				listener.onSuccess(details);
			}

			@Override
			public void failure(final RetrofitError error) {
				if (error.getResponse() != null) {
					PortalUtils.processResponseHeaders(error.getResponse().getHeaders(), context);
				}
				listener.onError(new GenericErrorResponseParser(context, error, AccountV2ErrorDataBean.class).parse());
			}
		});
	}
}
