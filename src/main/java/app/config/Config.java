package app.config;

import app.bootstrap.NativeBridge;

public class Config {
	public static boolean getBool(String preferenceId, boolean defaultVal){
		return NativeBridge.getBool(preferenceId, defaultVal);
	}

	public static int getInt(String preferenceId, int defaultVal){
		return NativeBridge.getInt(preferenceId, defaultVal);
	}

	public static String getString(String preferenceId, String defaultVal){
		return NativeBridge.getString(preferenceId, defaultVal);
	}

	public static String[] getStringArray(String preferenceId){
		return NativeBridge.getStringArray(preferenceId);
	}

	/**
	 * dafaultVal is returned only when NativeBridge yields null. An empty array is returned as it
	 * is.
	 */
	public static byte[] getBytes(String preferenceId, byte[] dafaultVal){
		byte[] res = NativeBridge.getBytes(preferenceId);
		if(null == res){
			return dafaultVal;
		}
		return res;
	}

	/**
	 * Two-step lookup: the string stored under preferenceId is itself the key passed to
	 * NativeBridge.getBytes. A miss at either step yields dafaultVal.
	 */
	public static byte[] getStoredBytes(String preferenceId, byte[] dafaultVal){
		String str  = getString(preferenceId, null);
		if(null == str){
			return dafaultVal;
		}
		byte[] res = NativeBridge.getBytes(str);
		if(null == res){
			return dafaultVal;
		}
		return res;
	}
}
