package com.talrolio.mobile.card.services;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class CardUrlManager {
	/**
	 * Read from the resource when the class loads; both getCurrentUrl overloads re-read it
	 * whenever it is null or blank.
	 */
	private static String baseUrl = DiscoverActivityManager.getString(R.string.url_in_use);	
	
	/**
	 * Holds the text from "?" onward, "?" included, or empty when the last URL set had none.
	 */
	public static String queryString = "";

	public static String getProdUrl() {
		String prod_url =DiscoverActivityManager.getString(R.string.prod_url);
		return prod_url;		
	}
	public static String getCurrentUrl(Context context) {
		if (baseUrl == null || baseUrl.trim().equals("")) {					
			baseUrl = context.getString(R.string.url_in_use);
		}
		return baseUrl;
	}

	/**
	 * Pull the static URL.
	 * 
	 * @return Current Base URL.
	 */
	public static String getCurrentUrl() {
		if (baseUrl == null || baseUrl.trim().equals("")) {						
			baseUrl = DiscoverActivityManager.getString(R.string.url_in_use);
		}
		return baseUrl;
	}

	/**
	 * Sets the URL to the given string
	 * 
	 * @param newUrl URL to set.
	 * @param ssoUrl SSOUrl to set.
	 */
	public static void setUrl(final String newUrl, final String ssoUrl) {
		// A null newUrl leaves the base URL, query and offline flag untouched; ssoUrl is applied
		// independently.
		if (newUrl != null) {
			if (newUrl.contains("?")) {
				// For "h?k=v", baseUrl becomes "h" and queryString "?k=v"; offlineMode is not
				// changed on this branch.
				baseUrl = newUrl.substring(0, newUrl.indexOf("?"));
				queryString = newUrl.substring(newUrl.indexOf("?"),newUrl.length());
			} else {
				// Case-insensitive match restores the resource URL and turns offline mode on; any
				// other value turns it off.
				if (newUrl.equalsIgnoreCase("Offline Mode")) {
					baseUrl = DiscoverActivityManager.getString(R.string.url_in_use);
					CommonUtils.isOfflineMode = true;
				} else {
					CommonUtils.isOfflineMode = false;
					baseUrl = newUrl;
				}
				queryString = "";
			}
		}

		if (ssoUrl != null) {
			CommonUtils.ssoUrl = ssoUrl;
		}
	}	
	
	/**
	 * Gets the PreAuth Check path.
	 * @return the PreAuth Check path.
	 */
	public static String getPreAuthCheckPath() {
		return "/cardsvcs/acs/session/v2/preauthcheck";
	}
	
	/**
	 * @return the path of the alert history: the notifications after the first skip ones, at most
	 *         count of them
	 */
	public static String getPushAlertHistoryUrl(final int skip, final int count) {
		return "/cardsvcs/acs/push/v1/notifications?skip=" + skip + "&count=" + count;
	}

	/** @return the path that marks notifications read or deleted (the body names which and how) */
	public static String getPushReadNotificationUrl() {
		return "/cardsvcs/acs/push/v1/notifications/status";
	}

	public static String getWwwUrl(){
		String urlNoProtocol = getCurrentUrl().substring(getCurrentUrl().indexOf("https://")+"https://".length());
		String host = "";
		if (urlNoProtocol != null) {
			if (urlNoProtocol.startsWith("mapi")) {
				host = urlNoProtocol.replace("mapi", "www");
			} else {
				host = urlNoProtocol.replace(".mapi", "");
			}
		}
		return "https://"+host;
	}	
}
