/*
 * Stand-in for the card server's content files (part of CardBankServer), from an in-memory store
 * that a run fills: the privacy statement and terms of use (/json/privacy/staticContent.json),
 * which the card's privacy and terms page reads before and after sign-in.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CardContentServices {

	private final Map<String, Object> privacyTerms = new LinkedHashMap<String, Object>();

	/** Sets the privacy statement and the terms of use (HTML), as the card's page shows them. */
	public synchronized void setPrivacyTerms(final String privacyStatement, final String termsOfUse) {
		privacyTerms.put("tabletPrivacyStatement", privacyStatement);
		privacyTerms.put("tabletTermsUse", termsOfUse);
	}

	/** @return whether the path is one of the content files and was answered */
	synchronized boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/json/privacy/staticContent.json".equals(path)) {
			CardBankServer.send(exchange, 200, new Gson().toJson(privacyTerms));
		} else {
			return false;
		}
		return true;
	}
}
