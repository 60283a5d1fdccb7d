package com.talrolio.mobile.common.shared.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class WebUtility implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getScrollPosition(final WebView arg0) {
		return null;
	}
	public static void restoreScrollPosition(final WebView arg0, final float arg1, final int arg2) {
	}
}
