package com.talrolio.mobile;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.push.GetPushData;

class PushHelper$1 implements CardEventListener {
	PushHelper pushHelper;
	
	
	/* Called when the push data was fetched successfully */ 
	@Override
	public void onSuccess(Object data) {
		
		
		// Any payload that is not GetPushData throws ClassCastException here.
		final GetPushData m = (GetPushData) data;

		Utils.log(pushHelper.tag, "--Response Data -- " + m.resultCode);

		pushHelper.handlePushData(m);

		
		// The progress indicator is hidden only after the result has been handled. Error paths
		// hide it as well.
		Utils.hideProgress();
		
	}
	

	@Override
	public void OnError(Object errMsg) {
		Utils.hideProgress();

	}

	
	
}
