/*
 * Holds a header string as a RecentActivityDataBindingInterface entry, set once in the constructor
 * and read through getHeader.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

public class RecentActivityPendingHeader implements
        RecentActivityDataBindingInterface {

    public RecentActivityPendingHeader(String string) {
        header = string;
    }

    private String header;

    public String getHeader() {
        return header;
    }
}
