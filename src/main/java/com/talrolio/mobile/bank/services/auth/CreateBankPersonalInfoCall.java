package com.talrolio.mobile.bank.services.auth;

import android.content.Context;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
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
 * Identifies a customer who forgot their password by their personal details; a session to choose a new password comes back.
 */
public class CreateBankPersonalInfoCall extends BankJsonResponseMappingNetworkServiceCall<BankLoginData> {

	private final TypedReferenceHandler<BankLoginData> handler;

	public CreateBankPersonalInfoCall(final Context context, final AsyncCallback<BankLoginData> callback, final BankPersonalDetails details) {
		super(context, buildParams(details), BankLoginData.class);
		this.handler = new StrongReferenceHandler<BankLoginData>(callback);
	}

	private static ServiceCallParams buildParams(final BankPersonalDetails details) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getCredentialsProfileUrl()) {
			{
				this.clearsSessionBeforeRequest = true;
				this.requiresSessionForRequest = false;
				this.sendDeviceIdentifiers = true;
				this.errorResponseParser = BankErrorResponseParser.instance();
				this.body = details;
			}
		};
	}

	@Override
	protected TypedReferenceHandler<BankLoginData> getHandler() {
		return handler;
	}

	/** The session starts with the answer's token and links, as a sign-in's. */
	@Override
	protected BankLoginData parseSuccessResponse(final int status, final Map<String, List<String>> headers,
			final InputStream body) throws IOException {
		return CreateBankLoginCall.startSession(super.parseSuccessResponse(status, headers, body));
	}
}
