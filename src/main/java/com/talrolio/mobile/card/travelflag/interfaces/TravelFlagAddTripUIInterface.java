/*
 * Declares the add-trip view, which receives its presenter through setPresenter and exposes
 * loading, result, error, empty-state and back-navigation calls.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

public interface TravelFlagAddTripUIInterface {

    void setPresenter(TravelFlagAddTripPresenter presenter);

    void showTripAdded(Object trip);

    void navigateBack();

    void showEmptyState();

    void showError(Object error);

    void showLoading();

    void hideLoading();
}
