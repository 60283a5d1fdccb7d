package crypto.cert;

import android.os.Bundle;

/**
 * A revocation configuration policy.
 */
public interface RevocationPolicy {

	/**
	 * Determines if revocation checking is required.
	 * @param metaData The meta data.
	 * @return True if revocation checking is required, else false.
	 */
	boolean isRevocationRequired(Bundle metaData);
	
	/**
	 * Called after certificate path validation has completed.
	 */
	void onRevocationChecked();
	
}
