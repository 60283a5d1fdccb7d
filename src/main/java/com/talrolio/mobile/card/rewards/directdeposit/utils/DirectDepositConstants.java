/*
 * Holds two drawable ids as plain int constants, two empty nested classes, and enums for direct
 * deposit service calls, amount and bank validation outcomes, and confirmation page states.
 */
package com.talrolio.mobile.card.rewards.directdeposit.utils;

import com.talrolio.mobile.card.R;

public class DirectDepositConstants {

	public static final int commonDropdownDrawable = R.drawable.common_dropdown;

	public static final int cardSpinnerInvalidDrawable = R.drawable.card_spinner_invalid_holo_light;

	public class BundleConstants {

	}

	public class ErrorCodes {

	}

	public enum ServiceType {
		DIRECTDEPOSITDATA, OOBREDEEM
	}

	public enum ErrorType {
		AMOUNT_EMPTY_BANK_EMPTY, AMOUNT_EXCEEDS_CBB_BANK_EMPTY, AMOUNT_EMPTY, AMOUNT_EXCEEDS_CBB, BANK_EMPTY, VALID
	}

	public enum ConfirmationPageState {
		SAVE_TO_PHOTOS_STATE, DONE_STATE
	}

}
