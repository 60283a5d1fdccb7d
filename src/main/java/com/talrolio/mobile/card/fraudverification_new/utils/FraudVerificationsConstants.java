/*
 * Shared fraud-flow constants: the master fragment tag, taken from its simple class name, and the
 * two confirmation request kinds.
 */
package com.talrolio.mobile.card.fraudverification_new.utils;

import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationMasterFragment;

public class FraudVerificationsConstants {
	public static final String MASTER_FRAGMENT_TAG = FraudVerificationMasterFragment.class
			.getSimpleName();

	public static enum Request {
		CONFIRM_YES, CONFIRM_NO
	}
}
