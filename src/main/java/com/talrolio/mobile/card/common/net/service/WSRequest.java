package com.talrolio.mobile.card.common.net.service;

import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;

/**
 * Class that defines the request parameters that are passed
 * to the Web Service
 */
public final class WSRequest {

	/**
	 * Url used for the request
	 */
	private String url;

	/**
	 * Only stored and returned by this class; no step here reads it.
	 */
	private boolean cancelled;

	/**
	 * Method used for the request
	 */
	private String method;

	/**
	 * Represents if a request is to be cached 
	 */
	private boolean cacheEnabled;

	/**
	 * Request header's parameters
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();

	/**
	 * Set for a call that the app repeats on its own, which doesn't count as the user's activity
	 */
	private boolean frequentCaller;

	/**
	 * Request body parameters
	 */
	private byte []body;	

	/**
	 * Connection timeout value
	 */
	private int connectTimeout = 10000;

	/**
	 * Neither timeout has a setter, so every request uses 10000 for both.
	 */
	private int readTimeout = 10000;

	/**
	 * Static and reassigned by every constructor, so it holds the value fetched for the most
	 * recently created request.
	 */
	public static String appVersion = null;

	/**
	 * Shared by all instances and rewritten with the same constants on each construction.
	 */
	private static String contentType, platform;

	/**
	 * Every new request starts with the platform, app version and JSON content type headers.
	 */
	public WSRequest() {
		appVersion = CommonUtils.getAppVersion();
		platform = WSConstant.PLATFORM;
		contentType = WSConstant.CONTENT_TYPE_JSON;

		headers.put(WSConstant.HEADER_CLIENT_PLATFORM,
				platform);
		headers.put(WSConstant.HEADER_APP_VERSION, appVersion);
		headers.put(WSConstant.HEADER_CONTENT,
				contentType);
	}

	/**
	 * Get the cancelled state of the WS
	 * 
	 * @return the cancelled state
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Set the cancelled state of the WS
	 * 
	 * @param cancelled
	 *            the cancelled state to set
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * Empties the header map, which is the same map any caller got from getHeaders or passed to
	 * setHeaders.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		headers.clear();
		headers = null;
	}

	/**
	 * Gets the service url
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the service url
	 * 
	 * @param url
	 *            the url to set
	 */
	public void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * Gets the request method
	 * 
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * Sets the request method
	 * 
	 * @param method
	 *            the method to set
	 */
	public void setMethod(final String method) {
		this.method = method;
	}

	/**
	 * Gets the request header parameters
	 * 
	 * @return the headers
	 */
	public HashMap<String, String> getHeaders() {
		// Returns the live map, not a copy, so changes by the caller alter this request's headers.
		return headers;
	}

	/**
	 * Sets the request header parameters
	 * 
	 * @param headers
	 *            the headers to set
	 */
	public void setHeaders(final HashMap<String, String> headers) {
		// Replaces the map, including the three default headers, and keeps the caller's map by
		// reference.
		this.headers = headers;
	}

	/**
	 * Gets the request body parameters
	 * 
	 * @return the body
	 */
	public byte []getBody() {
		return body;
	}

	/**
	 * Sets the request body parameters
	 * 
	 * @param body
	 *            the body to set
	 */
	public void setBody(final byte []body) {
		this.body = body;
	}

	/**
	 * Gets the value for connection timeout
	 * 
	 * @return the connectTimeout
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * Gets the setting for whether the WS response should be cached
	 * @return cacheEnabled 
	 */
	public boolean isCacheEnabled() {
		// No setter exists in this class, so this is always false.
		return cacheEnabled;
	}

	/**
	 * @return the readTimeout
	 */
	public int getReadTimeout() {
		return readTimeout;
	}

	public boolean isFrequentCaller() {
		return frequentCaller;
	}

	public void setFrequentCaller(final boolean frequentCaller) {
		this.frequentCaller = frequentCaller;
	}
}
