/*
 * Collects app-wide string keys and two enums; the fields are public static but not final, so
 * every reader sees whichever value was assigned last.
 */
package com.talrolio.mobile.common;

/**
 * Simple class for containing constants that will be useful all over the app.
 */
public class Constants {
    /**Settings constants start*/
    public static String PREFS_NAME = "profileSettingsPref";
    public static String PASSCODE_KEY="profile_settings_passcode";
    public static String QUICKVIEW_KEY="profile_settings_quickview";
    public static String QUICKVIEW_WIDGET_KEY="profile_settings_quickview_widget";
    public static String WEAR_KEY="profile_settings_wear";
    public static String LOCATION_SERVICE_KEY="profile_settings_location_service";
    public static String CURRENT_USER_ID_KEY="profile_settings_current_user_id";
    public static String ACCOUNT_NUMBER_KEY="ACCOUNT_NUMBER";
    public static String CURRENT_MASTER_FRAGMENT_KEY="currentMasterFragment";
    /**
     * Holds a whole key=value pair in one string, not a bare key like the fields around it.
     */
    public static String MOBILE_ORIGIN = "SCMobileOrigin=AndroidMobile";
    public static String FINGERPRINT_KEY = "profile_settings_fingerprint";

	/**Settings constants end*/

	public static String LEVEL3_KEY = "level3";

	public static String LEVEL2_KEY = "level2";
    
	public enum MASTER_LAYOUT_TYPE {
		WITH_HEADER,
		WITHOUT_HEADER
	}

	/**
	 * Six settings entries; their ordinal() values follow this declaration order, so inserting or
	 * reordering entries shifts them.
	 */
	public enum PROFILE_SETTINGS_KEY{
		PASSCODE,
		QUICKVIEW,
		QUICKVIEW_WIDGET,
		ANDROID_WEAR,
		LOCATION_SERVICES,
		FINGER_PRINT
	}
}
