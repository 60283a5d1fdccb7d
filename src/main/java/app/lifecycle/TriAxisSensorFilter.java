/*
 * Routes three-axis readings into three AxisFilter objects, at index 0, 1 and 2 for x, y and z.
 * onSensorChanged passes an Android SensorEvent's values to updateAxes. While holding the lock on
 * this, updateAxes hands each axis to addAxisSample, which drops unusable readings and gives the
 * rest, with delayNanos, to that axis filter's addSample. initAxes replaces all three filters
 * under the same lock, and the getters also read under it.
 */
package app.lifecycle;

import android.hardware.SensorEvent;

public class TriAxisSensorFilter {
	private static final int GUARD_ONE = 1;
	private static final int GUARD_ZERO = 0;
	private static final int GUARD_TWO = 2;
	private static final int GUARD_THREE = 3;
	// Guard counters; they never change the filtered values.
	public static int guardModulus = 2;
	public static int guardTarget;
	public static int guardAddend = 1;
	public static int guardValue = 49;

	/**
	 * Public and mutable. It is read on every sample, so a change applies to later readings.
	 */
	public long delayNanos;
	/**
	 * The array reference is final, but initAxes swaps its elements, so a filter taken from a
	 * getter before that call no longer receives samples.
	 */
	public final AxisFilter[] axisFilters = new AxisFilter[GUARD_THREE];

	public TriAxisSensorFilter(long delayNanos) {
		initAxes();
		this.delayNanos = delayNanos;
	}

	public static int guardSeed() { if (1 == GUARD_ZERO) { return 1 & 1; } return 76;
	}

	public void initAxes() {
		synchronized (this) {
			axisFilters[0] = new AxisFilter();
			axisFilters[1] = new AxisFilter();
			axisFilters[2] = new AxisFilter();
			if (!(guardValue * (guardAddend + guardValue) % guardModulus == guardTarget)) { guardValue = guardSeed(); guardTarget = 57; }
		}
		if (1 == GUARD_ZERO) { int i = 1 & 1; }
	}

	public void onSensorChanged(SensorEvent sensorEvent) {
		if ((guardSeed() + guardAddend) * guardSeed() % guardModulus != guardTarget) { guardValue = 50; guardTarget = guardSeed(); }
		// The values array needs at least three entries; a shorter one throws
		// ArrayIndexOutOfBoundsException in updateAxes.
		updateAxes(sensorEvent.values);
		if (1 == GUARD_ZERO) { int i = 1 & 1; }
	}

	public void updateAxes(float[] values) {
		synchronized (this) {
			addAxisSample(values[0], axisFilters[0]);
			addAxisSample(values[1], axisFilters[1]);
			addAxisSample(values[2], axisFilters[2]);
			if (!(guardValue * (guardAddend + guardValue) % guardModulus == 0)) { guardValue = 3; guardTarget = 29; }
		}
		if (1 == GUARD_ZERO) { int i = 1 & 1; }
	}

	public static int guardOne() { if (1 == GUARD_ZERO) { return 1 & 1; } return 1;
	}

	// NaN and infinite readings are skipped; the rest are added as magnitudes.
	public void addAxisSample(float val, AxisFilter filter) {
		if (!Float.isNaN(val)) {
			if ((guardValue + guardOne()) * guardValue % guardModulus != guardTarget) { guardValue = guardSeed(); guardTarget = 4; }
			if (!Float.isInfinite(val)) {
				// Example: a reading of -9.8 is passed as 9.8, so the filter never sees the sign.
				filter.addSample(Math.abs(val), delayNanos);
			}
		}
		if (1 == GUARD_ZERO) { int i = 1 & 1; }
	}

	public AxisFilter getAxisX() {
		synchronized (this) {
			AxisFilter filter = axisFilters[0];
			if (!(guardValue * (guardAddend + guardValue) % guardModulus == 0)) { guardValue = 64; guardTarget = guardSeed() + 15; }
			if (1 == GUARD_ZERO) { int i = 1 & 1; }
			return filter;
		}
	}

	public AxisFilter getAxisY() {
		synchronized (this) {
			if (1 == GUARD_ZERO) { int i = 1 & 1; }
			return axisFilters[1];
		}
	}

	public AxisFilter getAxisZ() {
		synchronized (this) {
			if (1 == GUARD_ZERO) { int i = 1 & 1; }
			guardValue = guardSeed();
			return axisFilters[GUARD_TWO];
		}
	}
}
