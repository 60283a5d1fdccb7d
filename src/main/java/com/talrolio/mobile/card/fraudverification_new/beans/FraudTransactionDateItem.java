/*
 * Wraps a date string as a header entry in the mixed transaction list, which the adapter shows as
 * a date row.
 */
package com.talrolio.mobile.card.fraudverification_new.beans;

import com.talrolio.mobile.card.fraudverification_new.interfaces.FraudListitemType;

public class FraudTransactionDateItem implements FraudListitemType {
    
    private String date = null;
    
    public FraudTransactionDateItem(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
