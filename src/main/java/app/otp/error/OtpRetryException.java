package app.otp.error;

/**
 * An exception carrying an error code, a message and the time until the lockout period expires
 */
public class OtpRetryException extends Exception {

    /** The error code */
    private final int code;
    /** The error message */
    private final String message;
    /** The time in seconds until the lockout period expires */
    private final int secondsUntilUnlocked;

    /**
     * Constructor.
     *
     * @param code The error code
     * @param message The error message
     */
    public OtpRetryException(int code, String message) {
        this.code = code;
        this.message = message;
        this.secondsUntilUnlocked = 0;
    }

    /**
     * Constructor.
     *
     * @param code The error code
     * @param message The error message
     * @param secondsUntilUnlocked The time in seconds until the lockout period expires
     */
    public OtpRetryException(int code, String message, int secondsUntilUnlocked) {
        this.code = code;
        this.message = message;
        this.secondsUntilUnlocked = secondsUntilUnlocked;
    }

    /**
     * Retrieves the error code
     *
     * @return The error code
     */
    public int getCode() {
        return code;
    }

    /**
     * Retrieves the error message
     *
     * @return The error message
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Retrieves the time in seconds until the lockout period expires
     *
     * @return The time in seconds until the lockout period expires
     */
    @SuppressWarnings("unused")
    public int getSecondsUntilUnlocked() {
        return secondsUntilUnlocked;
    }

}
