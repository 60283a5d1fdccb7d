/*
 * Exposes one integer id, read through its single flutterViewId method.
 */
package glassbox.sdk;

public interface FlutterViewProvider2 {
    int flutterViewId();
}
