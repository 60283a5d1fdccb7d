package com.talrolio.mobile.common.highlightedfeatures.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class HFUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean hasHighlightedFeatures(final Activity arg0) {
		return false;
	}
	public static boolean isFromHighlightedFeatures(final Activity arg0) {
		return false;
	}
	public static void returnToHighlightedFeatures(final Activity arg0) {
	}
	public static boolean shouldShowHighlightedFeatures(final Activity arg0) {
		return false;
	}
	public static void showHighlightedFeatures(final Activity arg0) {
	}
}
