package com.talrolio.mobile.card.managecards.utils;

/**
 * HashMap keys for Bundle objects.
 * 
 */
public class ManageCardsConstants$BundleConstants {
	
}
