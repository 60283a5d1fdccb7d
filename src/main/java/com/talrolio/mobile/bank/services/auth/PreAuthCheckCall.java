package com.talrolio.mobile.bank.services.auth;

import android.content.Context;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class PreAuthCheckCall extends NetworkServiceCall {
    
	/**
	 * Built once when the class loads, so the pre-auth URL is read from the card facade only once
	 * for all calls.
	 */
	private static final ServiceCallParams callParams = new PreAuthCheckCall$1(FacadeFactory.getCardFacade().getPreAuthUrl());
	
	private TypedReferenceHandler<PreAuthCheckCall$PreAuthResult> handler;

	public PreAuthCheckCall(final Context context, final AsyncCallback<PreAuthCheckCall$PreAuthResult> callback) {
		super(context, callParams);
		handler = new StrongReferenceHandler<PreAuthCheckCall$PreAuthResult>(callback);
	}

    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        return parseAuthResult(statusCode, headers, content);
    }

    @Override
    protected TypedReferenceHandler<PreAuthCheckCall$PreAuthResult> getHandler() {
        return handler;
    }
    
    /**
     * Reads no body: only the status code and the first VersionInfo header value are kept.
     */
    protected PreAuthCheckCall$PreAuthResult parseAuthResult(final int statusCode, final Map<String, List<String>> headers, final InputStream content) {
        return new PreAuthCheckCall$2(this, statusCode, headers);
    }
    
    /**
     * The base URL comes from the card facade, not from BankUrlManager.
     */
    @Override
    protected String getBaseUrl() {
    	return FacadeFactory.getCardFacade().getPreAuthBaseUrl();
    }

}
