/*
 * Holds two eagerly created Stopwatch instances that ActivityTracker starts and stops in turn for
 * one activity, fragment or screen.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

public class TimerPair {
    public Stopwatch primaryTimer = new Stopwatch();
    public Stopwatch secondaryTimer = new Stopwatch();

    public Stopwatch getSecondaryTimer() {
        return secondaryTimer;
    }

    public Stopwatch getPrimaryTimer() {
        return primaryTimer;
    }
}
