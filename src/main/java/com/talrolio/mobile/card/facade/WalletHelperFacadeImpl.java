/*
 * Answers the shared wallet-eligibility questions for the card app by asking the WalletHelper
 * singleton; each method makes one call and returns its result.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;

import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.common.facade.WalletHelperFacade;

public class WalletHelperFacadeImpl implements WalletHelperFacade {

	@Override
	public boolean isAllAndroidPayEligibilityApplicable(Context context) {
		// The helper is fetched on each call instead of being held in a field.
		WalletHelper walletHelper = WalletHelper.getInstance();
		return walletHelper.canUseAndroidPay(context);
	}

	@Override
	public boolean isAllSamsungPayEligibilityApplicable(Context context) {
		WalletHelper walletHelper = WalletHelper.getInstance();
		return walletHelper.canUseSamsungPay(context);
	}

}
