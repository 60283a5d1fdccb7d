/*
 * Works out which user accounts can be used across several authenticators and narrows stored keys
 * to those accounts. saveRegistrations must run first: it builds one key group per AAID for ADoS
 * and Embedded authenticators, keeps one key per username in each group, and keeps only usernames
 * present in every group as selectedAccounts. setDescriptors and selectMatching throw a
 * RuntimeException until saveRegistrations has finished. setDescriptors pins selectedAccounts to
 * the single account found in signed assertions, and filterByPolicy also replaces it.
 * selectMatching takes the group for an authenticator's AAID and filters it by the policy's key
 * IDs, or else by the selected accounts.
 */
package uaf.client.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity2.Base64Util;
import callback.AuthenticatorKinds.AuthenticatorType;
import callback.AaidList;
import callback.AuthenticatorWrapper;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AaidKeyId;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.UserInfo;
import fido.uaf.protocol.TlvTag2;

public class AccountSelector implements MetadataProcessor
{
    /**
     * Holds the keys stored for one AAID; ordering is by key count ascending, so sorting puts the
     * smallest group first.
     */
    private class KeyGroup implements Comparable
    {
        private final List<KeyEntry> keys;

        public KeyGroup(final List<KeyEntry> keys)
        {
            this.keys = keys;
        }

        public int compareGroupSize(final KeyGroup keyGroup)
        {
            // For example, a group of 2 keys compared with one of 5 yields a negative value.
            return Integer.valueOf(keys.size()).compareTo(keyGroup.getKeys().size());
        }

        // Implements the Comparable interface.
        @Override
        public int compareTo(final Object other) {
            return compareGroupSize((KeyGroup) other);
        }

        public List<KeyEntry> getKeys()
        {
            return keys;
        }
    }

    /**
     * Rebuilt by each saveRegistrations call; findGroupByAaid identifies a group by the AAID of
     * its first key.
     */
    private List<KeyGroup> keyGroups = new ArrayList<KeyGroup>();
    /**
     * Stays null until one of saveRegistrations, setDescriptors or filterByPolicy sets it; while
     * null, selectMatching applies no account restriction.
     */
    private List<UserInfo> selectedAccounts;

    /**
     * Reset at the start of saveRegistrations so that an exception part way through leaves the
     * selector unusable.
     */
    private boolean initialised = false;

    /**
     * Maps each AAID to its Base64 key ID and looks up the stored key, treating a miss as the name
     * "". Every entry must yield the same name, or UNEXPECTED_ERROR is thrown; for example,
     * "alice" for one entry and a miss for another gives "" versus "alice" and throws. A shared
     * name of "" returns null.
     */
    private UserInfo extractAccount(final Map<String, PolicyContext> descriptor) {
        final List<AaidKeyId> pairs = new ArrayList<AaidKeyId>();
        for (final Map.Entry<String, PolicyContext> e: descriptor.entrySet()) {
            final AaidKeyId p = new AaidKeyId();
            p.aaid = e.getKey();
            p.keyID = Base64Util.encode(e.getValue().getTags().get(TlvTag2.TAG_KEYID.id).value);
            pairs.add(p);
        }

        String userName = null;
        for (final AaidKeyId p: pairs) {
            KeyEntry dbEntry = SdkManager.getInstance().getDatabase().findOne(p.aaid, p.keyID);
            String name = dbEntry==null? "": dbEntry.getUsername();
            if (userName == null) {
                userName = name;
            } else if (!userName.equals(name)) {
                FidoLogger.debug("More than one account used for authentication.");
                throw new UafException(UafError.UNEXPECTED_ERROR);
            }
        }

        if (userName.equals("")) {
            return null;
        } else {
            UserInfo user = new UserInfo();
            user.setUserName(userName);
            return user;
        }
    }

