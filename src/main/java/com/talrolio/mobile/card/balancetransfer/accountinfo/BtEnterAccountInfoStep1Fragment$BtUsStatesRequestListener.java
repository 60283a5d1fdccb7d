package com.talrolio.mobile.card.balancetransfer.accountinfo;

import com.talrolio.mobile.card.balancetransfer.beans.BtUsStates;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;

/*
 * This BtUsStatesRequestListener is the listener for the Network Request to get the US states
 */
public final class BtEnterAccountInfoStep1Fragment$BtUsStatesRequestListener implements CardEventListener {

	/**
	 * Either outcome dismisses the progress dialog.
	 */
	final BtEnterAccountInfoStep1Fragment fragment;

	public BtEnterAccountInfoStep1Fragment$BtUsStatesRequestListener(final BtEnterAccountInfoStep1Fragment frgmt) {
		fragment = frgmt;
	}

	@Override
	public void onSuccess(final Object data) {
		// Success
		Utils.hideSpinner();
		// Null data caches nothing, and no error view is shown.
		if (data != null) {
			fragment.storeUsStates((BtUsStates) data);
		} 
	}

	@Override
	public void OnError(final Object errorData) {
		// Error
		fragment.showServiceError();
		Utils.hideSpinner();
	}
	
}
