package com.talrolio.mobile.bank.paybills.uni.services.payment;

import android.content.Context;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the customer's bill payments from the payments address given (its query picks
 * scheduled or past payments; a "next" link fetches the next page).
 */
public class GetPaymentsServiceCall extends BankJsonResponseMappingNetworkServiceCall<ListPaymentDetail> {

	private final TypedReferenceHandler<ListPaymentDetail> handler;

	public GetPaymentsServiceCall(final Context context, final AsyncCallback<ListPaymentDetail> callback, final String paymentsUrl) {
		super(context, buildParams(paymentsUrl), ListPaymentDetail.class);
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
