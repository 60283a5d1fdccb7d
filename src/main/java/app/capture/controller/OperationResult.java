package app.capture.controller;

/**
 * Either one-argument constructor leaves the other field null, so a result built from params alone
 * has no exception and reads as a success.
 */
public class OperationResult<Params> {

    /**
     * Reference to exception that occurred during operation
     */
    private Exception exception;

    /**
     * Parameters the operation has been called with
     */
    private Params params;

    public OperationResult() {
    }

    /**
     * An exception result carries no params.
     */
    public OperationResult(Exception exception) {
        this.exception = exception;
    }

    public OperationResult(Params params) {
        this.params = params;
    }

    /**
     * Returns reference to the exception that occurred during the operation;
     * if null, then no error has occurred
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Returns the operation parameters
     */
    public Params getParams() {
        return params;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
