package com.talrolio.mobile.card.common.sharedata;

import android.content.Context;

import com.talrolio.mobile.common.net.cookie.SessionCookieManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The card app's store of what its screens share while the app runs: the signed-in account's
 * details, service answers kept for later screens, the error messages' file. Values live in memory
 * only, keyed by name; the session itself is in its cookies (getCookieManager).
 */
public final class CardShareDataStore {

	private static CardShareDataStore instance;

	private final Map<String, Object> values = new HashMap<String, Object>();

	private CardShareDataStore() {
	}

	public static synchronized CardShareDataStore getInstance(final Context context) {
		if (instance == null) {
			instance = new CardShareDataStore();
		}
		return instance;
	}

	/** Forgets everything stored, as at sign-out. */
	public static synchronized void clearShareData(final Context context) {
		getInstance(context).values.clear();
	}

	/** @return the value stored under the key, or null */
	public synchronized Object getValue(final String key) {
		return values.get(key);
	}

	/** Stores the value under the key, replacing any value stored before. */
	public synchronized void putValue(final String key, final Object value) {
		values.put(key, value);
	}

	public synchronized void removeValue(final String key) {
		values.remove(key);
	}

	/** @return everything stored, by key */
	public synchronized Map<String, Object> getCache() {
		return values;
	}

	/** @return the card session's cookies, which hold its security token */
	public SessionCookieManager getCookieManager() {
		return SessionCookieManager.getInstance();
	}
}
