package app.otp.error;

/**
 * An exception raised by the classes within the sdk.
 */
@SuppressWarnings("unused")
public class AuthenticatorException
        extends Exception {

    /**
     * Constructor
     */
    public AuthenticatorException() {
        super();
    }

    /**
     * Constructor
     *
     * @param message The exception message
     */
    public AuthenticatorException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message The exception message
     * @param cause The exception cause
     */
    public AuthenticatorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     *
     * @param cause The Exception cause
     */
    public AuthenticatorException(Throwable cause) {
        super(cause);
    }
}
