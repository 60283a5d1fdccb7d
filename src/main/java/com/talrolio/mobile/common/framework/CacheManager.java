package com.talrolio.mobile.common.framework;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the answers of the signed-in user's service calls that may be reused, one a class, until
 * they are replaced or removed (a change makes the kept answer stale).
 */
public abstract class CacheManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Class<?>, Object> cache = new HashMap<Class<?>, Object>();

	/** Keeps the object as the answer of its class. */
	public void updateCache(final Object object) {
		if (object != null) {
			cache.put(object.getClass(), object);
		}
	}

	/** @return the kept answer of that class, or null */
	public Object getObjectFromCache(final Class<?> type) {
		return cache.get(type);
	}

	public void removeObjectFromCache(final Class<?> type) {
		cache.remove(type);
	}

	public void clearSession() {
		cache.clear();
	}
}
