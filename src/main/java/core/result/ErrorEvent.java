package core.result;

/**
 * Ends a capture session: reason 0 is success, 1 to 4 are the user's cancels, 5 an error whose
 * message is extendedReason.
 */
public class ErrorEvent {
    final public int reason;
    final public String extendedReason;

    public ErrorEvent(int reason, String extendedReason) {
        this.reason = reason;
        this.extendedReason = extendedReason;
    }
}
