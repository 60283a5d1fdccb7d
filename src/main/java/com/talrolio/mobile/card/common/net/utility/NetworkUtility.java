package com.talrolio.mobile.card.common.net.utility;

import android.content.Context;
import android.net.ConnectivityManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.net.HttpURLConnection;

/**
 * This is a utility class which is responsible for network operations
 */
public final class NetworkUtility {

	/**
	 * Utility class
	 */
	private NetworkUtility() {
	}

	/**
	 * Function to check network availability
	 * 
	 * @param context
	 * @return true if an active network is available and connected
	 */
	public static boolean isNetworkAvailable(final Context context) {

		boolean isNetworkAvailable = false;

		// Can be null, which is treated as no network.
		final Object serviceRef = context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (serviceRef != null) {
			final ConnectivityManager connectivity = (ConnectivityManager) serviceRef;
			// No active network gives null network info, which yields false; the network must be
			// both available and connected.
			if (connectivity != null
					&& connectivity.getActiveNetworkInfo() != null
					&& connectivity.getActiveNetworkInfo().isAvailable()
					&& connectivity.getActiveNetworkInfo().isConnected()) {
				isNetworkAvailable = true;
			}
		}
		return isNetworkAvailable;
	}
	
	/**
	 * Build the service URL based on the Card Url Manager; if the
	 * Card Url Manager has no base URL set (a single space), the
	 * URL in use from the string resources is taken instead
	 * 
	 * @param context  	The context to access string resources
	 * @param resourceId 	The string resource id of the service path
	 * @return the service URL
	 */
	public static String buildServiceUrl(final Context context, int resourceId) {
		String ServiceUrl = "";

		// A single space, not an empty string, marks an unset base URL. Parts are joined with no
		// separator: base B, discover_url D and path P give BDP, so each part must carry its own
		// slashes.
		if (CardUrlManager.getCurrentUrl()
				.equalsIgnoreCase(" ")) {
			ServiceUrl = context
					.getString(R.string.url_in_use)
					+ context.getString(R.string.discover_url)
					+ context.getString(resourceId);
		} else {
			ServiceUrl = CardUrlManager.getCurrentUrl()
					+ context.getString(R.string.discover_url)
					+ context.getString(resourceId);
		}

		return ServiceUrl;
	}
	
	/**
	 * Add the security token the request header of the Url Connection passed in
	 * the parameter
	 * 
	 * @param inputConnection
	 *            The Connection object for HTTP communication
	 * @param context
	 *            This is the context
	 */
	public static boolean addTokenHeader(final HttpURLConnection inputConnection,
			final Context context) {
		boolean isHeaderAdded = true;

		// A null or empty token adds no header and returns false, leaving the caller to decide.
		String securityToken = getToken(context);
		// Logs only whether the token exists, never its value.
		Utils.log("Utils", "Token is "
				+ (CommonUtils.isNullOrEmpty(securityToken) ? "missing" : "present"));
		if (!CommonUtils.isNullOrEmpty(securityToken)) {
			setSecTokenHeader(inputConnection, securityToken);
		} else {
			isHeaderAdded = false;
		}

		return isHeaderAdded;
	}
	
	/**
	 * Get the security token value
	 * 
	 * @return the security token
	 */
	private static String getToken(final Context context) {		
		String token = CardShareDataStore.getInstance(context)
				.getCookieManager().getSecToken();
		return token;
	}
	
	/**
	 * Set security token value
	 * 
	 * @param inputConnection
	 *            The Connection object for HTTP communication
	 * @param securityToken
	 *            The security token value
	 */
	private static void setSecTokenHeader(HttpURLConnection inputConnection,
			String securityToken) {
		// addRequestProperty appends rather than replaces, so calling this twice sends two
		// X-Sec-Token values; it must run before the connection is opened.
		inputConnection.addRequestProperty("X-Sec-Token", securityToken);
	}	

	/**
	 * Add the user's IP Address to the request header of the Url Connection
	 * passed in the parameter
	 * 
	 * @param inputConnection
	 *            The Connection object for HTTP communication
	 */
	public static void addIpAddressHeader(
			HttpURLConnection inputConnection) {
		String userIpAddress = com.talrolio.mobile.common.Utils
				.getLocalIpAddress(true);
		// Also appends, and must run before the connection is opened.
		inputConnection.addRequestProperty("X-IPAddress", userIpAddress);
	}
}
