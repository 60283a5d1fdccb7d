/*
 * Static helpers for direct deposit screens. One writes the account data to the shared card data
 * store under a key read from string resources. The other formats the current date.
 */
package com.talrolio.mobile.card.rewards.directdeposit.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositAccountData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DirectDepositUtils {

	private static final String logTag = DirectDepositUtils.class
			.getSimpleName();

	public static void updateDepositCache(Context context,
			DirectDepositAccountData directDepositAccountData) {
		// With a null context nothing is cached or logged, and the caller gets no signal.
		if (context != null) {
			final CardShareDataStore sharedData = CardShareDataStore
					.getInstance(context);
			sharedData.putValue(
					context.getResources().getString(R.string.dd_data_cache),
					directDepositAccountData);

			Utils.log(logTag, "Updated a Direct deposit cache");
		}
	}

	public static String getCurrentDate() {
		// The pattern gives zero-padded month, day and four-digit year split by slashes. The fixed
		// English locale keeps the output independent of the device locale.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy",
				Locale.ENGLISH);
		Date date = new Date();

		return format.format(date);
	}
}
