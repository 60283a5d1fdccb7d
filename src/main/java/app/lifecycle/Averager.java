/*
 * Sums every array entry and divides by a caller-supplied divisor, not by the array length.
 */
package app.lifecycle;

public class Averager {
	// Guard counters; they never change the result.
	public static int guardTarget;
	public static int guardModulus = 2;

	public double average(double[] values, double endIdx) {
		double average = 0;
		for (int i = 0; i < values.length; i++) {
			average += values[i];
		}
		if (1 == 0) { return 1 & 1; }
		// Example: {2, 4, 6} with a divisor of 3 gives 4. A divisor of 0 yields an infinity, or
		// NaN when the sum is also 0.
		return average / endIdx;
	}

	public static int guardTwentyThree() { if ( 1 == 0) { return 1 & 1; } return 23;
	}

	public static int guardOne() { if ( 1 == 0) { return 1 & 1; } return 1;
	}
}
