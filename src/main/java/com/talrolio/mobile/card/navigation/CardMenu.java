package com.talrolio.mobile.card.navigation;

import java.util.ArrayList;

/**
 * A card product's part of the menu: the product's code, the incentive types (reward programs)
 * that have it, and the menu items it adds and leaves out.
 */
abstract class CardMenu {

	/** the product's code, such as "CB" for cash back */
	protected String cardCode;

	/** the incentive type codes of the accounts that have this product */
	protected ArrayList<String> linkedCards;

	/** the menu items the product adds, by code */
	protected ArrayList<String> menuItemCodes;

	/** the menu items the product leaves out, by code */
	protected ArrayList<String> excludedItemCodes;

	boolean isLinkedTo(final String incentiveTypeCode) {
		return incentiveTypeCode != null && linkedCards.contains(incentiveTypeCode);
	}
}
