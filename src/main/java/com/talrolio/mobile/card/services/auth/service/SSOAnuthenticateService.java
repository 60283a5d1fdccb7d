package com.talrolio.mobile.card.services.auth.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;

import java.util.HashMap;

public class SSOAnuthenticateService {
	Context context=null;
	public SSOAnuthenticateService(Context context) {
		this.context=context;
	}
	
	/**
	 * Sends the token sign-in request; the outcome reaches the listener later through the
	 * callback, not on return.
	 */
	public void authenticate(String userId,String token,CardEventListener listener){
		HashMap<String,String> header =null;
		// The header is added only when both values are non-null; otherwise the interceptor
		// receives a null map.
		if(userId!=null && token!=null){
			header= new HashMap<String,String>();
			header.put("Authorization", "DCRDSSO " + userId + ": :" + token);
		}
		Utils.showSpinner(this.context);
		AdapterProvider adapterProvider= new CardAdapterProvider(this.context, null, new CardRequestInterceptor(header,this.context));
					
		adapterProvider.buildAdapter();
		SSOAuthenticateInterface ssoInterface= ServiceGenerator.createService(SSOAuthenticateInterface.class, adapterProvider);
		ssoInterface.getAuthorization(new SSOAnuthenticateService$1(this, listener));		
	}
}
