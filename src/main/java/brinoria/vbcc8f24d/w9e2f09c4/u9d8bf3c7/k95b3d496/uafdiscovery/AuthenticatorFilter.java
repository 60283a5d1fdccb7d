package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import fido.protocol.Authenticator;
/**
 * Interface for filtering Authenticator's during UAF discovery process.
 */
public interface AuthenticatorFilter {

    /**
     * Filter function for authenticator.
     * Filter out all authenticators from Authenticator[] availableAuthenticators that are not listed in stringified array of supported AAIDs
     * using the function that returns an array of unsupported authenticators.
     *
     * @param aaidArray stringified array of supported AAIDs.
     *
     * @return Authenticator[] array of unsupported authenticators.
     */
    public Authenticator[] checkForUnsupportedAuthenticators(String[] aaidArray);

}
