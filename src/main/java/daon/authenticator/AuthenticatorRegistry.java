package daon.authenticator;


import com.qualevik.sdk.authenticator.Authenticator;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.auth.ui.AuthenticatorManager;
import app.auth.ui.AuthPreferences;

public class AuthenticatorRegistry {

    /**
     * Adds the factor only when an ADoS authenticator exists for it and reports itself supported.
     */
    private static void addIfAdosAuthenticator(List<Authenticator.Factor> factors, Authenticator.Factor factor) {
        if (getAdosAuthenticator(factor) != null) {
            factors.add(factor);
        }
    }

    private static void addIfAuthenticator(List<Authenticator.Factor> factors, Authenticator.Factor factor) {
        if (getAuthenticator(factor) != null) {
            factors.add(factor);
        }
    }

    /**
     * Resets the stored extensions and every supported ADoS and local authenticator.
     * Failures to reset a single authenticator are logged and skipped.
     * @param context the context.
     * @throws Exception thrown if an error occurred whilst resetting the extensions.
     */
    public static void resetAll(Context context) throws Exception {

        // Extensions are reset first. An exception here propagates before any authenticator is
        // reset.
        AuthPreferences.instance().resetExtensions(context);

        // First reset any associated ADoS authenticators.
        List<Authenticator.Factor> adosFactors = getSupportedAdosAuthenticators();
        // ADoS authenticators are reset before the local ones.
        if (adosFactors.size() > 0) {
            for (Authenticator.Factor f : adosFactors) {
                try {
                    getAdosAuthenticator(f).reset();
                } catch (Exception e) {
                    Log.w("AUTH_SDK", "Failed to reset " + f + " ADoS authenticator. Message: " + e.getMessage());

                }
            }
        }

        // Next reset all client side supported authenticators.
        List<Authenticator.Factor> supportedFactors = getSupportedAuthenticators();
        if (supportedFactors.size() > 0) {
            for (Authenticator.Factor f : supportedFactors) {
                try {
                    getAuthenticator(f).reset();
                } catch (Exception e) {
                    Log.w("AUTH_SDK", "Failed to reset " + f + " authenticator. Message: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Return all of the locally supported ADoS authenticators that we can use.
     * @return a list of locally supported ADoS authenticators
     */
    public static List<Authenticator.Factor> getSupportedAdosAuthenticators() {

        // The list follows Factor.values() declaration order. It is empty, never null, when
        // nothing is supported.
        List<Authenticator.Factor> list = new ArrayList<>();
        Authenticator.Factor[] factors = Authenticator.Factor.values();
        for (Authenticator.Factor f : factors) {
            addIfAdosAuthenticator(list, f);
        }
        return list;
    }

    /**
     * Return all of the locally supported authenticators that we can use.
     * @return A list of locally supported authenticators.
     */
    public static List<Authenticator.Factor> getSupportedAuthenticators() {

        // Same order and empty-list rule as getSupportedAdosAuthenticators, but using the local
        // lookup.
        List<Authenticator.Factor> list = new ArrayList<>();
        Authenticator.Factor[] factors = Authenticator.Factor.values();
        for (Authenticator.Factor f : factors) {
            addIfAuthenticator(list, f);
        }
        return list;
    }

    /**
     * Returns the AdosAuthenticator for the factor
     * @param factor the Factor
     * @return an instance of an AdosAuthenticator or null if not found or not supported
     */
    public static AdosAuthenticator getAdosAuthenticator(Authenticator.Factor factor) {
        AdosAuthenticator authenticator = AuthenticatorManager.getInstance().getAdosAuthenticator(factor);
        // An authenticator that is found but reports isSupported() false is treated as not found.
        if (authenticator != null && authenticator.isSupported()) {
            return authenticator;
        }
        return null;
    }

    /**
     * Returns Authenticator for the factor
     * @param factor factor
     * @return an instance of an Authenticator or null if not found or not supported
     */
    public static Authenticator getAuthenticator(Authenticator.Factor factor) {
        Authenticator authenticator = AuthenticatorManager.getInstance().getAuthenticator(factor);
        // Same rule as getAdosAuthenticator: found but unsupported returns null.
        if (authenticator != null && authenticator.isSupported()) {
            return authenticator;
        }
        return null;
    }

}
