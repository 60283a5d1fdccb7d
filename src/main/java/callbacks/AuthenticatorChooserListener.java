package callbacks;

import com.mobile.security.fido.sdk.ui.PagedUiAuthenticators;
import fido.protocol.AuthenticatorMetadata2;

public interface AuthenticatorChooserListener {
    /**
     * Candidates arrive as a two-dimensional array. The choice is reported through the callback.
     */
    void chooseAuthenticator(AuthenticatorMetadata2[][] authenticators, ChooseAuthenticatorListener callback);

    void onDorteNoAuthenticatorsReady(PagedUiAuthenticators dorteNoAuthenticators);
}
