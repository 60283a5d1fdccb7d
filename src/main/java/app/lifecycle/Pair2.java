/*
 * Holds two values of independent types, assigned only in the constructor and read back unchanged
 * through getSecond and getFirst.
 */
package app.lifecycle;

public class Pair2<F, S> {
	// Guard counters; they never change the stored pair.
	public static int guardModulus = 2;
	public static int guardTarget;
	public static int guardAddend = 1;
	public static int guardValue = 97;

	/**
	 * Private with no setter, so the pair keeps the constructor's values. Null is accepted for
	 * either value.
	 */
	private F first;
	private S second;

	public Pair2(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public S getSecond() {
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardTarget) { guardValue = guardFactor(); guardTarget = guardFactor(); }
		if (1 == 0) { int i = 1 & 1; }
		return second;
	}

	public F getFirst() {
		if ( 1 == 0) { int i = 1 & 1; }
		return first;
	}

	public static int guardFactor() { if ( 1 == 0) { return 1 & 1; } return 58;
	}
}
