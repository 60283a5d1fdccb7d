package com.talrolio.mobile.common.shared.utils;

import android.webkit.WebView;

/**
 * Keeps a web view's place across a screen's rebuild: its scroll position as a share of the
 * page's height, and its restoring once the page has laid out again.
 */
public final class WebUtility {

	private WebUtility() {
	}

	/** @return how far down the page the view is, from 0 (top) to 1 (bottom) */
	public static float getScrollPosition(final WebView webView) {
		final float contentHeight = webView.getContentHeight() * webView.getScale();
		if (contentHeight <= 0) {
			return 0F;
		}
		return webView.getScrollY() / contentHeight;
	}

	/**
	 * Scrolls the view back to the share of its page that getScrollPosition gave, after the delay
	 * (ms) that the page takes to lay out.
	 */
	public static void restoreScrollPosition(final WebView webView, final float position, final int delay) {
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				final float contentHeight = webView.getContentHeight() * webView.getScale();
				webView.scrollTo(0, Math.round(contentHeight * position));
			}
		}, delay);
	}
}
