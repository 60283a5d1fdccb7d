/*
 * Accepts an authenticator when the policy entry lists no vendor IDs, or when its AAID's part
 * before '#' equals one listed ID, ignoring case.
 */
package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.Authenticator;
import fido.protocol.AuthenticatorMetadata;

public class VendorIdMatcher implements AuthenticatorFilter {
    @Override
    public void init(Bundle context) { }

    @Override
    public boolean matches(Authenticator authenticator, AuthenticatorMetadata discoveryPolicy, Bundle context) {
        String[] vendorIDs = discoveryPolicy.vendorID;

        if (vendorIDs == null) {
            return true;
        }

        for (String vendorID : vendorIDs) {
            if (stripAaidSuffix(authenticator.getAaid()).equalsIgnoreCase(vendorID)) {
                return true;
            }
        }

        return false;
    }

    private String stripAaidSuffix(String aaid) {
        // "ABCD#0001" yields "ABCD"; an AAID without '#' is returned whole.
        return aaid.split("#")[0];
    }
}
