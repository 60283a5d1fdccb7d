/*
 * Wraps one PendingPaymentInfo as a list entry; HistoryPaymentActivityAdapter maps instances of
 * this class to row type 1 and reads the wrapped info to fill the row.
 */
package com.talrolio.mobile.card.payment.paymentactivity.beans;

import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;

public class HistoryDetailPaymentInfo implements PendingPaymentDataBindingInterface{
    private PendingPaymentInfo paymentInfo;
    
    public HistoryDetailPaymentInfo (final PendingPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
    
    public PendingPaymentInfo getPaymentInfo(){
        return this.paymentInfo;
    }
}
