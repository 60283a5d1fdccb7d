package callbacks;

import callbacks.AuthenticationService.AuthenticationMode;
import callbacks.AuthenticationService.RegistrationMode;
/**
 * Encapsulate information required for an authentication operation using the builder pattern.
 */
public class AuthenticationParams
{
    /**
     * Used when setMode is never called. An explicit setMode(null) replaces it with null.
     */
    private static final AuthenticationMode DEFAULT_MODE = AuthenticationMode.IdentifyWithOTP;
    /**
     * Used when setAuthenticatorFilter is never called. Passing null replaces it with null.
     */
    private static final RegistrationMode DEFAULT_AUTHENTICATOR_FILTER = RegistrationMode.UnregisteredEmbedded;

    /**
     * All fields are final, so a built instance never changes.
     */
    private final String appID;
    private final String username;
    private final AuthenticationMode mode;
    private final RegistrationMode authenticatorFilter;

    /**
     * Build an {@link AuthenticationParams} with the given parameters.
     * @param appID see {@link #getAppID()}
     * @param username see {@link #getUsername()}
     * @param mode see {@link #getMode()}
     * @param authenticatorFilter see {@link #getAuthenticatorFilter()}
     */
    AuthenticationParams(String appID, String username, AuthenticationMode mode,
                                       RegistrationMode authenticatorFilter)
    {
        // Package-private; values are stored unchecked and any of them may be null.
        this.appID = appID;
        this.username = username;
        this.mode = mode;
        this.authenticatorFilter = authenticatorFilter;
    }

    /**
     * The appId that will be used for the authentication operation.
     *
     * @return the appId for this authentication
     */
    public String getAppID()
    {
        return appID;
    }

    /**
     * Return the RegistrationMode used for the policy of the operation.
     * @return {@link RegistrationMode} filter to be used for the policy of the authentication operation
     */
    public RegistrationMode getAuthenticatorFilter()
    {
        return authenticatorFilter;
    }

    /**
     * The mode of the authentication operation.
     *
     * @return the mode for this operation.
     */
    public AuthenticationMode getMode()
    {
        return mode;
    }

    /**
     * The username for the authentication operation.
     * @return username of the operation, or null if not set.
     */
    public String getUsername()
    {
        return username;
    }


    /**
     * appID and username start as null; mode and filter start from the defaults. The builder can
     * be reused after build().
     */
    public static class Builder
    {
        private String appID;
        private String username;
        private AuthenticationMode mode = DEFAULT_MODE;
        private RegistrationMode authenticatorFilter = DEFAULT_AUTHENTICATOR_FILTER;


        /**
         * Build an {@link AuthenticationParams} for the defined values
         * @return fully populated {@link AuthenticationParams}
         */
        public AuthenticationParams build()
        {
            // Each call snapshots the current values. Setters called afterwards do not affect
            // instances already built.
            return new AuthenticationParams(appID, username, mode, authenticatorFilter);
        }

        /**
         * Set the appID to be used for the operation.
         * @param appID the appID for the operation.
         * @return this instance for method chaining
         */
        public Builder setAppID(String appID)
        {
            // Not validated; null or empty is passed through as is.
            this.appID = appID;
            return this;
        }

        /**
         * Set the filter used for the policy of the operation.
         * @param authenticatorFilter the policy filter type.
         * @return this instance for method chaining
         */
        public Builder setAuthenticatorFilter(RegistrationMode authenticatorFilter)
        {
            this.authenticatorFilter = authenticatorFilter;
            return this;
        }

        /**
         * Set the mode for the operation.
         * @param mode the mode for the operation, defaults to {@link AuthenticationMode#IdentifyWithOTP}.
         * @return this instance for method chaining
         */
        public Builder setMode(AuthenticationMode mode)
        {
            this.mode = mode;
            return this;
        }

        /**
         * Set the username for the operation.
         * @param username the username for the operation
         * @return this instance for method chaining
         */
        public Builder setUsername(String username)
        {
            this.username = username;
            return this;
        }
    }


}
