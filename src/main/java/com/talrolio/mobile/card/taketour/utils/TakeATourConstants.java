package com.talrolio.mobile.card.taketour.utils;

public class TakeATourConstants {

	/**
	 * Static field read by whoever shows the tour-available label.
	 */
	public static String tourAvailableText = "TAKE A TOUR IS AVAILABLE";

	/** The tour's flag in its shared preferences: whether the tour is still to be shown. */
	public static final String PREF_VALUE = "showTakeTour";

}
