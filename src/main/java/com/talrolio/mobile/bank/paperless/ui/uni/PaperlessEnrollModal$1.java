package com.talrolio.mobile.bank.paperless.ui.uni;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

/**
 * Web view client of the enrollment modal.
 */
class PaperlessEnrollModal$1 extends WebViewClient {

    final PaperlessEnrollModal modal;

    PaperlessEnrollModal$1(final PaperlessEnrollModal modal) {
        this.modal = modal;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {

        super.onPageFinished(view, url);

        // Runs for every page that finishes, not just the first.
        modal.progressBar.setVisibility(View.GONE);
        modal.webView.setVisibility(View.VISIBLE);
        modal.progressBar.clearAnimation();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Link handling is only available for tablets.
        boolean doNotHandle = true;

        if (BankDrawerActivity.isTablet) {
            // If this is a link to the phone application than try to
            // open it.
            if (modal.isTelUrl(url)) {
                doNotHandle = modal.launchIntent(Intent.ACTION_DIAL, url);
            } else {
                doNotHandle = false;
            }
        }

        return doNotHandle;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors cancel the load.
        handler.cancel();
    }
}
