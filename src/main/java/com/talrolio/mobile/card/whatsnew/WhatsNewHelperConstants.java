/*
 * Holds a shared key name for the deferred-reminder preference flag.
 */
package com.talrolio.mobile.card.whatsnew;

public class WhatsNewHelperConstants {

	/**
	 * Same text WhatsNewPreferences uses for that flag.
	 */
	public static String deferredReminderKey = "IS_DEFERRED_REMINDER";
}
