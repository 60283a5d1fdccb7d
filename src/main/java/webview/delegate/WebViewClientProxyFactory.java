package webview.delegate;

import android.webkit.WebViewClient;

import app.webview.proxy.ClientProxyFactory;
import sdk.mobile.core.webview.LoggingWebViewClient;

/**
 * Puts a logging client in front of the web view's own client, which still gets every call.
 */
public class WebViewClientProxyFactory implements ClientProxyFactory {
    @Override
    public WebViewClient getProxy(WebViewClient original) {
        return new LoggingWebViewClient(original);
    }
}
