package uaf.client.auth;

import log.FidoLogger;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * Stores the number of times an authentication request can be retried.
 *
 */
public class AuthRequestRetryAttemptStore {

    /**
     * Value returned if the number of retries has not been set.
     */
    public static int NONE_VALUE = -1;
    /**
     * Value used to check if the retry counter has been set or not.
     */
    private static int UNSET_VALUE = -2;
    /**
     * The number of retries remaining
     */
    private int remainingRetries = UNSET_VALUE;

	/**
 	* Decrements the number of retry attempts
 	*/
    public void decrementRetries() {
        // Changes the held value only. Nothing is loaded from the store here.
        remainingRetries--;
    }

	/**
 	* Get the current number of remaining retries.
     *
 	* @return the number of retries remaining.
 	*/
    public int getRetries() {
        // Loads lazily on the first call. After that the in-memory value is returned, even if the
        // store changes.
        if (remainingRetries == UNSET_VALUE) {
            //only get the retries remaining once, in case the value is consumed elsewhere.
            loadRetries();
        }
        return remainingRetries;
    }


	/**
 	* Loads the number of remaining retries from the persistent store.
 	*/
    protected void loadRetries() {
        String numAttempts = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.authRequest.retriesRemaining", (String)null);
        if (null == numAttempts) {
            remainingRetries = NONE_VALUE;
        } else {
            //attempt to parse number of attempt string
            try {
                // A stored "2" gives 2. Anything that is not an integer falls back to NONE_VALUE
                // (-1).
                remainingRetries = Integer.parseInt(numAttempts);
            } catch (Exception e){
                FidoLogger.warn("Auth request retries remaining is not an integer. Value: " + numAttempts);
                remainingRetries = NONE_VALUE;
            }
        }
    }

	/**
 	* Sets the number of remaining retries, once they have been loaded.
 	*
 	* @param retries
 	*              The number of retries.
 	*/
    public void setRetries(int retries) {
        FidoLogger.debug("UserAuthRetryAttemptManager setAuthRequestRetryAttempts :"+retries);
        //only set retries remaining if getRetries() has been called
        if (this.remainingRetries != UNSET_VALUE) {
            FidoLogger.debug("UserAuthRetryAttemptManager setAuthRequestRetryAttempts");
            this.remainingRetries = retries;
        }
    }
}
