package com.talrolio.mobile.card.whatsnew;

/**
 * Marker interface for the What's New screen.
 */
public interface WhatsNewConstants {

	/**
	 * Holder for miscellaneous What's New constants.
	 */
	public class Misc {
		
	}
}
