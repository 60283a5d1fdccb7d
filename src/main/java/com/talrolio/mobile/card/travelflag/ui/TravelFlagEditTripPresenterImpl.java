/*
 * Presenter that links an edit-trip view to a trip service and to cached trip lookups. The static
 * create method is the only way to build it. It registers the presenter on the view and then
 * installs a TravelFlagServiceClass, so the service is set only after the view already holds the
 * presenter. Network methods show the spinner first and report back through CardEventListener
 * callbacks. The three lookup methods hold no state and return whatever TfUtil finds in the given
 * cache store.
 */
package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.EditTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagEditTripPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagEditTripUIInterface;
import com.talrolio.mobile.card.travelflag.service.TravelFagServiceInteracor;
import com.talrolio.mobile.card.travelflag.service.TravelFlagServiceClass;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelFlagEditTripPresenterImpl implements TravelFlagEditTripPresenter {

	TravelFlagEditTripUIInterface view;
	private TravelFagServiceInteracor service;

	/**
	 * The constructor is private, so this is the only way to obtain an instance; the view gets the
	 * presenter before setService runs, so service is still null while setPresenter executes.
	 */
	public static void create(TravelFlagEditTripUIInterface view) {

		TravelFlagEditTripPresenterImpl travelFlagEditTripPresenterImpl = new TravelFlagEditTripPresenterImpl(
				view);
		view.setPresenter(travelFlagEditTripPresenterImpl);
		travelFlagEditTripPresenterImpl.setService(new TravelFlagServiceClass());

	}

	private TravelFlagEditTripPresenterImpl(TravelFlagEditTripUIInterface view) {

		this.view = view;

	}

	/**
	 * Replaces the service used by later onViewReady and editTrips calls; create assigns the
	 * default one.
	 */
	public void setService(TravelFagServiceInteracor service) {
		this.service = service;

	}

	@Override
	public void onViewReady() {
		view.showLoading();
		service.getCountryList2(new CardEventListener() {
			@Override
			public void OnError(Object data) {
				view.hideLoading();
				view.showTripUpdated(data);

			}

			@Override
			public void onSuccess(Object data) {
				view.hideLoading();
				view.showError(data);

			}
		});
	}

	@Override
	public void onDestroy() {
		view.showEmptyState();

	}

	@Override
	public void onResume() {
		view.navigateBack();

	}

	@Override
	public void editTrips(ArrayList<EditTripFields> editTripList) {
		view.showLoading();
		// The service can throw JSONException before any callback is made, so the catch has to
		// hide the spinner shown just above on its own.
		try {
			service.editTrips(new CardEventListener() {
				@Override
				public void OnError(Object data) {
					view.hideLoading();
					view.showValidationError(data);
				}

				@Override
				public void onSuccess(Object data) {
					view.showTrip(data);
				}
			},editTripList);
		} catch (JSONException e) {
			view.hideLoading();
			view.clearForm();
		}

	}

	@Override
	public void onPause() {
		
		view.showSaved();
	}
	
	/**
	 * Pure pass-through to TfUtil: no service call, spinner or view update happens here, and the
	 * result depends only on what the given cache store holds under the given key.
	 */
	@Override
	public ScheduledTripsDataItem findScheduledTrip(String tripId , CardShareDataStore cacheManager, String cacheKey){
		return TfUtil.findScheduledTrip(tripId, cacheManager, cacheKey);
	}
	
	
	@Override
	public String getTripName(CardShareDataStore cacheManager , String tripId){
		return TfUtil.getCachedString(cacheManager,tripId);
	}
	
	@Override
	public String getTripStatus(String tripToOpen, CardShareDataStore cacheManager , String cacheKey){
		return TfUtil.getCountryCode(tripToOpen, cacheManager, cacheKey);
	}
	

}
