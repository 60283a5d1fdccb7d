package com.talrolio.mobile.common.net.cookie;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

/**
 * The session's cookie store, read by name for the headers that some requests repeat (the
 * security token).
 */
public class CookieManagerProxy extends CookieManager {

	/** @return the value of the named cookie that the store holds for the address, or null */
	public String getCookieValue(final URI uri, final String name) {
		for (final HttpCookie cookie : getCookieStore().get(uri)) {
			if (cookie.getName().equalsIgnoreCase(name)) {
				return cookie.getValue();
			}
		}
		return null;
	}

	public String getCookie(final URI uri, final String name) {
		return getCookieValue(uri, name);
	}
}
