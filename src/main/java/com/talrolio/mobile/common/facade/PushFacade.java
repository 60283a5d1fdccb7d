package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * The push library's start and its registration state, for the app's screens.
 */
public interface PushFacade {

	void startRalnevanSDK(DiscoverBaseActivity callingActivity);

	void getRalnevanRegistrationStatus(DiscoverBaseActivity callingActivity);
}
