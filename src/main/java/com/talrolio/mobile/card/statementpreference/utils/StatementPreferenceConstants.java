package com.talrolio.mobile.card.statementpreference.utils;

/**
 * Holder class for statement preferences constants
 */
public class StatementPreferenceConstants {

	/**
	 * Declares no constants of its own.
	 */
	public static class ErrorCode {
	}

	/**
	 * This Enum contains the constants for various service call types
	 */
	public enum ServiceType {
		/**
		 * Constant order defines the ordinals, so reordering changes them.
		 */
		GET_ELIGIBILITY_DATA,
		GET_ENROLL_STATUS;
	}
}
