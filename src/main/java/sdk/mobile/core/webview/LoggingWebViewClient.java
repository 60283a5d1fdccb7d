/*
 * Wraps another WebViewClient, logs each callback at debug level and then forwards it to the
 * delegate when one is set. With no delegate, void callbacks do nothing, boolean decisions return
 * false and request interception returns null. HTTP auth requests and SSL errors instead fall back
 * to the base class. onPageFinished also injects a script into the page before forwarding.
 */
package sdk.mobile.core.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class LoggingWebViewClient extends WebViewClient {

    /**
     * One logger shared by all instances. The 'd' passed to each log call selects the debug level.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(LoggingWebViewClient.class);

    /**
     * May be null. Every callback checks it at call time, so reassigning it affects the next
     * callback.
     */
    public WebViewClient delegate;

    public LoggingWebViewClient(final WebViewClient webViewClient) {
        super();
        this.delegate = webViewClient;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        // Logging happens before forwarding, so the entry is written even if the delegate throws.
        LOGGER.log('d', "doUpdateVisitedHistory %s", url);
        if (null != delegate) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        LOGGER.log('d', "onFormResubmission");
        if (null != delegate) {
            delegate.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        LOGGER.log('d', "onLoadResource %s", url);
        if (null != delegate) {
            delegate.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        LOGGER.log('d', "onPageFinished %s", url);
        // The null check guards only the injection. The delegate is still called with a null view.
        if (view != null) {
            // Runs a javascript: URL that creates a script element with a relative src, appends it
            // to the first head element and stores the config object on window._config. The
            // relative src resolves against the current page's URL. This runs on every finished
            // page load, including reloads.
            view.loadUrl("javascript: (function(e,t){var c={detectionScriptURI:\"js/detector-android.js\", debugMode : true},d=t.createElement(\"script\");d.src=c.detectionScriptURI,d.type=\"text/javascript\",d.id=\"_cls_detector\";var i=t.getElementsByTagName(\"head\")[0];i.appendChild(d),e._config=c}(window,document));");
        }

        if (null != delegate) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        LOGGER.log('d', "onPageStarted %s", url);
        if (null != delegate) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        LOGGER.log('d', "onReceivedClientCertRequest");
        if (null != delegate) {
            delegate.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // This is the older overload, which carries only the error code, description and failing
        // URL.
        LOGGER.log('d', "onReceivedError [errorCode : %d; description : %s; failingUrl : %s]", errorCode, description, failingUrl);
        if (null != delegate) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // Only the request URL is logged. The error object is passed to the delegate without being
        // logged.
        LOGGER.log('d', "onReceivedError [url : %s]", request.getUrl());
        if (null != delegate) {
            delegate.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        LOGGER.log('d', "onReceivedHttpAuthRequest [host : %s; realm : %s]", host, realm);
        if (null != delegate) {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            // With no delegate, the base class gives its default response, so the handler is not
            // left waiting.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        LOGGER.log('d', "onReceivedLoginRequest [realm %s; account : %s; args : %s]", realm, account, args);
        if (null != delegate) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // This is the only callback here that writes no log entry.
        if (null != delegate) {
            delegate.onReceivedSslError(view, handler, error);
        } else {
            // Without a delegate, the base class's default applies, which cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        LOGGER.log('d', "onScaleChanged");
        if (null != delegate) {
            delegate.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
        LOGGER.log('d', "onTooManyRedirects");
        if (null != delegate) {
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        LOGGER.log('d', "onUnhandledKeyEvent");
        if (null != delegate) {
            delegate.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LOGGER.log('d', "shouldInterceptRequest");
        // Returning null tells the WebView to fetch the resource itself.
        return null != delegate ? delegate.shouldInterceptRequest(view, request) : null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        LOGGER.log('d', "shouldOverrideKeyEvent");
        // Returning false lets the WebView handle the key event itself.
        return null != delegate && delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        LOGGER.log('d', "shouldOverrideUrlLoading %s", url);
        // Returning false lets the WebView load the URL itself rather than the app handling it.
        return null != delegate && delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        LOGGER.log('d', "shouldOverrideUrlLoading %s", request.getUrl());
        // Same outcome as the string overload, with the URL taken from the request for the log.
        return null != delegate && delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LOGGER.log('d', "shouldInterceptRequest %s", url);
        // This string-based overload is the older counterpart of the request-based one above, with
        // the same null fallback.
        return null != delegate ? delegate.shouldInterceptRequest(view, url) : null;
    }
}
