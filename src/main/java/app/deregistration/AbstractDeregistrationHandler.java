/*
 * Keeps the authenticator passed to onResponse so subclasses can read it through getAuthenticator;
 * the field stays null until onResponse is called.
 */
package app.deregistration;

import uaf.client.auth.ResponseCallback;
import callback.AuthenticatorKinds;
import callback.DeregistrationOperation;

public abstract class AbstractDeregistrationHandler
        implements DeregistrationOperation, ResponseCallback {

    AuthenticatorKinds authenticator;

    public AuthenticatorKinds getAuthenticator() {
        return authenticator;
    }

    @Override
    public void onResponse(AuthenticatorKinds authenticator) {
        this.authenticator = authenticator;
    }
}
