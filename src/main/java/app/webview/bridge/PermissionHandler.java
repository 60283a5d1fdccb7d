package app.webview.bridge;

/**
 * Handles the outcome of a runtime permission request made for a {@link BridgeRequest}.
 * <p/>
 * Subclasses implement onPermissionGranted to continue once the permission is granted.
 * When the permission is denied or permanently denied, a response carrying the matching
 * {@link PermissionStatus} is sent to the request's {@link BridgeRequestCallback}.
 */
public abstract class PermissionHandler {
    /**
     * Both are kept so either denial path can answer the original request's callback.
     */
    private final BridgeRequest mBridgeRequest;
    private final BridgeRequestCallback mBridgeRequestCallback;


    protected PermissionHandler(BridgeRequest bridgeRequest, BridgeRequestCallback bridgeRequestCallback) {
        mBridgeRequest = bridgeRequest;
        mBridgeRequestCallback = bridgeRequestCallback;
    }

    void onPermissionDenied() {
        // fire new response with our own status code
        BridgeRequestDispatcher.respondWithStatus(mBridgeRequest, mBridgeRequestCallback, PermissionStatus.PERMISSION_DENIED);
    }

    /**
     * Uses a separate status so the caller can tell this from an ordinary denial.
     */
    void onPermissionPermanentlyDenied() {
        BridgeRequestDispatcher.respondWithStatus(mBridgeRequest, mBridgeRequestCallback, PermissionStatus.PERMISSION_PERMANENTLY_DENIED);
    }

    /**
     * Unlike the denial paths, nothing here answers the callback; the subclass must continue the
     * request.
     */
    public abstract void onPermissionGranted();
}
