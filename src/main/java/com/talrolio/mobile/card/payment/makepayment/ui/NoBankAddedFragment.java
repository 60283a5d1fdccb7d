/*
 * Shows the screen for having no bank account on file, with one button that moves on to the
 * add-bank-account screen. The master fragment is found by a tag taken from the arguments,
 * defaulting to the make-payment master's class name, and the same tag is handed to AddBankAccount
 * so that it reaches the same master. onResume relies on the master found in onCreateView to set
 * the action bar title.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.ui.AddBankAccount;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

public class NoBankAddedFragment extends BaseChildFragment implements View.OnClickListener, NoBackStackRequired {
	private BaseMasterFragment masterFragment;
	private Button addBankButton;
	private String masterFragmentTag;
	private View view;
	
	public NoBankAddedFragment() {
		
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
		
		view = inflater.inflate(R.layout.no_bank_added, null);
		
		addBankButton = (Button)view.findViewById(R.id.add_bank_btn);
		addBankButton.setOnClickListener(this);
		
		return view;
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.add_bank_btn){
			// The tag is forwarded so the new child resolves the same master fragment that hosts
			// this one.
			final Bundle bundle = new Bundle();
			bundle.putString(Constants.currentMasterFragmentKey,
					this.masterFragmentTag);
			final AddBankAccount addBank= new AddBankAccount();
			addBank.setArguments(bundle);
			((BaseMasterFragment) this.getActivity()
			.getSupportFragmentManager().findFragmentByTag(this.masterFragmentTag))
			.showFragment(addBank);
		}
	}

	@Override
	public void onResume() {
		// masterFragment is assigned in onCreateView, which the fragment lifecycle runs before
		// onResume.
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		super.onResume();
	}
}
