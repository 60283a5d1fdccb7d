/*
 * Lists the stored key entries for a facet, or a facet and app id, and checks whether any of them
 * can still be used. An empty or null facet id is replaced by the app's own facet id, read from
 * the SDK context. Each entry becomes a KeyInfo whose validity is worked out on the spot by
 * isValid. Keys whose authenticator factor is fingerprint count as valid without a test. For every
 * other key, the entry's key store is opened and a trial signature is made over fixed bytes. Any
 * failure along the way marks the key invalid.
 */
package app.auth.extension;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import errors.EncryptionException;
import activity2.Base64Util;
import app.uaf.facade.SdkManager;
import keystore.db.KeyDao;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import app.authenticator.ui.AuthenticatorHelper;

public class KeyHandler implements KeyOperations {
	
	/**
	 * These fixed probe bytes exist only for the trial signature in canSign, and the signature
	 * itself is thrown away.
	 */
	private static final byte[] SIGNING_DATA = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };  
	
	private KeyInfo toKeyInfo(KeyEntry keyEntry) {
		// Validity is worked out here, when the entry is converted, so listing keys runs one trial
		// signature for each non-fingerprint entry, and the result is a snapshot.
		return new KeyInfo(keyEntry.getAaid(), keyEntry.getKeyId(), keyEntry.getCreatedDtm(), isValid(keyEntry), keyEntry.getUsername());
	}
	
	private boolean isValid(KeyEntry keyEntry) {
		boolean valid = false;

		try {
			String aaid = keyEntry.getAaid();
			fido.protocol.Authenticator authenticator = AuthenticatorRegistry.getInstance().findAuthenticator(aaid);
			Authenticator.Factor factor = AuthenticatorHelper.getFactor(authenticator);

			// Fingerprint-factor keys skip the trial signature and count as valid.
			if (factor == Authenticator.Factor.FINGERPRINT) {
				valid = true;
			}
			else {
				SecureKeyStore keyStore = openKeyStore(keyEntry.getKeyStoreType());
				String keyId = Base64Util.keyIdToAlias(keyEntry.getKeyId());
				
				valid = canSign(keyStore, keyId);
			}
		}
		catch (Exception e) {
			valid = false;
		}

		return valid;		
	}

	@Override
	public ExtensionList getKeys(String facetId) {
		
		// A null or empty facet id falls back to the facet id derived from the SDK's context; the
		// same fallback opens each public method.
		if (facetId == null || facetId.length() == 0) {
			SdkManager sdkManager = SdkManager.getInstance();
			facetId = Base64Util.getFacetId(sdkManager.getContext());
		}
		SdkManager sdkManager = SdkManager.getInstance();
		KeyDao keyDao = sdkManager.getDatabase();
		ExtensionList keys = new ExtensionList();
		// Entries are looked up with findByAaid, with the facet id passed as its argument.
		KeyEntry[] keyEntries = keyDao.findByAaid(facetId);
		
		for (KeyEntry keyEntry : keyEntries) {
			keys.add(toKeyInfo(keyEntry));
		}
		
		return keys;
	}

	@Override
	public boolean hasValidKeys(String facetId) {
		
		if (facetId == null || facetId.length() == 0) {
			SdkManager sdkManager = SdkManager.getInstance();
			facetId = Base64Util.getFacetId(sdkManager.getContext());
		}
		SdkManager sdkManager = SdkManager.getInstance();
		KeyDao keyDao = sdkManager.getDatabase();
		KeyEntry[] keyEntries = keyDao.findByAaid(facetId);

		// Having no stored entries counts as true, the same as having at least one valid key.
		if (keyEntries.length == 0) {
			return true;
		}
		
		// Stops at the first valid entry, so later entries are not probed.
		for (KeyEntry keyEntry : keyEntries) {
			if (isValid(keyEntry)) {
				return true;
			}
		}
		
		return false;
	}

	private boolean canSign(SecureKeyStore keyStore, String keyId) {
		boolean canSign = false;
		
		try {
			byte[] signed = keyStore.sign(keyId, SIGNING_DATA);
			
			// Only a non-null result is checked; the signature bytes are not verified.
			if (signed != null) {
				canSign = true;
			}
			else {
				canSign = false;
			}
		}
		catch (Exception e) {
			canSign = false;
		}
		
		return canSign;
	}
	
	private SecureKeyStore openKeyStore(String type) throws EncryptionException {
		// A key entry with no recorded store type is opened as the "Software" store.
		if (type == null) {
			type = "Software";
		}
		
		Bundle bundle = new Bundle();
		
		// The properties passed to CryptoFactory are the EC algorithm, the entry's store type as
		// keyStoreOrder, and the useSpecifiedKeyStore flag.
		bundle.putString("key.property.algorithm", "EC");
		bundle.putString("keyStoreOrder", type);
		bundle.putBoolean("useSpecifiedKeyStore", true);
		
		SdkManager sdkManager = SdkManager.getInstance();
		
		Context context = sdkManager.getContext();
		
		SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(context, bundle);
		
		return keyStore;		
	}

	@Override
	public ExtensionList getKeys(String facetId, String appId) {
		
		if (facetId == null || facetId.length() == 0) {
			SdkManager sdkManager = SdkManager.getInstance();
			facetId = Base64Util.getFacetId(sdkManager.getContext());
		}
		
		ExtensionList keys = new ExtensionList();
		
		SdkManager sdkManager = SdkManager.getInstance();
		
		KeyDao keyDao = sdkManager.getDatabase();
		
		if (keyDao != null) {
			KeyEntry[] keyEntries = keyDao.findByAppId(facetId, appId);

			for (KeyEntry keyEntry : keyEntries) {
				keys.add(toKeyInfo(keyEntry));
			}
		}
			
		return keys;
	}

	@Override
	public boolean hasValidKeys(String facetId, String appId) {
		
		if (facetId == null || facetId.length() == 0) {
			SdkManager sdkManager = SdkManager.getInstance();
			facetId = Base64Util.getFacetId(sdkManager.getContext());
		}
		SdkManager sdkManager = SdkManager.getInstance();
		KeyDao keyDao = sdkManager.getDatabase();
		// Passes appId first and the facet id second to findByAppIdAndUsername.
		KeyEntry[] keyEntries = keyDao.findByAppIdAndUsername(appId, facetId);
		
		if (keyEntries.length == 0) {
			return true;
		}
		
		for (KeyEntry keyEntry : keyEntries) {
			if (isValid(keyEntry)) {
				return true;
			}
		}
		
		return false;
	}


}