    /**
     * Implements the interface MetadataProcessor.
     */
    @Override
    public void saveRegistrations(final List<AaidList> metadata, final String appId)
    {
        initialised = false;
        keyGroups.clear();
        final List<UserInfo> availableAccounts = new ArrayList<UserInfo>();
        for (final AaidList meta: metadata) {
            // Other authenticator types add no group, so they never constrain the account
            // intersection.
            if (meta.getAuthenticator().getType() != AuthenticatorType.ADoS && meta.getAuthenticator().getType() != AuthenticatorType.Embedded) {
                continue;
            }

            for (final String aaid: meta.getAaids()) {
                // A group is added even when no keys exist for that AAID; an empty group removes
                // every candidate name.
                keyGroups.add(new KeyGroup(removeDuplicateKeys(queryKeys(aaid, appId))));
            }
        }

        // With no groups, selectedAccounts keeps its earlier value, but the selector is still
        // marked initialised.
        if (keyGroups.size() > 0) {
            // Start with the smallest group.
            Collections.sort(keyGroups);
            // A usable name must occur in every group, so taking candidates from the smallest
            // group needs the fewest checks.
            final KeyGroup first = keyGroups.get(0);
            for (final KeyEntry key: first.getKeys()) {
                if (keyGroups.size() == 1) {
                    addAccount(key, availableAccounts);
                } else {
                    // Select the key only if it exists in all other key groups.
                    boolean include = false;
                    // Example: groups {alice} and {alice, bob}: alice is found in the second
                    // group, so include stays true and alice is added.
                    for (int groupIndex = 1; groupIndex < keyGroups.size(); groupIndex++) {
                        include = false;
                        final KeyGroup other = keyGroups.get(groupIndex);
                        for (final KeyEntry otherKey: other.getKeys()) {
                            if (key.getUsername().equals(otherKey.getUsername())) {
                                // Include this key as there is an account name match.
                                include = true;
                                break;
                            }
                        }

                        if (!include) {
                            // There is no point in iterating the groups further.
                            break;
                        }
                    }

                    if (include) {
                        addAccount(key, availableAccounts);
                    }
                }
            }

            // An empty intersection means no single account is registered on all chosen
            // authenticators.
            if (availableAccounts.size() == 0) {
                FidoLogger.debug("The user is not registered with a " +
                        "particular account with all the authenticators chosen for an authentication.");
                throw new UafException(UafError.NO_SUITABLE_AUTHENTICATOR);
            }
            else selectedAccounts = availableAccounts;
        }
        initialised = true;
    }

    /**
     * Keeps the first key seen for each username; the result follows HashMap order, not input
     * order, and an empty input is returned as the same list.
     */
    private List<KeyEntry> removeDuplicateKeys(final List<KeyEntry> keys) {
        if (keys.size() == 0) {
            return keys;
        } else {
            Map<String, KeyEntry> map = new HashMap<String, KeyEntry>();
            for (final KeyEntry ke: keys) {
                if (!map.containsKey(ke.getUsername())) {
                    map.put(ke.getUsername(), ke);
                }
            }

            List<KeyEntry> list = new ArrayList<KeyEntry>(map.values());
            return list;
        }
    }

