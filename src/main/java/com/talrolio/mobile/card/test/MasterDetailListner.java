/*
 * Lets a host hand its item-selection listener to a fragment it places.
 */
package com.talrolio.mobile.card.test;

public interface MasterDetailListner {
    void setListener(OnListItemSelectedListener listener);
}
