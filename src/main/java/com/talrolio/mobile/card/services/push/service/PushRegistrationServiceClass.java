package com.talrolio.mobile.card.services.push.service;

import android.content.Context;
import android.net.Uri;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.services.push.GetPushData;

/**
 * Asks the card server whether this device (its push vendor id) is registered for the signed-in
 * account's alerts; the listener gets a GetPushData.
 */
public class PushRegistrationServiceClass {

	private final Context context;

	public PushRegistrationServiceClass(final Context context) {
		this.context = context;
	}

	public void fetchPushRegistration(final String vendorId, final CardEventListener listener) {
		final WSRequest request = new WSRequest();
		request.setUrl(Uri.parse(NetworkUtility.buildServiceUrl(context, R.string.push_registration_url)).buildUpon()
				.appendQueryParameter("vendorId", vendorId).build().toString());
		new WSAsyncCallTask(context, new GetPushData(), listener).execute(request);
	}
}
