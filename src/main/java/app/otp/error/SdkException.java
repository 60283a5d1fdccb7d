package app.otp.error;

@SuppressWarnings("unused")
public class SdkException extends Exception {

    /**
     * Constructor
     */
    public SdkException() {
        super();
    }

    /**
     * Constructor
     *
     * @param message The exception message
     */
    public SdkException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message The exception message
     * @param cause The exception cause
     */
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     *
     * @param cause The Exception cause
     */
    public SdkException(Throwable cause) {
        super(cause);
    }
}
