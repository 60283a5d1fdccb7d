package com.talrolio.mobile.bank.transfer.ui.uni;

import android.content.Context;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * The transfer form's frequency row on phones: the spinner row of BankTransferSpinnerEditDetail
 * with the line that tells the frequency chosen ("Select" before there is one).
 */
public class BankTransferFrequencySpinnerEditDetail extends BankTransferSpinnerEditDetail {

	public BankTransferFrequencySpinnerEditDetail(final Context context) {
		super(context);
	}

	public TextView getMiddleTextLabel() {
		return (TextView) findViewById(R.id.middle_label);
	}
}
