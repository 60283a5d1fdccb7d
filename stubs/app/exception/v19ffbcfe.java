// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; a callback that also hears of failures.
package app.exception;

public interface v19ffbcfe<T> extends q2970bf7a<T> {
    void fail(if1c3acdf error);
}
