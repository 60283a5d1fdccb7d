/*
 * Shows HTML passed in the arguments in a WebView, with a feedback button below it. The HTML is
 * read under the localized privacy statement heading key and loaded from that value's toString. A
 * missing value throws a NullPointerException, which is caught and printed, so the WebView stays
 * empty. The feedback button opens feedback with the shared privacy page tag.
 */
package com.talrolio.mobile.card.privacyterms.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Fragment for displaying privacy statements
 */

public class PrivacyTermsStatementFragment extends Fragment implements OnClickListener {

    private Activity activity;


    WebView webView;
    // ==========strings and constants========/

    private final String pageTag = "privacyPolicy-pg";

    /**
     * The deprecation warning is suppressed for the whole onCreateView method.
     */
    @SuppressWarnings("deprecation")

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.privacy_terms_statement, null);

        webView = (WebView) view.findViewById(R.id.content_text_view);
        final Bundle arguments = getArguments();

        if (arguments != null) {

            try {
                // Whatever object is stored under the card_terms_privacy_statement string key is
                // rendered through its toString as UTF-8 HTML.
                webView.loadData(arguments.getSerializable(this.getResources()
                        .getString(R.string.card_terms_privacy_statement)).toString(), "text/html", "UTF-8");

            } catch (final NullPointerException e) {
                // If no value is stored under the key, toString throws; the trace is printed and
                // the view is still returned with an empty WebView.
                e.printStackTrace();

            }
        }

        final TextView feedbackButton = (TextView) view.findViewById(R.id.provide_feedback_button);
        // The button is made visible explicitly; this layout is the same privacy_terms_statement
        // layout the terms-of-use fragment inflates.
        feedbackButton.setVisibility(View.VISIBLE);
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

            // Uses the same page tag as the landing and terms-of-use fragments, so feedback from
            // all three pages is reported under one tag.
            Utils.openFeedback(activity, pageTag);

        }
    }

}
