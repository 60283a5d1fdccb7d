/*
 * Runs a GET that needs no session against the card facade's pre-auth URL, and reports only the
 * HTTP status code and the first VersionInfo header value, never the response body.
 * parseSuccessResponse hands the status and headers to parseAuthResult, whose HeaderPreAuthResult
 * copies them out in its constructor; the result then reaches the caller's callback through the
 * handler that getHandler returns.
 */
package com.talrolio.mobile.bank.services.auth;

import android.content.Context;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.Struct;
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
	 * Built once when the class is first initialized and shared by every instance, so the pre-auth
	 * URL is read from the facade a single time, whereas getBaseUrl asks the facade again on each
	 * call.
	 */
	private static final ServiceCallParams callParams = new PreAuthCallParams(FacadeFactory.getCardFacade().getPreAuthUrl());
	
	private TypedReferenceHandler<PreAuthResult> handler;

	public PreAuthCheckCall(final Context context, final AsyncCallback<PreAuthResult> callback) {
		super(context, callParams);
		handler = new StrongReferenceHandler<PreAuthResult>(callback);
	}

    @Override
    protected Object parseSuccessResponse(int statusCode, Map headers,
            InputStream content) {
        return parseAuthResult(statusCode, headers, content);
    }

    @Override
    protected TypedReferenceHandler<PreAuthResult> getHandler() {
        return handler;
    }
    
    protected PreAuthResult parseAuthResult(final int statusCode, final Map<String, List<String>> headers, final InputStream content) {
        return new HeaderPreAuthResult(this, statusCode, headers);
    }
    
    @Override
    protected String getBaseUrl() {
    	return FacadeFactory.getCardFacade().getPreAuthBaseUrl();
    }

    static final class PreAuthCallParams extends ServiceCallParams.GetCallParams {

        /**
         * Only the session requirement and the error's reader (the card server's message codes) are changed;
         * other GET defaults are kept.
         */
        PreAuthCallParams(String s) {
            super(s);
            requiresSessionForRequest = false;
            errorResponseParser = com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse.PARSER;
        }

    }

    static class HeaderPreAuthResult extends PreAuthResult {

        /**
         * The call, raw status and header map are kept alongside the public fields; right after
         * construction statusCode2 and statusCode hold the same value.
         */
        final PreAuthCheckCall call;
        final int statusCode2;
        final Map headers;

        HeaderPreAuthResult(PreAuthCheckCall preAuthCheckCall, int i, Map map) {

            super();
            call = preAuthCheckCall;
            statusCode2 = i;
            headers = map;
            statusCode = statusCode2;
            // Only the first value of a repeated header is kept: for ["a", "b"] versionInfo
            // becomes "a". A missing key or an empty list leaves it null, and the lookup uses the
            // exact key "VersionInfo".
            final List<String> list = (List<String>) headers.get("VersionInfo");
            if (list != null && !list.isEmpty()) {
                versionInfo = list.get(0);
            }
        }

    }

    @Struct
    public static class PreAuthResult {

        /**
         * The HTTP status code of the response from the server.
         */
        public int statusCode;

        /**
         * The version info of the server response, as provided in the VersionInfo
         * header. 
         * null if there was no such header on the server response.
         */
        public String versionInfo = null;
    }
}
