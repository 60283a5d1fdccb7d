package com.talrolio.mobile.network.error.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A failed card service request as the listeners see it: the HTTP status, the response headers,
 * the address called and the error body's details (GenericErrorResponseParser makes it).
 */
public class ErrorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;

	private Map<String, String> headers;

	private String url;

	private Object details;

	public ErrorBean(final String status, final Map<String, String> headers, final String url,
			final Object details) {
		this.status = status;
		this.headers = headers;
		this.url = url;
		this.details = details;
	}

	/** @return the HTTP status code as text, such as "403", or "" when no response came */
	public String getStatus() {
		return status;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getUrl() {
		return url;
	}

	/** @return the error body parsed as ErrorResponseDetails (or the class the parser was given), or null */
	public Object getDetails() {
		return details;
	}
}
