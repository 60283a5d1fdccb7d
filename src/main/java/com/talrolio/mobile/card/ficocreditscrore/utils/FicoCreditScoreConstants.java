package com.talrolio.mobile.card.ficocreditscrore.utils;

/**
 * The FICO credit score screens' constants.
 */
public final class FicoCreditScoreConstants {

	private FicoCreditScoreConstants() {
	}

	/** Error codes (HTTP status followed by the service's status) of the score service. */
	public static final class ErrorCodes {

		/** the card member has no score (yet): the landing page tells so, not as an error */
		public static final String[] NO_SCORE_CODES = { "4041601", "4041602" };

		private ErrorCodes() {
		}
	}
}
