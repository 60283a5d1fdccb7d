package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.util.ArrayList;

/**
 * Error response handler for a failed delete. After a successful strong authentication it repeats
 * the delete for the cached current trip. On failure it first hides the progress dialog and then
 * falls back to the default handling.
 */
public class TravelFlagViewTripDetails$TFTripDeleteAHandler extends StrongAuthDefaultResponseHandler {

	final TravelFlagViewTripDetails details;

	public TravelFlagViewTripDetails$TFTripDeleteAHandler(final TravelFlagViewTripDetails travelFlagViewTripDetails) {
		this.details = travelFlagViewTripDetails;
	}

	@Override
	public void onSuccess(final Object object) {
		final ArrayList<String> tripSeqId = new ArrayList<String>();
		// The trip id is read from the cache again rather than captured earlier, so the current
		// trip at retry time is the one deleted.
		tripSeqId.add(TfUtil.getCachedString(CardShareDataStore.getInstance(details.context), details.context.getString(R.string.tf_current_trip_seqId)));
		details.presenter.deleteTrips(tripSeqId);
	}

	@Override
	public void onStrongAuthFailure(final Object object) {
		details.showEmptyState();
		super.onStrongAuthFailure(object);
		
	}

}
