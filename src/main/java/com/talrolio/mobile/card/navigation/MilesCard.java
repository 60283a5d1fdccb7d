/*
 * Sets the inherited CardMenu fields for card code "MI": linked card "MI2", menu item codes 000001
 * to 000004 in order, and no excluded codes.
 */
package com.talrolio.mobile.card.navigation;

import java.util.ArrayList;

class MilesCard extends CardMenu {

    public MilesCard() {
        cardCode = "MI";
        linkedCards = new ArrayList<String>();
        linkedCards.add("MI2");

        menuItemCodes = new ArrayList<String>();
        menuItemCodes.add("000001");
        menuItemCodes.add("000002");
        menuItemCodes.add("000003");
        menuItemCodes.add("000004");

        excludedItemCodes = new ArrayList<String>();

    }

}
