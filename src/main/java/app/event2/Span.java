/*
 * Pairs a fixed name with a duration that can be changed after creation through setDuration.
 */
package app.event2;

public class Span {
    public final String name;
    public long duration;

    public Span(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName() {
        return this.name;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
