package com.talrolio.mobile.card.statementpreference.utils;

/**
 * This Enum contains the constants for various service call types
 */
public enum StatementPreferenceConstants$ServiceType {
	/**
	 * Constant order defines the ordinals, so reordering changes them.
	 */
	GET_ELIGIBILITY_DATA,
	GET_ENROLL_STATUS;
}
