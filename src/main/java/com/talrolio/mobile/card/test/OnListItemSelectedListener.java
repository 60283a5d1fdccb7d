/*
 * Receives the item chosen in the list fragment.
 */
package com.talrolio.mobile.card.test;

public interface OnListItemSelectedListener {
    void onPlanetSelected(Planet planet);
}
