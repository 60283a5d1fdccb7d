/*
 * Watches coarse location changes, picks the target areas the device may be in, and confirms with
 * two GPS passes before alerts are fired. The shared network/passive listener queues the first
 * location of a burst and schedules a check 2 s later. Part 1 checks that the service may still
 * run and refreshes the cache. Part 2 runs from the cache callback and culls the targets to
 * candidates, which start a GPS listener. A first in-polygon lock waits and then starts a second
 * GPS listener, and a second match fires alerts. The static flags GPS_IN_PROGRESS and
 * RADIUS_CHECK_IN_PROGRESS make new network events be dropped while a check runs.
 */
package com.talrolio.mobile.card.geolocation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.event.UpdateCacheEvent;
import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;
import com.talrolio.mobile.card.geolocation.json.LocationJson;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends Service{

	/**
	 * Callback passed to updateLocationCacheIfStale. It carries the location chosen in part 1 so
	 * that part 2 runs on that same location once the cache update reports completion.
	 */
	public class MyUpdateCacheEventAndContinueStep2 implements UpdateCacheEvent {
		public Location myLoc;

		public MyUpdateCacheEventAndContinueStep2(Location loc){
			this.myLoc = loc;
		}

		@Override
		public void onComplete() {
			Log.v(TAG, "Calling MyUpdateCacheEvent onComplete");
			checkAlertsToShowUsingCurrentLocationPart2(myLoc);
		}
	}

	public static String TAG = "LocationService";

	public Context mContext;
	public LocationFacade locationFacade;

	private static int FIVE_MINUTES = 300000;
	private static int ONE_HUNDRED_METERS = 100;
	private static int FIFTY_METERS = 50;

	private static final int ONE_MINUTE = 60000;
	private static final int THIRTY_SECONDS = 30000;
	private static final int TWO_SECONDS = 2000;
	/**
	 * Static, so the value outlives any one service instance. While this flag or
	 * RADIUS_CHECK_IN_PROGRESS is true, NetworkRadiusLocationListener drops every incoming
	 * location.
	 */
	private static boolean GPS_IN_PROGRESS = false;
	private static boolean RADIUS_CHECK_IN_PROGRESS = false;


	//the network and passive managers share the same location listener.
	public LocationManager lmNetworkRadius;
	public NetworkRadiusLocationListener llNetworkRadius;
	public LocationManager lmPassiveRadius;
	public LocationManager lmGpsConfirmation;
	public ArrayList<GPSConfirmationLocationListener> llGpsConfirmationList;

	/**
	 * Static and set only in onStart, so later starts do not register the listeners a second time.
	 * Delayed runnables check it so they do nothing after onDestroy.
	 */
	public static boolean isServiceRunning = false;

	/**
	 * Holds the locations of one burst, guarded by synchronizing on the list itself. Only index 0
	 * is ever read, and part 1 clears the list.
	 */
	public ArrayList<Location> locationQueue = new ArrayList<Location>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override  
	public void onCreate() {
		super.onCreate();
		Log.v(TAG, "onCreate");
		this.mContext = this;
		this.locationFacade = new LocationFacade(mContext);
		this.llGpsConfirmationList = new ArrayList<GPSConfirmationLocationListener>();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		locationFacade.ifFirstRunGetEnrollmentInfo();

		// All three managers come from the same system service. The null checks keep the existing
		// references across repeated onStart calls.
		if (lmNetworkRadius == null) {
			lmNetworkRadius = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}


		if (lmPassiveRadius == null) {
			lmPassiveRadius = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}


		if (lmGpsConfirmation == null) {
			lmGpsConfirmation = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		// The listeners are registered only when the service is not already running and the facade
		// allows it. Every other case, including a repeat start while running, goes to the
		// kill-switch cache refresh and the log.
		if (!isServiceRunning && locationFacade.canServiceRun()) {
			Log.v(TAG, "Starting service");

			reuseLocationListener();
			isServiceRunning = true;
		} else {
			locationFacade.killSwitchEnabledCacheRefresh();
			locationFacade.logWhyDidntStart(isServiceRunning);
		}
	}

	@Override
	public void onDestroy() {

		isServiceRunning = false;
		locationFacade.logWhyDidntStart(isServiceRunning);

		{
			Log.v(TAG, "Stopping");

			//the shared listener and all GPS listeners must be removed
			//from their managers before shutting down.
			if (lmPassiveRadius != null) {
				Log.v(TAG, "lmPassiveRadius not null, removing updates");
				if (llNetworkRadius != null) {
					lmPassiveRadius.removeUpdates(llNetworkRadius);
				}
				lmPassiveRadius = null;
			}
			if (lmNetworkRadius != null) {
				Log.v(TAG, "lmNetworkRadius not null, removing updates");
				if (llNetworkRadius != null) {
					lmNetworkRadius.removeUpdates(llNetworkRadius);
				}
				lmNetworkRadius = null;
				llNetworkRadius = null;
			}

			if (lmGpsConfirmation != null) {
				for (GPSConfirmationLocationListener gpsListener : llGpsConfirmationList) {
					Log.v(TAG, "lmGPs remove update on listener");
					if (gpsListener != null) {
						lmGpsConfirmation.removeUpdates(gpsListener);
					}
				}
				lmGpsConfirmation = null;
			}

			// Both flags are static, so they are cleared here; otherwise a later instance would
			// keep ignoring every location.
			GPS_IN_PROGRESS = false;
			RADIUS_CHECK_IN_PROGRESS = false;

			super.onDestroy();
		}
	}

	/**
	 * The first call creates the shared listener. Later calls unregister it from the network
	 * manager before registering it again. It then gets network-or-GPS updates every 5 minutes or
	 * 100 m and passive updates every 30 s or 50 m.
	 */
	private void reuseLocationListener() {
		synchronized (this) {
			if (llNetworkRadius == null) {
				Log.v(TAG, "Creating new location listener object.");
				llNetworkRadius = new NetworkRadiusLocationListener();
			} else {
				Log.v(TAG, "Reusing location listener by removing updates.");
				lmNetworkRadius.removeUpdates(llNetworkRadius);
			}

			requestNetworkOrGPSLocationUpdates(FIVE_MINUTES, ONE_HUNDRED_METERS, llNetworkRadius);
			lmPassiveRadius.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, THIRTY_SECONDS, FIFTY_METERS, llNetworkRadius);
		}
	}

	/**
	 * Falls back to GPS when the network provider is disabled. Both cases register on
	 * lmNetworkRadius, so the removal from lmNetworkRadius in onDestroy and reuseLocationListener
	 * covers either provider.
	 */
	private void requestNetworkOrGPSLocationUpdates(int intervalMsec, int distanceMeters, LocationListener listener) {
		if (lmNetworkRadius.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Log.v(TAG,
					"Registering network provider to update on interval: " + intervalMsec + ", distnace: " + distanceMeters);
			lmNetworkRadius.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMsec, distanceMeters,
					listener);
		} else {
			Log.v(TAG,
					"Network location not enabled, instead registering GPS provider to update on interval: " + intervalMsec
					+ ", distnace: " + distanceMeters);
			lmNetworkRadius.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMsec, distanceMeters, listener);
		}
	}

	/**
	 * Runs 2 s after the first queued location. RADIUS_CHECK_IN_PROGRESS is cleared in part 2
	 * after culling or when there is no id, or on a GPS timeout.
	 */
	private void checkAlertsToShowUsingCurrentLocationPart1() {
		// Uses the same lock as onLocationChanged, so no location can be queued between reading
		// index 0 and clearing the queue.
		synchronized (locationQueue) {
			// Set before the cache update so that locations arriving while it runs are dropped.
			RADIUS_CHECK_IN_PROGRESS = true;
			Log.v(TAG, "In synchronous block queue size: " + locationQueue.size());

			if (locationQueue.size() >= 1) {
				//always use the first location in the queue.
				Location myLoc = locationQueue.get(0);

				boolean stopNow = true;

				if (locationFacade.canServiceRunSkipGPSCheck()) {
					stopNow = false;
				}

				//stop the service when it is no longer allowed to run
				if (stopNow) {
					locationQueue.clear();
					locationFacade.logWhyDidntStart(false);
					locationFacade.stopLocationService();
				} else {
					Log.v(TAG, "About to update location cache if stale");
					// myLoc is held by the callback, so clearing the queue afterwards does not
					// affect the location that part 2 will use.
					locationFacade.updateLocationCacheIfStale(new MyUpdateCacheEventAndContinueStep2(myLoc));
					//execution continues in checkAlertsToShowUsingCurrentLocationPart2() once the cache update completes
					locationQueue.clear();
				}
			}
		}
	}

	/**
	 * Needs a non-empty Ralnevan id. Without one, nothing is pinged, culled or checked.
	 */
	private void checkAlertsToShowUsingCurrentLocationPart2(Location myLoc) {
		Log.v(TAG, "checkAlertsToShowUsingCurrentLocationPart2 invoked");
		String vid = RalnevanSDK.getXidKey(mContext);
		if (vid == null || vid.length() == 0) {
			Log.v(TAG, "Ending service early as vid is null");
			RADIUS_CHECK_IN_PROGRESS = false;
		} else {
			// Pings the server with myLoc, passing FIVE_MINUTES as the time threshold.
			locationFacade.pingServerWithLocationIfLongerThan(myLoc, FIVE_MINUTES);
			locationFacade.removeOldLocationsFromBlacklist(myLoc);

			Log.v(TAG, "Culling locations...");
			List<LocationJson> potentialMatches = locationFacade.cullLocations(myLoc);

			// Cleared before GPS confirmation starts. From then on GPS_IN_PROGRESS, set in
			// confirmIfDeviceIsWithinLocationUsingGPS, takes over blocking new checks.
			RADIUS_CHECK_IN_PROGRESS = false;

			if (potentialMatches.size() > 0) {
				confirmIfDeviceIsWithinLocationUsingGPS(potentialMatches);
			}
		}
	}

	private class NetworkRadiusLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			Log.v(TAG, "Location change detected, provider: " + loc.getProvider());

			if ((GPS_IN_PROGRESS != true) && (RADIUS_CHECK_IN_PROGRESS != true)) {
				boolean skipExecution = false;
				synchronized (locationQueue) {
					// Read before the add: true means an earlier location of this burst already
					// scheduled the check. For example, with three events within 2 s, only the
					// first posts the check and the other two can only change index 0.
					skipExecution = locationQueue.size() > 0;
					addLocationToQueue(loc);
				}

				//only the first queued location schedules a check
				if (!skipExecution) {
					delayedExecutionAlertCheck();
				}
			} else {
				Log.v(TAG, "GPS IN PROGRESS: " + GPS_IN_PROGRESS + ", RADIUS CHECK IN PROGRESS: " + RADIUS_CHECK_IN_PROGRESS);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * Example: the queue holds a location with accuracy 30. A new one with accuracy 20 is
		 * inserted at index 0, giving [20, 30], and a later one with accuracy 40 is discarded.
		 * Lower accuracy values mean smaller error.
		 */
		private void addLocationToQueue(Location myLoc) {
			//if the queue is not empty, this is a duplicate event.
			if (locationQueue.size() > 0) {

				Log.v(TAG, "Duplicate location chagned event.");

				//only a more accurate location goes to the front of the queue
				if (myLoc.getAccuracy() < locationQueue.get(0).getAccuracy()) {
					Log.v(TAG, "This location is more accurate than previous. Replace and exit.");
					locationQueue.add(0, myLoc); 
				}
			} else {
				locationQueue.add(myLoc);
			}
		}

		private void delayedExecutionAlertCheck() {
			Log.v(TAG, "Wait 2s before beginning location check process.");
			// Handler() binds to the calling thread's looper. The listener was registered without
			// a looper from onStart, so the check runs on the main thread.
			Handler handler = new Handler();     
			Runnable spoof = new Runnable() {
				@Override
				public void run() {
					//This ensures if the service is stopped while we are waiting our postDelayed, we never 
					//fire the method below.
					if (isServiceRunning) {
						checkAlertsToShowUsingCurrentLocationPart1();
					}
				}   
			};
			handler.postDelayed(spoof, TWO_SECONDS);

		}

	}

	private void confirmIfDeviceIsWithinLocationUsingGPS(List<LocationJson> locations) {
		Log.v(TAG, "Potential matches found: will check with GPS: " + locations);
		if (locations.size() > 0) {
			Log.v(TAG, "Requesting single GPS update for first check, potential matches: " + locations.size());

			// The duration is treated as seconds and turned into milliseconds; for example, 30
			// gives 30000 ms. Only the first candidate's duration sets the wait for all
			// candidates.
			long waitBetweenDoubleCheck = locations.get(0).getDurationBeforeAlert() * 1000L;

			if (lmGpsConfirmation != null) {
				GPS_IN_PROGRESS = true;
				GPSConfirmationLocationListener gpsListener  = 
						new GPSConfirmationLocationListener(lmGpsConfirmation, ONE_MINUTE, new TimeoutListener() {

							@Override
							public void onTimeout(LocationListener sender) {
								Log.v(TAG, "GPS timeout first check");
								GPS_IN_PROGRESS = false;
								RADIUS_CHECK_IN_PROGRESS = false;
								if (lmGpsConfirmation != null) {
									lmGpsConfirmation.removeUpdates(sender);
								}

								llGpsConfirmationList.remove(sender);
							}
						}, locations, false, waitBetweenDoubleCheck);
				llGpsConfirmationList.add(gpsListener);
				moreAccurateSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener);
			}

		}
	}

	/**
	 * A minimum time and distance of 0 delivers every GPS fix. The listener stops itself once it
	 * has a lock or after five fixes.
	 */
	private void moreAccurateSingleUpdate(String provider, LocationListener gpsLocationListener) {
		if (lmGpsConfirmation != null) {
			lmGpsConfirmation.requestLocationUpdates(
					provider, 			//provider
					0, 				//minimum millisecond interval
					0, 				//minimum distance
					gpsLocationListener);
		}
	}

	/**
	 * One GPS pass over the candidate targets. attempt counts the fixes received, and
	 * myMostAccurateLocation keeps the fix with the lowest accuracy value.
	 */
	private class GPSConfirmationLocationListener extends TimeoutableLocationListener {
		List<LocationJson> targetLocations;
		int attempt;
		long waitBetweenDoublecheck;
		private boolean isSecondCheck;
		public Location myMostAccurateLocation;

		/**
		 * 
		 * @param locationManager 
		 * @param timeoutMillis
		 * @param timeoutListener
		 * @param locations
		 * @param isSecondCheck whether this is the check made after the wait following the first match.
		 * @param delayBetweenChecks the time to wait after a first match before the second check.
		 */
		public GPSConfirmationLocationListener(LocationManager locationManager, long timeoutMillis, TimeoutListener timeoutListener, 
				List<LocationJson> locations, boolean isSecondCheck, long delayBetweenChecks) {
			super(locationManager, timeoutMillis, timeoutListener);
			this.targetLocations = locations;
			this.attempt = 0;
			this.waitBetweenDoublecheck = delayBetweenChecks; 
			this.isSecondCheck = isSecondCheck;
		}

		/**
		 * Creates a listener with no wait between checks.
		 * 
		 * @param locationManager
		 * @param timeoutMillis
		 * @param timeoutListener
		 * @param locations
		 * @param isSecondCheck
		 */
		public GPSConfirmationLocationListener(LocationManager locationManager, long timeoutMillis, TimeoutListener timeoutListener, 
				List<LocationJson> locations, boolean isSecondCheck) {
			super(locationManager, timeoutMillis, timeoutListener);
			this.targetLocations = locations;
			this.attempt = 0;
			this.waitBetweenDoublecheck = 0; 
			this.isSecondCheck = isSecondCheck;
		}

		@Override
		public void onLocationChanged(Location myLoc) {
			attempt++;

			//we only need the LOWEST available margin of error. Always keep that, discard the highest.
			if (myMostAccurateLocation == null) {
				myMostAccurateLocation = myLoc;
			} else {
				if (myLoc.getAccuracy() < myMostAccurateLocation.getAccuracy()) {
					myMostAccurateLocation = myLoc;
				}
			}

			// Example: fixes with accuracies 25, 18, 12, 15 and 14 never reach 10 or below, so the
			// fifth attempt ends the pass using the 12 m fix. Fixes of 25 then 8 end the pass at
			// the second fix.
			boolean goodLock = myLoc.getAccuracy() <= 10f;
			//accept a lock with an accuracy of 10 or better; after 5 attempts
			//use the most accurate location received so far.
			if (goodLock || attempt >= 5) {
				Log.v(TAG, "Have gps lock, removing all GPS listener updates");
				//remove business of getting location updates from listener
				super.onLocationChanged(myLoc);
				//remove listener itself
				llGpsConfirmationList.remove(this);
				gpsLock(myMostAccurateLocation, isSecondCheck);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		/**
		 * Returns the targets whose polygon contains the fix. An empty list means no target
		 * matched.
		 */
		private List<LocationJson> getMatchedLocations(Location myLoc) {
			List<LocationJson> matchedLocations = new ArrayList<LocationJson>();
			for (LocationJson targetLoc : targetLocations) {
				Log.v(TAG, "Target coordinate size: " + targetLoc.getCoordinates().size());
				boolean inBounds = LocationCalculations.isPointInPolygon(
						new CoordinatesJson(myLoc.getLatitude(), myLoc.getLongitude()),
						targetLoc.getCoordinates());

				if (inBounds) {
					matchedLocations.add(targetLoc);
				}
			}

			return matchedLocations;
		}

		/**
		 * Waits waitBetweenDoublecheck ms and then starts a second pass over only the first pass's
		 * matches. GPS_IN_PROGRESS stays true during the wait, so coarse location events are still
		 * dropped.
		 */
		private void firstCheck(final List<LocationJson> matchedLocations) {
			Handler handler = new Handler();  
			Log.v(TAG, "Going to wait for " + waitBetweenDoublecheck / 1000 + " and will check again");
			Runnable gpsPostDelayed = new Runnable() {

				@Override
				public void run() {
					if (!isServiceRunning) {
						Log.v(TAG, "Service is no longer running, fail gracefully.");
					} else {
						Log.v(TAG, "About to request GPS update for second check");
						if (lmGpsConfirmation != null) {

							Log.v(TAG, "Initializing second check " + System.currentTimeMillis());
							GPSConfirmationLocationListener gpsListener = new GPSConfirmationLocationListener(lmGpsConfirmation, 
									ONE_MINUTE, new TimeoutListener() {

								@Override
								public void onTimeout(LocationListener sender) {
									Log.v(TAG, "GPS timeout second check " + System.currentTimeMillis());
									GPS_IN_PROGRESS = false;
									RADIUS_CHECK_IN_PROGRESS = false;
									if (lmGpsConfirmation != null) {
										lmGpsConfirmation.removeUpdates(sender);
									}
									llGpsConfirmationList.remove(sender);
								}
							}, matchedLocations, true);
							llGpsConfirmationList.add(gpsListener);
							moreAccurateSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener);
						}
					}
				}
			}; 

			handler.postDelayed(gpsPostDelayed, waitBetweenDoublecheck);
		}

		/**
		 * The alerts use the second pass's matches, which are a subset of the first pass's
		 * matches.
		 */
		private void secondCheck(final List<LocationJson> matchedLocations) {
			Log.v(TAG, "Second match encountered, time to fire alert");

			GPS_IN_PROGRESS = false;
			locationFacade.fireLocationAlerts(matchedLocations);
		}

		private void gpsLock(Location myLoc, boolean isSecondCheck) {
			Log.v(TAG, "GPS results for " + (isSecondCheck ? "second" : "first") + " check came in: "
					+ myLoc.getLatitude() + ", " + myLoc.getLongitude() + ", MarginOfError: " + myLoc.getAccuracy());

			List<LocationJson> matchedLocations = getMatchedLocations(myLoc);
			Log.v(TAG, "Matches for point in polygon: " + matchedLocations.size());
			// RADIUS_CHECK_IN_PROGRESS was already cleared in part 2, so clearing this flag alone
			// lets new coarse checks start.
			if (matchedLocations.size() == 0) {
				//no match ends the check.
				Log.v(TAG, "No locations matched with GPS on " + (isSecondCheck ? "second" : "first") + " check");
				GPS_IN_PROGRESS = false;
			} else {
				if (!isSecondCheck) {
					firstCheck(matchedLocations);
				} else {
					secondCheck(matchedLocations);
				}
			}
		}
	}
}
