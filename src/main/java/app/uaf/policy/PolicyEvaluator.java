/*
 * Turns a UAF policy and the available authenticators into policy matches, which are groups of
 * authenticators each tied to the index of the accepted entry they satisfy. executeRequest first
 * validates the policy and gives a fresh filter chain the app id. It then matches authenticators
 * against the accepted criteria and narrows the result by registration state, SDK support and the
 * disallowed list, in that order. A criterion holds only when every filter from createFilters
 * passes. processResponse later drops matches whose authenticators lack the request's protocol
 * version, and the two mapping methods flag authenticators that already have stored keys.
 */
package app.uaf.policy;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.AuthenticationService.RegistrationMode;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import fido.uaf.client.UafIntents;
import keystore.db.KeyDao;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import log.FidoLogger;
import fido.protocol.Authenticator;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.RegisteredAuthenticator;
import fido.protocol.UafRequest;
import fido.protocol.UafVersion;
public class PolicyEvaluator implements MessageProcessor {

	/**
	 * Filters policy matches by SDK support.
	 */
	private SupportFilter supportFilter = new DefaultSupportFilter();
	
	/**
	 * Builds new filter instances on each call, so each request's chain is initialised with that
	 * request's own app id; the key-id filter reads the metadata service, so setMetadataService
	 * must be called before the first request.
	 */
	protected List<AuthenticatorFilter> createFilters() {
		List<AuthenticatorFilter> filters = new ArrayList<AuthenticatorFilter>(2);
		filters.add(new AaidFilter());
		KeyIdFilter keyIdFilter = new KeyIdFilter();
		keyIdFilter.setRepository(getMetadataService());
		filters.add(keyIdFilter);
		filters.add(new KeyProtectionFilter());
		filters.add(new VendorIdMatcher());
		filters.add(new UserVerificationMatcher());
		filters.add(new MatcherProtectionFilter());
		filters.add(new AttachmentHintFilter());
		filters.add(new TcDisplayMatchFilter());
		filters.add(new AuthenticationAlgorithmFilter());
		filters.add(new AssertionSchemeFilter());
		filters.add(new AttestationTypeFilter());
		filters.add(new HardwareOnlyFilter());
		return filters;
	}

	/**
	 * An open-policy criterion must carry no AAID and must list at least one assertion scheme and
	 * one authentication algorithm; either failure throws a protocol error.
	 */
	protected void validateNonAaidCriteria(AuthenticatorMetadata criteria) throws UafException {
		if (criteria.aaid != null && criteria.aaid.length != 0) {
			FidoLogger.error("A match criteria with an AAID has been included in an open policy.");
			throw new UafException(UafError.PROTOCOL_ERROR);
		}
		
		if (criteria.assertionSchemes == null || criteria.assertionSchemes.length == 0 ||
			criteria.authenticationAlgorithms == null || criteria.authenticationAlgorithms.length == 0) {
			FidoLogger.error("At least assertion schemes and authentication algorithms must be provided in match criteria with no AAID.");
			throw new UafException(UafError.PROTOCOL_ERROR);			
		}
	}

    /**
     * Backs the key-id filter and the key lookups in toAuthenticatorInfos and
     * filterAuthenticators; null until set.
     */
    private KeyDao metadataService;
	
	/**
	 * Returns the metadata service.
	 */
	public KeyDao getMetadataService() {
		return metadataService;
	}

	/**
	 * Sets the metadata service.
	 */
	public void setMetadataService(KeyDao metadataService) {
		this.metadataService = metadataService;
	}

