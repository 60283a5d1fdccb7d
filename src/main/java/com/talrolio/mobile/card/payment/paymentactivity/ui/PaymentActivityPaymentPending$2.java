package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDetail;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;

class PaymentActivityPaymentPending$2 implements AdapterView.OnItemClickListener{
    final PaymentActivityPaymentPending outer;

    PaymentActivityPaymentPending$2(PaymentActivityPaymentPending outer) {
        super();
        this.outer = outer;
    }

    /**
     * Position i indexes pendingItems directly, so adapter rows must mirror that list. Date
     * headers and untappable payments do nothing; a tappable payment opens its details fragment.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (this.outer.pendingItems != null) {
            PendingPaymentDataBindingInterface ppdbi = this.outer.pendingItems.get(i);
            if ((ppdbi instanceof PendingPaymentDetail)
                    && ((PendingPaymentDetail) ppdbi).getPaymentInfo().isTappable()) {
                PendingPaymentInfo info = ((PendingPaymentDetail) ppdbi).getPaymentInfo();
                if (info.isTappable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.currentMasterFragmentKey, this.outer.fragmentTag);
                    // The details fragment must read the payment from this same key.
                    bundle.putSerializable("pendingPaymentInfoObject", info);
                    PendingPaymentDetails pendingpaymentdetails = new PendingPaymentDetails();
                    pendingpaymentdetails.setArguments(bundle);
                    this.outer.masterFragment.showFragment(pendingpaymentdetails);
                }
            }
        }
    }
}
