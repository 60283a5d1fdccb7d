// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; an error the SDK reports.
package app.exception;

public enum if1c3acdf {
    UNEXPECTED_ERROR, CALLBACK_TIMEOUT, EXTENSION_NOT_INITIALIZED
}
