package callbacks;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata2;

public interface AuthenticationFailureListener {
    /**
     * Receives the authenticator whose attempt failed, together with an accompanying Bundle.
     */
    void onAuthenticationAttemptFailed(AuthenticatorMetadata2 authenticator, Bundle bundle);
}
