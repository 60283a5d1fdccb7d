package uaf.client.auth;

import callback.AsmRequest;
import callbacks.AuthenticationUiCallback;
import app.uaf.policy.PolicyMatches;

/**
 * Callbacks for authentication through an external UAF client.
 */
public interface ExternalAuthenticationCallback extends AuthenticationUiCallback {

    /**
     * Handles the authentication request for the external UAF client.
     *
     * @param authenticationRequest authentication request sent to the external UAF client. 
     * @param policyMatches         the policy match information
     * @param listener              listener for assertion related callbacks
     */
    void handleResult(AsmRequest authenticationRequest, PolicyMatches policyMatches,
                      ExternalAuthenticationListener listener);
}
