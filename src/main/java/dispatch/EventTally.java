package dispatch;

/**
 * Adds up the time and the bytes of the uploads of one request.
 */
public class EventTally {
    public long duration;
    public long size;

    public void addDuration(long millis) {
        duration += millis;
    }

    public void addSize(long bytes) {
        size += bytes;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
