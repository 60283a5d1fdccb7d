package app.zelle.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.reactnativecommunity.webview.RNCWebViewClient;

import java.util.Locale;

/**
 * WebView client that lets navigation go ahead only to allowed hosts; returning true from
 * shouldOverrideUrlLoading blocks the load.
 */
public class ZelleWebViewClient extends RNCWebViewClient {

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return handleUri(uri);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest wvRequest) {
        // Same host check as the String overload, for callers that pass a request object.
        return handleUri(wvRequest.getUrl());
    }

    private boolean handleUri(Uri uri) {
        if ("mailto".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            // Nothing to match against the whitelisted host, so the URL is not loaded
            return true;
        }
        // Returns false (the WebView loads the URL) if the host matches the host name provided
        // from React Native or one of the hosts below; otherwise returns true and the URL is not loaded
        if (!ZelleWebViewManager.mWhiteListedHostName.isEmpty() && matchesHost(host, ZelleWebViewManager.mWhiteListedHostName)) {
            return false;
        } else if (matchesHost(host, "epayments-epaystatic-1.billdomain.com")) {
            return false;
        } else if (matchesHost(host, "mailto")) {
            return false;
        }
        return true;
    }

    /**
     * Case-insensitive match of the exact host or any subdomain: "pay.example.com" matches
     * "example.com", but "badexample.com" does not, because the suffix must start with a dot.
     */
    private static boolean matchesHost(String host, String allowedHost) {
        String h = host.toLowerCase(Locale.ROOT);
        String a = allowedHost.toLowerCase(Locale.ROOT);
        return h.equals(a) || h.endsWith("." + a);
    }
}
