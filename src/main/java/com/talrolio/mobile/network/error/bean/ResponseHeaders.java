package com.talrolio.mobile.network.error.bean;

import java.util.Map;

/**
 * Response headers written as JSON, for the offline mode's answers.
 */
public class ResponseHeaders {

	private Map<String, String> responseHeader;

	public Map<String, String> getResponseHeader() {
		return responseHeader;
	}
}
