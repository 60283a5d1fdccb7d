/*
 * Policy filter on key protection: a candidate passes when its flags share at least one bit with
 * the policy's mask, or when the policy sets no mask.
 */
package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

public class KeyProtectionFilter implements AuthenticatorFilter {

	@Override
	public boolean matches(Authenticator candidate, AuthenticatorMetadata uafMetadata, Bundle collaborator) {
		
		if (uafMetadata.keyProtection == null){
			return true;
		} else {
			// Example: candidate 0x6 with policy 0x2 gives 0x2, a match; with policy 0x1 it gives
			// 0, rejected.
			return (candidate.getKeyProtection() & uafMetadata.keyProtection) != 0; 
		}
	}

	@Override
	public void init(Bundle collaborator) {
		
	}

}
