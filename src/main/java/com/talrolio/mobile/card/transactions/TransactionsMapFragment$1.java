package com.talrolio.mobile.card.transactions;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

//
// Inner Types
//

class TransactionsMapFragment$1
implements OnMapReadyCallback {

  //
  // Instance Data
  //

  final TransactionsMapFragment fragment;

  //
  // Implemented Methods
  //

  @Override
  public void onMapReady(final GoogleMap googleMap) {
    // Initializes the Maps SDK with the host activity before placing the marker. Any exception is
    // printed and the map keeps no marker.
    try {
      MapsInitializer.initialize(fragment.getActivity());
      fragment.showLocationMarker(googleMap);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  //
  // Constructor
  //

  TransactionsMapFragment$1(final TransactionsMapFragment fragment) {
    super();
    this.fragment = fragment;
  }
}
