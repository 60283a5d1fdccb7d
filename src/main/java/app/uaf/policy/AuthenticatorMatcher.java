/*
 * Contract for finding registered authenticators by app ID, username and facet ID, as a flat or
 * grouped array, plus registration checks, one of which answers through a listener.
 */
package app.uaf.policy;

import callbacks.CheckRegistrationsListener;
import fido.protocol.RegisteredAuthenticator;

public interface AuthenticatorMatcher {

    RegisteredAuthenticator[] getMatchingAuthenticatorList(String appId, String username, String facetId);

    RegisteredAuthenticator[][] getMatchingAuthenticators(String appId, String username, String facetId);
    
    boolean isSdkAuthenticator(String aaId);

    boolean isRegistered(String appId, String username, String facetId);

    void checkForRegistrations(String appId, String username, String facetId, CheckRegistrationsListener callback);
}
