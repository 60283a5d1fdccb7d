/*
 * Concrete manager for embedded ADoS authenticators. Each factory method returns a new handler, so
 * every operation the base class starts gets its own instance, and getId and getType identify the
 * manager. The static entry point hands discovery and registration to AdosEmbeddedRegistrar, which
 * creates and registers the manager instance itself.
 */
package callback;

import uaf.client.auth.AdosAuthenticationProcessor;
import app.deregistration.DeregOperation;
import app.uaf.registration.AdosRegistrar;

public class AdosAuthenticatorManager extends AbstractAuthenticatorManager<EmbeddedAuthenticator> {

	public static String MANAGER_ID = "ADoSAuthenticatorManager";
	
	/**
	 * Registers all supported ADoS authenticators in a AuthenticatorManager
	 */
	public static void registerEmbeddedAuthenticators() {
		new AdosEmbeddedRegistrar().addEmbeddedAuthenticatorsToRegistry();
	}

	@Override
	protected RegistrationOperation createAuthHandler() {
		return new AdosAuthenticationProcessor();
	}

	@Override
	protected DeregistrationOperation createRegistrationHandler() {
		return new DeregOperation();
	}

	@Override
	public ProcessOperation createTransactionHandler() {
		return new AdosRegistrar();
	}

	/*
	 * (non-Javadoc)
	 * @see com.identity.fido.uaf.core.callback.AuthenticatorKinds#getId()
	 */
	@Override
	public String getId() {
		return MANAGER_ID;
	}

	/*
	 * (non-Javadoc)
	 * @see com.identity.fido.uaf.core.callback.AuthenticatorKinds#getType()
	 */
	@Override
	public AuthenticatorType getType() {
		return AuthenticatorType.ADoS;
	}

}
