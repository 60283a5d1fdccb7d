package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * this class represents a non data item, that is used to act as a separator in
 * the posted transaction list.
 */
public class RecentActivityPostedDate implements
        RecentActivityDataBindingInterface {

    /**
     * Separator row in the posted list. The date text is stored exactly as it is passed in.
     */
    public RecentActivityPostedDate(String string) {
        date = string;
    }

    private String date;

    public String getDate() {
        return date;
    }
}
