package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that wraps the Google map and handles adding detail data
 */
@SuppressWarnings("synthetic-access")
public class DiscoverMapWrapper {

	private final GoogleMap map;
	private final DiscoverInfoWindowAdapter infoWindowAdapter;
	private Location lastLocation;
	/**
	 * Static, so every wrapper instance shares one address text; the most recent lookup from any
	 * instance is what getAddress returns.
	 */
	private static String addressText;
	private GoogleMap.OnCameraChangeListener cameraChangeListener;
	private MapInterface mapInterface;
	private Context context;
	private ATMClusterRendererHelper clusterHelper;
	private Marker marker;
	private final int edgePadding;

	/**
	 * Create map wrapper using objects already initialized
	 * 
	 * @param map
	 * @param infoWindowAdapter
	 */
	public DiscoverMapWrapper(
			GoogleMap map,
			DiscoverInfoWindowAdapter infoWindowAdapter,
			Context context,
			MapInterface mapInterface) {
		this.map = map;
		this.infoWindowAdapter = infoWindowAdapter;
		this.mapInterface = mapInterface;
		this.context = context;
		// The map may be null. The adapter and click listener are attached only when it is
		// present.
		if (map != null) {
			map.setInfoWindowAdapter(infoWindowAdapter);
			map.setOnInfoWindowClickListener(infoWindowAdapter
					.getInfoWindowClickListener());
		}
		// Needs an active activity at construction time. The padding is a pixel size read from
		// that activity's resources.
		edgePadding = DiscoverActivityManager.getActiveActivity().getResources()
				.getDimensionPixelSize(R.dimen.atm_padding_from_edge_map);
		configureMap();
	}

	private void configureMap() {
		if (this.map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			final UiSettings uiSettings = map.getUiSettings();
			uiSettings.setCompassEnabled(false);
			uiSettings.setRotateGesturesEnabled(true);
			uiSettings.setTiltGesturesEnabled(true);
			uiSettings.setZoomControlsEnabled(false);
		}
	}

	/**
	 * Removes all data shown on the map.
	 */
	public void clearMap() {
		if (map != null) {
			map.clear();
		}
		if (clusterHelper != null) {
			clusterHelper.clearClusters();
		}
	}

	/**
	 * Shows a custom marker on the map
	 * 
	 * @param location
	 *            the location of where the person is
	 * @param iconResource
	 *            the icon to show
	 * @param context
	 */
	public void showMarker(Location location, int iconResource, Context context) {
		if (map == null || location == null) {
			return;
		}
		// Stored before geocoding so that updateAddressFromLocation looks up this location and not
		// the previous one.
		lastLocation = location;
		// Only one custom marker is kept. The previous one is removed before the new one is added.
		if (marker != null) {
			marker.remove();
		}

		LatLng markItem = new LatLng(location.getLatitude(),
				location.getLongitude());
		marker = map.addMarker(new MarkerOptions().position(markItem).icon(
				BitmapDescriptorFactory.fromResource(iconResource)));
		updateAddressFromLocation(context);
	}

