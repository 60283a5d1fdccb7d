package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Simple enumeration used to define what section
 * of this activity's main view to populate and
 * therefore which of the fragment sections to show.
 */
public enum BtBaseFragmentEventListener$BottomNavType { OFFERS, ABOUT, TRANSFERS };