	@Override
	public PolicyMatches executeRequest(Authenticator[] authenticators, fido.protocol.AuthenticatorFilter policy, String appId, RegistrationMode mode, Bundle extras)
			throws UafException {
		
		FidoLogger.debug("Filter available authenticators using policy:");
		
		// Must run first, because the accepted field is read below without further null checks.
		validatePolicy(policy);
		
		// Shared with every filter through init; it holds only the app id.
		Bundle storedData = new Bundle();
		storedData.putString("appId", appId);

		List<AuthenticatorFilter> filters = createFilters();
		for (AuthenticatorFilter f : filters) {
			f.init(storedData);
		}
		
		List<Authenticator> authenticatorList = new ArrayList<Authenticator>();
		// A null authenticator array is treated as empty, which yields no matches.
		if (authenticators != null) {
			authenticatorList.addAll(Arrays.asList(authenticators));
		}
		
		FidoLogger.debug("Available authenticators:");
		logAaids(authenticatorList);
		
		// Null for every mode except UnregisteredEmbedded; the same object goes to every filter
		// call made while matching accepted criteria.
		Bundle options = buildOptionsBundle(mode);
		List<PolicyMatch> policyMatches = new ArrayList<PolicyMatch>();
		
		// The first criterion alone decides whether the policy is open; an AAID there selects the
		// AAID-based branch, where any later criterion without one is rejected by
		// validateAaidCriteria.
		AuthenticatorMetadata firstCriteria = policy.accepted[0][0];
		// Open policy?
		if (firstCriteria.aaid == null || firstCriteria.aaid.length <= 0) {
			// An open policy must be exactly one criterion in one accepted entry, e.g. [[c]]; both
			// [[c],[d]] and [[c,d]] throw.
			if (policy.accepted.length != 1 || policy.accepted[0].length != 1) {
				FidoLogger.error("An open policy accepted field contains more than one match criteria.");
				throw new UafException(UafError.PROTOCOL_ERROR);
			}
			
			// A user-verification-only criterion skips both the open-policy validation and the
			// filters.
			boolean isUVOnly = isUserVerificationOnly(firstCriteria);
			
			if (!isUVOnly) {
				validateNonAaidCriteria(policy.accepted[0][0]);
			}
			
			for (Authenticator a : authenticatorList) {
				// User-verification-only criteria accept every authenticator.
				if (isUVOnly || matchesAll(filters, a, policy.accepted[0][0], options)) {
					FidoLogger.debug("Allow authenticator with AAID: " + a.getAaid());
					// Each accepted authenticator becomes its own single-element match, and all of
					// them carry accepted index 0.
					Authenticator[] one = new Authenticator[1];
					one[0] = a;
					policyMatches.add(new PolicyMatch(0, one));						
				}
			}
		
		} else {
			// Each accepted entry is a set of criteria that must all be met, each one by a
			// different authenticator.
			for (int i = 0; i < policy.accepted.length; i++) {
				List<Authenticator> alreadyMatched = new ArrayList<Authenticator>();
				
				for (AuthenticatorMetadata criteria : policy.accepted[i]) {
					validateAaidCriteria(criteria);
					
					// Only the first authenticator in input order that passes a criterion is
					// taken; if an earlier criterion of the same entry already took it,
					// addAuthenticator throws rather than trying the next one.
					for (Authenticator a : authenticatorList) {
						if (matchesAll(filters, a, criteria, options)) {
							FidoLogger.debug("Allow authenticator with AAID: " + a.getAaid());
							addAuthenticator(a, alreadyMatched, i);
							break;
						}
					}
				}
				
				// If all criteria are matched,
				if (alreadyMatched.size() == policy.accepted[i].length) {
					// Example: an entry with two criteria where only one finds an authenticator
					// leaves size 1 against length 2, so that entry produces no match.
					addPolicyMatch(i, alreadyMatched, policyMatches);
				}
			}
		}

		// Registration state is filtered first, then SDK support, then the disallowed list, which
		// reuses the already initialised filters.
		List<PolicyMatch> finalMatches = filterUnregisteredMatches(policyMatches, appId, mode);
		
		FidoLogger.verbose("Policy matches (before SDK support filtering):");
		FidoLogger.verbose(new PolicyMatches(finalMatches).toString());
		
		finalMatches = supportFilter.filter(finalMatches);
		
		FidoLogger.verbose("Policy matches (after SDK support filtering):");
		FidoLogger.verbose(new PolicyMatches(finalMatches).toString());
		
		finalMatches = filterDisallowed(finalMatches, policy, filters);		

		PolicyMatches finalPolicyMatches = new PolicyMatches(finalMatches);

		FidoLogger.debug("Final policy matches.");
		FidoLogger.debug(finalPolicyMatches.toString());
		
		return finalPolicyMatches;
	}
	
