/*
 * Returns completed bridge requests to a WebView. A failed response is first reported to the
 * optional listener as an internal platform error. Then, for every response, its JavaScript
 * callback is loaded in the WebView.
 */
package app.webview.bridge;

import android.webkit.WebView;

import java.util.HashMap;

import app.sdk.events.ErrorOrigin;
import app.sdk.events.ErrorEvent;
import app.sdk.events.ErrorSeverity;
import app.sdk.events.WebEventListener;

class WebViewResponseHandler implements BridgeRequestCallback {

    // The WebView that loads the JavaScript callback once a bridge request completes.
    private final WebView mWebView;
    private final WebEventListener mErrorListener;

    WebViewResponseHandler(WebView webView, WebEventListener errorListener) {
        this.mWebView = webView;
        this.mErrorListener = errorListener;
    }

    @Override
    public void onRequestComplete(final BridgeResponse bridgeResponse) {
        // When the listener is null, a failure reaches the page only through the callback.
        if (!bridgeResponse.getIsSuccessful() && mErrorListener != null) {
            HashMap<String, String> errorDetails = new HashMap<>();
            ErrorEvent event = new ErrorEvent("INTERNAL_ERROR", ErrorSeverity.ERROR,
                    ErrorOrigin.PLATFORM, bridgeResponse.getMessage(), errorDetails);
            mErrorListener.onEventReceived(event);
        }

        // Post runs the load on the WebView's UI thread, whatever thread reports completion.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(bridgeResponse.getJavascriptCallback());
            }
        });
    }
}
