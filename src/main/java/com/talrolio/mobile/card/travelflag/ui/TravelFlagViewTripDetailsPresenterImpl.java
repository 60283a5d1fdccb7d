/*
 * Presenter for the trip details screen: it holds the UI interface and a service interactor,
 * passes cache lookups on to TfUtil, maps acceptance text to GetAcceptanceEnum and runs the delete
 * request. onViewReady, onResume and onDestroy each only forward to one view method. During a
 * delete it calls hideLoading first; on any outcome it then calls showEmptyState, followed by
 * showTripDetails, showError or navigateBack.
 */
package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagViewTripDetailsPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagViewTripDetailsUIInterface;
import com.talrolio.mobile.card.travelflag.service.TravelFagServiceInteracor;
import com.talrolio.mobile.card.travelflag.service.TravelFlagServiceClass;
import com.talrolio.mobile.card.travelflag.utils.TFConstants.GetAcceptanceEnum;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelFlagViewTripDetailsPresenterImpl implements TravelFlagViewTripDetailsPresenter {
	TravelFlagViewTripDetailsUIInterface view;
	private TravelFagServiceInteracor serviceInteractor;

	/**
	 * The only way to build this presenter, since the constructor is private. The view receives it
	 * through setPresenter, and the service interactor is set right after, before any delete can
	 * be requested.
	 */
	public static void attach(final TravelFlagViewTripDetailsUIInterface view) {
		final TravelFlagViewTripDetailsPresenterImpl presenter = new TravelFlagViewTripDetailsPresenterImpl(view);
		view.setPresenter(presenter);
		presenter.setServiceInteractor(new TravelFlagServiceClass());
	}

	private TravelFlagViewTripDetailsPresenterImpl(final TravelFlagViewTripDetailsUIInterface view) {
		this.view = view;
	}

	public void setServiceInteractor(final TravelFagServiceInteracor serviceInteractor) {
		this.serviceInteractor = serviceInteractor;
	}

	@Override
	public String getTripName(CardShareDataStore store, String tripSeqId) {
		// Returns the string cached under the key passed as tripSeqId; the fragment passes the
		// current-trip key, so the result is the current trip's sequence id.
		String tripName = TfUtil.getCachedString(store, tripSeqId);
		return tripName;
	}

	@Override
	public ScheduledTripsDataItem findScheduledTrip(String tripSeqId, CardShareDataStore store, String cacheKey) {
		ScheduledTripsDataItem scheduledTrip = TfUtil.findScheduledTrip(tripSeqId, store, cacheKey);
		return scheduledTrip;
	}

	@Override
	public void onViewReady() {
		this.view.showLoading();
	}

	@Override
	public void deleteTrips(final ArrayList<String> tripIds) {
		try {
			this.view.hideLoading();
			// Both listener paths call showEmptyState before handing the result on, so the spinner
			// from hideLoading is gone before the view navigates or shows an error.
			serviceInteractor.deleteTrips(new CardEventListener() {
				@Override
				public void onSuccess(final Object obj) {
					view.showEmptyState();
					view.showTripDetails(obj);
				}
				
				@Override
				public void OnError(final Object obj) {
					view.showEmptyState();
					view.showError(obj);
				}
			}, tripIds);
		}catch(final JSONException e) {
			// If building the request throws a JSONException, the spinner is hidden and
			// navigateBack shows the generic app error.
			this.view.showEmptyState();
			this.view.navigateBack();
		}
	}

	@Override
	public void onResume() {
		this.view.navigateToEditTrip();
	}

	@Override
	public void onDestroy() {
		this.view.showDeleteDialog();
	}
	
	@Override
	public GetAcceptanceEnum getAcceptanceStatus(String status) {
		// Matching ignores case, so "HIGH ACCEPTANCE" gives HIGHACCEPTANCE; a status that matches
		// none of the four texts stays NOTACCEPTED. status must not be null, since
		// equalsIgnoreCase is called on it.
		GetAcceptanceEnum e = GetAcceptanceEnum.NOTACCEPTED;
		if (status.equalsIgnoreCase("Not Accepted")) {
			e = GetAcceptanceEnum.NOTACCEPTED;
		} else if (status.equalsIgnoreCase("Just Starting")) {
				e = GetAcceptanceEnum.JUSTSTARTING;
		} else if (status.equalsIgnoreCase("Growing Acceptance")) {
				e = GetAcceptanceEnum.GROWINGACCEPTANCE;
		} else if (status.equalsIgnoreCase("High Acceptance")) {
				e = GetAcceptanceEnum.HIGHACCEPTANCE;
		}
		return e;
		
	}
}
