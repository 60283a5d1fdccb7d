package com.talrolio.mobile.bank.atm;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class AtmHybridFragment$2 implements View.OnKeyListener {
    final WebView webView;
    final AtmHybridFragment outerFragment;

    AtmHybridFragment$2(final AtmHybridFragment atmHybridFragment, final WebView webView) {
        this.outerFragment = atmHybridFragment;
        this.webView = webView;
    }

    // goes back in the web view history on the back key, if there is history
    @Override
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Acting only on down means one press
        // goes back once.
        if (keyEvent.getAction() == 0) {
            switch (n) {
                case 4:
                    if (this.webView.canGoBack()) {
                        this.webView.goBack();
                        return true;
                    }
                    break;
            }
        }
        // Returning false lets the back key reach the activity when the page has no history, and
        // passes all other keys on.
        return false;
    }
}
