/*
 * Connects the add-trip view to the travel-flag service: bind builds the presenter, hands it to
 * the view and gives it a TravelFlagServiceClass interactor. addTrips shows the spinner and sends
 * the trips. Service success reaches the view's showError and service failure reaches its
 * showTripAdded, each after the spinner is hidden.
 */
package com.talrolio.mobile.card.travelflag.ui;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagAddTripPresenter;
import com.talrolio.mobile.card.travelflag.interfaces.TravelFlagAddTripUIInterface;
import com.talrolio.mobile.card.travelflag.service.TravelFagServiceInteracor;
import com.talrolio.mobile.card.travelflag.service.TravelFlagServiceClass;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelFlagAddTripPresenterImpl implements TravelFlagAddTripPresenter {
    /**
     * bind must run before addTrips, because the interactor is set only here.
     */
    public static void bind(TravelFlagAddTripUIInterface uiView) {
        TravelFlagAddTripPresenterImpl presenter = new TravelFlagAddTripPresenterImpl(uiView);
        uiView.setPresenter(presenter);
        presenter.setInteractor(new TravelFlagServiceClass());
    }

    TravelFlagAddTripUIInterface uiView;
    private TravelFagServiceInteracor interactor;

    public TravelFlagAddTripPresenterImpl(TravelFlagAddTripUIInterface uiView) {
        this.uiView = uiView;
    }

    public void setInteractor(TravelFagServiceInteracor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void addTrips(ArrayList<AddTripFields> tripsFields) {
        uiView.showLoading();
        // A JSONException thrown by addTrips2 ends the call with the spinner hidden and the
        // generic app error shown through showEmptyState.
        try {
            interactor.addTrips2(new CardEventListener() {
                @Override
                public void OnError(Object errorObject) {
                    uiView.hideLoading();
                    uiView.showTripAdded(errorObject);
                }

                @Override
                public void onSuccess(Object deletedFields) {
                    uiView.hideLoading();
                    uiView.showError(deletedFields);
                }
            }, tripsFields);
        } catch (JSONException e) {
            uiView.hideLoading();
            uiView.showEmptyState();
        }

    }

    /**
     * Cancel path from the view; it only asks the view to show the discard confirmation.
     */
    @Override
    public void onViewReady() {
        uiView.navigateBack();
    }

}
