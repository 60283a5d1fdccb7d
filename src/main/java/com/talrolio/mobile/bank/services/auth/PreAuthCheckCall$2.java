package com.talrolio.mobile.bank.services.auth;

import java.util.List;
import java.util.Map;

class PreAuthCheckCall$2 extends PreAuthCheckCall$PreAuthResult {

	final PreAuthCheckCall call;
	final int statusCode2;
	final Map headers;

	/**
	 * versionInfo stays null when the exact key "VersionInfo" is missing or maps to an empty list;
	 * otherwise the first value wins.
	 */
	PreAuthCheckCall$2(PreAuthCheckCall preAuthCheckCall, int i, Map map) {
	
		super();
		call = preAuthCheckCall;
		statusCode2 = i;
		headers = map;
		statusCode = statusCode2;
		final List<String> list = (List<String>) headers.get("VersionInfo");
		if (list != null && !list.isEmpty()) {
			versionInfo = list.get(0);
		}
	}

}
