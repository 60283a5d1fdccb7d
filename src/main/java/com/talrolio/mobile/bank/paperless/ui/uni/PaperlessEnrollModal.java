/*
 * Modal dialog that shows the paperless enrollment terms in a WebView, above a sentence naming the
 * accounts being enrolled, with OK and Cancel buttons and a help footer. The layout is inflated
 * when the object is created and installed as the dialog content in onCreate. For that reason the
 * title and content setters do nothing. The account sentence is built from
 * PaperlessLandingFragment.enrollList and BankUser's accounts. EnrollWebViewClient swaps the
 * progress bar for the page once loading ends, and it decides which links the WebView opens
 * itself. launchIntent starts an activity for a link and, on phones, empties the landing
 * fragment's shared state maps.
 */
package com.talrolio.mobile.bank.paperless.ui.uni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.util.BankNeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;
import com.talrolio.mobile.common.ui.modals.ModalBottomTwoButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

/**
 * Modal view when paper-less is selected and take the user to accept the
 * paper less enrollment
 */
@SuppressLint("InflateParams")
public class PaperlessEnrollModal extends ModalAlertWithTwoButtons implements ModalBottomTwoButtonView,
        ModalTopView {

    /**
     * Hidden by EnrollWebViewClient when a page finishes loading.
     */
    ProgressBar progressBar;
    WebView webView;
    TextView enrollText;

    /**
     * Field initializers run in declaration order after the superclass constructor, so the
     * inflated view exists before helpFooter wraps it and before the constructor body looks up its
     * children.
     */
    public View view = getLayoutInflater().inflate(R.layout.simple_two_button_modal_paperless, null);
    private final BankNeedHelpFooter helpFooter = new BankNeedHelpFooter((ViewGroup) view);

    public PaperlessEnrollModal(final Context context, String url) {
        super(context);

        // Tablets and phones show different help-number strings.
        if (BankDrawerActivity.isTablet) {
            helpFooter.setHelpNumberRes(R.string.need_help_number_text);
        } else {
            helpFooter.setHelpNumberRes(R.string.need_help_number_text_register_flow);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_enroll);
        setupWebView(url);
        updateEnrollText(url);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(final String url) {
        webView = (WebView) view.findViewById(R.id.paperless_accept_webview);
        // JavaScript is enabled for the page this method loads, which is BankUrlManager's
        // paperless enroll url.
        webView.getSettings().setJavaScriptEnabled(true);

        // The client keeps this modal to reach its progress bar, web view and link helpers.
        webView.setWebViewClient(new EnrollWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(BankUrlManager.getPaperlessEnrollUrl());

    }

    /**
     * Starts an activity for the given action and token. On phones the
     * stored paperless states are cleared afterwards.
     * 
     * @param action
     *            An {@link Intent} action to launch
     * @param token
     *            The token the {@link Intent} action will take
     * @return true if the intent was started, false otherwise
     */
    boolean launchIntent(final String action, final String token) {

        // Both action and token must be non-null; otherwise nothing starts and false is returned.
        boolean handled = false;

        if (action != null && token != null) {
            final Intent intent = new Intent(action, Uri.parse(token));
            getContext().startActivity(intent);
            handled = true;
            // On phones, both state maps in PaperlessLandingFragment are emptied after the
            // activity starts.
            if (!BankDrawerActivity.isTablet) {
                PaperlessLandingFragment.currentStates.clear();
                PaperlessLandingFragment.originalStates.clear();
            }
        }

        return handled;
    }

    /**
     * Helper method to determine if the given url is a phone url.
     * 
     * @param url
     *            {@link String} a url in question.
     * 
     * @return true if it is a phone url, false Otherwise.
     */
    boolean isTelUrl(final String url) {
        // A null url counts as not a phone link; the prefix check is case-sensitive, so
        // "TEL:5551234" returns false.
        boolean result = false;
        if (url != null) {
            result = url.startsWith("tel:");
        }
        return result;
    }

    public void hideHelpFooter() {
        helpFooter.setVisible(false);
    }

    @Override
    public void setContent(final int layoutResId) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the view inflated at construction instead of a layout id.
        setContentView(view);
    }

    @Override
    public Button getOkButton() {
        return (Button) view.findViewById(R.id.modal_ok_button);
    }

    @Override
    public Button getCancelButton() {
        return (Button) view.findViewById(R.id.modal_alert_cancel);
    }

    @Override
    public void setOkButtonText(final int labelRes) {
        // The visible label comes from labelRes, but the accessibility description is always
        // R.string.acceptcontinue.
        final Button okButton = ((Button) view.findViewById(R.id.modal_ok_button));
        okButton.setText(labelRes);
        okButton.setContentDescription(getContext().getResources().getText(R.string.acceptcontinue));
    }

    @Override
    public void setCancelButtonText(final int labelRes) {
        // The visible label comes from labelRes, but the accessibility description is always
        // R.string.cancel_text.
        final Button cancelButton = ((Button) view.findViewById(R.id.modal_alert_cancel));
        cancelButton.setText(labelRes);
        cancelButton.setContentDescription(getContext().getResources().getText(R.string.cancel_text));
    }

    public void updateEnrollText(String url) {

        int sizeForAccounts;
        enrollText = (TextView) view.findViewById(R.id.paperless_accept_enroll_text);

        // setTextSize(float) uses scaled pixels: 14 on tablets, 18 on phones.
        if (BankDrawerActivity.isTablet) {
            sizeForAccounts = 14;
            enrollText.setTextSize(sizeForAccounts);
        } else {
            sizeForAccounts = 18;
            enrollText.setTextSize(sizeForAccounts);
        }

        String accountList = "";
        // Joins the enroll accounts' numbers, in parenthesised "ending with" form, with ", ". For
        // two accounts, the first pass adds the first number alone and the second pass adds ", "
        // plus the second number. Each id is resolved through BankUser.
        for (int i = 0; i < PaperlessLandingFragment.enrollList.size(); i++) {
            final Account account = BankUser.instance().getAccount(PaperlessLandingFragment.enrollList.get(i).id);
            accountList += ((accountList.equals("")) ? "" : ", ")
                    + account.accountNumber.getAccountEndingWithParenthesis();
        }

        // Exactly one account uses the singular sentence; zero or several accounts use a plural
        // sentence chosen by device type, and with zero the list part is empty.
        if (PaperlessLandingFragment.enrollList.size() == 1) {
            enrollText.setText(getContext().getResources().getText(R.string.single_account_impact_enroll) + " "
                    + accountList + ".");
        } else {
            if (BankDrawerActivity.isTablet) {
                enrollText.setText(getContext().getResources().getText(R.string.multiple_accounts_impacted_enroll)
                        + " " + accountList + ".");
            } else {
                enrollText.setText(getContext().getResources().getText(R.string.multiple_accounts_impacted_enroll_tablet)
                        + " " + accountList + ".");
            }

        }
    }

	/** The title and text come from the modal's layout, as with setContent(int). */
	@Override
	public void setTitle(final String title) {
	}

	@Override
	public void setContent(final String content) {
	}

    /**
     * Web view client of the enrollment modal.
     */
    static class EnrollWebViewClient extends WebViewClient {

        final PaperlessEnrollModal modal;

        EnrollWebViewClient(final PaperlessEnrollModal modal) {
            this.modal = modal;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {

            // The base handler runs first; then the progress bar is hidden and its animation
            // cleared, and the web view becomes visible.
            super.onPageFinished(view, url);

            modal.progressBar.setVisibility(View.GONE);
            modal.webView.setVisibility(View.VISIBLE);
            modal.progressBar.clearAnimation();
        }

        /**
         * Returning true stops the WebView from loading the url itself. On phones every navigation
         * is blocked. On tablets a tel: link returns whether the dialer was started, and any other
         * link returns false, so the WebView loads it in place.
         */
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
}
