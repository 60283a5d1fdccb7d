/*
 * Declares metadata steps over KeyEntry lists: narrowing them by a UserInfo policy or by AAIDs,
 * selecting entries for an authenticator filter and facet, resolving AAIDs for a protocol version,
 * saving registrations per facet, converting entries to UserInfo and holding policy descriptors.
 */
package uaf.client.auth;

import java.util.List;
import java.util.Map;

import callback.AaidList;
import callback.AuthenticatorWrapper;
import keystore.db.KeyEntry;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.UserInfo;

/**
 * This interface defines the required methods for completing metadata processing
 *
 */
public interface MetadataProcessor {
    List<KeyEntry> filterByPolicy(List<KeyEntry> items, UserInfo policy);

    List<KeyEntry> filterByAaids(List<KeyEntry> items, String[] aaids);

    List<KeyEntry> selectMatching(AuthenticatorWrapper authenticatorRegistry, AuthenticatorFilter authenticatorFilter, String facet);

    void saveRegistrations(List<AaidList> aaids, String facet);

    void setDescriptors(Map<String, PolicyContext> descriptors);

    String[] resolveAaids(String upv, AuthenticatorFilter filter);

    UserInfo[] toAuthenticators(List<KeyEntry> entries);

}
