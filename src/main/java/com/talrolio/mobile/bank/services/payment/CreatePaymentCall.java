/*
 * Sends a new bill payment to the server and returns the created payment. The constructor builds a
 * POST to the link stored under "payments" in BankUrlManager, with the CreatePaymentDetail as the
 * body; the base class maps the success body into a PaymentDetail and hands it to the callback
 * through the handler returned by getHandler. The two eBills flags are only stored for callers to
 * read back and never enter the request.
 */
package com.talrolio.mobile.bank.services.payment;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;

public class CreatePaymentCall extends BankJsonResponseMappingNetworkServiceCall<PaymentDetail> {

    private final SimpleReferenceHandler<PaymentDetail> handler;

    //  keeps track of whether the payment is an eBills payment
    private final boolean isEbillsPayment;

    //  keeps track if the user came from the E-Bills Landing Page
    private final boolean cameFromEBillsLanding;

    public CreatePaymentCall(final Context context, final AsyncCallback<PaymentDetail> handler,
                             final CreatePaymentDetail modelClass, final boolean isEBillsPayment,
                             final boolean cameFromEBillsLanding) {
        // The URL is looked up when the constructor runs, and the anonymous subclass's initializer
        // block sets the request options before the base class receives them.
        super(context,
                new ServiceCallParams.PostCallParams<CreatePaymentDetail>(BankUrlManager.getLink("payments")) {
                    {
                        requiresSessionForRequest = true;
                        sendDeviceIdentifiers = true;
                        body = modelClass;
                        errorResponseParser = BankErrorResponseParser.instance();
                    }
                }, PaymentDetail.class);
        // Wraps the caller's callback; getHandler returns this same instance, which receives the
        // parsed PaymentDetail or the error.
        this.handler = new SimpleReferenceHandler<PaymentDetail>(handler);

        // Both flags are copied as given and read only through the getters below, so they don't
        // change the URL, headers or body.
        this.isEbillsPayment = isEBillsPayment;
        this.cameFromEBillsLanding = cameFromEBillsLanding;
    }

    @Override
    protected TypedReferenceHandler<PaymentDetail> getHandler() {
        return handler;
    }

    @Override
    protected PaymentDetail parseSuccessResponse(final int statusCode, final Map<String, List<String>> headers,
                                                 final InputStream body) throws IOException {
        // Delegates all parsing to the base mapping into PaymentDetail and returns it unchanged.
        final PaymentDetail data = super.parseSuccessResponse(statusCode, headers, body);

        return data;
    }

    public boolean isEbillsPayment() {
        return isEbillsPayment;
    }

    public boolean didComeFromEBillsLanding() {
        return cameFromEBillsLanding;
    }
}
