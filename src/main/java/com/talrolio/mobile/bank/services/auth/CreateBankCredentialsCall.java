package com.talrolio.mobile.bank.services.auth;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import java.util.HashMap;

/**
 * Sets the customer's new password (and user id).
 */
public class CreateBankCredentialsCall extends BankJsonResponseMappingNetworkServiceCall<Credentials> {

	private final TypedReferenceHandler<Credentials> handler;

	public CreateBankCredentialsCall(final Context context, final AsyncCallback<Credentials> callback, final Credentials credentials) {
		super(context, buildParams(credentials), Credentials.class);
		this.handler = new StrongReferenceHandler<Credentials>(callback);
	}

	private static ServiceCallParams buildParams(final Credentials credentials) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getCredentialsUrl()) {
			{
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = credentials;
				this.headers = new HashMap<String, String>();
				this.headers.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
			}
		};
	}

	@Override
	protected TypedReferenceHandler<Credentials> getHandler() {
		return handler;
	}

	public CreateBankCredentialsCall(final Context context, final AsyncCallback<Credentials> callback) {
		this(context, callback, new Credentials());
	}
}
