package com.talrolio.mobile.common;

/**
 * This class contains the keys used for sending data using the extra field of
 * an {@link Intent}
 */
public final class IntentExtraKey {

	/** Default private constructor */
	private IntentExtraKey() {
		// Throwing here also blocks creation through reflection.
		throw new UnsupportedOperationException(
				"This class is non-instantiable");
	}

}
