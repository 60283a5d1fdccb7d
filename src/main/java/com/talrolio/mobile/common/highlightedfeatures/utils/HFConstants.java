package com.talrolio.mobile.common.highlightedfeatures.utils;

/**
 * Constants of the highlighted features (what's new) screens.
 */
public final class HFConstants {

	/** The app the user signed in to, whose features show. */
	public enum LoginType {
		CARD, BANK, SSO
	}

	private HFConstants() {
	}
}
