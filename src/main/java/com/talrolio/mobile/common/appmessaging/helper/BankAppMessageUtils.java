package com.talrolio.mobile.common.appmessaging.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAppMessageUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public static void checkAppMessages(final Activity arg0, final String arg1) {
	}
	public static void checkForAppMessages(final Activity arg0, final String arg1) {
	}
	public static void navigateTo(final BankDrawerActivity arg0, final String arg1) {
	}
	public static void showAppMessage(final Activity arg0, final String arg1) {
	}
	public static void showAppMessageForPage(final Activity arg0, final String arg1) {
	}
	public static void showAppMessages(final Activity arg0, final String arg1) {
	}
	public static void showCategoryMessages(final Activity arg0, final String arg1) {
	}
}
