package app.device.util;

public interface Stopwatch {
    void start();
    /**
     * Returns the time elapsed since start(). SimpleStopwatch gives milliseconds, or -1 when not
     * started.
     */
    long end();
}
