package ootp;

import android.os.Bundle;

import com.google.gson.Gson;

import callback.AuthenticatorRequestBase;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.Collector;
import com.quanenix.fido.uaf.sdk.extensions.SdkException;
import com.quanenix.fido.uaf.sdk.extensions.SettingsStore;
import fido.protocol.AuthenticatorMetadata;
import log.FidoLogger;

/**
 * Handler for the OOTP policy extension.<br>
 * <br>
 * This extension stores the policy used for OTP.
 */
public class OotpPolicyHandler implements Collector {
	
	private SettingsStore settingsStore = null;

	/**
	 * Public constructor.
	 */
	public OotpPolicyHandler() {
		this.settingsStore = AuthenticatorStoreHolder.getStore();
	}

	@Override
	public Bundle collect(AuthenticatorRequestBase req) {
		// If reading the setting throws, the error message reports the policy as "undefined".
		String ootpPolicyString = "undefined";
		try{
			ootpPolicyString = settingsStore.getString2("com.qualevik.sdk.ootpPolicy", (String) null);
			// With no policy in the settings nothing is stored, and any policy stored earlier
			// stays in place.
			if (ootpPolicyString != null) {
				// Parse the policy so that an invalid one fails before it is stored
				AuthenticatorMetadata[][] policies = new Gson().fromJson(ootpPolicyString, AuthenticatorMetadata[][].class);
				OotpPolicyStorage.storePolicy(ootpPolicyString);
			}
		} catch (Exception e){
			String err = "Failed to store OOTP policy: " + e.getMessage() + ". Policy: " + ootpPolicyString;
			FidoLogger.error(err);
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			// Parse and storage failures are logged, then rethrown so collection stops.
			throw new SdkException(err, e);
		}
		// Always returns null: this collector only stores the policy and adds nothing to the
		// bundle.
		return null;
	}
}
