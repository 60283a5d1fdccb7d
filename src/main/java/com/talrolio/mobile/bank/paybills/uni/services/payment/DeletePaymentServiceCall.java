package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.util.HashMap;

/**
 * Cancels a scheduled bill payment.
 */
public class DeletePaymentServiceCall extends BankJsonResponseMappingNetworkServiceCall<PaymentDetail> {

	private final TypedReferenceHandler<PaymentDetail> handler;

	public DeletePaymentServiceCall(final Context context, final AsyncCallback<PaymentDetail> callback, final PaymentDetail paymentDetail) {
		super(context, buildParams(paymentDetail), PaymentDetail.class);
		this.handler = new StrongReferenceHandler<PaymentDetail>(callback);
	}

	private static ServiceCallParams buildParams(final PaymentDetail paymentDetail) {
		return new ServiceCallParams.PostCallParams(paymentDetail.links.get("self").url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<PaymentDetail> getHandler() {
		return handler;
	}
}
