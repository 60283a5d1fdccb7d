package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * this class represents a non data item, that is used when there is no pending
 * transaction found in the data model.
 */
public class RecentActivityNoPendingItem implements
        RecentActivityDataBindingInterface {

    /**
     * Holds the message shown in the row when there are no pending transactions. The value is kept
     * exactly as given.
     */
    public RecentActivityNoPendingItem(String string) {
        message=string;
    }

    private String message;

    /**
     * used to retrieve the message for the no pending data item
     * 
     * @return the message
     */
    public String getMessage() {
        return message;
    }
}
