/*
 * Stand-in for the card server's account screens (part of CardServices, on its store of card
 * customers, cards, sessions and posted transactions): the card's reward program and the drawer
 * sections it hides, transaction search and categories, a transaction's details, transaction
 * tags, statements, balance transfers, credit line increases, the alert history and the
 * suspicious-activity review.
 */
package com.talrolio.mobile.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class CardAccountServices {

	private final CardServices card;

	CardAccountServices(final CardServices card) {
		this.card = card;
	}

	/**
	 * Gives the card its reward program (incentive type code CBB, cashback, or MI2, miles): the
	 * account answers it, with the drawer's sections of the other program among its hidden screens.
	 */
	public void rewardProgram(final String acctKey, final String incentiveTypeCode) {
		synchronized (card) {
			final Map<String, Object> account = card.card(acctKey);
			account.put("incentiveTypeCode", incentiveTypeCode);
			account.put("hideScreens", "MI2".equals(incentiveTypeCode) ? Arrays.asList("ECBB", "RCBB")
					: Arrays.asList("MILES"));
		}
	}

	/** @return whether the path is one of these services and was answered (called with the store locked) */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		return false;
	}
}
