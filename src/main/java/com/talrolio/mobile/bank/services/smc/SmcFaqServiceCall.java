package com.talrolio.mobile.bank.services.smc;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

/**
 * Fetches the secure message center's subjects and accounts to write about.
 */
public class SmcFaqServiceCall extends BankJsonResponseMappingNetworkServiceCall<SmcFaq> {

	private final TypedReferenceHandler<SmcFaq> handler;

	public SmcFaqServiceCall(final Context context, final AsyncCallback<SmcFaq> callback) {
		super(context, buildParams(), SmcFaq.class);
		this.handler = new StrongReferenceHandler<SmcFaq>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getSmcFaqUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<SmcFaq> getHandler() {
		return handler;
	}
}
