package com.talrolio.mobile.common.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the screens shown (page views) and the actions taken, each with its context data, for
 * the app's analytics. No analytics service is reached here: what is tracked is logged.
 */
public final class TrackingHelper {

	public static final String PROPERTY_KEY = "my.prop1";

	public static final String PRODUCTS_KEY = "&&products";

	public static final String EVENTS_KEY = "&&events";

	/** The name of the button last tapped, sent with the next action; child screens clear it. */
	public static String buttonName;

	private TrackingHelper() {
	}

	public static void trackPageView(final String pageName) {
		trackPageView(pageName, null);
	}

	public static void trackPageView(final String pageName, final Map<String, ?> contextData) {
		track("pageName", pageName, contextData);
	}

	public static void trackAction(final String actionName, final Map<String, ?> contextData) {
		track("actionName", actionName, contextData);
	}

	private static void track(final String kind, final String name, final Map<String, ?> contextData) {
		final Map<String, Object> entry = new HashMap<String, Object>();
		if (contextData != null) {
			entry.putAll(contextData);
		}
		entry.put(kind, name);
		Log.i(TrackingHelper.class.getSimpleName(), entry.toString());
	}
}
