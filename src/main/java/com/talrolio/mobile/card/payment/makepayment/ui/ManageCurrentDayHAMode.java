/*
 * Shows a fixed screen for one payment state: it inflates the shared payments layout, hides its
 * header, fills the error label with a message looked up through ErrorUtilityImpl by a fixed error
 * code, and relabels the layout's single button. Tapping that button does not move within the
 * payment flow; it hands a web address to whichever app handles ACTION_VIEW. The owning master
 * fragment is found by a tag taken from the arguments, which defaults to the make-payment master's
 * class name.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

public class ManageCurrentDayHAMode extends BaseChildFragment implements View.OnClickListener, NoBackStackRequired  {
	private TextView bankAccountHeaderTextView, paymentSummaryErrorLabel;
	private Button editPendingPaymentButton;
	private BaseMasterFragment masterFragment;
	/**
	 * Key passed to ErrorUtilityImpl in initViews to pick the text shown in the error label.
	 */
	private final String errorCode = "4031232";
	private String masterFragmentTag;
	private View view;
	
	public ManageCurrentDayHAMode() {
		
		// Default tag, used when the fragment is created without arguments; onCreateView replaces
		// it with the arguments' entry.
		masterFragmentTag = 
				MakePaymentMasterFragment.class.getSimpleName();
	}
	
	/**
	 * Create the layout for this fragment
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle arguments = this.getArguments();
		if (null != arguments) {
			this.masterFragmentTag = arguments
					.getString(Constants.currentMasterFragmentKey);
		}

		this.masterFragment = ((BaseMasterFragment) this.getActivity()
				.getSupportFragmentManager().findFragmentByTag(this.masterFragmentTag));
		
		view = inflater.inflate(R.layout.payments_ha_mode, null);

		// initViews reads from the view field, so it must run only after the inflate above has
		// assigned it.
		initViews();
		
		Utils.setupView(view, getActivity());
		
		return view;
	}

	private void initViews(){
		bankAccountHeaderTextView = (TextView) view
				.findViewById(R.id.bank_account_header_textview);
		paymentSummaryErrorLabel = (TextView) view.findViewById(R.id.payment_summery_error_label);
		bankAccountHeaderTextView.setVisibility(View.GONE);

		// The looked-up message is parsed as HTML, so any markup in it is rendered as styled text
		// rather than shown literally.
		paymentSummaryErrorLabel.setText(Html.fromHtml(ErrorUtilityImpl.getInstance().getErrorMessage(
				getActivity(),errorCode)));
		
		editPendingPaymentButton =(Button)view.findViewById(R.id.edit_pending_payment_btn);
		editPendingPaymentButton.setText("Manage Current Day Payment");
		editPendingPaymentButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.edit_pending_payment_btn){
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.cardservices.example/cardmembersvcs/mobile/app/ems/link?pageName=managePay"));
			getActivity().startActivity(intent);	
		}
	}
}
