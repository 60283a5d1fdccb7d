/*
 * Shows the terms-of-use HTML handed over by the landing fragment in a JavaScript-enabled WebView.
 * loadContent reads the PrivacyTermsDetail from the arguments and loads either its tablet privacy
 * statement or its tablet terms. For the terms, tel link prefixes are removed when the device
 * cannot place calls. A WebViewClient opens a dialog for the privacy statement link, consumes tel:
 * links, and scrolls to the top when each page finishes. The showingPrivacyStatement flag set by
 * that link decides which HTML a later view creation loads.
 */
package com.talrolio.mobile.card.privacyterms.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.PrivacyTermsDetail;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.WebViewDialog;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

/**
 * Fragment for 'terms of use' section of the privacy terms section.
 */
public class PrivacyTermsOfUseFragment extends Fragment implements OnClickListener {

    private Activity activity;

    // ==================== UI elements =================================/
    WebView webView;

    private final String pageTag = "privacyPolicy-pg";

    private final String statementUrlKey = "privacy_statement_url";

    PrivacyTermsDetail termsDetail;

    /**
     * Removing this prefix turns <a href='tel:123'> into <a 123'>, so the anchor no longer carries
     * a tel link.
     */
    private String telLinkPrefix = "href='tel:";
    /**
     * set once the privacy statement link has been followed
     */
    boolean showingPrivacyStatement;
    /**
     * Holds the terms HTML after any tel prefix has been removed.
     */
    private String termsHtml;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.privacy_terms_statement, null);

        webView = (WebView) view.findViewById(R.id.content_text_view);
        // JavaScript is enabled for the loaded HTML; the SuppressLint annotation silences the lint
        // warning for this.
        webView.getSettings().setJavaScriptEnabled(true);

        // Arguments are read on every view creation so that each newly inflated web view is
        // filled with the content.
        loadContent();

        webView.setWebViewClient(new WebViewClient() {

            /**
             *  Handle custom redirect that shows the Discover Online Statement; tel: links are consumed.
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                final String pageUrl = url;
                boolean handled = false;

                // A URL containing this marker opens the privacy statement URL in a dialog and
                // returns true, so the WebView does not navigate itself.
                if (pageUrl.contains("navigateToMobilePrivacyStatement")) {

                    showingPrivacyStatement = true;

                    final String statementUrl = InfoMessageUtils.getInstance().getValue(statementUrlKey);

                    new WebViewDialog(
                            getActivity(),
                            statementUrl).show();

                    handled = true;
                } else if (pageUrl.contains("tel:")) {
                    handled = true;
                }

                // Returning false lets the WebView load every other URL itself.
                return handled;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                // Scrolls back to the top after each page load.
                webView.scrollTo(0, 0);
            }

        });


        final TextView feedbackButton = (TextView) view.findViewById(R.id.provide_feedback_button);
        feedbackButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.provide_feedback_button) {
            Utils.openFeedback(activity, pageTag);

        }
    }


    private void loadContent() {

        final Bundle arguments = getArguments();

        // Reads the detail under the localized heading string, the same key the landing fragment
        // uses when it builds the bundle.
        termsDetail=(PrivacyTermsDetail) arguments.getSerializable(this.getResources()
                .getString(R.string.card_terms_of_use_heading));

        if (arguments != null) {

            // The flag is set only by the link handler, and loadContent runs only from
            // onCreateView, so the statement HTML appears only when this instance's view is
            // created again.
            if (showingPrivacyStatement) {

                if (termsDetail.getTabletPrivacyStatement() != null) {
                    // The statement is loaded with a null base URL, while the terms below use
                    // loadData.
                    webView.loadDataWithBaseURL(null, termsDetail.getTabletPrivacyStatement(), "text/html", "UTF-8", null);
                }
            } else {

                if (termsDetail.getTabletTermsUse() != null) {
                    termsHtml = termsDetail.getTabletTermsUse();

                    // Strip phone links on devices that cannot place calls
                    if (!CommonUtils.isPhoneCallSupported((Context) activity)) {
                        termsHtml = termsHtml.replace(telLinkPrefix, "");
                    }

                    // Loads the possibly stripped terms as UTF-8 HTML.
                    webView.loadData(termsHtml, "text/html", "UTF-8");
                }
            }
        }
    }

}
