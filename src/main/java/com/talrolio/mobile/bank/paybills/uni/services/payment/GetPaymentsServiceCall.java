package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the customer's bill payments from the payments address given (its query picks
 * scheduled or past payments; a "next" link fetches the next page), answered as an array of payments.
 */
public class GetPaymentsServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall<ListPaymentDetail, PaymentDetail> {

	private final TypedReferenceHandler<ListPaymentDetail> handler;

	public GetPaymentsServiceCall(final Context context, final AsyncCallback<ListPaymentDetail> callback, final String paymentsUrl) {
		super(context, buildParams(paymentsUrl), ListPaymentDetail.class, PaymentDetail.class);
		this.handler = new StrongReferenceHandler<ListPaymentDetail>(callback);
	}

	private static ServiceCallParams buildParams(final String paymentsUrl) {
		return new ServiceCallParams.GetCallParams(paymentsUrl) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<ListPaymentDetail> getHandler() {
		return handler;
	}
}
