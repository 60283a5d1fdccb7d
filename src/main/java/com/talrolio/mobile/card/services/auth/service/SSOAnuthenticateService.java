/*
 * Signs a user in with an SSO token: authenticate builds an optional Authorization header, shows a
 * spinner, builds a Retrofit adapter whose interceptor carries that header, and issues the token
 * sign-in GET. The result comes back asynchronously to AuthorizationCallback, which hands the
 * parsed payload or a parsed error bean to the caller's listener.
 */
package com.talrolio.mobile.card.services.auth.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import java.util.HashMap;
import com.talrolio.mobile.common.portalpage.beans.BankPayload;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SSOAnuthenticateService {
	Context context=null;
	public SSOAnuthenticateService(Context context) {
		this.context=context;
	}
	
	public void authenticate(String userId,String token,CardEventListener listener){
		// If either the user id or the token is null, this stays null and the request is built
		// with no DCRDSSO credential.
		HashMap<String,String> header =null;
		if(userId!=null && token!=null){
			header= new HashMap<String,String>();
			header.put("Authorization", "DCRDSSO " + userId + ": :" + token);
		}
		Utils.showSpinner(this.context);
		AdapterProvider adapterProvider= new CardAdapterProvider(this.context, null, new CardRequestInterceptor(header,this.context));
					
		adapterProvider.buildAdapter();
		SSOAuthenticateInterface ssoInterface= ServiceGenerator.createService(SSOAuthenticateInterface.class, adapterProvider);
		ssoInterface.getAuthorization(new AuthorizationCallback(this, listener));		
	}

	/**
	 * Static nested class that keeps the service only to reach its context when parsing errors.
	 */
	static class AuthorizationCallback implements Callback<BankPayload> {
		final SSOAnuthenticateService service;
		final CardEventListener listener;

		AuthorizationCallback(SSOAnuthenticateService service, CardEventListener listener) {
			this.service = service;
			this.listener = listener;
		}

		@Override
		public void failure(RetrofitError error) {
			// Turns the Retrofit failure into an ErrorBean using the service's context.
			final GenericErrorResponseParser parser = new GenericErrorResponseParser(this.service.context,
					error, null);
			ErrorBean errorBean=parser.parse();
			listener.OnError(errorBean);
		}

		/**
		 * Called from success; passes only the payload on to the listener.
		 */
		public void handleSuccess(BankPayload payload, Response response) {
			listener.onSuccess(payload);
		}

		@Override
		public void success(BankPayload payload, Response response) {
			handleSuccess(payload, response);
		}
	}
}
