package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callback.AuthenticatorEntry;
import callback.AuthenticatorHolder;
import callback.AuthenticatorKinds;
import fido.protocol.Authenticator;

/**
 * The authenticator managers the UAF client knows (embedded, ADoS, external clients and ASMs),
 * by ID, and lookups of the authenticators they registered in the {@link AuthenticatorManager}.
 */
public class AuthenticatorRegistry {

    private static final AuthenticatorRegistry instance = new AuthenticatorRegistry();

    private final Map<String, AuthenticatorKinds> managers = new LinkedHashMap<>();

    private AuthenticatorRegistry() {
    }

    public static AuthenticatorRegistry getInstance() {
        return instance;
    }

    public synchronized void register(AuthenticatorKinds manager) {
        managers.put(manager.getId(), manager);
    }

    public synchronized List<AuthenticatorKinds> getAll() {
        return new ArrayList<>(managers.values());
    }

    public synchronized AuthenticatorKinds lookup(String managerId) {
        return managers.get(managerId);
    }

    /** Forgets every manager and authenticator, as before initialisation. */
    public synchronized void clear() {
        managers.clear();
        AuthenticatorManager.getInstance().clear();
    }

    /** The metadata of every registered authenticator, or an empty array. */
    public Authenticator[] getAuthenticators() {
        Authenticator[] authenticators = AuthenticatorManager.getInstance().getAuthenticators();
        return authenticators != null ? authenticators : new Authenticator[0];
    }

    public Authenticator findAuthenticator(String aaid) {
        return AuthenticatorManager.getInstance().getAuthenticator(aaid);
    }

    public AuthenticatorHolder find(String aaid) {
        return AuthenticatorManager.getInstance().getHolder(aaid);
    }

    public AuthenticatorKinds.AuthenticatorType getAuthenticatorType(String aaid) {
        return AuthenticatorManager.getInstance().getAuthenticatorType(aaid);
    }

    public AuthenticatorKinds.AuthenticatorType getAuthenticatorType(Authenticator authenticator) {
        return getAuthenticatorType(authenticator.getAaid());
    }

    /** True for authenticators of this SDK (embedded or ADoS). */
    public boolean isSdkAuthenticator(String aaid) {
        return AuthenticatorManager.getInstance().isEmbeddedOrAdos(aaid);
    }

    /** Authenticators outside this SDK take part in a policy only once registered. */
    public boolean requiresRegistration(Authenticator authenticator) {
        return !isSdkAuthenticator(authenticator.getAaid());
    }
}
