package dispatch;

/**
 * Adds up the time and the bytes of the uploads of one request.
 */
public class EventTally {
    public long duration;
    public int size;

    public void addDuration(long millis) {
        duration += millis;
    }

    public void addSize(int bytes) {
        size += bytes;
    }

    public long getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }
}
