package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.AuthenticatorEntry;
import callback.AuthenticatorHolder;
import callback.AuthenticatorKinds.AuthenticatorType;
import fido.protocol.Authenticator;
/**
 * Class responsible for managing FIDO UAF Authenticators.
 * Singleton.
 *
 */
public class AuthenticatorManager {

    /** Default singleton instance. */
    private static AuthenticatorManager instance = new AuthenticatorManager();

    /** Available Authenticators */
    private Map<String, AuthenticatorEntry> assertions = null;

    /** Singleton */
    private AuthenticatorManager() {
    }

    /** Singleton */
    public static AuthenticatorManager getInstance() {
        if (instance == null) {
            synchronized (AuthenticatorManager.class) {
                if (instance == null) {
                    instance = new AuthenticatorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns every registered entry. Returns null, not an empty array, when nothing has been
     * registered since start or since the last clear().
     */
    public AuthenticatorEntry[] getEntries() {
        return getEntries(null);
    }


    /**
     * One Authenticator per registered entry, in HashMap iteration order, so there is no stable
     * ordering. Returns null when nothing is registered.
     */
    public Authenticator[] getAuthenticators() {
        if (assertions == null) {
            return null;
        }
        Collection<AuthenticatorEntry> values = assertions.values();
        Authenticator[] authenticators = new Authenticator[values.size()];
        int tmp = 0;
        for (AuthenticatorEntry assertion : values) {
            authenticators[tmp] = assertion.getAuthenticator().getAuthenticator();
            tmp++;
        }
        return authenticators;
    }

    /**
     * Clear all AuthenticatorEntry's.
     */
    public void clear() {
        // Drops the whole map instead of emptying it, so every lookup returns null again until the
        // next register() recreates it.
        assertions = null;
    }

    /** Gets whether the given aaid is an embedded or ADoS authenticator. */
    public boolean isEmbeddedOrAdos(String aaid) {
        AuthenticatorType type = getAuthenticatorType(aaid);
        // An unknown aaid gives a null type, so this returns false instead of throwing.
        return (type == AuthenticatorType.Embedded || type == AuthenticatorType.ADoS);
    }

    /**
     * Lookup all AuthenticatorEntry's of given type.
     */
    public AuthenticatorEntry[] getEntries(AuthenticatorType type) {
        if (assertions == null) {
            return null;
        }
        AuthenticatorEntry[] result;
        Collection<AuthenticatorEntry> values = assertions.values();
        // A null type means no filtering. With a type, an empty array (not null) comes back when
        // no entry matches.
        if (type == null) {
            result = values.toArray(new AuthenticatorEntry[values.size()]);
        } else {
            List<AuthenticatorEntry> tmpList = new ArrayList<AuthenticatorEntry>();
            for (AuthenticatorEntry entry : values) {
                if (entry.getRegistry().getType() == type) {
                    tmpList.add(entry);
                }
            }
            result = tmpList.toArray(new AuthenticatorEntry[tmpList.size()]);
        }
        return result;
    }

    /**
     * Lookup AuthenticatorEntry by aaid. There can be only zero or one entry.
     */
    public AuthenticatorEntry getEntry(String aaid) {
        if (assertions == null) {
            return null;
        }
        return assertions.get(aaid);
    }

    /**
     * Lookup AuthenticatorEntry Type by aaid. There can be only zero or one entry.
     */
    public AuthenticatorType getAuthenticatorType(String aaid) {
        AuthenticatorEntry e = getEntry(aaid);
        if (e == null) {
            return null;
        }
        return e.getRegistry().getType();
    }

    /**
     * Lookup Authenticator by aaid. There can be only zero or one entry.
     */
    public Authenticator getAuthenticator(String aaid) {
        AuthenticatorEntry e = getEntry(aaid);
        if (e == null) {
            return null;
        }
        return e.getAuthenticator().getAuthenticator();
    }

    /** Gets whether the given authenticator is embedded or ADoS. */
    public boolean isEmbeddedOrAdos(Authenticator authenticator) {
        // authenticator must be non-null; it is dereferenced to read its aaid.
        return isEmbeddedOrAdos(authenticator.getAaid());
    }

    public AuthenticatorEntry getEntry(Authenticator authenticator) {
        return getEntry(authenticator.getAaid());
    }

    /**
     * Lookup AuthenticatorHolder by aaid. There can be only zero or one entry.
     */
    public AuthenticatorHolder getHolder(String aaid) {
        AuthenticatorEntry e = getEntry(aaid);
        if (e == null) {
            return null;
        }
        return e.getAuthenticator();
    }

    public AuthenticatorType getAuthenticatorType(Authenticator authenticator) {
        return getAuthenticatorType(authenticator.getAaid());
    }

    /**
     * Register an AuthenticatorEntry, keyed by its aaid.
     */
    public void register(AuthenticatorEntry auth) {
        // The map is created lazily on the first register, so a null result from the getters means
        // nothing is registered.
        if (assertions == null) {
            assertions = new HashMap<String, AuthenticatorEntry>();
        }
        // Keyed by aaid, so registering a second entry with the same aaid replaces the first. This
        // is what keeps lookups at zero or one entry per aaid.
        assertions.put(auth.getAuthenticator().getAuthenticator().getAaid(), auth);
    }
}
