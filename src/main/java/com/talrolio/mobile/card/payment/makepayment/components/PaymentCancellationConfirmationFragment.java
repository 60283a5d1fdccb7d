/*
 * Confirmation screen shown after a payment is cancelled, in either the make-payment flow or the
 * edit-payment flow. It reads the master fragment tag and the payment mode from its arguments. It
 * finds the master fragment by that tag in the activity's fragment manager and sets its action bar
 * title for the mode, both when the view is created and again on resume. Start over hands control
 * to the master's back handling. Return home swaps in the home summary through the drawer
 * activity. System back pops the stack down to the first step of the current flow. Creating the
 * view records a page view.
 */
package com.talrolio.mobile.card.payment.makepayment.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.payment.makepayment.ui.EditPaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentMasterFragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class PaymentCancellationConfirmationFragment extends Fragment implements View.OnClickListener,IFragmentOnBackPressed {

	private BaseMasterFragment masterFragment;

	private View rootView;
	private Context context;
	/**
	 * Default tag, used only when no arguments are supplied.
	 */
	private String masterFragmentTag = MakePaymentMasterFragment.class.getSimpleName();
	private MakePaymentConstants.paymentMode paymentMode;
	TextView cancelledDetails;
	private Button startOverButton, returnHomeButton;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(R.layout.make_payment_cancellation_confirmation, null);
		} else {
			rootView = inflater.inflate(R.layout.make_payment_cancellation_confirmation_tb, null);
		}

		final Bundle args = getArguments();
		if (args != null) {
			// A missing key yields a null tag and replaces the default.
			masterFragmentTag = args.getString(Constants.currentMasterFragmentKey);
			// The payment mode must be present, because switching on a null enum throws a
			// NullPointerException here, in onResume and in onBackPressed.
			paymentMode =  (MakePaymentConstants.paymentMode) args.getSerializable("paymentmode");
		}

		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);


		switch(paymentMode){

		case EDITPAYMENT: masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
		break;
		case MAKEPAYMENT: masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		break;
		default:
			break;
		}

		// Assigned before initViews, which reads the context to load the details text.
		this.context = getActivity();
		initViews();
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());
		// Tracking variables for the cancel-payment page view, sent under the page name below.
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("my.eVar5", "AcmeCredit:Payments:CancelPayment");
		TrackingHelper.trackPageView("confirmcancelpayment-1-pg", params);

		return rootView;
	}

	private void initViews() {

		startOverButton = (Button) rootView.findViewById(R.id.payment_start_over);
		returnHomeButton = (Button) rootView.findViewById(R.id.payment_return_home);
		cancelledDetails = (TextView)rootView.findViewById(R.id.transactionCancelledDetails);
		cancelledDetails.setText(context.getString(R.string.payment_transaction_cancelled_details));

		startOverButton.setOnClickListener(this);
		returnHomeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {

		// Start over goes back through the master fragment's own back handling.
		if (R.id.payment_start_over == v.getId()) {
			masterFragment.onBackPressed();	
		} else if(R.id.payment_return_home == v.getId()) {
			((CardDrawerActivity) context).makeFragmentVisible(new HomeSummaryMasterFragment());
		}
	}

	@Override
	public boolean onBackPressed() {
		// back button should takes to make a payment first step.
		String fragmentName = MakePaymentStep1Fragment.class.getSimpleName();

		switch(paymentMode){

		case EDITPAYMENT: fragmentName = EditPaymentStep1Fragment.class.getSimpleName();
		break;
		case MAKEPAYMENT: fragmentName = MakePaymentStep1Fragment.class.getSimpleName();
		break;
		default:
			break;
		}

		// The master's result is returned as this fragment's answer to whether the back press was
		// handled.
		return masterFragment.popTillFragment(fragmentName, false);
	}

	@Override
	public void onResume() {

		// Looked up again by tag, so the reference matches whatever fragment is registered under
		// that tag now.
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag);
		switch(paymentMode){

		case EDITPAYMENT: masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
		break;
		case MAKEPAYMENT: masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		break;
		default:
			break;
		}
		super.onResume();
	}
}
