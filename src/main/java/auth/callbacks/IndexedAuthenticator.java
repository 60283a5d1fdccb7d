package auth.callbacks;

public class IndexedAuthenticator {
    private final fido.ui.IndexedAuthenticator indexedAuthenticator;

    public IndexedAuthenticator(fido.ui.IndexedAuthenticator indexedAuthenticator) {
        this.indexedAuthenticator = indexedAuthenticator;
    }

    public int getIndex() {
        return indexedAuthenticator.getIndex();
    }

    /**
     * Each call builds a new wrapper, so two calls never return the same object.
     */
    public AuthenticatorWrapper getAuthenticator() {
        return new AuthenticatorWrapper(indexedAuthenticator.getAuthenticator());
    }

}
