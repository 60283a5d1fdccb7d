package com.talrolio.mobile.card.taketour.utils;

public class TakeATourConstants {

	/**
	 * Static field read by whoever shows the tour-available label.
	 */
	public static String tourAvailableText = "TAKE A TOUR IS AVAILABLE";

}
