package com.talrolio.mobile.card;

public class Constants {
	public enum PROFILE_SETTINGS_KEY {PASSCODE, QUICKVIEW, QUICKVIEW_WIDGET, ANDROID_WEAR, LOCATION_SERVICES, FINGER_PRINT};
	/**
	 * These fields are static but not final. Reassigning one changes the value for every later
	 * reader in the process.
	 */
	public static String profileSettingsPrefsName = "profileSettingsPref";
	public static String jailBrokenSessionKey = "JailBroken_Session";
	public static String passcodeSettingKey = "profile_settings_passcode";
	public static String quickviewSettingKey = "profile_settings_quickview";
	public static String quickviewWidgetSettingKey = "profile_settings_quickview_widget";
	public static String wearSettingKey = "profile_settings_wear";
	public static String locationServiceSettingKey = "profile_settings_location_service";
	public static String currentUserIdKey = "profile_settings_current_user_id";
	public static String accountNumberKey = "ACCOUNT_NUMBER";
	public static String currentMasterFragmentKey = "currentMasterFragment";
	/**
	 * Already written as a name=value pair, ready to append to a query string.
	 */
	public static String scMobileOriginParam = "SCMobileOrigin=AndroidMobile";
	public static String fingerprintSettingKey = "profile_settings_fingerprint";
	/** the bundle key of the master fragment that a payment step shows in (as currentMasterFragmentKey) */
	public static final String FRAGMENT_TAG = "currentMasterFragment";
	/** the same key, as the confirmation and its next steps name it */
	public static final String WHICH_SERVICE = "currentMasterFragment";
	
	public enum MASTER_LAYOUT_TYPE {
	    WITH_HEADER,
	    WITHOUT_HEADER
	}
	
}
