package com.talrolio.mobile.bank.services.faq;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the bank's FAQ (its sections and their questions and answers), signed in or out.
 */
public class FaqServiceCall extends BankJsonResponseMappingNetworkServiceCall<Faq> {

	private final TypedReferenceHandler<Faq> handler;

	public FaqServiceCall(final Context context, final AsyncCallback<Faq> callback) {
		super(context, buildParams(), Faq.class);
		this.handler = new StrongReferenceHandler<Faq>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getFaqUrl()) {
			{
				this.requiresSessionForRequest = false;
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Faq> getHandler() {
		return handler;
	}
}
