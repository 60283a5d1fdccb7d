package com.talrolio.mobile.card.auth.strong.service;

import com.talrolio.mobile.card.common.net.error.CardErrorBean;

/**
 * Told how a strong authentication check ended: the HTTP status of an answer, or its error.
 */
public interface StrongAuthNetworkListener {

	void onResponse(int responseCode);

	void onError(CardErrorBean error);
}
