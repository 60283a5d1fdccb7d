/*
 * Holds the text, deeplink and analytics strings for one What's New entry, read from preferences
 * and copied into a page's arguments.
 */
package com.talrolio.mobile.bank.whatsnew;

/*
 * class to store all the Content (linear table)
 */
public class WhatsNewDetails {
	String title;
	String description1;
	String description2;
	String deeplink_text;
	String deeplink_ada_text;
	String deeplink_action;
	String titleId;
	String analytics;
	
	/**
	 * The constructor leaves title and titleId null. setTitleDetails must be called before the
	 * object is used.
	 */
	public WhatsNewDetails(String strDescription1, String strDescription2, String strDeeplink_text, String strDeeplink_Ada, String strDeeplinkAction, String strAnalytics) {
		
		deeplink_ada_text = strDeeplink_Ada;
		description1 = strDescription1;
		description2 = strDescription2;
		deeplink_text = strDeeplink_text;
		deeplink_ada_text = strDeeplink_Ada;
		deeplink_action = strDeeplinkAction;
		analytics = strAnalytics;
		
	}
	public void setTitleDetails(String strTitle, String strTitleId) {
		title = strTitle;
		titleId = strTitleId;
	}
	
}
