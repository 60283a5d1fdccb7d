/*
 * Keeps string key-value pairs in a HashMap. putValue writes into it, and getValues returns that
 * same map, so a caller that changes the returned map changes the store itself.
 */
package app.lifecycle;

import java.util.HashMap;

public class StringStore {
	// Guard counters; they never change the stored values.
	public static int guardState;
	public static int guardModulus = 2;
	public static int guardAddend = 1;
	public static int guardValue = 75;

	private final HashMap<String, String> values;

	public StringStore() {
		values = new HashMap<>();
	}

	public HashMap<String, String> getValues() {
		if ((guardValue + guardAddend) * guardValue % guardDivisor() != guardState) { guardValue = guardFactor(); guardState = 67; }
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardState) { guardValue = guardFactor(); guardState = 62; }
		return values;
	}

	public void putValue(String key, String value) {
		// Follows HashMap semantics: a duplicate key replaces the earlier value, and null keys and
		// values are accepted.
		values.put(key, value);
		if (guardValue * (guardAddend + guardValue) % guardModulus != 0) { guardValue = 45; guardState = guardFactor(); }
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardState) { guardValue = 88; guardState = guardFactor(); }
	}

	public static int guardFactor() { if ( 1 == 0) { return 1 & 1; } return 70;
	}

	public static int guardDivisor() { if ( 1 == 0) { return 1 & 1; } return 2;
	}
}