	/**
	 * Each criterion in an AAID-based policy needs an AAID and must leave the listed fields null;
	 * keyIDs, keyProtection, attachmentHint and authenticatorVersion are not checked here. The
	 * first violation throws a protocol error.
	 */
	protected void validateAaidCriteria(AuthenticatorMetadata criteria) throws UafException {
		if (criteria.aaid == null || criteria.aaid.length == 0) {
			FidoLogger.error("An open match criteria has been included in an AAID-based policy.");
			throw new UafException(UafError.PROTOCOL_ERROR);
		}
		
		if (criteria.assertionSchemes != null || 
			criteria.attestationTypes != null ||
			criteria.authenticationAlgorithms != null ||
			criteria.exts != null ||
			criteria.matcherProtection != null ||
			criteria.tcDisplay != null ||
			criteria.vendorID != null ||
			criteria.userVerification != null) {
			FidoLogger.error("AAID-based match criteria contains an unsupported field.");
			throw new UafException(UafError.PROTOCOL_ERROR);	
		}
	}

	/**
	 * Wraps each authenticator in input order and flags it registered when any stored key has the
	 * same AAID, whatever that key's user or app id.
	 */
	@Override
	public RegisteredAuthenticator[] toAuthenticatorInfos(Authenticator[] authenticators) {
		KeyEntry[] keys = getMetadataService().findAll();
		RegisteredAuthenticator[] mapped = new RegisteredAuthenticator[authenticators.length];
		for (int i = 0; i < authenticators.length; i++) {
			mapped[i] = new RegisteredAuthenticator(authenticators[i]);
			markRegistered(mapped[i], keys);
		}
		
		return mapped;
	}
	
	/**
	 * Builds the filter options for the {@link RegistrationMode}; null unless the mode is
	 * {@link RegistrationMode#UnregisteredEmbedded}.
	 */
	private Bundle buildOptionsBundle(RegistrationMode mode) {
		Bundle options = null;
		if (mode == RegistrationMode.UnregisteredEmbedded) {
			options = new Bundle();
			options.putBoolean("AllowUnregisteredNativeAuthenticators", true);
		}
		return options;
	}

	/**
	 * True only for a criterion whose userVerification is exactly 1023 and whose other listed
	 * fields are all null; any other set field, such as a vendorID, makes it false.
	 */
	protected boolean isUserVerificationOnly(AuthenticatorMetadata firstCriteria) {
		return firstCriteria.userVerification != null && firstCriteria.userVerification.longValue() == 1023L &&
			firstCriteria.aaid == null &&
			firstCriteria.vendorID == null &&
			firstCriteria.keyIDs == null &&
			firstCriteria.keyProtection == null &&
			firstCriteria.matcherProtection == null &&
			firstCriteria.attachmentHint == null &&
			firstCriteria.tcDisplay == null &&
			firstCriteria.authenticationAlgorithms == null &&
			firstCriteria.assertionSchemes == null &&
			firstCriteria.attestationTypes == null &&
			firstCriteria.authenticatorVersion == null &&
			firstCriteria.exts == null;
	}

	/**
	 * Returns the input unchanged for a null or None mode. Otherwise a whole match is dropped when
	 * one of its checked authenticators has no stored keys. Under Unregistered every authenticator
	 * is checked; under other modes only those the registry says need registration are. Example:
	 * in UnregisteredEmbedded mode, match {A, B} where only B needs registration and B has no keys
	 * is removed.
	 */
	protected List<PolicyMatch> filterUnregisteredMatches(List<PolicyMatch> inputMatches, String appId, RegistrationMode mode) {
		if (mode == null || mode.equals(RegistrationMode.None)) {
			return inputMatches;
		}
		
		List<PolicyMatch> outputMatches = new ArrayList<PolicyMatch>();
		for (PolicyMatch match : inputMatches) {
			// Does the match contain any unregistered authenticators?
			boolean skip = false;
			
			for (Authenticator a : match.getAuthenticators()) {
				if ((AuthenticatorRegistry.getInstance().requiresRegistration(a) || mode == RegistrationMode.Unregistered)) {
					// Looks up stored keys using the authenticator's AAID and the app id; an empty
					// result stops the scan of this match.
					KeyEntry[] keys = SdkManager.getInstance().getDatabase().findByAppIdAndUsername(a.getAaid(), appId);
					if (keys.length == 0) {
						skip = true;
						break;
					}
				}
			}
			
			if (!skip) {
				outputMatches.add(match);
			} else {
				FidoLogger.debug("Remove policy match for unregistered authenticator: " + match.toString());
				
			}
		}
		
		return outputMatches;		
	}

