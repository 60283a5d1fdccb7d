package com.talrolio.mobile.common.analytics;

/**
 * The keys of the context data that the screens send with a page view or an action
 * (TrackingHelper). The screens name the same few keys under several names: the page's name,
 * the link or button tapped, property 1 and the error text (property 10).
 */
public final class AnalyticsPage {

	/** The page's name. */
	public static final String PAGE_NAME = "my.pagename";
	public static final String PAGE_NAME_KEY = PAGE_NAME;
	public static final String KEY_PAGE_NAME = PAGE_NAME;
	public static final String PAGE_KEY = PAGE_NAME;
	public static final String ANALYTICS_CUSTOM_DATA_PAGE_NAME_VARIABLE = PAGE_NAME;

	/** The link, button or tap target that the user chose. */
	public static final String LINK_NAME = "my.linkname";
	public static final String LINK_NAME_KEY = LINK_NAME;
	public static final String LINKNAME = LINK_NAME;
	public static final String BUTTON_NAME = LINK_NAME;
	public static final String KEY_BUTTON_NAME = LINK_NAME;
	public static final String TAP_TARGET_KEY = LINK_NAME;

	/** The action taken and its value. */
	public static final String ACTION_KEY = "my.action";
	public static final String ACTION_NAME = ACTION_KEY;
	public static final String EVENT_NAME = ACTION_KEY;
	public static final String VALUE_KEY = "my.value";

	/** Property 1. */
	public static final String CONTEXT_PROPERTY_1 = TrackingHelper.PROPERTY_KEY;
	public static final String CONTEXT_PROPERTY_KEY = CONTEXT_PROPERTY_1;
	public static final String PROPERTY_KEY = CONTEXT_PROPERTY_1;

	/** Property 10: the error shown. */
	public static final String CONTEXT_PROPERTY_10 = TrackingHelper.ERROR_PROPERTY_KEY;
	public static final String PROP10 = CONTEXT_PROPERTY_10;
	public static final String MY_PROP10 = CONTEXT_PROPERTY_10;
	public static final String ERROR_MESSAGE_PROP = CONTEXT_PROPERTY_10;
	public static final String ERROR_MESSAGE = CONTEXT_PROPERTY_10;
	public static final String ERROR_MESSAGE_KEY = CONTEXT_PROPERTY_10;
	public static final String ERROR_KEY = CONTEXT_PROPERTY_10;
	public static final String ERROR_DETAIL_KEY = CONTEXT_PROPERTY_10;

	/** The events that the page or action counts ("event9"). */
	public static final String EVENTS = TrackingHelper.EVENTS_KEY;

	/** The site's section and sub-section of the page. */
	public static final String SECTION = "my.section";
	public static final String SUB_SECTION = "my.subsection";

	/** The ATM locator's feature used, and the amount of an alert set. */
	public static final String ATM_FEATURE = "my.atmfeature";
	public static final String ALERT_AMOUNT = "my.alertamount";

	private AnalyticsPage() {
	}
}
