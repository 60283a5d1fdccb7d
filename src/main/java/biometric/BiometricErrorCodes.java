package biometric;

/**
 * Values below 1000 match the BiometricPrompt error constants.
 */
public interface BiometricErrorCodes {
    /** The hardware is unavailable. */
    int ERROR_HW_UNAVAILABLE = 1;

    /** Error state returned when the sensor was unable to process the current image. */
    int ERROR_UNABLE_TO_PROCESS = 2;

    /** Error state returned when the current request has been running too long. */
    int ERROR_TIMEOUT = 3;

    /** The operation was canceled. */
    int ERROR_CANCELED = 5;

    /** The operation was canceled because of too many attempts. */
    int ERROR_LOCKOUT = 7;

    int ERROR_NO_BIOMETRICS = 11;

    /**
     * Codes from 1001 are this library's own and stay clear of the platform range.
     */
    int ERROR_NO_PRINTS = 1001;
    int ERROR_DEVICE_LOCK_DISABLED = 1002;
    int ERROR_NO_PRIVATE_KEY = 1003;
    int ERROR_NO_CHALLENGE = 1004;
    int ERROR_NO_KEYS = 1005;
    int ERROR_SIGN = 1006;
    int ERROR_KEYS_INVALIDATED = 1007;
    int ERROR_USER_NOT_AUTHENTICATED = 1008;
    int ERROR_PERMISSION_DENIED = 1009;
}
