package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * Tracks page loading for the title. For secure forms it treats any navigation as the form's
 * submission.
 */
class WebViewFragment$1 extends WebViewClient
{
    final WebViewFragment this$0;

    WebViewFragment$1(WebViewFragment this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // The target URL is sent with the form session id and chat resumes. Returning false still
        // lets the WebView load the URL.
        if (WebViewFragment.isSecureForm) {
            WebViewFragment.formSubmitted = true;
            ((ChatMainActivity) this.this$0.hostActivity).sendJsonMessage(str, WebViewFragment.formSessionId);
            ((ChatMainActivity) this.this$0.hostActivity).resumeChat();
        }
        return false;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // titleView is null when there is no action bar. pageLoaded lets onCreateView restore the
        // right title later.
        this.this$0.pageLoaded = false;
        if (this.this$0.titleView != null) {
            this.this$0.titleView.setText(LocalizedStringsHandler.getLocalizedString("ChatView.WebViewLoadingTitle"));
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        this.this$0.pageLoaded = true;
        if (this.this$0.titleView != null) {
            this.this$0.titleView.setText(this.this$0.webView.getTitle());
        }
    }
}
