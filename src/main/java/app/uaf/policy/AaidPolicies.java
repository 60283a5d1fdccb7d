/*
 * Builds FIDO UAF discovery filters limited to a given set of AAIDs. fromAaidList makes a fresh
 * filter, and filterByAaidList narrows one accepted set of an existing filter. Both return a
 * filter with a single accepted set at accepted[0], whose entries each carry their own AAID array.
 */
package app.uaf.policy;

import java.util.ArrayList;
import java.util.List;

import callback.AaidList;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.AuthenticatorMetadata;

public class AaidPolicies {
    public static AuthenticatorFilter fromAaidList(AaidList aaidList) {
        // One entry per given AAID, in the same order, each holding a one-element AAID array.
        AuthenticatorMetadata[] aaids = new AuthenticatorMetadata[aaidList.getAaids().length];
        for (int i=0; i < aaids.length; i++) {
            aaids[i] = new AuthenticatorMetadata();
            aaids[i].aaid = new String[1];
            aaids[i].aaid[0] = aaidList.getAaids()[i];
        }

        AuthenticatorFilter filter = new AuthenticatorFilter();
        filter.accepted = new AuthenticatorMetadata[1][];
        filter.accepted[0] = aaids;
        return filter;
    }

    public static AuthenticatorFilter filterByAaidList(AuthenticatorFilter discoveryPolicy, AaidList aaids, int discoveryType) {
        // discoveryType picks which accepted set to narrow; an index outside accepted throws
        // ArrayIndexOutOfBoundsException.
        AuthenticatorMetadata[] acceptedDiscoveryPolicy = discoveryPolicy.accepted[discoveryType];
        List<AuthenticatorMetadata> newDiscoveryPolicyList = new ArrayList<>();

        // Iterating the given AAIDs on the outside makes the result follow their order, and an
        // entry matching two given AAIDs is added twice; e.g. sets [{A,B},{null}] with AAIDs [A,C]
        // give [{A,B},{A},{C}].
        for (String aaid : aaids.getAaids()) {
            for (AuthenticatorMetadata authMetadata : acceptedDiscoveryPolicy) {
                if (authMetadata.aaid != null) {
                    for (String discoveryPolicyAaid : authMetadata.aaid) {
                        if (discoveryPolicyAaid.equals(aaid)) {
                            newDiscoveryPolicyList.add(authMetadata);
                            // Stops after the first matching AAID so an entry is added at most
                            // once per given AAID.
                            break;
                        }
                    }
                } else {
                    // An entry with no AAID list accepts any AAID, so it becomes one new entry per
                    // given AAID. Other fields of the original entry are not copied.
                    AuthenticatorMetadata newAuthMetadata = new AuthenticatorMetadata();
                    newAuthMetadata.aaid = new String[1];
                    newAuthMetadata.aaid[0] = aaid;
                    newDiscoveryPolicyList.add(newAuthMetadata);
                }
            }
        }

        AuthenticatorFilter newDiscoveryPolicy = new AuthenticatorFilter();
        newDiscoveryPolicy.accepted = new AuthenticatorMetadata[1][];
        newDiscoveryPolicy.accepted[0] = newDiscoveryPolicyList.toArray(new AuthenticatorMetadata[newDiscoveryPolicyList.size()]);

        return newDiscoveryPolicy;
    }
}
