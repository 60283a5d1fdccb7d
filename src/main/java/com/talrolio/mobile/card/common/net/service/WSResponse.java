package com.talrolio.mobile.card.common.net.service;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Class that defines the response parameters that are returned
 * by the Web Service
 */
public final class WSResponse {

	/**
	 * Response status code
	 */
	private int statusCode;
	
	/**
	 * Response headers
	 */
	private Map<String,  List<String>> headers;

	/**
	 * Response
	 */
	private InputStream responseStream = null;	
	
	/**
	 * Gets the status code of the response
	 * 
	 * @return the statusCode
	 */
	public int getStatusCode() {
		// Zero until setStatusCode is called.
		return statusCode;
	}

	/**
	 * Sets the status code of the response
	 * 
	 * @param statusCode
	 *            the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Gets the response
	 * 
	 * @return the response
	 */
	public InputStream getResponseStream() {
		// The same stream object is returned on every call, so its content can be read through
		// only once.
		return responseStream;
	}

	/**
	 * Sets the response
	 * 
	 * @param responseStream
	 *            the response to set
	 */
	public void setResponseStream(InputStream responseStream) {
		this.responseStream = responseStream;
	}

	/**
	 * Null until setHeaders is called; one header name can map to several values.
	 */
	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}
}
