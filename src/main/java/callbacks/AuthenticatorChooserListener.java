/*
 * Callbacks to pick from grouped authenticators, replying through the passed AuthenticatorChooser,
 * plus the onDorteNoAuthenticatorsReady notice.
 */
package callbacks;

import app.authenticator.ui.PagedUiAuthenticators;
import fido.protocol.Authenticator;

public interface AuthenticatorChooserListener {
    void chooseAuthenticator(Authenticator[][] authenticators, AuthenticatorChooser callback);

    void onDorteNoAuthenticatorsReady(PagedUiAuthenticators dorteNoAuthenticators);
}
