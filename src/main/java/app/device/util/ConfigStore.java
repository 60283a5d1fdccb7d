package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

	//region members
	public static final String PREFS_NAME = "soltefen_configuration";
	public static final String OPT_OUT_KEY = "optOut";
	public static final String SESSION_RATIO_KEY = "deviceMonitorSessionRatio";
	public static final String IS_DEVICE_MONITOR_SESSION_KEY = "isDeviceMonitorSession";
	public static final String FILE_NAME = "SoltefenConfiguration.xml";
	public SharedPreferences prefs;

	//endregion

	//region Constructors
	public ConfigStore(Context context){
		// Opens the file named by FILE_NAME in private mode, so only this app can read or write
		// these values.
		prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
	//endregion

	//region Methods
	public boolean getBoolean(String key){

		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return prefs.getBoolean(key,defaultValue);
	}

	public void putBoolean(String key, boolean value)
	{
		// apply() writes to disk in the background; a read right after sees the new value, but the
		// disk write may not be done yet.
		prefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defaultValue)
	{
		return prefs.getInt(key, defaultValue);
	}

	public void putInt(String key, int value)
	{
		prefs.edit().putInt(key, value).apply();
	}

	public String getString(String key)
	{
		// A key that is missing yields null.
		return getStringWithDefault(key, null);
	}

	public String getStringWithDefault(String key, String defaultValue)
	{
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value)
	{
		prefs.edit().putString(key, value).apply();
	}

	//endregion
}
