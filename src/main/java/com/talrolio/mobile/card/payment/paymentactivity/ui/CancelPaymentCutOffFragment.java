/*
 * Shows a cancel cut-off message within the payment activity screens and lets the user return to
 * the pending payments screen. onCreateView reads the master fragment's tag and an HTML message
 * from its arguments, finds the master through the activity's fragment manager, and inflates a
 * layout whose payment button is forced visible. Both the button and the back key pop the master's
 * child stack to PaymentActivityPaymentPending. onResume finds the master again and sets the
 * manage-payments title.
 */
package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * This class is used for showing Cancel payment cut-off error.
 */
public class CancelPaymentCutOffFragment extends BaseChildFragment implements OnClickListener, IFragmentOnBackPressed {
	private BaseMasterFragment masterFragment;
	/**
	 * Fallback tag, used when the fragment has no arguments Bundle.
	 */
	private String masterTag = PaymentActivityMasterFragment.class.getSimpleName();
	private View rootView;
	private String cancelMessage;
	private TextView cutOffText;
	private Button paymentButton;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Get the arguments.
		final Bundle extras = this.getArguments();

		if (extras != null) {
			this.masterTag = extras.getString(Constants.currentMasterFragmentKey);
			// Optional HTML text; when it is absent the cut-off TextView keeps its layout text.
			this.cancelMessage = extras.getString("cancel cut off");
		}

		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterTag);
		rootView = inflater.inflate(R.layout.no_dates_available_cut_off, null);

		cutOffText = (TextView) rootView.findViewById(R.id.cutoff_no_dates_available);

		paymentButton = (Button) rootView.findViewById(R.id.cut_off_payment_btn);
		paymentButton.setVisibility(View.VISIBLE);
		paymentButton.setOnClickListener(CancelPaymentCutOffFragment.this);
		
		if (cancelMessage != null) {
			cutOffText.setText(Html.fromHtml(cancelMessage));
		}

		Utils.setupView(rootView, getActivity());
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		// The popToFragment result is returned, and PaymentActivityMasterFragment treats true as
		// the back press being consumed.
		return masterFragment.popToFragment(PaymentActivityPaymentPending.class.getSimpleName(),false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cut_off_payment_btn) {
			masterFragment.popToFragment(PaymentActivityPaymentPending.class.getSimpleName(), false);
		}
	}
	
	@Override
	public void onResume() {
		// Looked up again here instead of reusing the field from onCreateView, so the title goes
		// to whichever fragment carries masterTag now.
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterTag);
		masterFragment.setActionBarTitle(R.string.sub_section_title_manage_payments);		

		super.onResume();
	}

}
