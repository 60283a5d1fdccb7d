package com.talrolio.mobile.card.rewards.statement_credit.utils;

/**
 * Confirmation page states; declaration order fixes their ordinal() values.
 */
public enum Statement_Credit_Constants$ConfirmationPageState {
	SAVE_TO_PHOTOS_STATE,
	DONE_STATE
}