    // Keeps only the keys whose key ID is in the given list.
    private List<KeyEntry> filterByAaids2(final List<KeyEntry> keys, final String[] aaids) {
        // With no key IDs or no keys, the input is returned unchanged; a key matching two equal
        // IDs is added twice, and selectMatching removes that duplicate afterwards.
        if (keys.size() == 0 || aaids == null) {
            return keys;
        } else {
            List<KeyEntry> list = new ArrayList<KeyEntry>();
            for (final KeyEntry ke: keys) {
                for (final String aaid: aaids) {
                    if (ke.getKeyId().equals(aaid)) {
                        list.add(ke);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Only the username is carried into the account list.
     */
    private void addAccount(final KeyEntry key, final List<UserInfo> result) {
        final UserInfo ui = new UserInfo();
        ui.setUserName(key.getUsername());
        result.add(ui);
    }

    /**
     * Implements the interface MetadataProcessor.
     */
    @Override
    public void setDescriptors(Map<String, PolicyContext> descriptor)
    {
        // Must follow saveRegistrations.
        checkInitialised();
        final UserInfo selectedAccount = extractAccount(descriptor);
        // A null result means no stored key matched the assertions, so the current selection is
        // left as it is.
        if (selectedAccount != null) {
            if (selectedAccounts != null) {
                boolean found = false;
                for (UserInfo account: selectedAccounts) {
                    if (selectedAccount.getUserName().equals(account.getUserName())) {
                        // Account has got a match.
                        found = true;
                        break;
                    } 
                }
                if (!found) {
                    FidoLogger.debug("Account used for authentication is not compatible with other authenticators.");
                    throw new UafException(UafError.INVALID_USER_ACCOUNT_CHOSEN);
                }
            }
            // Replaces the whole list with the one matching account, so later selectMatching calls
            // narrow keys to it.
            selectedAccounts = new ArrayList<UserInfo>(1);
            selectedAccounts.add(selectedAccount);
        }
    }

    /**
     * Returns a new empty list when no group's first key has this AAID.
     */
    private List<KeyEntry> findGroupByAaid(final String aaid) {
        final List<KeyEntry> result = new ArrayList<KeyEntry>();
        for (final KeyGroup keyGroup : keyGroups) {
            final List<KeyEntry> keys = keyGroup.getKeys();
            if (keys.get(0).getAaid().equals(aaid)) {
                return keys;
            }
        }
        return result;
    }

    /**
     * Implements the interface MetadataProcessor.
     */
    @Override
    public List<KeyEntry> selectMatching(final AuthenticatorWrapper auth,
                                         final AuthenticatorFilter policy,
                                         final String appId
                                         )
    {
        checkInitialised();

        List<KeyEntry> dbkeys = findGroupByAaid(auth.getAuthenticator().getAaid());

        // Key IDs named by the policy take precedence; only when the policy names none is the
        // account restriction applied.
        String[] aaids = resolveAaids(auth.getAuthenticator().getAaid(), policy);
        if (aaids != null) {
            dbkeys = filterByAaids2(dbkeys, aaids);
        } else if (selectedAccounts != null) {
            dbkeys = filterByAccounts(dbkeys, selectedAccounts);
        }
        // Removes repeats left by the key ID filter and keeps one key per username.
        dbkeys = removeDuplicateKeys(dbkeys);

        // Throws when neither filter leaves any key for this authenticator.
        if (dbkeys.size() == 0) {
            FidoLogger.error("No keys exist which are registered for AAID: " + auth.getAuthenticator().getAaid()
                        + " and App ID:" + appId + " and are accepted by the authentication policy."
                        );
            throw new UafException(UafError.AUTHENTICATOR_ACCESS_DENIED);
        }
        return dbkeys;
    }

    /*
     * Implements the interface MetadataProcessor.
     */
    @Override
    public List<KeyEntry> filterByPolicy(List<KeyEntry> dbkeys, final UserInfo policy) {
        final List<UserInfo> policyAccounts = new ArrayList<UserInfo>(1);
        policyAccounts.add(policy);
        // As a side effect, later selectMatching calls are restricted to this one account.
        selectedAccounts = policyAccounts;
        return filterByAccounts(dbkeys, policyAccounts);
    }

    /**
     * Keeps input order, and the break adds each key at most once even if several accounts share
     * its name.
     */
    private List<KeyEntry> filterByAccounts(final List<KeyEntry> dbkeys,
                                            final List<UserInfo> policyAccounts
                                            ) {
        final List<KeyEntry> result = new ArrayList<KeyEntry>();
        for (final KeyEntry ke : dbkeys) {
            for (final UserInfo ui: policyAccounts) {
                if (ke.getUsername().equals(ui.getUserName())) {
                    result.add(ke);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Implements the interface MetadataProcessor.
     */
    @Override
    public List<KeyEntry> filterByAaids(final List<KeyEntry> keys, final String[] aaids)
    {
        final List<KeyEntry> result = new ArrayList<KeyEntry>(aaids.length);
        for (final KeyEntry ke: keys) {
            for (final String otherAaid: aaids) {
                // Stored key IDs are Base64 text (see extractAccount), so each given ID is encoded
                // before comparing, unlike filterByAaids2, which compares the values as given.
                String aa = Base64Util.encode(otherAaid);
                if (ke.getKeyId().equals(aa)) {
                    result.add(ke);
                }
            }
        }
        return result;
    }

    /**
     * Implements the interface MetadataProcessor.
     */
    @Override
    public UserInfo[] toAuthenticators(List<KeyEntry> keys) {
        // Produces one UserInfo per key, in list order, carrying only the username.
        final UserInfo[] result = new UserInfo[keys.size()];
        int i = 0;
        for (final KeyEntry ke: keys) {
            UserInfo user = new UserInfo();
            user.setUserName(ke.getUsername());
            result[i++] = user;
        }
        return result;
    }

    private void checkInitialised() {
        if ( ! initialised) {
            throw new RuntimeException("Authenticaton account manager not initialised.");
        }
    }

    private List<KeyEntry> queryKeys(final String aaid, final String appId) {
        // Wraps the database result as a fixed-size list, which removeDuplicateKeys may return
        // unchanged.
        return Arrays.asList(SdkManager.getInstance().getDatabase().findByAppIdAndUsername(aaid, appId));
    }

    @Override
    public String[] resolveAaids(final String aaid, final AuthenticatorFilter filter) {
        // Collects the key IDs of every accepted metadata entry that lists this AAID, duplicates
        // included; null means no key ID restriction to selectMatching.
        List<String> l = new ArrayList<String>();
        for (final AuthenticatorMetadata[] ausGroup : filter.accepted) {
            for (final AuthenticatorMetadata au: ausGroup) {
                if (au.aaid != null) {
                    for (String otherAaid: au.aaid) {
                        if (otherAaid.equals(aaid)) {
                            if (au.keyIDs != null) {
                                for (String keyID: au.keyIDs) {
                                    l.add(keyID);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (l.size() == 0) {
            // Signal empty.
            return null;
        }
        return l.toArray(new String[l.size()]);
    }

}
