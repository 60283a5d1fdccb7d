package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Declares nothing; its nested enum is a separate type from the bottom nav one.
 */
public interface BtBaseFragmentEventListener {

	/**
	 * Simple enumeration used to define what section
	 * of this activity's main view to populate and
	 * therefore which of the fragment sections to show.
	 */
	public enum BottomNavType { OFFERS, ABOUT, TRANSFERS };
}
