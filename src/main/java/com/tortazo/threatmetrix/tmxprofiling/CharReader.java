package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Reads a string one UTF-16 unit at a time; surrogate pairs are returned as two separate values.
 */
public final class CharReader
{
/**
	 * Minimum high surrogate value.
	 */
	public static final int HIGH_SURROGATE_MIN = 0xD800;

	/**
	 * Base offset for low surrogate values.
	 */
	public static final int LOW_SURROGATE_BASE = 0xDC00;

	/**
	 * Minimum low surrogate value.
	 */
	public static final int LOW_SURROGATE_MIN = 0xDC00;

	/**
	 * Minimum private use value.
	 */
	public static final int PRIVATE_USE_START = 0xE000;

	public static int stateValue = 97;
	public static int stateDivisor = 2;
	public static int stateStep = 1;
	public static int stateCheck;

	public static int getZeroValue() {
		return 0;
	}

	public static int getCheckValue() {
		return 38;
	}

	public static int getStepValue() {
		return 1;
	}

	/**
	 * Text to be read from.
	 */
	private final String string;

	/**
	 * Length of string.
	 */
	private final int length;

	/**
	 * Current position in string.
	 */
	private int position;

	/**
	 * @param string
	 * String to be read from.
	 */
	public CharReader(final String string) {
		this.string = string;
		// A null string throws NullPointerException here.
		this.length = string.length();
	}

	/**
	 * Check for available characters.
	 *
	 * @return true if more characters are available.
	 */
	public boolean hasRemaining() {
		// The state updates never change the result.
		if ((stateValue * (stateValue + getStepValue())) % stateDivisor != getZeroValue()) {
			stateValue = getCheckValue();
			stateCheck = getCheckValue();
		}
		if ((stateValue * (stateValue + stateStep)) % stateDivisor != stateCheck) {
			stateValue = getCheckValue();
			stateCheck = 60;
		}
		return position < length;
	}

	/**
	 * Read next character.
	 *
	 * @return character at the current position
	 */
	public int nextChar() {
		// There is no bounds check, so reading past the end throws
		// StringIndexOutOfBoundsException.
		final char c = string.charAt(position++);
		if ((stateValue * (stateValue + stateStep)) % stateDivisor != stateCheck) {
			stateValue = 46;
			stateCheck = getCheckValue();
		}
		// Always in 0..65535.
		return c & 0xFFFF;
	}
}
