package uaf.client.auth;

import callback.Authenticator;

/**
 * Callback receiving the selected authenticator.
 */
public interface ResponseCallback {
    /**
     * Called when the user has chosen to respond
     * with an {@link Authenticator}.
     *
     * @param authenticator The selected authenticator
     */
    void onResponse(Authenticator authenticator);
}
