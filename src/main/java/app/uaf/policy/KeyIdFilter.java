/*
 * Policy filter that keeps an authenticator only if a cached key entry has both its AAID and one
 * of the policy's key IDs. init loads the entries from the SDK database using the appId from the
 * Bundle, and matches scans that cached array, so init must run before matches.
 */
package app.uaf.policy;

import android.os.Bundle;

import app.uaf.facade.SdkManager;
import keystore.db.KeyDao;
import keystore.db.KeyEntry;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class KeyIdFilter implements AuthenticatorFilter {

	private KeyDao repository;

	private KeyEntry[] authenticatorInfos;

	@Override
	public boolean matches(Authenticator candidate, AuthenticatorMetadata uafMetadata, Bundle collaborator) {

		if (uafMetadata.keyIDs == null){
			return true;
		} else {
			// A null Bundle counts as not allowing unregistered native authenticators.
			boolean allowUnregisteredNatives = collaborator != null ? collaborator.getBoolean("AllowUnregisteredNativeAuthenticators", false) : false;

			// When allowed, authenticators outside the SDK's own set skip the key ID check.
			if (allowUnregisteredNatives == true && !AuthenticatorRegistry.getInstance().isSdkAuthenticator(candidate.getAaid())){
				return true;
			}

			// The first hit returns true. Example: key IDs [k1, k2] and an entry (aaid A, k2)
			// accept candidate A. An empty keyIDs array rejects every candidate that did not take
			// the bypass.
			for (String keyId : uafMetadata.keyIDs){
				for (KeyEntry entry : authenticatorInfos){
					if (entry.getAaid().equals(candidate.getAaid()) && entry.getKeyId().equals(keyId)){
						return true;
					}
				}
			}

			return false;
		}
	}

	@Override
	public void init(Bundle collaborator) {

		String appId = null;

		if (collaborator != null){
			appId = collaborator.getString("appId", null);
		}

		// With no appId nothing can be loaded, so init throws an unchecked exception.
		if (appId == null){
			throw new RuntimeException("appId parameter not supplied.");
		} else {
			authenticatorInfos = SdkManager.getInstance().getDatabase().findByAaid(appId);
		}
	}

	public void setRepository(KeyDao repository) {
		this.repository = repository;
	}
}
