/*
 * Callback interface whose single method receives a result passed as an untyped Object.
 */
package app.network;

public interface SuccessCallback {
    void onSuccess(Object jsonObject);
}
