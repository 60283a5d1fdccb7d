package com.talrolio.mobile.card.facade;

import com.talrolio.mobile.card.services.push.PushNotificationService;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.facade.PushFacade;

/**
 * Class for Card Push functionality in Ralnevan.
 *
 *
 */
public class PushFacadeImpl implements PushFacade {

	/**
	 * Starts Push services in card.
	 * @param callingActivity The calling activity.
	 */
	@Override
	public void startRalnevanSDK(final DiscoverBaseActivity callingActivity) {
		// A new PushNotificationService is created on every call, and no instance is kept.
		new PushNotificationService().start(callingActivity);
	}

	/**
	 * Does nothing for card.
	 * @param callingActivity The calling activity.
	 */
	@Override
	public void getRalnevanRegistrationStatus(final DiscoverBaseActivity callingActivity) {
		/*
		This is just a place holder implementation
		 */
	}

}
