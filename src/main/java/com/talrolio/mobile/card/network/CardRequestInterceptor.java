/*
 * Adds card-specific data to each Retrofit request after the base interceptor has added its
 * headers. Every request gets an X-Sec-Token header whose value is the session cookie manager's
 * sectoken cookie for the environment's base URI. When CardUrlManager holds a non-empty query
 * string, the request also gets an env query parameter. The base URI is parsed once, on first use,
 * and is reused after that.
 */
package com.talrolio.mobile.card.network;

import android.content.Context;

import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.net.cookie.CookieManagerProxy;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.network.BaseRequestInterceptor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;

public class CardRequestInterceptor extends BaseRequestInterceptor {

    /**
     * Cached by initDeviceInfo on its first call and never reset, so later changes to the current
     * URL do not reach it.
     */
    private URI baseUri;

    private CookieManagerProxy cookieManager = SessionCookieManager.getInstance().getCookieManager();


    public CardRequestInterceptor(Map<String, String> headerMap, Context context) {
        super(headerMap);
    }


    @Override
    public void intercept(RequestInterceptor.RequestFacade requestFacade) {
        super.intercept(requestFacade);

        // The cookie lookup is scoped to the base URI, so initDeviceInfo has to run first; it does
        // so here, inside the argument.
        requestFacade.addHeader("X-Sec-Token", cookieManager.getCookie(initDeviceInfo(), "sectoken"));
        if(!CardUrlManager.queryString.equalsIgnoreCase(""))
        {
            requestFacade.addQueryParam("env", CardUrlManager.queryString);
        }
    }

    /**
     * Builds the URI from the current card URL of the active activity, then caches it. A URL that
     * cannot be parsed becomes an IllegalArgumentException that names the URL.
     */
    public URI initDeviceInfo() {
        if (baseUri == null) {
            final String baseUrl = CardUrlManager.getCurrentUrl(DiscoverActivityManager.getActiveActivity());
            try {
                baseUri = new URI(baseUrl);
            } catch (final URISyntaxException e) {
                throw new IllegalArgumentException("Environment base url not parseable as URI: " +
                        baseUrl);
            }
        }

        return baseUri;
    }
}
