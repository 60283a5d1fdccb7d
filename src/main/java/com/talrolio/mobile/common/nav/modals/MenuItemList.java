/*
 * Gson model that wraps the JSON array overflowMenu as a list of MenuItemBean, which is null when
 * the key is absent.
 */
package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuItemList {
    @SerializedName("overflowMenu")
    private ArrayList<MenuItemBean> overflowItems;

    /**
     * @return the overflowItems
     */
    public ArrayList<MenuItemBean> getOverflowItems() {
        return overflowItems;
    }

}
