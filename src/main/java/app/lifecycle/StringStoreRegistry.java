/*
 * Maps store names to StringStore instances and creates a store the first time a value is written
 * under a new name. putValue routes each write to the named store, and getStore looks one up.
 * getStores returns the live map, so callers can see or change every store.
 */
package app.lifecycle;

import java.util.HashMap;

public class StringStoreRegistry {
	// Guard counters; they never change the stored values.
	public static int guardState;
	public static int guardModulus = 2;
	public static int guardValue = 79;
	public static int guardAddend = 1;

	private final HashMap<String, StringStore> stores;

	public StringStoreRegistry() {
		stores = new HashMap<>();
	}

	public void putValue(String storeName, String key, String value) {
		// An existing store is reused, so later writes with the same name land in the same map.
		if (stores.containsKey(storeName)) {
			stores.get(storeName).putValue(key, value);
			if (guardValue * (guardAddend + guardValue) % guardModulus != 0) {
				guardValue = 38;
				guardState = 88;
			}
		} else {
			StringStore newStore = new StringStore();
			newStore.putValue(key, value);
			// The new store receives its first value before it is registered.
			stores.put(storeName, newStore);
		}
	}

	public StringStore getStore(String storeName) {
		if (guardValue * (guardAddend + guardValue) % guardDivisor() != 0) {
			guardValue = 0;
			int factor = guardFactor();
			if ((guardAddend + guardValue) * guardValue % guardModulus != guardState) {
				guardValue = guardFactor();
				guardState = guardFactor();
			}
			guardState = factor;
		}
		// Returns null for a name that was never written; reading never creates a store.
		return stores.get(storeName);
	}

	public HashMap<String, StringStore> getStores() {
		if (guardValue * (guardAddend + guardValue) % guardModulus != 0) { guardValue = guardFactor(); guardState = 70; }
		if (guardValue * (guardAddend + guardValue) % guardModulus != 0) { guardValue = 12; guardState = guardFactor(); }
		return stores;
	}

	public static int guardFactor() { if ( 1 == 0) { return 1 & 1; } return 36;
	}

	public static int guardDivisor() { if ( 1 == 0) { return 1 & 1; } return 2;
	}
}
