/*
 * Feeds strong-authentication results back into a TravelFlagEditTrip fragment. On success it
 * replays the service call recorded in the fragment's serviceType, and on failure it hides the
 * fragment's spinner before the inherited failure handling runs.
 */
package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;

/* Strong auth response handler for the edit trip service calls */
class TFEditTripHandler extends StrongAuthDefaultResponseHandler {

	final TravelFlagEditTrip trip;

	TFEditTripHandler(TravelFlagEditTrip trip) {
		this.trip = trip;
	}

	@Override
	public void onSuccess(final Object response) {
		// Any other service type, such as SCHEDULETRIP, is not replayed.
		switch (trip.serviceType) {
		case COUNTRYLIST:
			trip.presenter.onViewReady();
			break;
		case EDITTRIP:
			trip.serviceType = TFConstants.ServiceType.EDITTRIP;
			trip.presenter.editTrips(trip.buildEditTripFields());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onStrongAuthFailure(final Object response) {
		trip.hideLoading();
		super.onStrongAuthFailure(response);
	}
}
