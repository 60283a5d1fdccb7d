package com.talrolio.mobile.common.shared.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class QuickViewUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public void clearDeviceId() {
	}
	public void clearQuickViewData() {
	}
	public static Object getDecryptedInfo(final Context arg0) {
		return null;
	}
	public static Object getQuickViewToken(final Context arg0) {
		return null;
	}
	public static boolean getSavedInfo(final Context arg0) {
		return false;
	}
	public boolean isQuickViewEnabled() {
		return false;
	}
	public static Object saveDeviceId(final Context arg0, final String arg1) {
		return null;
	}
	public static Object saveQuickViewToken(final Context arg0, final String arg1) {
		return null;
	}
	public static boolean enableToken;
	public static Object encInfoObj;
}
