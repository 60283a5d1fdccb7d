package com.talrolio.mobile.common.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the screens shown (page views) and the actions taken, each with its context data, for
 * the app's analytics. No analytics service is reached here: what is tracked is logged, with the
 * context data that every call sends (contextData, such as the sign-in state).
 *
 * The card and bank screens call these two records under many names: the page forms below hand on
 * to trackPageView, the link and click forms to trackAction; a (name, property) pair sends the
 * property as PROPERTY_KEY.
 */
public final class TrackingHelper {

	public static final String PROPERTY_KEY = "my.prop1";

	public static final String PRODUCTS_KEY = "&&products";

	public static final String EVENTS_KEY = "&&events";

	public static final String PROP_KEY = PROPERTY_KEY;

	public static final String ERROR_PROPERTY_KEY = "my.prop10";

	public static final String ERROR_ACTION = "error";

	public static final String USER_ID_VAR = "my.userId.var";

	public static final String USER_ID_PROP = "my.userId.prop";

	public static final String LOGIN_STATUS_VAR = "my.loginStatus.var";

	public static final String LOGIN_STATUS_PROP = "my.loginStatus.prop";

	public static final String SESSION_STATUS_VAR = "my.sessionStatus.var";

	public static final String SESSION_STATUS_PROP = "my.sessionStatus.prop";

	public static final String LOGGED_IN = "Logged In";

	public static final String LOGGED_OUT = "Logged Out";

	public static final String ACCOUNT_TYPES = "my.accountTypes";

	public static final String PAGE_ORIENTATION = "my.pageOrientation";

	public static final String SEARCH_TERM_KEY = "my.searchTerm";

	public static final String ROOTED_DEVICE_KEY = "my.rootedDevice";

	/** Sent with every page view and action (the session's state). */
	public static final Map<String, Object> contextData = new HashMap<String, Object>();

	/** The name of the button last tapped, sent with the next action; child screens clear it. */
	public static String buttonName;

	private TrackingHelper() {
	}

	public static void trackPageView(final String pageName) {
		trackPageView(pageName, null);
	}

	public static void trackPageView(final String pageName, final Map<String, ?> data) {
		track("pageName", pageName, data);
	}

	public static void trackAction(final String actionName, final Map<String, ?> data) {
		track("actionName", actionName, data);
	}

	/** An action of a link type ("o" for other), as the link forms send it. */
	public static void trackAction(final String actionName, final String url, final String linkType, final Map<String, ?> data) {
		final Map<String, Object> all = new HashMap<String, Object>();
		if (data != null) {
			all.putAll(data);
		}
		all.put("linkType", linkType);
		trackAction(actionName, all);
	}

	/** An action with its property. */
	public static void trackAction(final String actionName, final String property, final Map<String, ?> data) {
		final Map<String, Object> all = new HashMap<String, Object>();
		if (data != null) {
			all.putAll(data);
		}
		all.put(PROPERTY_KEY, property);
		trackAction(actionName, all);
	}

	private static void track(final String kind, final String name, final Map<String, ?> data) {
		final Map<String, Object> entry = new HashMap<String, Object>(contextData);
		if (data != null) {
			entry.putAll(data);
		}
		entry.put(kind, name);
		Log.i(TrackingHelper.class.getSimpleName(), entry.toString());
	}

	// The page forms.

	public static void track(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPage(final String pageName) { trackPageView(pageName, null); }

	public static void trackPage(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackState(final String pageName) { trackPageView(pageName, null); }

	public static void trackState(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackBankPage(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackCardPage(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPageData(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPageWithData(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPageWithProperties(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPageId(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackPageViewWithValues(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackStateWithData(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackStateInfoWithEVars(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackData(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackContextData(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackCustomVariables(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackCustomProps(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	public static void trackActionPage(final String pageName, final Map<String, ?> data) { trackPageView(pageName, data); }

	// The link and click forms.

	public static void trackClick(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackClick(final String name, final String property) { trackAction(name, property, null); }

	public static void trackLink(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackLink(final String name, final String url, final String linkType, final Map<String, ?> data) { trackAction(name, url, linkType, data); }

	public static void trackLinkClick(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackLinkClick(final String name, final String property) { trackAction(name, property, null); }

	public static void trackLinkClick(final String name, final String url, final String linkType, final Map<String, ?> data) { trackAction(name, url, linkType, data); }

	public static void trackLinkEvent(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackLinkWithData(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackTapTarget(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackCustomEvent(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackClickEvent(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackClickEvent(final String name, final String url, final String linkType, final Map<String, ?> data) { trackAction(name, url, linkType, data); }

	public static void trackCustomLink(final String name, final String url, final String linkType, final Map<String, ?> data) { trackAction(name, url, linkType, data); }

	public static void trackCardPageProp1(final String name, final String property) { trackAction(name, property, null); }

	public static void trackEvent(final String name) { trackAction(name, null); }

	public static void trackEvent(final String name, final Map<String, ?> data) { trackAction(name, data); }

	public static void trackEvent(final String name, final String property) { trackAction(name, property, null); }

	public static void trackEvent(final String name, final String property, final Map<String, ?> data) { trackAction(name, property, data); }

	public static void trackEvent(final String name, final String url, final String linkType, final Map<String, ?> data) { trackAction(name, url, linkType, data); }

	// Errors shown: the page and the error's text.

	public static void trackError(final String pageName, final String error) {
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put(ERROR_PROPERTY_KEY, error);
		trackAction(pageName, data);
	}

	public static void getProp10Error(final String pageName, final String error) { trackError(pageName, error); }

	public static void trackErrorMessage(final String pageName, final String error) { trackError(pageName, error); }
}
