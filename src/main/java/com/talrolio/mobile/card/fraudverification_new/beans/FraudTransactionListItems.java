/*
 * Wraps one Transaction as a list entry. The adapter recognises this class and shows its amount,
 * description and status as a transaction row.
 */
package com.talrolio.mobile.card.fraudverification_new.beans;

import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudListitemType;

public class FraudTransactionListItems implements FraudListitemType{

    private Transaction transaction = null;

    public FraudTransactionListItems(Transaction transaction) {
        this.transaction = transaction;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
