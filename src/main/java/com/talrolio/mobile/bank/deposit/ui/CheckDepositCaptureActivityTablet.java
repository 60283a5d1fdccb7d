package com.talrolio.mobile.bank.deposit.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class CheckDepositCaptureActivityTablet implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean backImageExists(final String arg0, final Activity arg1) {
		return false;
	}
	public static void clearCheckImages(final FragmentActivity arg0) {
	}
	public static boolean frontImageExists(final String arg0, final Activity arg1) {
		return false;
	}
	public static Object getImageErrorMessage(final Activity arg0) {
		return null;
	}
	public void getImagePath(final Activity arg0) {
	}
	public static void resetCaptureData(final Activity arg0) {
	}
}
