package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

/**
 * Filter all authenticators based on AAID.
 */
public class AaidFilter implements AuthenticatorFilter {

    /**
     * Determines if the AAID of the supplied authenticator metadata matches the specified
     * AAID in the policy filtering requirements.
     * @param bundle Property bag of data to assist the filter in making its determination.
     * @return True if no AAIDs are specified or the AAID of authenticatorMetadata is specified
     * in the policy filtering requirements.
     */
    @Override
    public boolean matches(Authenticator authenticatorMetadata,
                           AuthenticatorMetadata expandedMetadata, Bundle bundle) {


        // A null AAID list in the policy means no restriction. A non-null empty list matches no
        // authenticator.
        if (expandedMetadata.aaid == null) {
            return true;
        }

        for (String str : expandedMetadata.aaid) {
            // AAIDs are compared case-insensitively, so "ABCD#0001" matches "abcd#0001".
            if (authenticatorMetadata.getAaid().equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initializes the authenticator filter with any basic data.
     * @param bundle Property bag of basic data.
     */
    @Override
    public void init(Bundle bundle) {
    }
}
