/*
 * Declares nine string names as interface fields, which makes each one implicitly public, static
 * and final.
 */
package daon.authenticator;

public interface ResultParams {
    String PARAM_ATTEMPTS_REMAINING = "attemptsRemaining";
    String PARAM_ATTEMPT = "attempt";
    String PARAM_GLOBAL_ATTEMPT = "globalAttempt";
    String PARAM_LOCK_STATUS = "lockStatus";
    String PARAM_TEMP_LOCK_SECONDS = "tempLockSeconds";
    String PARAM_USER_ACCOUNT = "userAccount";
    String PARAM_ERROR_CODE = "errorCode";
    String PARAM_USER_AUTH_KEY_ID = "userAuthKeyId";
    String PARAM_SCORE = "score";
}
