/*
 * Adapts the UI layer's indexed authenticator, passing its index straight through.
 */
package auth.callbacks;

public class IndexedAuthenticator {
    private final app.authenticator.ui.IndexedAuthenticator indexedAuthenticator;

    public IndexedAuthenticator(app.authenticator.ui.IndexedAuthenticator indexedAuthenticator) {
        this.indexedAuthenticator = indexedAuthenticator;
    }

    public int getIndex() {
        return indexedAuthenticator.getIndex();
    }

    public AuthenticatorWrapper getAuthenticator() {
        // Each call builds a new wrapper, so two calls return different objects.
        return new AuthenticatorWrapper(indexedAuthenticator.getAuthenticator());
    }

}
