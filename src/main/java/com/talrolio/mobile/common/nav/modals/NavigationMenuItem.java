/*
 * Gson model of one top-level drawer entry and its nested sub-items. MenuPopulationHandler removes
 * entries and sub-items from these lists by kill-switch id and excluded card type, and
 * DrawerMenuConfiguration holds the list that results.
 */
package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for menu item
 */
public class NavigationMenuItem {

    /**
     * Has no annotation, so Gson fills it from a JSON key named sectionTitle. It can only be set,
     * never read back, through this class.
     */
    private String sectionTitle;

    @SerializedName("GroupLabel")
    private String groupLabel;

    /**
     * MenuPopulationHandler copies this list into a CopyOnWriteArrayList and removes filtered
     * sub-items from it in place, so it must be non-null and mutable whenever the menu is
     * filtered.
     */
    @SerializedName("Subitems")
    private List<NavigationMenuSubItem> subItems;

    @SerializedName("LaunchKey")
    private String launchKey;

    /**
     * A comma-separated list of card types. A value matches when it equals the card type after
     * trimming, and null means the item is never excluded.
     */
    @SerializedName("ExcludedCardType")
    private String excludedCardType;

    /**
     * Compared with equals against every blocked id in removeExcludedItems, so it must be non-null
     * there.
     */
    @SerializedName("KillSwitchConstants")
    private String killSwitchConstants;

    @SerializedName("Analytics")
    private String analytics;

    @SerializedName("PageTitle")
    private String pageTitle;

    /**
     * Has no annotation, so Gson fills it from a JSON key named tag; callers can also set it
     * through setTag.
     */
    private String tag;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getLaunchKey() {
        return launchKey;
    }

    public String getExcludedCardType() {
        return excludedCardType;
    }

    public String getKillSwitchConstants() {
        return killSwitchConstants;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * @param sectionTitle the sectionTitle to set
     */
    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public List<NavigationMenuSubItem> getSubItems() {
        return subItems;
    }

    /**
     * @return the analytics
     */
    public String getAnalytics() {
        return analytics;
    }

}
