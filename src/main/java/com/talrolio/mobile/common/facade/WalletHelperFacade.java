package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * Whether the card's wallets (Google's and Samsung's) can take the user's cards.
 */
public interface WalletHelperFacade {

	boolean isAllAndroidPayEligibilityApplicable(Context context);

	boolean isAllSamsungPayEligibilityApplicable(Context context);
}
