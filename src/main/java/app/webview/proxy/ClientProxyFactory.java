/*
 * Contract for producing a WebViewClient that stands in for a given original client.
 */
package app.webview.proxy;

import android.webkit.WebViewClient;

public interface ClientProxyFactory {
    WebViewClient getProxy(WebViewClient original);
}
