package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

/**
 * Filter all authenticators based on AuthenticationAlgorithm
 */
public class AuthenticationAlgorithmFilter implements AuthenticatorFilter {

    /**
     * Determines if the AuthenticationAlgorithm of the supplied authenticator metadata matches the
     * specified AuthenticationAlgorithm in the policy filtering requirements.
     * @param bundle Property bag of data to assist the filter in making its determination.
     * @return True if no AuthenticationAlgorithms are specified or the AuthenticationAlgorithm of
     * authenticatorMetadata is specified in the policy filtering requirements.
     */
    @Override
    public boolean matches(Authenticator authenticatorMetadata,
                           AuthenticatorMetadata expandedMetadata, Bundle bundle) {
        // A null list means no restriction. A non-null empty list rejects every authenticator.
        if (expandedMetadata.authenticationAlgorithms == null) {
            return true;
        }

        for (Integer integer : expandedMetadata.authenticationAlgorithms) {
            // The authenticator's single algorithm only has to equal one of the policy's listed
            // values.
            if (authenticatorMetadata.getAuthenticationAlgorithm() == integer) {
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
