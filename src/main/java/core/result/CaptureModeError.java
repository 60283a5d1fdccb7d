/*
 * Pairs a capture mode with an error code in two final public ints.
 */
package core.result;

public class CaptureModeError {
    final public int captureMode;
    final public int errorCode;
    public CaptureModeError(int captureMode, int errorCode) {
        this.captureMode = captureMode;
        this.errorCode = errorCode;
    }
}
