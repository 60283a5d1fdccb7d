package com.talrolio.mobile.network;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;

/**
 * A configurable factory wrapper for constructing a {@link RestAdapter}
 */
public class AdapterProvider {

	/**
	 * Stays null unless a subclass sets it before buildAdapter() runs, because setEndpoint reads
	 * it at build time.
	 */
	protected String baseUrl;
	protected RestAdapter restAdapter;
	protected BaseRequestInterceptor requestInterceptor;

	/**
	 * Constructs a new {@link AdapterProvider}.
	 * 
	 * @param requestInterceptor
	 *            The interceptor to use.
	 */
	public AdapterProvider(final BaseRequestInterceptor requestInterceptor) {

		// A null interceptor is replaced by one with no extra headers, so every adapter still
		// sends the common headers.
		if (requestInterceptor != null) {
			this.requestInterceptor = requestInterceptor;
		} else {
			this.requestInterceptor = new BaseRequestInterceptor(null);
		}

	}

	/**
	 * Builds the {@link RestAdapter} using parameters contained
	 * in the {@link AdapterProvider}.
	 */
	public void buildAdapter() {
		restAdapter = new RestAdapter.Builder().setLogLevel(LogLevel.NONE)
				.setRequestInterceptor(requestInterceptor).setEndpoint(baseUrl)
				.build();
	}

	/**
	 * Returns null until buildAdapter() has been called.
	 */
	public RestAdapter getRestAdapter() {
		return restAdapter;
	}

}
