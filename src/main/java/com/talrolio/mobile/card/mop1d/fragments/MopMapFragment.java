package com.talrolio.mobile.card.mop1d.fragments;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.ExtrasOfferLocationDetails;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;

/**
 * The map of the stores near the user where an offer (its "extraOfferId" argument) can be used;
 * with "shareLocation", around the device's last known place.
 */
public class MopMapFragment extends Fragment implements OnMapReadyCallback, CardEventListener {

	private GoogleMap map;

	private MapView mapView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		// opaque: before sign-in it shows over the deal's page (MopDetailFragment's prelogin_summary_fragment)
		mapView.setBackgroundResource(android.R.color.white);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		map = googleMap;
		final Bundle args = getArguments() == null ? new Bundle() : getArguments();
		Double latitude = null;
		Double longitude = null;
		if (args.getBoolean("shareLocation")) {
			final Location here = lastKnownLocation();
			if (here != null) {
				latitude = here.getLatitude();
				longitude = here.getLongitude();
			}
		}
		Utils.showSpinner(getActivity());
		new MopOffersServiceClass(getActivity(), getActivity()).loadOffersByLocation(args.getString("extraOfferId"),
				latitude, longitude, this);
	}

	private Location lastKnownLocation() {
		final LocationManager locations = (LocationManager) getActivity().getSystemService(android.content.Context.LOCATION_SERVICE);
		try {
			return locations == null ? null : locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (final SecurityException e) {
			return null;
		}
	}

	@Override
	public void onSuccess(final Object data) {
		Utils.hideSpinner();
		LatLng first = null;
		for (final ExtrasOfferLocationDetails.StoreLocation store : ((ExtrasOfferLocationDetails) data).getLocations()) {
			final LatLng place = new LatLng(store.latitude, store.longitude);
			map.addMarker(new MarkerOptions().position(place).title(store.name).snippet(store.address));
			if (first == null) {
				first = place;
			}
		}
		if (first != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
		}
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
	}
}
