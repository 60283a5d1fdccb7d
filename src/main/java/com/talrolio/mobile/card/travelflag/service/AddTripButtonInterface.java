/*
 * Single-method callback for an add-trip click that takes and returns nothing.
 */
package com.talrolio.mobile.card.travelflag.service;

public interface AddTripButtonInterface {
    void onAddTripClicked();
}
