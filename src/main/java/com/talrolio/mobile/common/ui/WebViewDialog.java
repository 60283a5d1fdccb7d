package com.talrolio.mobile.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog that shows a page (a statement, the terms) inside the app; back closes it.
 */
public class WebViewDialog extends Dialog {

	public WebViewDialog(final Context context, final String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final WebView page = new WebView(context);
		page.setWebViewClient(new WebViewClient());
		page.loadUrl(url);
		setContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setCancelable(true);
	}
}
