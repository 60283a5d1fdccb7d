package com.talrolio.mobile.bank.atm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.bank.services.atm.GetAtmDetailsCall;
import com.talrolio.mobile.bank.services.atm.ListAtmDetails;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.LocationPreferenceCache;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The ATM locator's map: the customer's location (or a place typed in the search bar, or pressed
 * on the map), the bank's ATMs found near it as pins, and the list of them beside the map.
 */
public class AtmMapFragment extends BaseFragment implements LocationFragment, MapInterface {

	/** Location states: permission refused, location services off, location available. */
	static final int LOCATION_DENIED = 1;
	static final int LOCATION_OFF = 2;
	static final int LOCATION_AVAILABLE = 3;

	public static boolean permissionJustGranted;
	public static boolean locationDenied;
	public static boolean hasSearchQuery;
	public static boolean hasSearchFilter;
	public static boolean isListVisible;
	/** Set while the list covers the map, so that the selected pin shows no info window. */
	public static boolean suppressInfoWindow;

	public Activity hostActivity;
	public AtmLocatorMapSearchBar searchBar;
	public DiscoverMapWrapper mapWrapper;
	public GoogleMap googleMap;
	public Location currentLocation;
	public Button listToggleButton;
	public boolean isListHidden = true;
	public Dialog helpModal;
	public boolean isDialogShowing;
	public boolean isCurrentLocationSearch;
	public boolean isAddressSearch;
	public boolean listNeedsRefresh;

