package com.talrolio.mobile.card.common.net.error;

import android.content.Context;

import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;

/**
 * Titles and messages of the card errors, by error key (an error code such as "4031102", or a
 * code and a case, such as "4031102_SSO_DELINK"): the card server's error messages, else the
 * default title and message.
 */
public class CardErrorUtil {

	private final Context context;

	public CardErrorUtil(final Context context) {
		this.context = context;
	}

	public String getErrorTitle(final String key) {
		return ErrorUtilityImpl.getInstance().getErrorTitle(context, key);
	}

	public String getErrorMessage(final String key) {
		return ErrorUtilityImpl.getInstance().getErrorMessage(context, key);
	}
}
