/*
 * Row entry that wraps one PendingPaymentInfo. PendingPaymentActivityAdapter maps it to view type
 * 1 and builds the account, method and amount text from it.
 */
package com.talrolio.mobile.card.payment.paymentactivity.beans;

import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;

public class PendingPaymentDetail implements PendingPaymentDataBindingInterface{
    private PendingPaymentInfo paymentInfo;
    
    public PendingPaymentDetail (final PendingPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
    
    public PendingPaymentInfo getPaymentInfo(){
        return this.paymentInfo;
    }
}
