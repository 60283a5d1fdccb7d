package uaf.client.auth;

import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * An implementation of RetryCounter for storing the number of retries remaining for a user.
 */
public class UserRetryAttemptStore implements RetryCounter {

    /**
     * Value returned from getUserRetryAttempts() if no value has been set.
     */
    public static int USER_RETRIES_REMAINING_NONE = -1;

    /**
     * Marker for a value that has not been loaded yet.
     */
    private static int UNSET_VALUE = -2;
    /**
     * The number of retries remaining for current FIDO operation, used for passing across to/from
     * SDK to FIDO client.
     */
    private int retriesRemaining = UNSET_VALUE;

    /**
     * {@inheritDoc}
     */
    @Override
    public void decrementUserRetryAttempts() {
        // No lower bound is applied, and nothing is loaded from the store here.
        retriesRemaining--;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getUserRetryAttempts() {
        // -2 is kept apart from -1, so a missing stored value is read only once and then stays -1.
        if (retriesRemaining == UNSET_VALUE) {
            //only get the retries remaining once, in case the value is consumed elsewhere.
            setUserRetriesRemaining();
        }
        return retriesRemaining;
    }

    /**
     * Loads the number of retries remaining for the user from the store.
     * <p>Defaults to USER_RETRIES_REMAINING_NONE if the value is missing or not a number.
     */
    protected void setUserRetriesRemaining() {
        String numAttempts = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.user.retriesRemaining", (String)null);
        if (null == numAttempts) {
            retriesRemaining = USER_RETRIES_REMAINING_NONE;
        } else {
            //attempt to parse number of attempt string
            try {
                // "3" gives 3. Input with whitespace or a non-number such as "3 " throws and falls
                // back to -1.
                retriesRemaining = Integer.parseInt(numAttempts);
            } catch (Exception e){
                FidoLogger.warn("User retries remaining is not an integer. Value: " + numAttempts);
                retriesRemaining = USER_RETRIES_REMAINING_NONE;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserRetryAttempts(int userRetryAttempts) {
        FidoLogger.debug("UserAuthRetryAttemptManager setUserRetryAttempts :"+userRetryAttempts);
        //only set retries remaining if getUserRetryAttempts() has been called
        if (this.retriesRemaining != UNSET_VALUE) {
            FidoLogger.debug("UserAuthRetryAttemptManager setUserRetryAttempts");
            this.retriesRemaining = userRetryAttempts;
        }
    }

}
