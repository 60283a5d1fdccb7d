/*
 * Manages the authenticators built into the app. discover() adds them to the registry through
 * EmbeddedAuthenticatorRegistrar, and the three factory overrides supply the in-process handlers.
 * Its id is the TAG string and its type is Embedded.
 */
package callback;

import uaf.client.auth.AuthenticationController;
import app.deregistration.DeregOperation;
import app.uaf.registration.AuthenticatorRegistration;

public class EmbeddedDiscovery extends AbstractAuthenticatorManager<AuthenticatorWrapper> {

    /**
     * Returned by getId, and it is public and not final, so reassigning it changes this manager's
     * id.
     */
    public static String TAG = "EmbeddedAuthenticatorManager";

    public static void discover() {
        new EmbeddedAuthenticatorRegistrar().addEmbeddedAuthenticatorsToRegistry();
    }

    @Override
    protected RegistrationOperation createAuthHandler() {
        return new AuthenticationController();
    }

    @Override
    protected DeregistrationOperation createRegistrationHandler() {
        return new DeregOperation();
    }

    @Override
    protected ProcessOperation createTransactionHandler() {
        return new AuthenticatorRegistration();
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public AuthenticatorKinds.AuthenticatorType getType() {
        return AuthenticatorKinds.AuthenticatorType.Embedded;
    }
}
