package callback;

/**
 * Pairs an authenticator with its registry. The authenticator is fixed at construction; the
 * registry can be replaced later.
 */
public class AuthenticatorEntry <T extends AuthenticatorHolder> {

    private AuthenticatorKinds registry;
    private T authenticator;


    /**
     * Constructor
     *
     * @param registry The authenticator registry
     */
    public AuthenticatorEntry(AuthenticatorKinds registry, T authenticator) {
        this.registry = registry;
        this.authenticator = authenticator;
    }

    /**
     * Get the authenticator
     *
     * @return The authenticator
     */
    public T getAuthenticator() {
        return authenticator;
    }

    /**
     * Get the  authenticator registry
     *
     * @return The registry
     */
    public AuthenticatorKinds getRegistry() {
        return registry;
    }

    /**
     * Set the authenticator registry for the entry
     *
     * @param registry The new authenticator registry
     */
    public void setRegistry(AuthenticatorKinds registry) {
        this.registry = registry;
    }
}
