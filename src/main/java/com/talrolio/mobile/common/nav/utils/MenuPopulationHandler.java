package com.talrolio.mobile.common.nav.utils;

import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.nav.modals.NavigationMenuSubItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Menu population handler to handle whether to show or hide some of the menu in the side menu.
 * <p/>
 */
public class MenuPopulationHandler {

    /**
     * Removes top-level items whose KillSwitchConstants equals a blocked id, and matching
     * sub-items from the rest. The passed list and the sub-item lists change in place, and the
     * same list is returned.
     */
    public ArrayList<NavigationMenuItem> removeExcludedItems(ArrayList<NavigationMenuItem> menuItems,
                                                             List<String> blockedIds) {

        // Iterating a copy lets menuItems shrink inside the loop without a
        // ConcurrentModificationException.
        CopyOnWriteArrayList<NavigationMenuItem> items = new CopyOnWriteArrayList<NavigationMenuItem>(menuItems);

        for (NavigationMenuItem item : items) {

            for (String id : blockedIds) {

                // Every item and sub-item needs a non-null KillSwitchConstants, and each item a
                // non-null sub-item list, or this throws NullPointerException.
                if (item.getKillSwitchConstants().equals(id)) {
                    menuItems.remove(item);
                    break;
                }

                List<NavigationMenuSubItem> subItems = item.getSubItems();
                // Iterating a copy allows removal from subItems during the loop.
                for (NavigationMenuSubItem subItem : new CopyOnWriteArrayList<NavigationMenuSubItem>(subItems)) {
                    if (subItem.getKillSwitchConstants().equals(id)) {
                        subItems.remove(subItem);
                    }
                }
            }

        }

        return menuItems;
    }

    /**
     * This method will remove the excluded card types from Main menu and Sub menu
     *
     * @param menuItems @ArrayList<{@link NavigationMenuItem}>
     * @param cardType  Card type string looked up in each item's excluded card types
     */
    public ArrayList<NavigationMenuItem> removeExcludedCardTypes(ArrayList<NavigationMenuItem> menuItems,
                                                                 String cardType) {
        cardType.split(",");
        CopyOnWriteArrayList<NavigationMenuItem> mainItems = new CopyOnWriteArrayList<NavigationMenuItem>(menuItems);

        for (NavigationMenuItem item : mainItems) {

            // Each comma-separated excluded value must equal cardType. A removed item's
            // sub-items are still filtered.
            if (item.getExcludedCardType() != null && isExcluded(item.getExcludedCardType(), cardType)) {
                menuItems.remove(item);
            }

            List<NavigationMenuSubItem> subItems = item.getSubItems();
            for (NavigationMenuSubItem subItem : new CopyOnWriteArrayList<NavigationMenuSubItem>(subItems)) {
                if (subItem.getExcludedCardType() != null && isExcluded(subItem.getExcludedCardType(), cardType)) {
                    subItems.remove(subItem);
                }
            }
        }

        return menuItems;
    }

    private static boolean isExcluded(String excludedCardTypes, String cardType) {
        for (String excluded : excludedCardTypes.split(",")) {
            if (excluded.trim().equals(cardType)) {
                return true;
            }
        }
        return false;
    }
}
