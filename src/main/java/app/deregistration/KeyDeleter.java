/*
 * Removes one registered key. For Embedded or ADoS authenticators, it asks the authenticator
 * itself to deregister the key, optionally deleting enrolment data. For every type, it then
 * updates the database counters for the AAID/keyID pair, and any failure is logged and rethrown to
 * the caller.
 */
package app.deregistration;

import activity2.Base64Util;
import callback.AuthenticatorKinds.AuthenticatorType;
import callback.AuthenticatorWrapper;
import app.uaf.facade.SdkManager;
import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class KeyDeleter {

	public static void deleteKey(String aaid, String keyId, String keyStoreType, DeletionMode mode) throws Exception {
		FidoLogger.debug("Attempt to delete key with AAID: " + aaid + " and keyID: " + keyId);
		
		try {
			AuthenticatorType type = AuthenticatorRegistry.getInstance().getAuthenticatorType(aaid);
			
			if (type == AuthenticatorType.Embedded || type == AuthenticatorType.ADoS) {
				AuthenticatorWrapper authenticator = 
						(AuthenticatorWrapper)AuthenticatorRegistry.getInstance().find(aaid);
				
				// The stored keyID is Base64-decoded and turned into a String with the platform
				// default charset before it goes to the authenticator.
				String authenticatorKeyId = new String(Base64Util.decode(keyId));
				FidoLogger.debug("Deregister with internal authenticator. Authenticator keyId: " + authenticatorKeyId);

				boolean  deleteData = false;
				// KEEP mode never deletes enrolment data. COULD_DELETE deletes it only when the
				// setting parses as true, case-insensitively, and a missing setting counts as
				// "true".
				if (mode == DeletionMode.COULD_DELETE) {
					String extension = AuthenticatorStoreHolder.getStore().getStringOrDefault("com.qualevik.sdk.deleteEnrollmentData", "true");
					
					FidoLogger.debug("Delete enrolment data extension value: " + extension);
					deleteData = Boolean.parseBoolean(extension);
				}
				
				authenticator.getSdkAuthenticator().deregister(authenticatorKeyId, keyStoreType, deleteData);
			}

			// This also runs for other authenticator types, which get no authenticator-side call.
			SdkManager.getInstance().getDatabase().updateCounters(aaid, keyId);
		} catch (Exception e) {
			FidoLogger.error("Failed to delete key with AAID: " + aaid + " and keyID: " + keyId);
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			throw e;
		}
	}
}
