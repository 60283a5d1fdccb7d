package uaf.client.auth;

import callback.AuthenticatorKinds;
/**
 * Callback receiving the selected authenticator.
 */
public interface ResponseCallback {
    /**
     * Called when the user has chosen to respond
     * with an {@link AuthenticatorKinds}.
     *
     * @param authenticator The selected authenticator
     */
    void onResponse(AuthenticatorKinds authenticator);
}
