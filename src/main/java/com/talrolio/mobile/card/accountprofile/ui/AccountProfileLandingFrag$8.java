package com.talrolio.mobile.card.accountprofile.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the help modal's progress bar while the tooltip HTML loads and hides it once loading
 * finishes. progressBar must already be bound.
 */
class AccountProfileLandingFrag$8 extends WebViewClient {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$8(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap bitmap) {
    super.onPageStarted(view, url, bitmap);
    frag.progressBar.setVisibility(View.VISIBLE);

  }

  @Override
  public void onPageFinished(WebView view, String url) {
    frag.progressBar.setVisibility(View.GONE);

  }
}
