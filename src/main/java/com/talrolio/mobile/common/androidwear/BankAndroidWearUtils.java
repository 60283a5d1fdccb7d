package com.talrolio.mobile.common.androidwear;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAndroidWearUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public void clearStoredToken() {
	}
	public static boolean getConnectivity(final Context arg0) {
		return false;
	}
	public static Object getStoredToken(final Context arg0) {
		return null;
	}
	public boolean hasStoredToken() {
		return false;
	}
	public static void setWearLoggedIn(final Context arg0, final boolean arg1) {
	}
	public static void storeToken(final Context arg0, final String arg1) {
	}
}
