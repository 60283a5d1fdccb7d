/*
 * Turns the ADoS factors that the SDK reports as supported into registered embedded
 * authenticators. One AdosAuthenticatorManager is created and put in AuthenticatorRegistry when
 * the factor list is non-empty. Each factor's SDK authenticator is then wrapped and described by a
 * metadata statement. If its AAID is licensed, it is added to that manager and to
 * AuthenticatorManager. buildAaid overrides the superclass hook that formats an AAID from an SDK
 * authenticator and factor.
 */
package callback;

import java.text.MessageFormat;
import java.util.List;

import daon.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import app.uaf.facade.SdkManager;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
public class AdosEmbeddedRegistrar extends EmbeddedAuthenticatorRegistrar {

	private void registerEmbeddedAuthenticator(Authenticator.Factor authenticatorFactor, AdosAuthenticator sdkAuthenticator, AuthenticatorKinds authenticatorManager) {
		fido.protocol.Authenticator authenticator = createMetadataStatement(sdkAuthenticator, authenticatorFactor);
		// Unlicensed AAIDs are only logged, and the manager stays registered even if none of its
		// factors is licensed.
		if (SdkManager.getInstance().getConfig().isLicensed(authenticator.getAaid())) {
    		FidoLogger.debug("Add ADoS embedded authenticator with AAID " + authenticator.getAaid() + " to the registry");
    		EmbeddedAuthenticator embeddedAuthenticator = new EmbeddedAuthenticator(authenticator, sdkAuthenticator);
    		// The same entry goes into the manager's AAID map and into the global
    		// AuthenticatorManager, and it carries a reference back to this manager.
    		AuthenticatorEntry<EmbeddedAuthenticator> record = new AuthenticatorEntry<>(authenticatorManager, embeddedAuthenticator);
			authenticatorManager.addAuthenticator(record);
    		AuthenticatorManager.getInstance().register(record);
    	} else {
    		FidoLogger.warn("Embedded authenticator with AAID " + authenticator.getAaid() + " is NOT licensed.");
    	}
	}

    @Override
    public void addEmbeddedAuthenticatorsToRegistry() {
    	FidoLogger.debug("Add ADoS Embedded Authenticators to Registry");

    	List<Authenticator.Factor> authenticators = daon.authenticator.AuthenticatorRegistry.getSupportedAdosAuthenticators();
    	// The manager is only registered when there are SDK authenticators
    	if (authenticators.size() > 0) {
    		AdosAuthenticatorManager authenticatorKinds = new AdosAuthenticatorManager();
    		AuthenticatorRegistry.getInstance().register(authenticatorKinds);
	    	for (Authenticator.Factor authenticatorFactor : authenticators) {
	    		FidoLogger.debug("Wrap ADoS embedded SDK ADoS authenticator with factor: " + authenticatorFactor);
	    		AdosAuthenticator sdkAuthenticator = daon.authenticator.AuthenticatorRegistry.getAdosAuthenticator(authenticatorFactor);
	    		registerEmbeddedAuthenticator(authenticatorFactor, sdkAuthenticator, authenticatorKinds);
	    	}
	    }
    }

	@Override
	protected String buildAaid(Authenticator sdkAuthenticator, Authenticator.Factor factor) {
		String authenticatorFactor = null;
		switch (factor) {
			case FACE: authenticatorFactor = "82";
				break;
			case VOICE: authenticatorFactor = "84";
				break;
			case PASSCODE: authenticatorFactor = "83";
				break;
			default:
				// Any factor other than the three handled throws instead of producing an AAID.
				throw new RuntimeException("Unexpected internal ADoS authenticator factor: " + factor);
		}
		// Example: FACE with version code 10 gives "D409#820A". The version is written in
		// uppercase hex, zero-padded to at least two digits.
		return MessageFormat.format("{0}#{1}{2}", "D409", authenticatorFactor, String.format("%02X", sdkAuthenticator.getVersionCode()));
	}
}
