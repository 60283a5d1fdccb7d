package com.dalmetro.api;

import java.util.List;
import java.util.Map;

class RFRequestQueue$1 implements RFHttpRequest.RFResponse {
	final RFRequestQueue queue;
	final RFHttpRequest.RFResponse response;
	final boolean storeCookies;

	RFRequestQueue$1(RFRequestQueue queue, RFHttpRequest.RFResponse response, boolean storeCookies) {
		this.queue = queue;
		this.response = response;
		this.storeCookies = storeCookies;
	}

	@Override
	public void onSuccess(String body, Map<String, List<String>> headers) {
		// With debug on and test off, successes reach the caller as errors and no cookies are
		// stored.
		if (this.queue.config.isDebugMode() && !this.queue.config.isTestMode()) {
			this.response.onError(new Exception("Unit Test Exception"));
		} else {
			// Cookies are stored only when requested and not suppressed.
			if (this.storeCookies && !this.queue.cookiesSuppressed) {
				this.queue.cookieStore.addFromHeaders(headers);
			}

			RFRequestQueue.log.debug("addRequest().onResponse() success", body);
			this.response.onSuccess(body, headers);
		}
	}

	@Override
	public void onError(Exception ex) {
		// With debug and test both on, failures reach the caller as success with null headers.
		if (this.queue.config.isDebugMode() && this.queue.config.isTestMode()) {
			this.response.onSuccess("Unit Test Success", (Map) null);
		} else {
			RFRequestQueue.log.debug("addRequest.onErrorResponse() fail", ex.getMessage(), ex);
			this.response.onError(ex);
		}
	}
}
