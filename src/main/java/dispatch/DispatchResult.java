package dispatch;

/**
 * How an upload request ended: whether it succeeded, how many events went out, how long the
 * uploads took and how many bytes they wrote, and whether the server's certificate failed.
 */
public class DispatchResult {
    public static final DispatchResult FAILURE = new DispatchResult(false);

    public final boolean success;
    public boolean securityBreach;
    public int processedCount;
    public int duration;
    public int size;
    public String message;

    public DispatchResult(boolean success) {
        this.success = success;
    }

    public DispatchResult(boolean success, int processedCount, EventTally tally) {
        this(success);
        this.processedCount = processedCount;
        this.duration = (int) tally.getDuration();
        this.size = (int) tally.getSize();
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isMarked() {
        return securityBreach;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public String getMessage() {
        return message;
    }
}
