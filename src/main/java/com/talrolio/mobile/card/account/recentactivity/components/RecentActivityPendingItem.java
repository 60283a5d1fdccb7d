/*
 * Wraps one PendingTransactions object as a RecentActivityDataBindingInterface entry, alongside
 * the other types that implement it, such as RecentActivityPendingHeader.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import com.talrolio.mobile.card.account.recentactivity.beans.PendingTransactions;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * this class is used to represent a pending item in the data model.
 */
public class RecentActivityPendingItem implements
        RecentActivityDataBindingInterface {

    /**
     * The constructor goes through setTransaction, and that public setter also allows the wrapped
     * transaction to be replaced later.
     */
    public RecentActivityPendingItem(final PendingTransactions data) {
        setTransaction(data);
    }

    private PendingTransactions transaction;

    public PendingTransactions getTransaction() {
        return transaction;
    }

    public void setTransaction(final PendingTransactions transaction) {
        this.transaction = transaction;
    }
}
