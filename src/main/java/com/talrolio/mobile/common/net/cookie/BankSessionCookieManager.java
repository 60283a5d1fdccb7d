package com.talrolio.mobile.common.net.cookie;

import android.content.Context;

import com.talrolio.mobile.common.facade.FacadeFactory;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * The bank session's cookies: the store that the bank's requests share, and the cookies that
 * other requests repeat from it (the PM cookie).
 */
public final class BankSessionCookieManager {

	private static final BankSessionCookieManager INSTANCE = new BankSessionCookieManager();

	private final CookieManagerProxy cookieManager = new CookieManagerProxy();

	private BankSessionCookieManager() {
	}

	public static BankSessionCookieManager getInstance(final Context context) {
		return INSTANCE;
	}

	/** @return the bank session's PM cookie, or null */
	public HttpCookie getPmCookie() {
		for (final HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
			if ("PMData".equalsIgnoreCase(cookie.getName())) {
				return cookie;
			}
		}
		return null;
	}

	/** Keeps the cookies that an answer of the bank's server sets (its header fields). */
	public void putCookies(final Map<String, List<String>> headerFields) {
		try {
			cookieManager.put(URI.create(FacadeFactory.getBankLoginFacade().getBankBaseURL()), headerFields);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/** Forgets the bank session's cookies. */
	public void clearSession() {
		cookieManager.getCookieStore().removeAll();
	}

	/** @return the bank session's cookies, each as name=value */
	public java.util.List<String> getCookies() {
		final java.util.List<String> cookies = new java.util.ArrayList<String>();
		for (final HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
			cookies.add(cookie.getName() + "=" + cookie.getValue());
		}
		return cookies;
	}
}