	private boolean helpModalShowing;
	private int locationMode;
	private MapView mapView;
	private FrameLayout listLayout;
	private View progress;
	private AtmListFragment listFragment;
	private DiscoverLocationMangerWrapper locationUpdates;
	private List<AtmDetail> lastResults = new ArrayList<AtmDetail>();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		hostActivity = getActivity();
		final View view = inflater.inflate(R.layout.bank_atm_map_fragment, container, false);
		searchBar = (AtmLocatorMapSearchBar) view.findViewById(R.id.atm_search_bar);
		searchBar.setFragment(this);
		searchBar.getLocationToggle().setOnClickListener(new LocationToggleClickListener(this));
		view.findViewById(R.id.atm_help_button).setOnClickListener(new HelpIconClickListener(this));
		listToggleButton = (Button) view.findViewById(R.id.atm_list_toggle);
		listToggleButton.setOnClickListener(new ListToggleClickListener(this));
		listLayout = (FrameLayout) view.findViewById(R.id.atm_list_container);
		progress = view.findViewById(R.id.atm_progress);
		listFragment = new AtmListFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.atm_list_container, listFragment).commit();
		mapView = (MapView) view.findViewById(R.id.atm_map);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new MapReadyCallback(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		if (listNeedsRefresh) {
			refreshList();
		}
	}

	@Override
	public void onPause() {
		if (locationUpdates != null) {
			locationUpdates.stopUpdates();
		}
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

	// ---- location

	/** Asks for the location permission; once given, the location is fetched. */
	public void requestCurrentLocation() {
		if (hostActivity instanceof DiscoverBaseActivity) {
			((DiscoverBaseActivity) hostActivity).checkPermission(PermissionConstant.Permissions.LOCATION,
					getString(R.string.atm_location_search_help), new LocationPermissionListener(this));
		} else {
			updateCurrentLocation();
		}
	}

	public void setLocationMode(final int mode) {
		locationMode = mode;
	}

	public int getLocationState() {
		if (locationDenied) {
			return LOCATION_DENIED;
		}
		final LocationManager manager = (LocationManager) hostActivity.getSystemService(Context.LOCATION_SERVICE);
		final boolean on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return on ? LOCATION_AVAILABLE : LOCATION_OFF;
	}

	/** Starts the location updates, or asks to turn location services on when they are off. */
	public void updateCurrentLocation() {
		if (getLocationState() != LOCATION_AVAILABLE) {
			new Handler().post(new LocationServicesPromptTask(this));
			return;
		}
		requestLocationUpdates();
	}

	/** Offers the device's location settings; cancelling it is remembered. */
	public void showLocationServicesPrompt() {
		if (isDialogShowing || LocationPreferenceCache.locationPromptCancelled) {
			return;
		}
		final AlertDialog prompt = new AlertDialog.Builder(hostActivity).setTitle(R.string.atm_locator_title)
				.setMessage(R.string.atm_location_search_help)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).create();
		prompt.setOnCancelListener(new LocationPromptCancelListener());
		prompt.setOnDismissListener(new LocationPromptDismissListener(this));
		isDialogShowing = true;
		prompt.show();
	}

	@Override
	public void requestLocationUpdates() {
		if (locationUpdates == null) {
			locationUpdates = new DiscoverLocationMangerWrapper(this, new Runnable() {
				@Override
				public void run() {
					onLocationFailed();
				}
			});
		}
		showProgress();
		locationUpdates.startUpdates();
	}

	@Override
	public void onLocationChanged(final Location location) {
		locationUpdates.stopUpdates();
		hideProgress();
		currentLocation = location;
		if (googleMap != null) {
			setUpMap();
		} else {
			// no map (its renderer, Google Play services, is missing): the list shows the ATMs near the customer
			searchCurrentLocation();
		}
	}

	/** Without a fix the map centres on the middle of the country, and the customer searches a place. */
	@Override
	public void onLocationFailed() {
		if (locationUpdates != null) {
			locationUpdates.stopUpdates();
		}
		hideProgress();
		if (mapWrapper != null) {
			mapWrapper.moveCamera(defaultLatitude, defaultLongitude);
		}
		showMessage(R.string.atm_location_search_help);
	}

	public Location getUserLocation() {
		return currentLocation;
	}

	// ---- map and search

	/** Joins the map to its pins and taps, then searches around the customer. */
	public void setUpMap() {
		if (googleMap == null) {
			return;
		}
		if (mapWrapper == null) {
			mapWrapper = new DiscoverMapWrapper(googleMap,
					new DiscoverInfoWindowAdapter(new AtmMarkerBalloonManager(this)), hostActivity, this);
			googleMap.setOnMapLongClickListener(new MapLongClickListener(this));
			googleMap.setOnMapClickListener(new MapClickListener(this));
		}
		if (currentLocation != null) {
			mapWrapper.setLocation(currentLocation);
			searchCurrentLocation();
		}
	}

	public void searchCurrentLocation() {
		isCurrentLocationSearch = true;
		isAddressSearch = false;
		AtmListFragment.searchByLocation = false;
		if (currentLocation == null) {
			requestCurrentLocation();
		} else {
			searchNearLocation(currentLocation);
		}
	}

	/** Searches the ATMs near the place the customer typed. */
	public void searchAddress(final String query) {
		hasSearchQuery = query.length() > 0;
		if (!hasSearchQuery) {
			return;
		}
		isCurrentLocationSearch = false;
		isAddressSearch = true;
		AtmListFragment.searchByLocation = true;
		try {
			final List<Address> found = Geocoder.isPresent() ? new Geocoder(hostActivity).getFromLocationName(query, 1) : null;
			if (found == null || found.isEmpty()) {
				// a place the device cannot find: the bank's search by the address
				search(new AtmServiceHelper(query, null), currentLocation);
				return;
			}
			final Location place = new Location("address");
			place.setLatitude(found.get(0).getLatitude());
			place.setLongitude(found.get(0).getLongitude());
			searchNearLocation(place);
		} catch (final IOException e) {
			showMessage(R.string.atm_location_search_help);
		}
	}

	/** Asks the bank's ATM search for the ATMs near the place; they show as pins and in the list. */
	public void searchNearLocation(final Location location) {
		if (mapWrapper != null) {
			mapWrapper.clearMap();
			mapWrapper.animateToLocation(location, mapWrapper.getZoom());
		}
		search(new AtmServiceHelper(null, location), location);
	}

	/** Asks the bank's ATM search; the distances are measured from the given place, when known. */
	private void search(final AtmServiceHelper helper, final Location from) {
		showProgress();
		new GetAtmDetailsCall(hostActivity, new AsyncCallback<ListAtmDetails>() {
			@Override
			public void start(final NetworkServiceCall<?> sender) {
			}

			@Override
			public void success(final NetworkServiceCall<?> sender, final ListAtmDetails value) {
				showResults(from, value.atms);
			}

			@Override
			public void failure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
				showMessage(R.string.atm_location_search_help);
			}

			@Override
			public void failure(final NetworkServiceCall<?> sender, final Throwable executionException) {
				showMessage(R.string.atm_location_search_help);
			}

			@Override
			public void complete(final NetworkServiceCall<?> sender, final Object result) {
				hideProgress();
			}
		}, helper).submit();
	}

	/** Measures how far each ATM is, pins them (the map measures from the customer), then lists them nearest first. */
	void showResults(final Location from, final List<AtmDetail> atms) {
		lastResults = atms;
		for (final AtmDetail atm : atms) {
			final Location place = new Location("atm");
			place.setLatitude(atm.latitude);
			place.setLongitude(atm.longitude);
			atm.setDistanceFromUser(from == null ? 0 : from.distanceTo(place) * 0.000621371d);
		}
		if (mapWrapper != null) {
			mapWrapper.showClusterItems(atms);
		}
		Collections.sort(lastResults, new Comparator<AtmDetail>() {
			@Override
			public int compare(final AtmDetail a, final AtmDetail b) {
				return Double.compare(a.distanceFromUser, b.distanceFromUser);
			}
		});
		refreshList();
	}

	public void refreshList() {
		listNeedsRefresh = false;
		listFragment.setDetails(lastResults);
	}

	/** Slides the list over the map, or away again. */
	public void toggleList() {
		if (isListHidden) {
			isListHidden = false;
			isListVisible = true;
			suppressInfoWindow = true;
			final ObjectAnimator show = ObjectAnimator.ofFloat(listLayout, "alpha", 0f, 1f);
			show.addListener(new ListShowAnimatorListener(this, listLayout));
			show.start();
		} else {
			isListVisible = false;
			suppressInfoWindow = false;
			final ObjectAnimator hide = ObjectAnimator.ofFloat(listLayout, "alpha", 1f, 0f);
			hide.addListener(new ListHideAnimatorListener(this, listLayout));
			hide.start();
		}
	}

	// ---- help

	/** Shows what the pins mean: the bank's ATMs (no surcharge) and the others. */
	public void showIconKey() {
		if (helpModalShowing) {
			return;
		}
		final Dialog key = new AlertDialog.Builder(hostActivity).setTitle(R.string.Atmiconkey)
				.setView(R.layout.bank_atm_icon_key).setPositiveButton(R.string.ok, null).create();
		key.setOnCancelListener(new IconKeyCancelListener(this));
		key.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				setHelpModalShowing(false);
			}
		});
		helpModal = key;
		setHelpModalShowing(true);
		key.show();
	}

	public void setHelpModalShowing(final boolean showing) {
		helpModalShowing = showing;
	}

	/** Whether the locator's modal shows, which keeps the searching modal from stacking on it. */
	public void setAlertShowing(final boolean showing) {
		DiscoverModalManager.setAlertShowing(showing);
	}

	// ---- LocationFragment and MapInterface

	@Override
	public void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMessage(final int resId) {
		Toast.makeText(hostActivity, resId, Toast.LENGTH_LONG).show();
	}

	/** A pin was tapped: its row in the list opens. */
	@Override
	public void onSelectionChanged(final String id, final boolean isZipSearch) {
		if (listFragment.getAdapter() != null) {
			new Handler().post(new ExpandListItemTask(this, listFragment.getAdapter(), id, true));
		}
	}

	/** The map moved: the ATMs near its new centre are searched. */
	@Override
	public void onDataRefresh() {
		if (mapWrapper != null && mapWrapper.getCameraTarget() != null) {
			final Location centre = new Location("map");
			centre.setLatitude(mapWrapper.getCameraTarget().latitude);
			centre.setLongitude(mapWrapper.getCameraTarget().longitude);
			searchNearLocation(centre);
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.atm_locator_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return AtmListFragment.searchByLocation ? BankMenuItemLocationIndex.menuLocationTwentyFour
				: BankMenuItemLocationIndex.menuLocationTwentyThree;
	}

	/**
	 * Click handler for the location icon. It logs the toggle state, clears the search box and starts
	 * a fresh search around the current location.
	 */
	static class LocationToggleClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;

		LocationToggleClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			// The event name comes from the toggle state at click time, before the search below runs.
			if (this.outerFragment.searchBar.isLocationToggleOn()) {
				final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
				data.put(AnalyticsPage.ATM_FEATURE, "ATM_LOCATION_ICON_Toggle_On");
				TrackingHelper.trackAction("ATM_LOCATION_ICON_Toggle_On", null, "o", data);
			} else {
				final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
				data.put(AnalyticsPage.ATM_FEATURE, "ATM_LOCATION_ICON_Toggle_Off");
				TrackingHelper.trackAction("ATM_LOCATION_ICON_Toggle_Off", null, "o", data);
			}
			v.setContentDescription("get Current Location");
			((AtmSearchEditText)this.outerFragment.searchBar.findViewById(R.id.search_box)).setText("");
			((AtmSearchEditText)this.outerFragment.searchBar.findViewById(R.id.search_box)).setHint(this.outerFragment.hostActivity.getResources().getString(R.string.atm_location_search_help));
			// These static flags are shared by every instance. All four are cleared before
			// searchCurrentLocation starts.
			AtmMapFragment.hasSearchQuery = false;
			AtmMapFragment.locationDenied = false;
			AtmMapFragment.permissionJustGranted = false;
			AtmMapFragment.hasSearchFilter = false;
			this.outerFragment.searchCurrentLocation();
		}
	}

	/**
	 * Help icon handler. It logs the tap as an action, opens the icon key and then records the icon
	 * key page view.
	 */
	static class HelpIconClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;

		HelpIconClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
			data.put(AnalyticsPage.ATM_FEATURE, "ATM_HelpIcon");
			TrackingHelper.trackAction("ATM_HelpIcon", null, "o", data);
			// The action is logged before the key opens, and the page view is recorded after it.
			this.outerFragment.showIconKey();
			BankTrackingHelper.trackPageById(R.string.Atmiconkey);
		}
	}

	/**
	 * Help modal cancel. It only logs and clears the showing flag.
	 */
	static class IconKeyCancelListener implements DialogInterface.OnCancelListener {
		final AtmMapFragment outerFragment;

		IconKeyCancelListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onCancel(final DialogInterface dialog) {
			Log.i("modal", "dismiss");
			this.outerFragment.setHelpModalShowing(false);
		}
	}

	/**
	 * Help modal button that leads on to the icon key. The flag is cleared and the modal dismissed
	 * before the key opens.
	 */
	static class HelpModalIconKeyClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;

		HelpModalIconKeyClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			this.outerFragment.setHelpModalShowing(false);
			this.outerFragment.helpModal.dismiss();
			this.outerFragment.showIconKey();
			BankTrackingHelper.trackPageById(R.string.Atmiconkey);
		}
	}

	/**
	 * Help modal button for tips. It closes the modal and records the tips page view; nothing else
	 * opens.
	 */
	static class HelpModalTipsClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;

		HelpModalTipsClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			this.outerFragment.setHelpModalShowing(false);
			this.outerFragment.helpModal.dismiss();
			BankTrackingHelper.trackPageById(R.string.Atmtips);
		}
	}

	/**
	 * Shows the location services prompt unless the location state is 3.
	 */
	static class LocationServicesPromptTask implements Runnable {
		final AtmMapFragment outerFragment;

		LocationServicesPromptTask(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void run() {
			if (this.outerFragment.getLocationState() != 3) {
				this.outerFragment.showLocationServicesPrompt();
			}
		}
	}

	/**
	 * Closes the dialog captured at construction, whatever view was clicked.
	 */
	static class AlertDismissClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;
		final DiscoverAlertDialog dialog;

		AlertDismissClickListener(final AtmMapFragment fragment, final DiscoverAlertDialog dialog) {
			this.outerFragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(final View v) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Clears the alert-showing flag when the alert is cancelled.
	 */
	static class AlertCancelListener implements DialogInterface.OnCancelListener {
		final AtmMapFragment outerFragment;

		AlertCancelListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onCancel(final DialogInterface dialog) {
			this.outerFragment.setAlertShowing(false);
		}
	}

	/**
	 * Runs setUpMap when executed, so map setup can be deferred.
	 */
	static class SetUpMapTask implements Runnable {
		final AtmMapFragment outerFragment;

		SetUpMapTask(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void run() {
			this.outerFragment.setUpMap();
		}
	}

	/**
	 * Keeps the ready map. Without a known location it requests one first; otherwise it sets up the
	 * map right away.
	 */
	static class MapReadyCallback implements OnMapReadyCallback {
		final AtmMapFragment outerFragment;

		MapReadyCallback(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onMapReady(final GoogleMap googleMap) {
			this.outerFragment.googleMap = googleMap;
			if (this.outerFragment.currentLocation == null) {
				this.outerFragment.requestCurrentLocation();
			} else {
				this.outerFragment.setUpMap();
			}
		}
	}

	/**
	 * Location permission callback. Each result sets the static flags at once and finishes its work on
	 * a Handler after 100 ms.
	 */
	static class LocationPermissionListener implements PermissionListener {
		final AtmMapFragment outerFragment;

		LocationPermissionListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onPermissionGranted(final PermissionConstant.Permissions requestedPermission) {
			AtmMapFragment.permissionJustGranted = true;
			AtmMapFragment.locationDenied = false;
			// new Handler() binds to the calling thread's Looper, so that thread must have one.
			new Handler().postDelayed(new PermissionGrantedTask(this), 100L);
		}

		@Override
		public void onPermissionDenied(final PermissionConstant.Permissions requestedPermission) {
			AtmMapFragment.permissionJustGranted = false;
			AtmMapFragment.locationDenied = true;
			new Handler().postDelayed(new PermissionDeniedTask(this), 100L);
		}
	}

	/**
	 * Runs 100 ms after a grant. It clears the one-shot flag and then refreshes the location.
	 */
	static class PermissionGrantedTask implements Runnable {
		final LocationPermissionListener outerListener;

		PermissionGrantedTask(final LocationPermissionListener listener) {
			this.outerListener = listener;
		}

		@Override
		public void run() {
			AtmMapFragment.permissionJustGranted = false;
			// Mode 2 is set before updateCurrentLocation runs.
			this.outerListener.outerFragment.setLocationMode(2);
			this.outerListener.outerFragment.updateCurrentLocation();
		}
	}

	/**
	 * Runs 100 ms after a denial and only clears the just-granted flag.
	 */
	static class PermissionDeniedTask implements Runnable {
		final LocationPermissionListener outerListener;

		PermissionDeniedTask(final LocationPermissionListener listener) {
			this.outerListener = listener;
		}

		@Override
		public void run() {
			AtmMapFragment.permissionJustGranted = false;
		}
	}

	/**
	 * A long press searches near the pressed point instead of the device position.
	 */
	static class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
		final AtmMapFragment outerFragment;

		MapLongClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onMapLongClick(final LatLng location) {
			if (this.outerFragment.searchBar.isLocationToggleOn()) {
				final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
				data.put(AnalyticsPage.ATM_FEATURE, "ATM_TapToHold_Toggle_On");
				TrackingHelper.trackAction("ATM_TapToHold_Toggle_On", null, "o", data);
			} else {
				final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
				data.put(AnalyticsPage.ATM_FEATURE, "ATM_TapToHold_Toggle_Off");
				TrackingHelper.trackAction("ATM_TapToHold_Toggle_Off", null, "o", data);
			}
			if (this.outerFragment.searchBar.hasFocus()) {
				this.outerFragment.searchBar.hideKeyboard();
			}
			// A Location is built from the pressed LatLng so searchNearLocation can take it like a
			// device fix. The "gps" provider name is only a label.
			final Location fakeLocation = new Location("gps");
			fakeLocation.setLatitude(location.latitude);
			fakeLocation.setLongitude(location.longitude);
			// Old markers and both search-type flags are cleared before the new search, so it is
			// treated as neither a current-location nor an address search.
			this.outerFragment.mapWrapper.clearMap();
			this.outerFragment.isCurrentLocationSearch = false;
			this.outerFragment.isAddressSearch = false;
			this.outerFragment.searchNearLocation(fakeLocation);
			// When the list is open it is refreshed at once, and listNeedsRefresh is still set
			// afterwards.
			if (AtmMapFragment.isListVisible) {
				this.outerFragment.refreshList();
				this.outerFragment.listNeedsRefresh = true;
			}
		}
	}

	/**
	 * A plain tap closes the keyboard if the search bar has focus, and resets the selected marker
	 * icon.
	 */
	static class MapClickListener implements GoogleMap.OnMapClickListener {
		final AtmMapFragment outerFragment;

		MapClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onMapClick(final LatLng location) {
			if (this.outerFragment.searchBar.hasFocus()) {
				this.outerFragment.searchBar.hideKeyboard();
			}
			ATMClusterRendererHelper.resetSelectedIcon(this.outerFragment.getContext());
		}
	}

	/**
	 * Button handler that shows or hides the ATM list.
	 */
	static class ListToggleClickListener implements View.OnClickListener {
		final AtmMapFragment outerFragment;

		ListToggleClickListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onClick(final View v) {
			this.outerFragment.toggleList();
		}
	}

	/**
	 * One-shot map-loaded callback that selects the marker for query once the map has loaded.
	 */
	static class MapLoadedSelectionCallback implements GoogleMap.OnMapLoadedCallback {
		final AtmMapFragment outerFragment;
		final String query;
		final boolean animated;

		MapLoadedSelectionCallback(final AtmMapFragment fragment, final String query, final boolean animated) {
			this.outerFragment = fragment;
			this.query = query;
			this.animated = animated;
		}

		@Override
		public void onMapLoaded() {
			if (this.outerFragment.mapWrapper != null) {
				this.outerFragment.mapWrapper.updateSelection(this.query, this.animated);
				// Unregisters itself so later loads do not reselect the marker. Nothing happens at all
				// if mapWrapper is null.
				this.outerFragment.mapWrapper.getMap().setOnMapLoadedCallback(null);
			}
		}
	}

	/**
	 * Acts as a back press on whichever activity is active when this runs.
	 */
	static class BackPressTask implements Runnable {
		final AtmMapFragment outerFragment;

		BackPressTask(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void run() {
			DiscoverActivityManager.getActiveActivity().onBackPressed();
		}
	}

	/**
	 * Clears isDialogShowing whenever the dialog closes, including on cancel.
	 */
	static class LocationPromptDismissListener implements DialogInterface.OnDismissListener {
		final AtmMapFragment outerFragment;

		LocationPromptDismissListener(final AtmMapFragment fragment) {
			this.outerFragment = fragment;
		}

		@Override
		public void onDismiss(final DialogInterface dialog) {
			this.outerFragment.isDialogShowing = false;
		}
	}

	/**
	 * GONE (8) hides the layout and also removes it from the layout space.
	 */
	static class HideLayoutTask implements Runnable {
		final AtmMapFragment outerFragment;
		final FrameLayout layout;

		HideLayoutTask(final AtmMapFragment fragment, final FrameLayout layout) {
			this.outerFragment = fragment;
			this.layout = layout;
		}

		@Override
		public void run() {
			this.layout.setVisibility(8);
		}
	}

	/**
	 * Runs callback once on the next global layout, then removes itself so later layout passes do not
	 * run it again.
	 */
	static class OneShotGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final AtmMapFragment outerFragment;
		final Runnable callback;
		final ViewTreeObserver observer;

		OneShotGlobalLayoutListener(final AtmMapFragment fragment, final Runnable callback, final ViewTreeObserver observer) {
			this.outerFragment = fragment;
			this.callback = callback;
			this.observer = observer;
		}

		@Override
		public void onGlobalLayout() {
			this.callback.run();
			this.observer.removeGlobalOnLayoutListener(this);
		}
	}

	/**
	 * Cancelling the location prompt records the cancel in the shared cache and marks location as
	 * denied.
	 */
	static class LocationPromptCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(final DialogInterface dialog) {
			LocationPreferenceCache.locationPromptCancelled = true;
			AtmMapFragment.locationDenied = true;
		}
	}

	/**
	 * Listener for the list-show animation. The view becomes VISIBLE (0) at the start so it is drawn
	 * while animating, and the button label changes at the end.
	 */
	static class ListShowAnimatorListener extends AnimatorListenerAdapter {
		final AtmMapFragment outerFragment;
		final View view;

		ListShowAnimatorListener(final AtmMapFragment fragment, final View view) {
			this.outerFragment = fragment;
			this.view = view;
		}

		@Override
		public void onAnimationEnd(final Animator animation) {
			this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_hide_list));
		}

		@Override
		public void onAnimationStart(final Animator animation) {
			// The selected marker's info window is closed while the list is shown.
			ATMClusterRendererHelper.toggleSelectedInfoWindow(false);
			this.view.setVisibility(0);
		}
	}

	/**
	 * List-hide listener that also recentres the map on the selected marker once the list is hidden.
	 */
	static class ListHideAnimatorListener extends AnimatorListenerAdapter {
		final AtmMapFragment outerFragment;
		final FrameLayout layout;

		ListHideAnimatorListener(final AtmMapFragment fragment, final FrameLayout layout) {
			this.outerFragment = fragment;
			this.layout = layout;
		}

		@Override
		public void onAnimationEnd(final Animator anim) {
			// All state changes wait for the end of the animation. INVISIBLE (4) keeps the layout's
			// space, unlike GONE.
			this.outerFragment.isListHidden = true;
			this.outerFragment.listToggleButton.setText(this.outerFragment.getResources().getString(R.string.atm_show_list));
			this.layout.setVisibility(4);
			final Marker marker = ATMClusterRendererHelper.toggleSelectedInfoWindow(true);
			// When no marker comes back, the camera is left where it is.
			if (marker != null) {
				this.outerFragment.mapWrapper.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
			}
		}
	}

	/**
	 * Deferred call that expands or collapses the list item matching filterQuery. The adapter, query
	 * and flag are fixed when it is created.
	 */
	static class ExpandListItemTask implements Runnable {
		final AtmMapFragment outerFragment;
		final AtmListAdapter adapter;
		final String filterQuery;
		final boolean expand;

		ExpandListItemTask(final AtmMapFragment fragment, final AtmListAdapter adapter, final String filterQuery, final boolean expand) {
			this.outerFragment = fragment;
			this.adapter = adapter;
			this.filterQuery = filterQuery;
			this.expand = expand;
		}

		@Override
		public void run() {
			this.adapter.expandItemById(this.filterQuery, this.expand);
		}
	}
}
