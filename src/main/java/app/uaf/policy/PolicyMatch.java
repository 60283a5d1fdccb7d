/*
 * Holds one group of authenticators that together satisfy the accepted entry at acceptedIndex of a
 * policy; the array is stored and returned as given.
 */
package app.uaf.policy;

import fido.protocol.Authenticator;
public class PolicyMatch {
	private int acceptedIndex;
	private Authenticator[] authenticators;
	
	public PolicyMatch(int acceptedIndex, Authenticator[] authenticators) {
		this.acceptedIndex = acceptedIndex;
		this.authenticators = authenticators;
	}

	public int getAcceptedIndex() {
		return acceptedIndex;
	}

	public Authenticator[] getAuthenticators() {
		return authenticators;
	}

	@Override
	public String toString() {
		// Renders the index and the space-separated AAIDs for debug logging.
		StringBuilder sb = new StringBuilder("[Policy accepted index: ");
		sb.append(this.acceptedIndex).append(". Matching authenticators: ");
		
		for (Authenticator a : authenticators) {
			sb.append(a.getAaid()).append(" ");
		}
		
		sb.append("]");
		
		return sb.toString();
	}
}
