/*
 * Shows an error screen in the shared payments layout with its header hidden, an error message
 * looked up through ErrorUtilityImpl by a fixed code, and one button relabelled to lead back to
 * the first make-payment step. The button and a back press both return to step one, but in
 * different ways. The button shows a new MakePaymentStep1Fragment through the master, while a back
 * press sends a message to the existing step-one child by its class-name tag. The master is found
 * by a tag from the arguments, defaulting to the make-payment master's class name.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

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
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

public class PaymentFlowHAMode extends BaseChildFragment implements View.OnClickListener, IFragmentOnBackPressed {
	private TextView headerTextView, errorLabel;
	private Button payButton;
	private BaseMasterFragment masterFragment;
	private String masterFragmentTag;
	private View view;
	
	public PaymentFlowHAMode() {
		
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

		initViews();
		
		Utils.setupView(view, getActivity());
		
		return view;
	}

	private void initViews(){
		

		headerTextView = (TextView) view
				.findViewById(R.id.bank_account_header_textview);
		errorLabel = (TextView) view.findViewById(R.id.payment_summery_error_label);

		  // The message is parsed as HTML, so markup in it becomes styled text.
		  errorLabel.setText(Html.fromHtml(ErrorUtilityImpl.getInstance().getErrorMessage(
                  getActivity(), "4031219")));
		
		headerTextView.setVisibility(View.GONE);
		
		payButton =(Button)view.findViewById(R.id.edit_pending_payment_btn);
		payButton.setText("Return To Make A Payment");
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.edit_pending_payment_btn){
			MakePaymentStep1Fragment paymentStep1fragment = new MakePaymentStep1Fragment();
			masterFragment.showFragment(paymentStep1fragment);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns whatever sendMessageToChild reports, so whether the back press is consumed
		// depends on the master and the step-one child.
		return masterFragment.sendMessageToChild(MakePaymentStep1Fragment.class.getSimpleName(), false);
	}
}