	/**
	 * Adds a {@link PolicyMatch} with the specified accepted field index and list of authenticators.
	 * 
	 * This method checks for duplicate matches.
	 */
	private void addPolicyMatch(int i, List<Authenticator> alreadyMatched, List<PolicyMatch> finalMatches) {
		// A new group whose AAIDs equal those of an existing match is dropped, so the earlier
		// accepted index wins; e.g. entries 0 and 2 both matching {X} give one match with index 0.
		for (PolicyMatch match : finalMatches) {
			if (matchesExistingPolicy(match, alreadyMatched)) {
				return;
			}
		}
		
		finalMatches.add(new PolicyMatch(i, alreadyMatched.toArray(new Authenticator[alreadyMatched.size()])));		
	}

	/**
	 * Compares AAIDs regardless of order: when the lengths are equal, it counts the existing
	 * authenticators whose AAID occurs in the new list. {X, Y} against {Y, X} counts 2 of 2 and is
	 * a duplicate.
	 */
	private boolean matchesExistingPolicy(PolicyMatch match, List<Authenticator> alreadyMatched) {
		if (match.getAuthenticators().length != alreadyMatched.size()) {
			return false;
		}
		
		int matchedCount = 0;
		
		for (Authenticator a : match.getAuthenticators()) {
			for (Authenticator a2 : alreadyMatched) {
				if (a.getAaid().equals(a2.getAaid())) {
					matchedCount++;
					break;
				}
			}
		}
		
		if (matchedCount == match.getAuthenticators().length) {
			return true;
		}		
		
		return false;
	}

	/**
	 * Adds an {@link Authenticator} to the already matched {@link Authenticator}s; matching the
	 * same one twice is a protocol error.
	 */
	private void addAuthenticator(Authenticator a, List<Authenticator> alreadyMatched, int acceptedFieldIndex) {
		for (Authenticator existing : alreadyMatched) {
			// Compares by reference, so two distinct objects with the same AAID are both accepted.
			if (a == existing) {
				FidoLogger.error("Policy allowed MatchCriteria array with index" + acceptedFieldIndex + " matches the same authenticator more than once. AAID: " + a.getAaid());
				throw new UafException(UafError.PROTOCOL_ERROR);
			}			
		}
		
		alreadyMatched.add(a);
	}

	/**
	 * Filter all {@link PolicyMatch}es that match an {@link AuthenticatorMetadata} in the disallowed field.
	 */
	private List<PolicyMatch> filterDisallowed(List<PolicyMatch> inputMatches, fido.protocol.AuthenticatorFilter policy, List<AuthenticatorFilter> filters) {
		List<PolicyMatch> outputMatches = new ArrayList<PolicyMatch>();
		
		// No disallowed field means nothing is removed.
		if (policy.disallowed == null) {
			return inputMatches;
		}
		
		// A match is discarded if any of its authenticators passes all filters for any disallowed
		// criterion; these checks pass null options, so the embedded-mode option does not apply.
		for (PolicyMatch match : inputMatches) {
			boolean allow = true;
			for (AuthenticatorMetadata criteria : policy.disallowed) {
				for (Authenticator a : match.getAuthenticators()) {
					if (matchesAll(filters, a, criteria, null)) {
						FidoLogger.debug("Disallow authenticator with AAID: " + a.getAaid());
						FidoLogger.debug("Discard policy match: " + match.toString());
						allow = false;
						break;
					}
				}
				
				if (!allow) {
					break;
				}
			}
			
			if (allow) {
				outputMatches.add(match);
			}
		}
		
		return outputMatches;
	}

