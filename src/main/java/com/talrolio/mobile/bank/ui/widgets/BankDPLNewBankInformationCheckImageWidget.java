/*
 * Hosts a check image view and a "+"/"-" text toggle inflated from one layout, and a click on
 * either one flips the check image between expanded and collapsed. The toggle's text is the only
 * record of whether it is open: the click listener reads it, and setExpanded and setCollapsed
 * write it, including when the check image view calls back as its delegate. The saved state is the
 * check image view's own state. It is held on restore and handed back to that view only when
 * updateState runs.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class BankDPLNewBankInformationCheckImageWidget extends RelativeLayout implements BankExpandCollapseInterface{

	BankDPLNewBankInformationCheckImageView checkImageView;

	TextView collapseExpandTextView;

	private Bundle savedState = null;
	private boolean initialState = true;

	public BankDPLNewBankInformationCheckImageWidget(Context context) {
		super(context);
		initViews();
	}

	public BankDPLNewBankInformationCheckImageWidget(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		savedState = (Bundle)state;
		// The parcel holds the check image view's state, not View's base state, so super gets
		// null, since View rejects a non-null state of any other type.
		super.onRestoreInstanceState(null);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		if(null != checkImageView) {
			// Replaces the base state entirely, so only the check image view's state is saved.
			superState = checkImageView.getCurrentState();
		}

		return superState;
	}

	public void selectRoutingNumber() {
		checkImageView.setRoutingNumberSelected();
	}

	public void selectAccountNumber() {
		checkImageView.setAccountNumberSelected();
	}

	public void selectConfirmAccountNumber() {
		checkImageView.setConfirmAccountNumberSelected();
	}

	public void resetCheckImage() {
		checkImageView.resetImage();
	}

	@Override
	public void setExpanded() {
		collapseExpandTextView.setText("-");
	}

	@Override
	public void setCollapsed() {
		collapseExpandTextView.setText("+");
	}

	@Override
	public void setInteractionEnabled(final boolean isEnabled) {
		collapseExpandTextView.setEnabled(isEnabled);
		checkImageView.setEnabled(isEnabled);
	}

	public void updateState() {
		// initialState is true only until the first call, so the first call shows "-" and later
		// calls show "+"; savedState stays null when nothing was restored.
		if (initialState)
		{
			setExpanded();
		}
		else
		{
			setCollapsed();
		}

		initialState = false;
		checkImageView.restoreState(savedState);
	}

	private void initViews() {	
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v =  inflater.inflate(R.layout.bank_dpl_new_bank_information_widget_layout, null);		
		this.checkImageView = (BankDPLNewBankInformationCheckImageView)v.findViewById(R.id.dpl_check_widget);
		this.checkImageView.setDelegate(this);
		this.checkImageView.setOnClickListener(createClickListener());

		collapseExpandTextView = (TextView)v.findViewById(R.id.collapse_expand_text_view);
		collapseExpandTextView.setText("+");
		collapseExpandTextView.setOnClickListener(createClickListener());

		addView(v);
	}

	private View.OnClickListener createClickListener()
	{
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The toggle text decides the action: "+" means collapsed, so a click expands and
				// logs an analytics page view, while any other text collapses.
				if ("+".equals(collapseExpandTextView.getText()))
				{
					checkImageView.expand();
					setExpanded();

					HashMap<String, Object> contextMap = new HashMap<String, Object>();
					contextMap.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity()
							.getResources().getString(R.string.bank_analytics_loan_pay_expand_check_img));
					TrackingHelper.trackPageView(null, contextMap);

				}
				else
				{
					checkImageView.collapse();
					setCollapsed();
				}
			}
		};
	}
}
