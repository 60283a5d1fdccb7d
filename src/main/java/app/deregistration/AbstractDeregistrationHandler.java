package app.deregistration;

import uaf.client.auth.ResponseCallback;
import com.mobile.security.fido.client.callback.Authenticator;
import callback.DeregistrationOperation;

public abstract class AbstractDeregistrationHandler
        implements DeregistrationOperation, ResponseCallback {

    Authenticator authenticator;

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * Keeps the authenticator passed back by the callback; getAuthenticator returns null until
     * this has run.
     */
    @Override
    public void onResponse(Authenticator authenticator) {
        this.authenticator = authenticator;
    }
}
