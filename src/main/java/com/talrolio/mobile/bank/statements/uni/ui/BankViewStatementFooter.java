package com.talrolio.mobile.bank.statements.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;

/**
 * Footer of the view statements screen with the select new account, privacy
 * and terms, and feedback links.
 *
 */
public class BankViewStatementFooter extends RelativeLayout
        implements OnClickListener {

    /**
     * The line is the only view whose visibility changes after construction.
     */
    private final View line;
    private final TextView selectNewAccount, provideFeedback, privacy;

    /**
     * Creates the footer from the statements footer layout and hides its line.
     *
     * @param context - Context to create the view from
     * @param attrs   - Attribute set of the view
     */
    public BankViewStatementFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and attached with addView at the end of the
        // constructor.
        final View thisView = LayoutInflater.from(context).inflate(R.layout.view_statements_load_footer, null);
        if (!isInEditMode()) {
            attrs.getClassAttribute();
        }
        
        line = thisView.findViewById(R.id.line);

        selectNewAccount = (TextView) thisView.findViewById(R.id.select_new);

        privacy = (TextView) thisView.findViewById(R.id.privacy_terms);

        provideFeedback = (TextView) thisView.findViewById(R.id.provide_feedback_button);
        
        // Each link gets its own listener, so the footer's own onClick is never what handles these
        // taps.
        selectNewAccount.setOnClickListener(getSelectNewAccountListener());
        privacy.setOnClickListener(getPrivacyListener());
        provideFeedback.setOnClickListener(getFeedbackListener());        

        // The line starts hidden; showLoading or showDone make it visible again.
        hideAll();
        addView(thisView);
    }

	/**
	 * Provide feedback button
	 * 
	 * @return listener that opens the feedback screen
	 */
    private OnClickListener getFeedbackListener() {
    	return new OnClickListener() {

			@Override
			public void onClick(View v) {
				BankConductor.navigateToFeedback(false);

			}
    	};
  }
 

	/**
	 * Privacy and terms button
	 * 
	 * @return listener that opens the privacy and terms landing page
	 */
	private OnClickListener getPrivacyListener() {
		return new OnClickListener() {

			@Override
			public void onClick(final View v) {
				BankConductor
						.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
			}

		};
	}


	/**
	 * Select new account button
	 * 
	 * @return listener that opens the account selection
	 */
	private OnClickListener getSelectNewAccountListener() {
		return new OnClickListener() {

			@Override
			public void onClick(final View v) {
				BankConductor.navigateToSelectAccount();
			}

		};
	}

	/**
	 * Show loading shows the footer line
	 */
	public void showLoading() {
		line.setVisibility(View.VISIBLE);
	}

	/**
	 * Show done shows the footer line
	 */
	public void showDone() {
		// This has the same effect as showLoading.
		line.setVisibility(View.VISIBLE);
	}

	/**
	 * This hides the footer line.
	 */
	public final void hideAll() {
		// GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
		line.setVisibility(View.GONE);
	}

	@Override
	public void onClick(final View v) {

	}

	
}
