/*
 * Holds statement credit constants; only the confirmation page state enum defines any values.
 */
package com.talrolio.mobile.card.rewards.statement_credit.utils;

public class Statement_Credit_Constants {

	//Bundle constants

	public static class BundleConstants {
	}

	public enum ConfirmationPageState {
		SAVE_TO_PHOTOS_STATE,
		DONE_STATE
	}

	public static class ErrorCodes {
	}
}
