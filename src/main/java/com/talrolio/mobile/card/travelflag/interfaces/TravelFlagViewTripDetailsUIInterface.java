/*
 * Declares the trip-details view, with presenter injection via setPresenter, loading and error
 * states, detail display, a delete dialog, and navigation back or to editing.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

public interface TravelFlagViewTripDetailsUIInterface {

    void setPresenter(TravelFlagViewTripDetailsPresenter presenter);

    void showLoading();

    void hideLoading();

    void showTripDetails(Object trip);

    void navigateToEditTrip();

    void navigateBack();

    void showEmptyState();

    void showError(Object error);

    void showDeleteDialog();
}
