/*
 * Shows a Google map centred on a coordinate from the fragment arguments, with a marker whose
 * title and snippet come from the NAME and DETAIL arguments. onCreateView inflates the layout and
 * hands savedInstanceState to the MapView, and the lifecycle callbacks below forward to that same
 * MapView, as an embedded MapView requires. loadMap requests the map asynchronously, and
 * MapReadyCallback initialises Maps and calls showLocationMarker once the GoogleMap is delivered.
 * The menu location methods look up positions under the account section title through the hosting
 * CardDrawerActivity.
 */
package com.talrolio.mobile.card.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.card.navigation.NoSwipeOpenMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Displays a Map with markers describing the transaction
 *
 */
public class TransactionsMapFragment extends BaseFragment implements NoSwipeOpenMenu {

	/**
	 * Assigned in onCreateView; the lifecycle methods below dereference it, so they rely on
	 * onCreateView having run first.
	 */
	private MapView mapView = null;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.transactions_map_layout, null);
		mapView = (MapView)view.findViewById(R.id.transactions_map);

		// The MapView must receive onCreate with the saved state before getMapAsync is called on
		// it.
		mapView.onCreate(savedInstanceState);

		loadMap();
		if(getActivity() instanceof CardDrawerActivity) {}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

		// The map is requested again on each resume, and each delivery runs showLocationMarker.
		loadMap();
		Utils.onScreenResumed();
		TrackingHelper.trackPageView("AndroidHS_MerchantMapView");
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView write its own state into the bundle that later comes back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * Returns before the marker exists; the GoogleMap arrives later through MapReadyCallback on
	 * the main thread.
	 */
	private void loadMap(){
		mapView.getMapAsync(new MapReadyCallback(this));
	}

	/**
	 * Sets up and displays map marker based on merchant address info
	 *
	 * @param googleMap the map the marker is placed on
	 */
	final void showLocationMarker(final GoogleMap googleMap) {


		// Requires arguments to be set; Bundle.getDouble gives 0.0 for a missing LAT or LON key.
		final LatLng position = new LatLng(getArguments().getDouble("LAT"), getArguments().getDouble("LON"));
		// Zoom level 14 is applied at once, without animation.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));

		boolean isTitleSet = false;
		String name = this.getArguments().getString("NAME");
		String description = this.getArguments().getString("DETAIL");

		MarkerOptions options = new MarkerOptions().position(position);
		// A name counts only when non-null, not blank after trimming, and not exactly "null" or
		// "undefined"; for example "undefined" leaves the marker with no title.
		if(name != null && !"".equals(name.trim()) && !"null".equals(name) && !"undefined".equals(name)){
			isTitleSet = true;
			options = options.title(name);
		}

		// The description gets the same checks as the name before it becomes the snippet.
		if(description != null && !"".equals(description.trim()) && !"null".equals(description) && !"undefined".equals(description)){
			options = options.snippet(description);
		}

		Marker marker = googleMap.addMarker(options);

		// The info window opens automatically only when a title was set.
		if(isTitleSet){
			marker.showInfoWindow();
		}		
	}

	@Override
	public int getGroupMenuLocation() {
		// Requires a CardDrawerActivity host; the cast throws ClassCastException under any other
		// activity.
		return new FragmentActionBarMenuTitleUtil((CardDrawerActivity)this.getActivity())
				.getMenuLocation(R.string.section_title_account);
	}




	@Override
	public int getSectionMenuLocation() {
		return new FragmentActionBarMenuTitleUtil((CardDrawerActivity)this.getActivity())
				.getSectionMenuLocation(R.string.section_title_account);

	}


	@Override
	public int getActionBarTitle() {
		return R.string.recent_activity_title;
	}


	//
	// Inner Types
	//

	static class MapReadyCallback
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
			// Any Exception from initialising Maps or placing the marker, such as missing
			// arguments, is printed and not rethrown.
			try {
				// Initialises Maps with the hosting activity before the marker and camera
				// factories are used.
				MapsInitializer.initialize(fragment.getActivity());
				fragment.showLocationMarker(googleMap);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		//
		// Constructor
		//

		MapReadyCallback(final TransactionsMapFragment fragment) {
			super();
			// The class is static, so this reference is its only link to the fragment.
			this.fragment = fragment;
		}
	}
}
