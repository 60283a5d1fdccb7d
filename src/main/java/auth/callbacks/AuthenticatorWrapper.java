package auth.callbacks;

import app.authenticator.ui.DorteNoAuthenticator;
import app.capture.controller.CaptureController;
import fido.protocol.Authenticator;

/**
 * An authenticator ready for the app to drive through its capture controller.
 */
public class AuthenticatorWrapper {

    private final DorteNoAuthenticator authenticator;

    public AuthenticatorWrapper(DorteNoAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public Authenticator getMetadata() {
        return authenticator.getAuthenticator();
    }

    public CaptureController getController() throws Exception {
        return authenticator.getController();
    }
}
