/*
 * Callback interface that receives the BridgeResponse produced when a bridge request finishes.
 */
package app.webview.bridge;

public interface BridgeRequestCallback {
    void onRequestComplete(BridgeResponse bridgeResponse);
}
