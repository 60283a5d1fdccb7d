package com.talrolio.mobile.bank.services.auth;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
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
 * Keeps the session alive.
 */
public class RefreshBankSessionCall extends BankNetworkServiceCall<Object> {

	private final TypedReferenceHandler<Object> handler;

	public RefreshBankSessionCall(final Context context, final AsyncCallback<Object> callback) {
		super(context, buildParams());
		this.handler = new StrongReferenceHandler<Object>(callback);
	}

	private static ServiceCallParams buildParams() {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getRefreshUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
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
}
