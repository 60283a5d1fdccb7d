package com.talrolio.mobile.card.wallet.utils;

import android.support.annotation.NonNull;

import com.talrolio.mobile.card.wallet.listener.AndroidTokenStatusListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tapandpay.TapAndPay;

/**
 * listener must be set before the result arrives. onResult casts unconditionally, so register this
 * only for token-status requests.
 */
class AndroidWalletHelper$1 implements ResultCallback {
	AndroidTokenStatusListener listener;
	
	@Override
	public void onResult(@NonNull Result result) {
		
		handleTokenStatus((TapAndPay.GetTokenStatusResult) result);
		
	}
	
	public void handleTokenStatus(@NonNull TapAndPay.GetTokenStatusResult resultObject) {
		
		if (resultObject.getStatus().isSuccess()) {
			listener.onTokenStatus(resultObject.getTokenStatus().getTokenState(), resultObject.getTokenStatus().isSelected());
		} else {
			// A failed status is reported as state 1 and not selected, not as an error.
			listener.onTokenStatus(1, false);
		}
		
	}
	
}
