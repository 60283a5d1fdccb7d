/*
 * Reads the signed-in account's card product group code from the shared data store and tests it
 * against a caller-supplied list, with the membership check reusing the lookup.
 */
package com.talrolio.mobile.card.common.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;

/**
 * This is a util class to deal with card specific processing needs.
 */
public class CardUtils {

	/**
	 * Class for maintaining card types. DO NOT MODIFY.
	 */
	public static class CardType {

	}

	public static String getCardProductGroupCode(Context context){
		
		// The account details are stored under the key named by the account_details string
		// resource.
		AccountDetails accountDetails = (AccountDetails) CardShareDataStore
				.getInstance(context).getValue(
						context.getResources().getString(
								R.string.account_details));
		
		return accountDetails.cardProductGroupCode;
	}
	
	public static boolean isCardProductIn(final Context context,
			final String[] groupCodes) {
		boolean ret = false;

		final String productGroupCode = getCardProductGroupCode(context);
		// A null or empty list yields false; otherwise the first equal code ends the loop.
		if (null != groupCodes && groupCodes.length > 0) {
			for (final String code : groupCodes) {
				if ((productGroupCode).equals(code)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

}
