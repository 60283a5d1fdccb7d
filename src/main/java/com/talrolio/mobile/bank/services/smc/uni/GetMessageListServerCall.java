package com.talrolio.mobile.bank.services.smc.uni;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.smc.uni.SMCMessageList;

/**
 * Fetches a secure message box (inbox or sent).
 */
public class GetMessageListServerCall extends BankJsonResponseMappingNetworkServiceCall<SMCMessageList> {

	private final TypedReferenceHandler<SMCMessageList> handler;

	public GetMessageListServerCall(final Context context, final AsyncCallback<SMCMessageList> callback, final String bankUrl) {
		super(context, buildParams(bankUrl), SMCMessageList.class);
		this.handler = new StrongReferenceHandler<SMCMessageList>(callback);
	}

	private static ServiceCallParams buildParams(final String bankUrl) {
		return new ServiceCallParams.GetCallParams(bankUrl) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
			}
		};
	}

	@Override
	protected TypedReferenceHandler<SMCMessageList> getHandler() {
		return handler;
	}
}
