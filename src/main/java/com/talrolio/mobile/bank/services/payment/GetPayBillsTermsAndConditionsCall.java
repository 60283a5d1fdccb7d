/*
 * Fetches the pay bills terms and conditions with a GET to BankUrlManager.getPaymentsTermsUrl().
 * The base class maps the JSON into PayBillsTermsAndConditionsDetail and delivers it to the
 * callback held by a StrongReferenceHandler.
 */
package com.talrolio.mobile.bank.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

public class GetPayBillsTermsAndConditionsCall extends BankJsonResponseMappingNetworkServiceCall<PayBillsTermsAndConditionsDetail> {

    private final TypedReferenceHandler<PayBillsTermsAndConditionsDetail> handler;

    public GetPayBillsTermsAndConditionsCall(final Context context, final AsyncCallback<PayBillsTermsAndConditionsDetail> handler) {
        // The empty anonymous GetCallParams sets none of the session, device or error parser
        // options the other calls set, so the params class defaults apply.
        super(context, new ServiceCallParams.GetCallParams(BankUrlManager.getPaymentsTermsUrl()) {}, PayBillsTermsAndConditionsDetail.class);

        this.handler = new StrongReferenceHandler<PayBillsTermsAndConditionsDetail>(handler);
    }

    @Override
    protected TypedReferenceHandler<PayBillsTermsAndConditionsDetail> getHandler() {
        return this.handler;
    }
}
