package ootp;

import android.util.Base64;

import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureStorage;
import app.storage4.PrefsStore;
import app.uaf.facade.SdkManager;

/**
 * Internal class used to store the OOTP policy.
 */
public class OotpPolicyStorage {

	/**
	 * Store the OOTP policy.<br>
	 * <br>
	 * @param policy policy string
	 * @throws Exception an exception
	 */
	public static void storePolicy(String policy) throws Exception {		
		// A null policy is ignored, so the value stored earlier remains.
		if (policy != null) {
			SecureStorage ss = CryptoFactory.getStorageInstance(SdkManager.getInstance().getContext());
			// getBytes() uses the default charset, matching new String(...) in loadPolicy; the two
			// must change together.
			byte[] encrypted = ss.encrypt(policy.getBytes());	
			// The encrypted bytes are Base64-encoded because the preference holds strings;
			// loadPolicy decodes and then decrypts.
			PrefsStore.instance().putString(SdkManager.getInstance().getContext(), "ootpPolicy", Base64.encodeToString(encrypted, Base64.DEFAULT));
		}
	}

	/**
	 * Load the OOTP policy.<br>
	 * <br>
	 * @return OOTP policy.
	 * @throws Exception an exception
	 */
	public static String loadPolicy() throws Exception {
		String storedPolicy = PrefsStore.instance().getString(SdkManager.getInstance().getContext(), "ootpPolicy");		
		// Null means nothing has been stored yet, or the policy was cleared.
		if (storedPolicy != null) {
			SecureStorage ss = CryptoFactory.getStorageInstance(SdkManager.getInstance().getContext());
			byte[] encrypted = Base64.decode(storedPolicy, Base64.DEFAULT);
			byte[] policy = ss.decrypt(encrypted);
			return new String(policy);
		}
		return null;
	}

	/**
	 * Clear the policy from storage.<br>
	 */
	public static void clearPolicy() {
		PrefsStore.instance().remove(SdkManager.getInstance().getContext(), "ootpPolicy");		
	}
}
