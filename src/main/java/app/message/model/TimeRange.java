package app.message.model;

/**
 * A free time range of a calendar, in milliseconds.
 */
public class TimeRange {
    private long from;
    private long to;

    public TimeRange(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public TimeRange() {
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

}
