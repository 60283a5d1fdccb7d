/*
 * Declares an empty public class with no fields or methods.
 */
package app.capture.jni;

public class PlaceholderHolder {}