	/**
	 * Returns groups with the same shape as the input. An entry is flagged registered only when a
	 * key matches the user, the app id and the AAID, and the candidate keys come from findByAaid
	 * called with the app id.
	 */
	@Override
	public RegisteredAuthenticator[][] filterAuthenticators(Authenticator[][] authenticators,
													  String user, String appId) {
		KeyEntry[] keys = getMetadataService().findByAaid(appId);
		RegisteredAuthenticator[][] mapped = new RegisteredAuthenticator[authenticators.length][];
		
		for (int i = 0; i < authenticators.length; i++) {
			mapped[i] = new RegisteredAuthenticator[authenticators[i].length];
			for (int j = 0; j < authenticators[i].length; j++) {
				mapped[i][j] = new RegisteredAuthenticator(authenticators[i][j]);
				markRegisteredFor(mapped[i][j], keys, user, appId);
			}
		}
		
		return mapped;
	}

	/**
	 * Sets RegisteredAuthenticator.registered to true if an element matches the user, the app id and the AAID.
	 */
	private void markRegisteredFor(RegisteredAuthenticator authenticator, KeyEntry[] keys, String username, String appId) {
		for (KeyEntry key : keys) {
			if (key.getUsername().equals(username) && key.getAppId().equals(appId) &&
				key.getAaid().equals(authenticator.getAaid())) {
				authenticator.setRegistered(true);
				break;
			}
		}
	}

	/**
	 * Sets RegisteredAuthenticator.registered to true if any element matches the AAID.
	 */
	private void markRegistered(RegisteredAuthenticator authenticator, KeyEntry[] keys) {
		for (KeyEntry key : keys) {
			if (key.getAaid().equals(authenticator.getAaid())) {
				authenticator.setRegistered(true);
				break;
			}
		}
	}

	/**
	 * Returns whether the authenticator passes all filters for the criteria.
	 */
	protected boolean matchesAll(List<AuthenticatorFilter> filters, Authenticator visit, AuthenticatorMetadata criteria, Bundle options) throws UafException {
		// Stops at the first filter that rejects; an empty filter list accepts everything.
		for (AuthenticatorFilter filter : filters) {
			if (!filter.matches(visit, criteria, options)) {
				return false;
			}
		}
		return true;
	}

	protected void validatePolicy(fido.protocol.AuthenticatorFilter policy) throws UafException {
		if (policy.accepted == null) {
			FidoLogger.error("UAF policy does not contain the mandatory accepted field.");
			throw new UafException(UafError.PROTOCOL_ERROR);
		}
	}
	
	/**
	 * Logs all AAIDs, space-separated, on one debug line.
	 */
	protected void logAaids(List<Authenticator> authenticators) {
		StringBuilder sb = new StringBuilder("AAIDs: ");
		
		for (Authenticator a : authenticators) {
			sb.append(a.getAaid()).append(" ");
		}
		
		FidoLogger.debug(sb.toString());
	}

	/**
	 * Keeps a match only if every authenticator in it lists the request's exact protocol version;
	 * for version 1.0 this applies only when strict checking is on.
	 */
	@Override
	public PolicyMatches processResponse(PolicyMatches matches, UafRequest request) {
		if (request.header.upv.major == 1 && request.header.upv.minor == 0 &&
			!UafIntents.isStrictUpv()) {
			// UAF 1.0 requests are not filtered by version unless strict checking is on.
			return matches;
		}
		
		List<PolicyMatch> supportsVersion = new ArrayList<PolicyMatch>();
		for (PolicyMatch match : matches.getMatches()) {
			if (supportsVersion(match.getAuthenticators(), request.header.upv)) {
				supportsVersion.add(match);
			}
		}
		
		return new PolicyMatches(supportsVersion);
	}

	/**
	 * Each authenticator must list a version equal to upv, and an empty array passes; e.g. with
	 * upv 1.1, an authenticator listing only 1.0 fails the whole group.
	 */
	protected boolean supportsVersion(Authenticator[] authenticators, UafVersion upv) {
		for (Authenticator a : authenticators) {
			boolean found = false;
			for (UafVersion v : a.getSupportedUAFVersions()) {
				if (v.equals(upv)) {
					found = true;
					break;
				}
			}
			
			if (!found) {
				return false;
			}
		}
		
		return true;		
	}
}
