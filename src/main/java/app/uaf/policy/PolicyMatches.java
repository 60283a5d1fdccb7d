/*
 * Wraps the final list of policy matches as an array and lets callers read the authenticator
 * groups or find which accepted entry produced a given group.
 */
package app.uaf.policy;

import java.util.List;

import fido.protocol.Authenticator;
public class PolicyMatches {
	private PolicyMatch[] matches;
	
	public PolicyMatches(List<PolicyMatch> matches) {
		this.matches = matches.toArray(new PolicyMatch[matches.size()]);
	}

	public Authenticator[][] getAuthenticatorGroups() {
		Authenticator[][] list = new Authenticator[matches.length][];
		
		for (int i = 0; i < matches.length; i++) {
			list[i] = matches[i].getAuthenticators();
		}
		
		return list;
	}
	
	public PolicyMatch[] getMatches() {
		return this.matches;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[Policy matches: ");
		for (PolicyMatch match : matches) {
			sb.append(match.toString()).append(" ");
		}
		sb.append("]");
		
		return sb.toString();
	}

	/**
	 * Returns the accepted index of the first match with the same AAIDs, or -1 when none has them.
	 */
	public int findAcceptedIndex(Authenticator[] authenticators) {
		for (PolicyMatch match : matches) {
			if (sameAaids(authenticators, match.getAuthenticators())) {
				return match.getAcceptedIndex();
			}
		}
		
		return -1;
	}

	/**
	 * Compares position by position, unlike the duplicate check in PolicyEvaluator, so {X, Y} and
	 * {Y, X} differ.
	 */
	private boolean sameAaids(Authenticator[] authenticators, Authenticator[] authenticators2) {
		if (authenticators.length != authenticators2.length) {
			return false;
		}
		
		for (int i = 0; i < authenticators.length; i++) {
			if (!authenticators2[i].getAaid().equals(authenticators[i].getAaid())) {
				return false;
			}
		}
		
		return true;
	}
}
