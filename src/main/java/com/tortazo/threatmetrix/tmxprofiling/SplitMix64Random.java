/*
 * Produces pseudo-random longs by adding a fixed step to a shared static counter and scrambling
 * the result with shifts and multiplies; getSeed runs this ten times only once, using
 * double-checked locking on lock, and caches the result.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public class SplitMix64Random {
	public static volatile boolean seeded = false;

	public static long cachedSeed = 1L;

	public static long state = -2250020345887984461L;

	public static Object lock = new Object();

	public static int getSeed() {
		if (seeded == false) {
			synchronized (lock) {
				if (seeded == false) {
					// warm up
					for (long i = 0; i < 10; i++) {
						cachedSeed = nextSplitMix();
					}

					seeded = true;
				}
			}
		}
		// The cast keeps only the low 32 bits of the cached long.
		return (int)cachedSeed;
	}

	// SplitMix64-style mixing step (with arithmetic shifts)
	public static long nextSplitMix() {
		long x = state += -7046029254386353131L;

		x = (x ^ (x >> 30)) * -4658895280553007687L;
		x = (x ^ (x >> 27)) * -7723592293110705685L;
		return x ^ (x >> 31);
	}
}
