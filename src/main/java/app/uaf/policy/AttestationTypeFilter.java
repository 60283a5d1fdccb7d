package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

/**
 * Filter all authenticators based on AttestationType
 */
public class AttestationTypeFilter implements AuthenticatorFilter {

    /**
     * Determines if any AttestationType of the supplied authenticator metadata matches the
     * specified AttestationTypes in the policy filtering requirements.
     * @param bundle Property bag of data to assist the filter in making its determination.
     * @return True if no AttestationTypes are specified or an AttestationType of
     * authenticatorMetadata is specified in the policy filtering requirements.
     */
    @Override
    public boolean matches(Authenticator authenticatorMetadata,
                           AuthenticatorMetadata expandedMetadata, Bundle bundle) {
        // A null list means no restriction. A non-null empty list rejects every authenticator.
        if (expandedMetadata.attestationTypes == null) {
            return true;
        }

        // A match needs any one pair of equal values across the two lists. The checks grow with
        // the product of the two list sizes.
        for (Integer integer : expandedMetadata.attestationTypes) {
            for (short aShort : authenticatorMetadata.getAttestationTypes()) {
                // The short is widened and the Integer unboxed, so the values are compared
                // numerically.
                if (aShort == integer) {
                    return true;
                }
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
