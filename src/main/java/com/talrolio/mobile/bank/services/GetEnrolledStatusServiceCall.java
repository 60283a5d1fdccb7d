package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Asks the bank's server for the customer's standing in an enrolled service (payments, transfers,
 * deposits): its enrolment link, from the customer's eligibility for the service, answers with the
 * eligibility as it stands now.
 */
public abstract class GetEnrolledStatusServiceCall extends BankJsonResponseMappingNetworkServiceCall<Eligibility> {

	private final TypedReferenceHandler<Eligibility> handler;

	protected GetEnrolledStatusServiceCall(final Context context, final AsyncCallback<Eligibility> callback,
			final Eligibility eligibility) {
		super(context, buildParams(eligibility), Eligibility.class);
		handler = new StrongReferenceHandler<Eligibility>(callback);
	}

	private static ServiceCallParams buildParams(final Eligibility eligibility) {
		final ReceivedUrl enroll = eligibility.links == null ? null : eligibility.links.get("enroll");
		return new ServiceCallParams.GetCallParams(enroll == null ? null : enroll.url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Eligibility> getHandler() {
		return handler;
	}
}
