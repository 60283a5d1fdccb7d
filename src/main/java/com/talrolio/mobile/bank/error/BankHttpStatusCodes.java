package com.talrolio.mobile.bank.error;

/**
 * Enum to store some of the HTTP status codes that bank services may return.
 */
public enum BankHttpStatusCodes {
	/**
	 * HTTP 422 Unprocessable Entity.
	 */
	HTTP_UNPROCESSABLE_ENTITY(422),;

	/**
	 * HTTP 423 Locked.
	 */
	public static final int STATUS_CODE_SC_LOCKED = 423;

	/**
	 * Only the enum constant carries a value here; the 423 code is a plain static int, so getValue
	 * never returns it.
	 */
	private final int value;

	private BankHttpStatusCodes(final int value) {
		this.value = value;
	}

	/**
	 * @return The HTTP status code that this enum value represents.
	 */
	public int getValue() {
		return value;
	}
}
