/*
 * A footer bar inflates its own child layout holding a privacy-terms link, a feedback link and a
 * divider, and sends taps on the links to BankConductor navigation. Each constructor inflates and
 * wires the views first; the two that receive XML attributes then apply any footerType attribute,
 * which overrides the default type of 1 (privacy terms only). setFooterType treats the type as bit
 * flags and shows the divider only when both links are visible. cardMode, set through setCardMode,
 * chooses which feedback and privacy destinations are used, and because it is read at click time
 * it can be changed at any point after construction.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;

/**
 * This class defines the common footer user can find on the bottom of most of the pages. This 
 * class functions as a layout for a list of items that are shown at footer.
 */
public class BankLayoutFooterTab extends LinearLayout implements View.OnClickListener {
	private TextView privacyTerms;
	private TextView divider;
	private TextView feedbackButton;
	/**
	 * Read on every click rather than at setup, so a later setCardMode call redirects the next
	 * tap.
	 */
	private boolean cardMode = false;
	
	public BankLayoutFooterTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// Must run after initViews, because setFooterType changes the views that initViews looks
		// up; called earlier, those fields would still be null.
		readAttributes(context, attrs);
	}
	
	public BankLayoutFooterTab(Context context) {
		super(context);
		initViews(context);
	}
	
	@SuppressLint("NewApi")
	public BankLayoutFooterTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		readAttributes(context, attrs);
	}
	
	private LinearLayout inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bank_layout_footer_tab, null);
		
		return layout;
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter);

		final int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			final int attr = a.getIndex(i);
			if (attr == R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter_footerType) {
				// Falls back to 1, privacy terms only, when the attribute value is not an integer.
				final int footerType = a.getInt(attr, 1);
				setFooterType(footerType);
			} else if (attr == R.styleable.com_talrolio_mobile_bank_ui_widgets_BankLayoutFooter_helpNumber) {
				a.getString(attr);
			}
		}
		// Returns the TypedArray to the framework's pool, so it must not be read after this line.
		a.recycle();
	}
	
	private void initViews(Context context) {
		addView(inflateLayout(context));
		
		divider = (TextView) findViewById(R.id.divider);
		feedbackButton = (TextView) findViewById(R.id.provide_feedback_button);
		privacyTerms = (TextView) findViewById(R.id.privacy_terms);
		
		divider.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		privacyTerms.setOnClickListener(this);
		
		// Gives the footer its default look even when no footerType attribute is present.
		setFooterType(1);
	}
	
	public final void setFooterType(int type) {
		// Bit 2 controls feedback and bit 1 controls privacy terms: type 3 shows both plus the
		// divider, type 2 shows feedback only, and type 0 hides everything.
		if (2 == (type & 2)) {
			feedbackButton.setVisibility(View.VISIBLE);
		} else {
			feedbackButton.setVisibility(View.GONE);
		}
		if (1 == (type & 1)) {
			privacyTerms.setVisibility(View.VISIBLE);
		} else {
			privacyTerms.setVisibility(View.GONE);
		}
		if (feedbackButton.getVisibility() == View.VISIBLE && privacyTerms.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Matches on view ids. The divider also uses this listener, but neither branch matches it,
		// so taps on it do nothing.
		if (feedbackButton.getId() == view.getId()) {
			BankConductor.navigateToFeedback(cardMode);
		} else if (privacyTerms.getId() == view.getId()) {
			if ( !cardMode ) {				
				BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
			} else {
				BankConductor.navigateToCardPrivacyTerms();
			}
		}
	}
	
	public void setCardMode(boolean cardMode) {
		this.cardMode = cardMode;
	}
}
