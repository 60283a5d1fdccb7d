package uaf.client.auth;

import java.util.Collection;

import callback.AuthenticatorHolder;

/**
 * Callback for passing the results of the authentication transaction.
 */
public interface ResultsCallback<T extends AuthenticatorHolder> {

    /**
     * Called when the Authenticator interaction is complete
     *
     * @param assertions a list of assertion holders
     */
    void onResults(Collection<AssertionHolder<T>> assertions) throws Exception;
}
