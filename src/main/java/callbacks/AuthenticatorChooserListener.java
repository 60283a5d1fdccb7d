package callbacks;

import app.authenticator.ui.PagedUiAuthenticators;
import fido.protocol.Authenticator;

public interface AuthenticatorChooserListener {
    /**
     * Candidates arrive as a two-dimensional array. The choice is reported through the callback.
     */
    void chooseAuthenticator(Authenticator[][] authenticators, ChooseAuthenticatorListener callback);

    void onDorteNoAuthenticatorsReady(PagedUiAuthenticators dorteNoAuthenticators);
}
