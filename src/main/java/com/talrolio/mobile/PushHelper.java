/*
 * Handles the result of a push-data request: PushDataListener logs the result code and passes the
 * response to handlePushData, which sets a flag in the card data store when the code is T or U;
 * both callbacks hide the progress indicator.
 */
package com.talrolio.mobile;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.push.GetPushData;
import com.talrolio.mobile.common.DiscoverApplication;

/**
 * 
 * Helper class which handles push data results
 * 
 */
public class PushHelper {

	final String tag = PushHelper.class.getSimpleName();
	private static PushHelper instance = null;
    private static Context appContext = DiscoverApplication.getAppContext();
	
	public void handlePushData(GetPushData m) {
		boolean isResultCodeSuccess = false;

		// Matching on the literal tolerates a null resultCode, which counts as failure.
		isResultCodeSuccess = "T".equalsIgnoreCase(m.resultCode)
				|| "U".equalsIgnoreCase(m.resultCode);

        if(isResultCodeSuccess) {
            CardShareDataStore.getInstance(appContext).putValue(appContext.getString(R.string.vid_present_and_associated), true);
        }

	}

	static class PushDataListener implements CardEventListener {
		PushHelper pushHelper = new PushHelper();


		/* Called when the push data was fetched successfully */ 
		@Override
		public void onSuccess(Object data) {


			// A payload of any other type throws here, before the progress indicator is hidden.
			final GetPushData m = (GetPushData) data;

			Utils.log(pushHelper.tag, "--Response Data -- " + m.resultCode);

			pushHelper.handlePushData(m);


			Utils.hideProgress();

		}


		@Override
		public void OnError(Object errMsg) {
			Utils.hideProgress();

		}



	}
}
