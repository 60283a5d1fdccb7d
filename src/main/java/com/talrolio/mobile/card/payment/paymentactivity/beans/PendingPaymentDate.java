/*
 * Header entry in the payment lists; the adapters show its date string unchanged in the section
 * header.
 */
package com.talrolio.mobile.card.payment.paymentactivity.beans;

import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;

public class PendingPaymentDate implements PendingPaymentDataBindingInterface{
    private String date;
    
    public PendingPaymentDate(final String date) {
        this.date = date;
    }
    
    public String getDate(){
        return this.date;
    }
}
