package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

/**
 * Filter all authenticators based on AssertionScheme.
 */
public class AssertionSchemeFilter implements AuthenticatorFilter {

    /**
     * Determines if the AssertionScheme of the supplied authenticator metadata matches the
     * specified AssertionScheme in the policy filtering requirements.
     * @param bundle Property bag of data to assist the filter in making its determination.
     * @return True if no AssertionSchemes are specified or the AssertionScheme of
     * authenticatorMetadata is specified in the policy filtering requirements.
     */
    @Override
    public boolean matches(Authenticator authenticatorMetadata,
                           AuthenticatorMetadata expandedMetadata, Bundle bundle) {

        // A null list means no restriction. A non-null empty list rejects every authenticator.
        if (expandedMetadata.assertionSchemes == null) {
            return true;
        }

        for (String str : expandedMetadata.assertionSchemes) {
            // Exact, case-sensitive comparison, unlike the AAID filter.
            if (authenticatorMetadata.getAssertionScheme().equals(str)) {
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
