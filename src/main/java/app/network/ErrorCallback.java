/*
 * Callback interface whose single method receives an error value of any type.
 */
package app.network;

public interface ErrorCallback {
    void OnError(Object error);
}
