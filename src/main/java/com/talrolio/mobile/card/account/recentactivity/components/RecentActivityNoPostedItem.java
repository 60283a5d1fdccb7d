package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * this class represents a non data item, that is used when there is no posted
 * transaction found in the data model.
 */
public class RecentActivityNoPostedItem implements
        RecentActivityDataBindingInterface {

    /**
     * Placeholder row for an empty posted list. The message is stored along with the item.
     */
    public RecentActivityNoPostedItem(String string) {
        message=string;
    }

    private String message;
}
