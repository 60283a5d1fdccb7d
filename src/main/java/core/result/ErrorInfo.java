package core.result;

/**
 * Class used to store information about an error that just occurred
 */
public class ErrorInfo {
    final public int errorCode;
    final public String errorReason;

    /**
     * Constructor for ErrorInfo
     * @param errorCode The numerical error code
     * @param reason Possible description of the error
     */
    public ErrorInfo(int errorCode, String reason) {
        this.errorCode = errorCode;
        // A null reason becomes an empty string, so errorReason is never null.
        this.errorReason = reason == null ? "" : reason;
    }
}
