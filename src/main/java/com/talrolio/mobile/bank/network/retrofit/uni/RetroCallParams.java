package com.talrolio.mobile.bank.network.retrofit.uni;

/**
 * How a Retrofit call (BankRetroNetworkServiceCall) runs: in the background or in front with the
 * progress showing, whether the user may cancel it, its timeouts and retries (negative: the call's
 * default), and the platform tag its headers carry.
 */
public class RetroCallParams {

	/** The call runs in the background (the session is prepared for it, no progress shows). */
	public boolean backgroundCall;

	/** The user may cancel the call. */
	public boolean cancelable;

	/** The progress shows while the call runs; the device identifiers go with it. */
	public boolean showsProgress;

	/** The call needs the signed-in session's token. */
	public boolean requiresAuth;

	public int timeoutSeconds = -1;

	public int maxRetries = -1;

	/** The X-Client-Platform value, set when the call starts. */
	public String tag;
}
