package app.uaf.policy;

import java.util.ArrayList;
import java.util.List;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import fido.protocol.Authenticator;

/**
 * Keeps a match only when every authenticator in it is one that a registered authenticator
 * manager serves.
 */
public class DefaultSupportFilter implements SupportFilter {

	@Override
	public List<PolicyMatch> filter(List<PolicyMatch> matches) {
		List<PolicyMatch> supported = new ArrayList<PolicyMatch>();
		for (PolicyMatch match : matches) {
			boolean all = true;
			for (Authenticator authenticator : match.getAuthenticators()) {
				if (AuthenticatorRegistry.getInstance().getAuthenticatorType(authenticator) == null) {
					all = false;
				}
			}
			if (all) {
				supported.add(match);
			}
		}
		return supported;
	}
}
