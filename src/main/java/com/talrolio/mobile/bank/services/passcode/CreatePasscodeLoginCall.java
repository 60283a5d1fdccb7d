/*
 * Logs a user in with a passcode. The constructor builds a POST to the token URL with the
 * PasscodeLogin as its body. Once the reply is mapped to BankLoginData, parseSuccessResponse
 * stores the returned token as the session token and registers the returned links. A reply without
 * a token fails with MissingTokenException.
 */
package com.talrolio.mobile.bank.services.passcode;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.auth.BankLoginData;
import com.talrolio.mobile.bank.services.error.BankErrorSSOResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a service call that logs in with a passcode and stores the
 * returned session token.
 */
public class CreatePasscodeLoginCall extends BankJsonResponseMappingNetworkServiceCall<BankLoginData> {

    private static final String TAG = CreatePasscodeLoginCall.class.getSimpleName();

    /* The invoking class's handler for this service call result. */
    private final TypedReferenceHandler<BankLoginData> handler;

    /**
     * Forms a passcode login call with the given passcode login as post body.
     */

    public CreatePasscodeLoginCall(Context context, final AsyncCallback<BankLoginData> caller,
            final PasscodeLogin passcode) {

        super(context, new ServiceCallParams.PostCallParams(getUrl()) {
            {
                // Any existing session is cleared and none is required, because a successful reply
                // is what sets the new session token below.
                this.clearsSessionBeforeRequest = true;
                this.requiresSessionForRequest = false;
                this.sendDeviceIdentifiers = true;
                // Errors go through the SSO error parser, unlike the other passcode calls here,
                // which use BankErrorResponseParser.
                this.errorResponseParser = BankErrorSSOResponseParser.instance();
                // The PasscodeLogin, holding passcode and deviceId, is serialized as the request
                // body.
                this.body = passcode;
            }
        }, BankLoginData.class);
        // Wraps the caller in SimpleReferenceHandler, where the other passcode calls use
        // StrongReferenceHandler.
        handler = new SimpleReferenceHandler<BankLoginData>(caller);

    }

    private static String getUrl() {
        return DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.get_token_url);
    }

    /**
     * This method is used to parse the login Success Response
     * @throws IOException 
     */

    @Override
    protected BankLoginData parseSuccessResponse(final int statusCode,
            final Map<String, List<String>> headers, final InputStream body) throws IOException {
        // An IOException from the base mapping is not caught here, so it propagates, unlike the
        // paperless and create-passcode calls that swallow it.
        BankLoginData responseResult = super.parseSuccessResponse(statusCode, headers, body);

        // Both a null token and one Utils.isEmpty reports as empty take the error branch; for
        // example, token "abc" is stored as "BankBasic abc".
        if (responseResult.token != null && !Utils.isEmpty(responseResult.token)) {
            SessionTokenManager.setToken("BankBasic " + responseResult.token);
            // Links are registered only after a token was found.
            BankUrlManager.addLinks(responseResult.links);
        } else {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Response does not include token");
            }
            // Throwing here means this method never returns login data that has no token.
            throw new ExceptionLibrary.MissingTokenException();
        }

        return responseResult;

    }

    @Override
    protected TypedReferenceHandler<BankLoginData> getHandler() {
        return handler;

    }
}
