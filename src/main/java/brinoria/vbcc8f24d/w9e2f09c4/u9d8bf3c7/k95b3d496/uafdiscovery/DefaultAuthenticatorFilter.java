package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import java.util.ArrayList;
import java.util.List;

import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.Authenticator;
/**
 * Class for filtering Authenticator's during UAF discovery process.
 */
public class DefaultAuthenticatorFilter implements AuthenticatorFilter {

    /**
     * Exact, case-sensitive match. A null entry in supportedAaids never matches.
     */
    private boolean containsAaid(Authenticator authenticator, String[] supportedAaids) {
        boolean found = false;
        for (String aaid : supportedAaids) {
            if (authenticator.getAaid().equals(aaid)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Filter function for authenticator.
     * Filter out all authenticators from Authenticator[] availableAuthenticators that are not listed in stringified array of supported AAIDs
     * using the function that returns an array of unsupported authenticators.
     *
     * @param aaidArray stringified array of supported AAIDs.
     *
     * @return Authenticator[] array of unsupported authenticators.
     */
    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] aaidArray) {
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }

        // A null list is treated as empty, so every registered authenticator counts as
        // unsupported.
        String[] supportedAaids = aaidArray == null ? new String[0] : aaidArray;

        List<Authenticator> unsupportedAuthenticators = new ArrayList<Authenticator>();
        // With nothing registered the result is an empty array. Example: registered A, B and C
        // with supported {"B"} returns A and C, in map iteration order.
        if (AuthenticatorManager.getInstance().getAuthenticators() != null) {
            for (Authenticator authenticator : AuthenticatorManager.getInstance().getAuthenticators()) {
                if (!containsAaid(authenticator, supportedAaids)) {
                    unsupportedAuthenticators.add(authenticator);
                }
            }
        }

        return unsupportedAuthenticators.toArray(new Authenticator[unsupportedAuthenticators.size()]);
    }

}
