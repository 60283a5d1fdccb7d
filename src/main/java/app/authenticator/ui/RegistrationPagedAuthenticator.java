package app.authenticator.ui;

import android.os.Bundle;

import app.capture.controller.CaptureController;
import callback.AaidList;
import com.qualevik.sdk.authenticator.Authenticator;

/**
 * A paged authenticator that registers a new key under the given key ID.
 */
public class RegistrationPagedAuthenticator extends DorteNoAuthenticator {

    private final String keyId;

    public RegistrationPagedAuthenticator(fido.protocol.Authenticator metadata, Authenticator sdkAuthenticator, Bundle extras,
                                          Authenticator.AuthenticatorCallback callback, AaidList aaidList,
                                          String serverData, String keyId) {
        super(metadata, sdkAuthenticator, extras, callback, aaidList);
        this.keyId = keyId;
    }

    @Override
    protected CaptureController createController() throws Exception {
        return sdkAuthenticator.getRegistrationController(keyId, extras, callback);
    }
}
