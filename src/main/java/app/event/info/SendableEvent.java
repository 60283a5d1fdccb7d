package app.event.info;

/**
 * An event ready for upload. Events with the same id (session) queue together; the view count is
 * the event's size in bytes, which batches are measured in.
 */
public interface SendableEvent extends ViewCountable {
    String getId();

    /** Marks the event for upload while the app keeps it offline. */
    void setBatchMode(boolean offline);
}
