/*
 * Declares the edit-trip view, which gets its presenter via setPresenter and offers loading, trip
 * display, validation and general errors, saved and updated confirmations, form clearing and back
 * navigation.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

public interface TravelFlagEditTripUIInterface {

    void setPresenter(TravelFlagEditTripPresenter presenter);

    void showLoading();

    void hideLoading();

    void showTrip(Object trip);

    void navigateBack();

    void showEmptyState();

    void showError(Object error);

    void showValidationError(Object error);

    void showTripUpdated(Object trip);

    void clearForm();

    void showSaved();

}
