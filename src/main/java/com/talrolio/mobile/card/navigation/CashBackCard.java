/*
 * Fills the inherited CardMenu fields for card code "CB": one linked card code "CBB", thirteen
 * menu item codes in the order added, and an excluded list.
 */
package com.talrolio.mobile.card.navigation;

import java.util.ArrayList;

class CashBackCard extends CardMenu {

    public CashBackCard() {
        cardCode = "CB";
        linkedCards = new ArrayList<String>();
        linkedCards.add("CBB");

        menuItemCodes = new ArrayList<String>();
        menuItemCodes.add("000001");
        menuItemCodes.add("000002");
        menuItemCodes.add("000003");
        menuItemCodes.add("000004");
        menuItemCodes.add("000005");
        menuItemCodes.add("000006");
        menuItemCodes.add("000007");
        menuItemCodes.add("000011");
        menuItemCodes.add("000013");
        menuItemCodes.add("000014");
        menuItemCodes.add("000015");
        menuItemCodes.add("000016");
        menuItemCodes.add("000017");

        // Assigned an empty list, so no item codes are excluded for this card.
        excludedItemCodes = new ArrayList<String>();
    }
}
