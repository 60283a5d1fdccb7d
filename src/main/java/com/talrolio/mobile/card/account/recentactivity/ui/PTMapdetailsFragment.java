package com.talrolio.mobile.card.account.recentactivity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A transaction's merchant on a map: a marker at the arguments' "lat" and "long"; the map's
 * toolbar (directions, open in maps) shows when "show_map_toolbar" is set.
 */
public class PTMapdetailsFragment extends Fragment implements OnMapReadyCallback {

	private MapView mapView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
		return mapView;
	}

	@Override
	public void onMapReady(final GoogleMap map) {
		final LatLng merchant = new LatLng(getArguments().getDouble("lat"), getArguments().getDouble("long"));
		map.addMarker(new MarkerOptions().position(merchant));
		map.getUiSettings().setMapToolbarEnabled(getArguments().getBoolean("show_map_toolbar"));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(merchant, 16));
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
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}
}
