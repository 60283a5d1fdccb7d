/*
 * Read-only Gson model of one overflow-menu entry: its title, normal-user flag, position and icon
 * name.
 */
package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

public class MenuItemBean {
    /**
     * Defaults to the empty string, so getMenuTitle only returns null when the JSON sets menuTitle
     * to null explicitly.
     */
    @SerializedName("menuTitle")
    private String menuTitle = "";

    /**
     * The JSON key isNormalUser maps to the field normalUser, which is read back through
     * isNormalUser().
     */
    @SerializedName("isNormalUser")
    private boolean normalUser;

    @SerializedName("position")
    private int position;

    @SerializedName("icon")
    private String icon;


    /**
     * @return the normalUser
     */
    public boolean isNormalUser() {
        return normalUser;
    }


    /**
     * @return the menuTitle
     */
    public String getMenuTitle() {
        return menuTitle;
    }


    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }


    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }
}
