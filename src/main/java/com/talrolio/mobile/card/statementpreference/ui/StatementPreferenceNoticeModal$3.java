package com.talrolio.mobile.card.statementpreference.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Web client that shows a progress bar while a page loads.
 */
class StatementPreferenceNoticeModal$3 extends WebViewClient {
	ProgressBar progressBar;

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The bar stays visible until onPageFinished hides it. progressBar must be set before the
		// first page loads.
		progressBar.setVisibility(View.VISIBLE);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(final WebView view, final String url) {
		// GONE rather than INVISIBLE, so the bar takes no space once the page has loaded.
		progressBar.setVisibility(View.GONE);
	}
}
