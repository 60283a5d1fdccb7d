/*
 * WebViewClient that ties the fragment's progressBar to page loading: the bar becomes visible when
 * a page starts loading and is hidden when it finishes.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AccountProfileEditFrag$28 extends WebViewClient {
    AccountProfileEditFrag$28 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
      fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
      // The default start handling runs before the bar is shown.
      super.onPageStarted(webview, url, bitmap);
      fragment.progressBar.setVisibility(View.VISIBLE);
    }
    

    
    final AccountProfileEditFrag fragment;
}
