/*
 * Inflates the account summary footer layout, connects its open-account link, privacy button and
 * feedback button to navigation through BankConductor, and adds the inflated tree as a child of
 * this layout. The divider line starts hidden. Callers switch it with show() and hide(), which
 * change only the divider's visibility and leave the link and buttons as they are.
 */
package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.BankUrlManager;

/**
 * Placed here to offer a footer to Bank Account Summary
 */
public class BankSummaryFooter extends RelativeLayout implements View.OnClickListener {

    private final View divider;
    private final TextView openNewLink;
    private final Button privacyButton;
    private final Button feedbackButton;

    public BankSummaryFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the root element's XML layout params are not applied;
        // the tree is attached by addView at the end of the constructor.
        final View footer = LayoutInflater.from(context).inflate(R.layout.acc_summary_load_footer, null);
        this.divider = footer.findViewById(R.id.line);
        this.openNewLink = (TextView) footer.findViewById(R.id.open_new);
        this.privacyButton = (Button) footer.findViewById(R.id.privacy_terms);
        this.feedbackButton = (Button) footer.findViewById(R.id.provide_feedback_button);
        // The open-account URL is read once here and captured by the listener, so a later change
        // to what BankUrlManager returns does not reach this link.
        this.openNewLink.setOnClickListener(getUrlListener(BankUrlManager.getOpenAccountUrl()));
        this.privacyButton.setOnClickListener(getPrivacyListener());
        this.feedbackButton.setOnClickListener(getFeedbackListener());
        // hide() is final, so calling it from the constructor cannot dispatch to a subclass
        // override before the subclass is built.
        hide();
        addView(footer);
    }

    /**
     * Returns an onClickListener used when the FEEDBACK button is clicked
     */
    private OnClickListener getFeedbackListener() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Writes the shared static drawer key before navigating; this is the same key the
                // privacy button writes.
                BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
                 BankConductor.navigateToFeedback(false);
            }
         };
    }
    /**
     * Returns an onClickListener that is used when the PRIVACY button is clicked
     */
    private OnClickListener getPrivacyListener() {

        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Writes the shared static drawer key first so it is already set when the privacy
                // screen opens.
                BankDrawerLHNHelper.selectedKey = "FOOTER_PRIVACY";
               BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
            }
         };
    }

    @Override
    public void onClick(final View v) {

    }

    private OnClickListener getUrlListener(final String url) {
        return new OnClickListener() {

            @Override
            public void onClick(final View v) {
                BankConductor.navigateToBrowser(url);
            }
        };
    }
    /**
     * Show the footer divider line
     */
    public void show() {
        this.divider.setVisibility(View.VISIBLE);
    }
    /**
     * Hide the footer divider line
     */
    public final void hide() {
        this.divider.setVisibility(View.GONE);
    }

}
