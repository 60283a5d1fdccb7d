package app.capture;

import android.view.View;

import glassbox.sdk.SessionSdk;
import latch.MainThreadExecutor.BaseUiAction;

/**
 * Tracks the web view on the UI thread. Failures are logged here, so they never propagate out of
 * the UI action.
 */
public class TrackViewTask extends BaseUiAction {

    private final View webView;
    private final WebViewProcessor.WebViewTracker webViewTracker;

    public TrackViewTask(WebViewProcessor.WebViewTracker webViewTracker, View view) {
        this.webViewTracker = webViewTracker;
        this.webView = view;
    }

    @Override
    public void perform() {
        try {
            SessionSdk.trackView(webView);
        } catch (Exception e) {
            WebViewProcessor.getLogger().log('e', "error trying to track web view for flutter", e);
        }
    }
}
