/*
 * Thin abstract layer over BankOneButtonTransferFragment with no behaviour of its own.
 * onCreateView returns the parent's root view unchanged.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BankTransferBaseFragment extends BankOneButtonTransferFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
    }

}
