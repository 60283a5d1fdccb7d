package com.talrolio.mobile.common.shared.utils;

import android.webkit.WebView;

/**
 * Keeps a web view's place on its page across a change of the screen (a turn of the device): the
 * place is kept as the share of the page that lies above it, as the page's height changes.
 */
public final class WebUtility {

	private WebUtility() {
	}

	/** @return how far down its page the web view is, as a share of the page's height (0 at the top) */
	public static float getScrollPosition(final WebView webView) {
		final float height = pageHeight(webView);
		return height <= 0F ? 0F : webView.getScrollY() / height;
	}

	/** Scrolls the web view to that share of its page once the page is laid out again (after the delay). */
	public static void restoreScrollPosition(final WebView webView, final float position, final int delayMillis) {
		webView.postDelayed(new Runnable() {

			@Override
			public void run() {
				webView.scrollTo(webView.getScrollX(), Math.round(position * pageHeight(webView)));
			}
		}, delayMillis);
	}

	/** @return the page's height in the view's pixels */
	@SuppressWarnings("deprecation")
	private static float pageHeight(final WebView webView) {
		return webView.getContentHeight() * webView.getScale();
	}
}
