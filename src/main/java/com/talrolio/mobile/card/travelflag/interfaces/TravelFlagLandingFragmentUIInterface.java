/*
 * Declares the landing view, which takes its presenter via setPresenter and shows loading, empty,
 * error, trip list, footer, count and delete-confirm states, plus navigation to add, edit and trip
 * details.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

public interface TravelFlagLandingFragmentUIInterface {

    void setPresenter(TravelFlagLandingFragmentPresenter presenter);

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showError(Object error);

    void navigateToAddTrip();

    void navigateToTripDetails(Object trip);

    void navigateToEditTrip();

    void showDeleteConfirm(Object trip);

    void showTrips(Object trip);

    void showFooter(Object trip);

    void showTripCount(Object count);


}
