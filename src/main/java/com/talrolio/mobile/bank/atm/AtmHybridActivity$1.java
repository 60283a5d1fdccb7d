package com.talrolio.mobile.bank.atm;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

class AtmHybridActivity$1 extends WebChromeClient {
	final AtmHybridActivity activity;
	
	AtmHybridActivity$1(final AtmHybridActivity activity){
		this.activity = activity;
	}
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Grants location to every origin without asking the user. retain is false, so the grant
		// is not kept.
		callback.invoke(origin, true, false);
	}
}
