package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the fragment's progress bar while a page loads and hides it when loading finishes.
 * fragment.progressBar must be set first.
 */
class PartnerGiftCardsRedemptionReviewEditFragment$2 extends WebViewClient {
    PartnerGiftCardsRedemptionReviewEditFragment fragment;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
