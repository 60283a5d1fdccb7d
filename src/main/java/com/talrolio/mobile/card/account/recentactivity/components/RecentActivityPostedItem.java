/*
 * Wraps one PostedTransactions object as a RecentActivityDataBindingInterface entry. The
 * transaction is fixed at construction and read through getTransaction, since no setter exists.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * this class is used to represent a posted item
 */
public class RecentActivityPostedItem implements
        RecentActivityDataBindingInterface {

    public RecentActivityPostedItem(final PostedTransactions data) {
        transaction = data;
    }

    private PostedTransactions transaction;

    public PostedTransactions getTransaction() {
        return transaction;
    }
}
