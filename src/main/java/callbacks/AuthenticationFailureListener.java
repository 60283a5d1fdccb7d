/*
 * Callback for a failed authentication attempt, given the authenticator and a Bundle.
 */
package callbacks;

import android.os.Bundle;

import fido.protocol.Authenticator;

public interface AuthenticationFailureListener {
    void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle);
}
