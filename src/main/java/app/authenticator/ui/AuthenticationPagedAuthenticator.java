package app.authenticator.ui;

import android.os.Bundle;

import app.capture.controller.CaptureController;
import callback.AaidList;
import com.qualevik.sdk.authenticator.Authenticator;

/**
 * A paged authenticator that verifies the user and signs with one of the candidate keys.
 */
public class AuthenticationPagedAuthenticator extends DorteNoAuthenticator {

    private final Authenticator.KeyInfo[] keys;

    public AuthenticationPagedAuthenticator(fido.protocol.Authenticator metadata, Authenticator sdkAuthenticator, Bundle extras,
                                            Authenticator.AuthenticatorCallback callback, AaidList aaidList,
                                            Bundle requestOptions, Authenticator.KeyInfo[] keys) {
        super(metadata, sdkAuthenticator, extras, callback, aaidList);
        this.keys = keys;
    }

    @Override
    protected CaptureController createController() throws Exception {
        return sdkAuthenticator.getAuthenticationController(keys, extras, callback);
    }
}
