package webview.delegate;

import android.webkit.WebView;

/**
 * Takes the events that a web page's script sends through the bridge.
 */
public interface DomEventReporter {
    void reportWebViewEvent(String event, WebView view);
}
