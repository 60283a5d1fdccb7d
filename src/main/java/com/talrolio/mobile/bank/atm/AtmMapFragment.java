package com.talrolio.mobile.bank.atm;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
		searchBar.getLocationToggle().setOnClickListener(new AtmMapFragment$1(this));
		view.findViewById(R.id.atm_help_button).setOnClickListener(new AtmMapFragment$2(this));
		listToggleButton = (Button) view.findViewById(R.id.atm_list_toggle);
		listToggleButton.setOnClickListener(new AtmMapFragment$14(this));
		listLayout = (FrameLayout) view.findViewById(R.id.atm_list_container);
		progress = view.findViewById(R.id.atm_progress);
		listFragment = new AtmListFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.atm_list_container, listFragment).commit();
		mapView = (MapView) view.findViewById(R.id.atm_map);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new AtmMapFragment$10(this));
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
					getString(R.string.atm_location_search_help), new AtmMapFragment$11(this));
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
			new Handler().post(new AtmMapFragment$6(this));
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
		prompt.setOnCancelListener(new AtmMapFragment$20());
		prompt.setOnDismissListener(new AtmMapFragment$17(this));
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
			googleMap.setOnMapLongClickListener(new AtmMapFragment$12(this));
			googleMap.setOnMapClickListener(new AtmMapFragment$13(this));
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
			show.addListener(new AtmMapFragment$21(this, listLayout));
			show.start();
		} else {
			isListVisible = false;
			suppressInfoWindow = false;
			final ObjectAnimator hide = ObjectAnimator.ofFloat(listLayout, "alpha", 1f, 0f);
			hide.addListener(new AtmMapFragment$23(this, listLayout));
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
		key.setOnCancelListener(new AtmMapFragment$3(this));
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
			new Handler().post(new AtmMapFragment$25(this, listFragment.getAdapter(), id, true));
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
}
