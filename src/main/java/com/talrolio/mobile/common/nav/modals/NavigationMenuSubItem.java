/*
 * Gson model of one sub-entry nested under a NavigationMenuItem's Subitems list. Its fields mirror
 * the parent's launch, exclusion, kill-switch, analytics and page-title keys.
 */
package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

public class NavigationMenuSubItem {
    @SerializedName("SubItemLabel")
    private String subItemLabel;

    @SerializedName("LaunchKey")
    private String launchKey;

    /**
     * A comma-separated list of card types, trimmed before each comparison. Null keeps the
     * sub-item whatever the card type.
     */
    @SerializedName("ExcludedCardType")
    private String excludedCardType;

    /**
     * Must be non-null when blocked ids are applied, because removeExcludedItems calls equals on
     * it for each id.
     */
    @SerializedName("KillSwitchConstants")
    private String killSwitchConstants;

    @SerializedName("Analytics")
    private String analytics;

    @SerializedName("PageTitle")
    private String pageTitle;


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

    public String getSubItemLabel() {
        return subItemLabel;
    }


    /**
     * @return the analytics
     */
    public String getAnalytics() {
        return analytics;
    }
}
