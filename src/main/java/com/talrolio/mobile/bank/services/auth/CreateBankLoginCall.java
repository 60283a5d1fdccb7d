package com.talrolio.mobile.bank.services.auth;

import android.content.Context;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Signs in with the user id and password; the session's token and links come back.
 */
public class CreateBankLoginCall extends BankJsonResponseMappingNetworkServiceCall<BankLoginData> {

	private final TypedReferenceHandler<BankLoginData> handler;

	public CreateBankLoginCall(final Context context, final AsyncCallback<BankLoginData> callback, final BankLoginDetails details, final boolean shouldTrackEvent) {
		super(context, buildParams(details, shouldTrackEvent), BankLoginData.class);
		this.handler = new StrongReferenceHandler<BankLoginData>(callback);
	}

	private static ServiceCallParams buildParams(final BankLoginDetails details, final boolean shouldTrackEvent) {
		return new ServiceCallParams.PostCallParams(BankUrlManager.getTokenUrl()) {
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

	/** The session starts with the answer's token ("BankBasic token") and its links. */
	@Override
	protected BankLoginData parseSuccessResponse(final int status, final Map<String, List<String>> headers,
			final InputStream body) throws IOException {
		return startSession(super.parseSuccessResponse(status, headers, body));
	}

	/** @return the sign-in's answer, once its token and links are the session's; without a token it fails */
	static BankLoginData startSession(final BankLoginData loginData) throws IOException {
		if (loginData == null || loginData.token == null || loginData.token.length() == 0) {
			throw new ExceptionLibrary.MissingTokenException();
		}
		SessionTokenManager.setToken("BankBasic " + loginData.token);
		BankUrlManager.addLinks(loginData.links);
		return loginData;
	}
}
