package dorteno;

import app.uaf.policy.PolicyMatches;
import callback.AuthenticatorKinds;
import callbacks.UafError;
import fido.protocol.Authenticator;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

/**
 * Class containing non-exposed logic to validate pages.
 */
public class DorteNoValidator {

	/**
	 * Check the groups are all the same size.<br>
	 * <br>
	 * @param policy policy matches
	 * @throws UafException an exception
	 */
	public static void validateGroupSizes(PolicyMatches policy) throws UafException {
		// Check the number of options is the same in every group other than the first
		int iCount = -1;
		// The first group sets the expected size (-1 means not set yet). With sizes 2, 2, 3 the
		// check fails on the third group. An empty policy passes.
		for (Authenticator[] group : policy.getAuthenticatorGroups()) {
			if(iCount == -1){
				// If first group, save the number of authenticators in it
				iCount = group.length;
			} else {
				// Check other groups have the same number of authenticators as first group
				if (group.length != iCount) {
					FidoLogger.error("Paged Multi Choice UI requires all authenticator groups to be of the same size.");
					throw new UafException(new UafError(UafError.PROTOCOL_ERROR.getCode(), "Paged Multi Choice UI requires all authenticator groups to be of the same size."));
				}
			}
		}
		
		// Sizes are checked first, so a size mismatch is reported ahead of a native authenticator.
		checkNativeCompatibility(policy);
	}

	/**
	 * Check that there are no native options in the policy.<br>
	 * <br>
	 * @param policy policy matches
	 * @throws UafException an exception
	 */
	public static void checkNativeCompatibility(PolicyMatches policy) throws UafException {
		Authenticator[][] groups = policy.getAuthenticatorGroups();
		// Every authenticator in every group must be Embedded or ADoS. One authenticator of any
		// other type rejects the whole policy.
		for (Authenticator[] group : groups)  {
			// No native authenticators supported, throw an error if any are present.
			for(Authenticator metadata : group) {
				if ((AuthenticatorRegistry.getInstance().getAuthenticatorType(metadata) != AuthenticatorKinds.AuthenticatorType.Embedded) &&
					(AuthenticatorRegistry.getInstance().getAuthenticatorType(metadata) != AuthenticatorKinds.AuthenticatorType.ADoS)) {
					FidoLogger.error("Paged UI not compatible with native authenticators.");
					throw new UafException(new UafError(UafError.PROTOCOL_ERROR.getCode(), "Paged UI not compatible with native authenticators."));
				}
			}
		}
	}
}
