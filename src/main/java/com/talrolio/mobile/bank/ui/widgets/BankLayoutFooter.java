package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;

/**
 * The footer of the bank's phone screens: the privacy and terms link, the feedback link, the
 * customer service number to call and a note. Which of the links show is a bit mask, as for the
 * tablets' footer (BankLayoutFooterTab): 1 privacy and terms, 2 feedback, 4 the number to call.
 */
public class BankLayoutFooter extends LinearLayout implements View.OnClickListener {

	private TextView privacyTerms;
	private TextView divider;
	private TextView feedbackButton;
	private TextView needHelp;
	private TextView note;

	/** Where the feedback link goes; the bank's feedback page when none is given. */
	private String feedbackUrl;

	public BankLayoutFooter(final Context context) {
		super(context);
		initViews(context);
	}

	public BankLayoutFooter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		readAttributes(context, attrs);
	}

	private void initViews(final Context context) {
		setOrientation(VERTICAL);
		addView(LayoutInflater.from(context).inflate(R.layout.bank_layout_footer, this, false));
		privacyTerms = (TextView) findViewById(R.id.privacy_terms);
		divider = (TextView) findViewById(R.id.divider);
		feedbackButton = (TextView) findViewById(R.id.provide_feedback_button);
		needHelp = (TextView) findViewById(R.id.footer_need_help);
		note = (TextView) findViewById(R.id.footer_note);
		privacyTerms.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		setFooterType(1);
	}

	private void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter);
		if (a.hasValue(R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter_footerType)) {
			setFooterType(a.getInt(R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter_footerType, 1));
		}
		final String helpNumber = a.getString(R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter_helpNumber);
		if (helpNumber != null) {
			setHelpNumber(helpNumber);
		}
		a.recycle();
	}

	/** Shows the links of the mask: 1 privacy and terms, 2 feedback, 4 the number to call. */
	public final void setFooterType(final int type) {
		privacyTerms.setVisibility((type & 1) != 0 ? View.VISIBLE : View.GONE);
		feedbackButton.setVisibility((type & 2) != 0 ? View.VISIBLE : View.GONE);
		needHelp.setVisibility((type & 4) != 0 ? View.VISIBLE : View.GONE);
		divider.setVisibility((type & 3) == 3 ? View.VISIBLE : View.GONE);
	}

	public void setFooterVisible(final boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNoteVisible(final boolean visible) {
		note.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Whether the line with the number to call shows. */
	public void setNeedHelpPrompt(final boolean show) {
		needHelp.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The customer service number the footer gives (shown with the need-help line). */
	public void setHelpNumber(final String helpNumber) {
		needHelp.setText(getContext().getString(R.string.need_help_label) + " " + helpNumber);
	}

	public void setProvideFeedbackUrl(final String url) {
		feedbackUrl = url;
	}

	@Override
	public void onClick(final View view) {
		if (view == feedbackButton) {
			if (CommonUtils.isNullOrEmpty(feedbackUrl)) {
				BankConductor.navigateToFeedback(false);
			} else {
				BankConductor.navigateToFeedback(false, feedbackUrl);
			}
		} else if (view == privacyTerms) {
			BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
		}
	}
}
