/*
 * Declares an integer range through its minimum and maximum bounds.
 */
package app.config;

public interface SamplingRange {

    int getMin();

    int getMax();
}
