// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; a callback of the SDK.
package app.exception;

public interface q2970bf7a<T> {
    void call(T value);
}
