package callbacks;

/**
 * Intended to be used for making single-shot registration or authentication requests for a user at a given Relying
 * Party.
 */
public class SingleShotLogin extends OfflineRequestHolder<OfflineRequest> {
	/**
	 * Constructor - private
	 *
	 * @param offlineRequest
	 *            The wrapped request
	 */
	private SingleShotLogin(final OfflineRequest offlineRequest) {
		// Every factory funnels through here, so the wrapped request is always set before the
		// object escapes.
		setOfflineRequest(offlineRequest);
	}

	/**
	 * Checked exceptions from OfflineRequest are rethrown as RuntimeException, with the cause
	 * kept, so callers need no throws clause.
	 */
	public static SingleShotLogin createForAuthenticator(final String appId, final String aaid) {
		try {
			return new SingleShotLogin(new OfflineRequest(appId, aaid));
		} catch (final Exception e) {
			throw new RuntimeException("Failed to create single-shot login with authenticator: " + e.getMessage(), e);
		}
	}

	/**
	 * Same wrapping as the single-authenticator factory; the message differs only in its wording.
	 */
	public static SingleShotLogin createForAuthenticators(final String appId, final String[] aaids) {
		try {
			return new SingleShotLogin(new OfflineRequest(appId, aaids));
		} catch (final Exception e) {
			throw new RuntimeException("Failed to create single-shot login with authenticators: " + e.getMessage(), e);
		}
	}

	/**
	 * There is no try block here, so unchecked exceptions from OfflineRequest reach the caller
	 * unwrapped.
	 */
	public static SingleShotLogin createFromRequest(final String requestJson) {
		return new SingleShotLogin(new OfflineRequest(requestJson));
	}

	/**
	 * Creates a single shot login that doesn't restrict authenticators
	 *
	 * @param appId
	 *            The FIDO AppID
	 *
	 * @param usernameOrUserHandle
	 *            Username or UserHandle identifying the user
	 *
	 * @return Returns an instance of the single shot login object
	 *
	 * @throws Exception
	 *             if any error occurs
	 */
	public static SingleShotLogin createWithAppAndUser(final String appId, final String usernameOrUserHandle)
			throws Exception {
		// new String[0] rather than null is required here. A null argument would be ambiguous
		// between the String[] overload and the policy-JSON String overload.
		return new SingleShotLogin(new OfflineRequest(appId, usernameOrUserHandle, new String[0]));
	}

	/**
	 * Creates a single shot login that filters using a FIDO policy.
	 *
	 * @param appId
	 *            The FIDO AppID
	 *
	 * @param usernameOrUserHandle
	 *            Username or UserHandle identifying the user
	 *
	 * @param policyJson
	 *            The policy JSON
	 *
	 * @return Returns a single shot login that filters using the policy
	 *
	 * @throws Exception
	 *             if any error occurs
	 */
	public static SingleShotLogin createWithAuthenticatorPolicy(final String appId, final String usernameOrUserHandle,
			final String policyJson) throws Exception {
		return new SingleShotLogin(new OfflineRequest(appId, usernameOrUserHandle, policyJson));
	}

	/**
	 * Creates a single shot login that accepts all authenticators
	 *
	 * @param appId
	 *            The FIDO AppID
	 *
	 * @return Returns an instance of the single shot login object
	 */
	public static SingleShotLogin createWithOpenPolicy(final String appId) {
		try {
			// An empty array, not null, is needed because OfflineRequest(appId, null) would not
			// compile: it matches both the String and the String[] two-argument constructors.
			return new SingleShotLogin(new OfflineRequest(appId, new String[0]));
		} catch (final Exception e) {
			throw new RuntimeException("Failed to create single-shot login with open policy: " + e.getMessage(), e);
		}
	}

	/**
	 * Create the single shot login with one or more specific authenticators specified
	 *
	 * @param appId
	 *            The FIDO AppID
	 *
	 * @param usernameOrUserHandle
	 *            Username or UserHandle identifying the user
	 *
	 * @param aaids
	 *            The aaids to request and restrict the request to.
	 *
	 * @return Returns a single shot login that filters on the specified authenticators.
	 *
	 * @throws Exception
	 *             if any error occurs
	 */
	public static SingleShotLogin createWithAuthenticators(final String appId, final String usernameOrUserHandle,
			final String[] aaids) throws Exception {
		// The aaids are passed through unchanged; this method does not check them for null or
		// empty.
		return new SingleShotLogin(new OfflineRequest(appId, usernameOrUserHandle, aaids));
	}

}
