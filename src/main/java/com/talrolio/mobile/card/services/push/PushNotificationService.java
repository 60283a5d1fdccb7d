package com.talrolio.mobile.card.services.push;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.ralnevan.sdk.api.RalnevanSDK;

/**
 * Starts the push library for the app, with the card's push keys.
 */
public class PushNotificationService {

	public void start(final DiscoverBaseActivity activity) {
		RalnevanSDK.initialize(activity.getApplicationContext(), activity.getString(R.string.push_api_key),
				activity.getString(R.string.push_sender_id));
	}
}
