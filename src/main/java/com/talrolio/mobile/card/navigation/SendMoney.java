/*
 * Sets the inherited CardMenu fields for code "MM", linked to both "CBB" and "MI2", with eight
 * menu item codes and no excluded codes.
 */
package com.talrolio.mobile.card.navigation;

import java.util.ArrayList;

class SendMoney extends CardMenu {

    public SendMoney() {
        cardCode = "MM";
        linkedCards = new ArrayList<String>();
        linkedCards.add("CBB");
        linkedCards.add("MI2");

        menuItemCodes = new ArrayList<String>();
        menuItemCodes.add("000001");
        menuItemCodes.add("000011");
        menuItemCodes.add("000013");
        menuItemCodes.add("000014");
        menuItemCodes.add("000015");
        menuItemCodes.add("000016");

        // Appended after the other six, so these two codes come last in list order.
        menuItemCodes.add("000002");
        menuItemCodes.add("000003");
        excludedItemCodes = new ArrayList<String>();
    }

}
