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
 * Counts the customer's unread secure messages.
 */
public class GetSMCMessageCount extends BankJsonResponseMappingNetworkServiceCall<MessageCount> {

	private final TypedReferenceHandler<MessageCount> handler;

	public GetSMCMessageCount(final Context context, final AsyncCallback<MessageCount> callback) {
		super(context, buildParams(), MessageCount.class);
		this.handler = new StrongReferenceHandler<MessageCount>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.GetCallParams(BankUrlManager.getAlertsStatusUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<MessageCount> getHandler() {
		return handler;
	}
}
