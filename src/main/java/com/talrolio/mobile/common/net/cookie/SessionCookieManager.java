package com.talrolio.mobile.common.net.cookie;

import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

import java.net.URI;

/**
 * The one cookie store of the signed-in session, shared by every request, and the session cookies
 * that some requests repeat as headers.
 */
public final class SessionCookieManager {

	private static final SessionCookieManager INSTANCE = new SessionCookieManager();

	private final CookieManagerProxy cookieManager = new CookieManagerProxy();

	private SessionCookieManager() {
	}

	public static SessionCookieManager getInstance() {
		return INSTANCE;
	}

	public CookieManagerProxy getCookieManager() {
		return cookieManager;
	}

	public String getSecToken() {
		return getSessionCookie("sectoken");
	}

	public String getPmData() {
		return getSessionCookie("PMData");
	}

	public String getDcSession() {
		return getSessionCookie("dcsession");
	}

	public String getStrongAuthSvcs() {
		return getSessionCookie("STRONGAUTHSVCS");
	}

	private String getSessionCookie(final String name) {
		return cookieManager.getCookieValue(URI.create(PortalUtils.getBaseUrl()), name);
	}
}
