package com.talrolio.mobile.bank.common.sharedata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank app's store of what its screens share for the session (the screen shown, the flows in
 * progress, ...), by key: one store for the app.
 */
public final class BankShareDataStore {

	private static BankShareDataStore instance;

	private final Map<String, Object> appCache = new HashMap<String, Object>();

	private BankShareDataStore() {
	}

	public static synchronized BankShareDataStore getInstance(final Context context) {
		if (instance == null) {
			instance = new BankShareDataStore();
		}
		return instance;
	}

	public synchronized void addToAppCache(final String key, final Object value) {
		appCache.put(key, value);
	}

	public synchronized Object getValueOfAppCache(final String key) {
		return appCache.get(key);
	}

}
