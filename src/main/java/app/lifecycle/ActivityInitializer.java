/*
 * Single-method contract that implementers fill with their own setup work.
 */
package app.lifecycle;

public interface ActivityInitializer {
    void initActivity();
}
