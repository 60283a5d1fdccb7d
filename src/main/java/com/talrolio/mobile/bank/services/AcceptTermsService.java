package com.talrolio.mobile.bank.services;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankNetworkServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Accepts the terms of an enrolled service (payments, transfers, deposits).
 */
public class AcceptTermsService extends BankNetworkServiceCall<Object> {

	private final TypedReferenceHandler<Object> handler;

	private final Eligibility eligibility;

	public AcceptTermsService(final Context context, final AsyncCallback<Object> callback, final Eligibility eligibility, final boolean optIn) {
		super(context, buildParams(eligibility, optIn));
		this.eligibility = eligibility;
		this.handler = new StrongReferenceHandler<Object>(callback);
	}

	private static ServiceCallParams buildParams(final Eligibility eligibility, final boolean optIn) {
		return new ServiceCallParams.PostCallParams(eligibility.links.get("enroll").url) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = java.util.Collections.singletonMap("optIn", optIn);
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Object> getHandler() {
		return handler;
	}

	/** The answer has nothing the app reads. */
	@Override
	protected Object parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		return null;
	}

	public AcceptTermsService(final Context context, final AsyncCallback<Object> callback, final Eligibility eligibility) {
		this(context, callback, eligibility, true);
	}
}
