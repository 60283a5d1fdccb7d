/*
 * Extends the base header interceptor so each request also carries an X-Sec-Token header. Its
 * value is the "sectoken" cookie that the shared session cookie manager holds for a base URI,
 * which is resolved once from PortalUtils.getBaseUrl().
 */
package com.talrolio.mobile.network;

import android.content.Context;

import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import retrofit.RequestInterceptor.RequestFacade;

/**
 * A class that is used as a interceptor in conjunction with a {@link retrofit.RestAdapter} to
 * provided common headers.
 */
public class CommonRequestInterceptor extends BaseRequestInterceptor {
	private CookieManagerProxy cookieManager;
	private URI baseUri;
	HashMap<String, String> headers;

	/**
	 * The map is passed to the base class as its one-shot extra headers and is also kept here. It
	 * is the same object, so it is empty after the first intercepted request.
	 */
	public CommonRequestInterceptor(HashMap<String, String> headers, final Context context) {
		super(headers);

		this.headers = headers;
		cookieManager = SessionCookieManager.getInstance().getCookieManager();
	}


	@Override
	public void intercept(RequestFacade request) {
		super.intercept(request);
		final String secTokenValue = cookieManager.getCookieValue(getBaseUri(), "sectoken");
		request.addHeader("X-Sec-Token", secTokenValue);


	}

	public URI getBaseUri() {
		// The URI is parsed lazily and then cached. A failed parse leaves baseUri null, so every
		// later call tries again and throws again.
		if (baseUri == null) {
			String coreUrl = PortalUtils.getBaseUrl();
			try {
				baseUri = new URI(coreUrl);
			} catch (final URISyntaxException e) {
				throw new IllegalArgumentException("Environment base url not parseable as URI: "
						+ coreUrl);
			}
		}

		return baseUri;
	}


}
