/*
 * WebViewClient that, once a page finishes loading, hides the modal's progress bar, clears its
 * animation and shows the WebView. The webView and modal fields must both be assigned before the
 * first page finishes, or onPageFinished throws.
 */
package com.talrolio.mobile.bank.paperless.ui.uni;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for WebView
 */
class PaperlessUnEnrollWebViewClient extends WebViewClient {

    /** The WebView */
    WebView webView;

    /** The Modal */
    PaperlessUnEnrollModal modal;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        modal.progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        modal.progressBar.clearAnimation();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

}