	/**
	 * Updates the {@link DiscoverMapWrapper#addressText} field with the address
	 * near the lastLocation of this wrapper Call this when
	 * {@link DiscoverMapWrapper#showMarker(Location, int, Context)} is called
	 * or when the map has been updated with the showMarker method
	 * 
	 * @param context
	 */
	public void updateAddressFromLocation(Context context) {
		// With no location the address becomes the empty string. The info window adapter is left
		// unchanged.
		if (lastLocation == null) {
			addressText = "";
			return;
		}
		final Geocoder geocoder = new Geocoder(context);
		try {
			// Geocoder.getFromLocation is synchronous and asks for at most one result here, so it
			// runs on the calling thread.
			final List<Address> address = geocoder.getFromLocation(
					lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
			// An empty result, or an IOException below, falls back to raw coordinates, e.g. "37.88
			// , -98.21".
			if (address == null || address.isEmpty()) {
				addressText = lastLocation.getLatitude() + " , "
						+ lastLocation.getLongitude();
			} else {
				final Address addr = address.get(0);
				// The info window adapter receives the address only when the lookup succeeds.
				infoWindowAdapter.setAddress(addr);
				addressText = addr.getFeatureName() + " "
						+ addr.getAddressLine(0) + ", " + addr.getLocality()
						+ ", " + addr.getAdminArea() + ", "
						+ addr.getCountryName();
			}
		} catch (final IOException e) {
			addressText = lastLocation.getLatitude() + " , "
					+ lastLocation.getLongitude();
		}
	}

	/**
	 * Groups all the locations on the map. the List needs to implement
	 * {@link LocationObject} do this for objects that you would like to group.
	 * The data used by fragment will be a List of {@link AtmDetail}, so set
	 * your list accordingly
	 * 
	 * @param list
	 */
	public void showClusterItems(List<? extends LocationObject> list) {
		if (map != null) {
			final List<ATMClusterItem> clusterItems = new ArrayList<ATMClusterItem>();
			// Every item must be an AtmDetail. The casts below throw ClassCastException for any
			// other LocationObject.
			for (final LocationObject o : list) {
				// set distance now to the data to allow correct sorting
				o.setDistanceFromUser(distanceMiles(o));
				clusterItems.add(new ATMClusterItem(o.getLatitude(), o
						.getLongitude(), o.getPinDrawable(),
						((AtmDetail) o).id, ((AtmDetail) o)
								.isAtmSearchargeFree()));
				infoWindowAdapter.addDetail(o);
			}
			// Each call replaces the cluster helper, and clearMap clears only the current one.
			clusterHelper = new ATMClusterRendererHelper(context, map,
					mapInterface, clusterItems);
			clusterHelper.setUpClusters();
			// Set again after the clusters are set up, so that the adapter's listener is the last
			// one assigned to the map.
			map.setOnInfoWindowClickListener(infoWindowAdapter
					.getInfoWindowClickListener());

		}
	}

	/**
	 * True distance between lastLocation and the place on the data. If
	 * the distance cannot be taken from lastLocation, the distance from a
	 * default Location (latitude 0, longitude 0) is used.
	 * 
	 * @param o
	 *            {@link LocationObject} that is a data object for the map.
	 *            object must return a latitude and longitude for the pin.
	 * @return True distance between the two points, in miles
	 */
	private double distanceMiles(LocationObject o) {

		final Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(o.getLatitude());
		loc.setLongitude(o.getLongitude());

		double distance;

		// A null lastLocation throws here and falls through to the catch.
		try {
			distance = lastLocation.distanceTo(loc);

		} catch (Exception e)

		{
			// A new Location starts at latitude 0, longitude 0, so the distance is measured from
			// that point.
			final Location defLoc = new Location(LocationManager.GPS_PROVIDER);
			distance = defLoc.distanceTo(loc);

		}

		// Converts meters to miles, e.g. 1609.34 m * 0.000621371 ≈ 1.0 mi.
		return distance * 0.000621371d;

	}

	public void animateToLocation(Location location, float zoomLevel) {
		// Only the map is checked. A null location throws NullPointerException.
		if (map != null) {
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLng(ll));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zoomLevel));
		}
	}

	/**
	 * This sets the map bounds
	 * 
	 * @param cu
	 *            {@link CameraUpdate} update from the {@link CameraUpdateFactory}
	 */
	public final void animateCamera(final CameraUpdate cu) {
		if (map != null) {
			map.animateCamera(cu);
		}
	}

	/**
	 * @return Get the Google map
	 */
	public final GoogleMap getMap() {
		return map;
	}

	/**
	 * Enables or disables the camera change listener of the map
	 * 
	 * @param enabled
	 *            set this true if you would like to enable the map listener
	 */
	public final void setCameraListenerEnabled(final boolean enabled) {
		// Enabling restores the listener saved by the last disable. If the listener was never
		// disabled it is null, so the map ends up with no camera listener.
		if (enabled) {
			map.setOnCameraChangeListener(cameraChangeListener);
		} else if (enabled == false && clusterHelper != null) {
			// Saves the cluster helper's listener so that a later enable can restore it. Without a
			// cluster helper, disabling does nothing.
			cameraChangeListener = clusterHelper.getCameraChangeListener();
			map.setOnCameraChangeListener(null);
		}
	}

	/**
	 * Get the current zoom level of the map view
	 * 
	 * @return
	 */
	public final float getZoom() {
		// Returns 0 when there is no map.
		return map != null ? map.getCameraPosition().zoom : 0f;
	}

	/**
	 * Moves the map to a location
	 * 
	 * @param lat
	 *            Latitude
	 * @param lng
	 *            Longitude
	 */
	public void moveCamera(final Double lat, final Double lng) {
		if (map != null) {
			// The Double arguments are unboxed. A null latitude or longitude throws
			// NullPointerException.
			map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
		}
	}
	
	/**
	 * Moves the map to a location with a zoom value
	 * 
	 * @param lat
	 *            Latitude
	 * @param lng
	 *            Longitude
	 */
	public void moveCameraWithZoom(final Double lat, final Double lng, float zoom) {
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
		}
	}

	/**
	 * @return The last location of the map wrapper
	 */
	public Location getLocation() {
		return lastLocation;
	}

	/**
	 * Set the last location value for the wrapper
	 * 
	 * @param location
	 */
	public void setLocation(Location location) {
		lastLocation = location;
	}

	/**
	 * This is where the pin was dropped on the map
	 * 
	 * @return a LatLng of the center of the screen
	 */
	public LatLng getCameraTarget() {
		return map != null ? map.getCameraPosition().target : null;
	}

	/**
	 * Similar to {@link DiscoverMapWrapper#getCameraTarget()} this returns the
	 * address string of the location where the map represents a location, this
	 * is different from the address of the InfoWindow if the use has clicked an
	 * ATM location
	 * 
	 * @return
	 */
	public String getAddress() {
		// Shared static text. It is null until updateAddressFromLocation first runs and empty when
		// no location was set.
		return addressText;
	}

	/**
	 * Updates selection
	 */
	public void updateSelection(String id, boolean isZipSearch) {
		if (this.clusterHelper != null) {
			this.clusterHelper.focusLocation(id, isZipSearch);
		}
	}
}
