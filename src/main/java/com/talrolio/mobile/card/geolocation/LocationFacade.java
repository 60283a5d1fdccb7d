/*
 * Coordinates the proximity-alert feature on the device. It decides whether the location service
 * may run, using GPS state and stored flags, and refreshes the cached promo fences and locations
 * from the server into local tables. It then filters those locations by device position, time of
 * day and a blacklist, and turns each match into a notification. The usual path runs
 * cullLocations, then fireLocationAlerts, then one enrollment request per match;
 * FireAlertResponseListener stores the returned statuses and calls displayNotification, which
 * shows the alert, records it in local history and blacklists the location until
 * removeOldLocationsFromBlacklist expires it. Each data source is opened just before use and
 * closed afterwards inside the same method, and lastPing is static, so all instances share one
 * ping throttle.
 */
package com.talrolio.mobile.card.geolocation;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.geolocation.db.BlacklistedLocationDataSource;
import com.talrolio.mobile.card.geolocation.db.CoordinatesDataSource;
import com.talrolio.mobile.card.geolocation.db.LocationDataSource;
import com.talrolio.mobile.card.geolocation.db.LocationSharedPrefs;
import com.talrolio.mobile.card.geolocation.db.PromoFenceDataSource;
import com.talrolio.mobile.card.geolocation.event.UpdateCacheEvent;
import com.talrolio.mobile.card.geolocation.json.EnrollmentJson;
import com.talrolio.mobile.card.geolocation.json.LocationFencesJson;
import com.talrolio.mobile.card.geolocation.json.LocationJson;
import com.talrolio.mobile.card.geolocation.json.PromoFenceJson;
import com.talrolio.mobile.card.geolocation.json.PromotionOutputListJson;
import com.talrolio.mobile.card.geolocation.network.LocationRestClient;
import com.talrolio.mobile.card.push.localHistory.LocalHistoryDataSource;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * Class that acts as a facade allowing different activities and services to manipulate the same structures.
 *
 */

public class LocationFacade {

	static String TAG = LocationFacade.class.getSimpleName();

	/**
	 * Shared by every instance in the process; starting at 0 means the first ping goes out for any
	 * interval up to the current epoch time.
	 */
	static long lastPing = 0;
	/**
	 * Durations in milliseconds: ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000.
	 */
	static long ONE_HOUR = 1*60*60*1000;
	static long ONE_DAY = ONE_HOUR*24;

	/**
	 * Builds one of each data source over the given context without opening any of them; methods
	 * open and close them around their own queries.
	 */
	public LocationFacade(final Context context) {
		mContext = context;
		promoFenceDataSource = new PromoFenceDataSource(mContext);
		blacklistedDataSource = new BlacklistedLocationDataSource(mContext);
		locationDataSource = new LocationDataSource(mContext);
		coordinatesDataSource = new CoordinatesDataSource(mContext);
		sharedPref = new LocationSharedPrefs(mContext);
		localHistoryDataSource = new LocalHistoryDataSource(mContext);
	}

	Context mContext;
	PromoFenceDataSource promoFenceDataSource;
	BlacklistedLocationDataSource blacklistedDataSource;
	LocationDataSource locationDataSource;
	CoordinatesDataSource coordinatesDataSource;
	LocationSharedPrefs sharedPref;
	LocalHistoryDataSource localHistoryDataSource;

	public void startLocationService(){
		mContext.startService(new Intent(mContext, LocationService.class));
	}
	
	/**
	 * Only logs; each failing condition gets its own line, so several reasons can appear together,
	 * and nothing is started or stopped here.
	 */
	public void logWhyDidntStart(boolean isServiceRunning) {
		if (!isGpsEnabled()) {
			Log.v(TAG, "Cannot start service due to GPS.");
		}

		if (!sharedPref.isSignedUpForRewardsReminders()) {
			Log.v(TAG, "Cannot start service as not enrolled in reminders.");
		}

		if (sharedPref.isProximityServiceKilled()) {
			Log.v(TAG, "Cannot start service due to kill switch enabled.");
		}

		if (isServiceRunning) {
			Log.v(TAG, "Will not start new service as it's already running.");

		}
	}
	public void stopLocationService(){
		mContext.stopService(new Intent(mContext, LocationService.class));
	}


	/**
	 * The same rule as canServiceRun minus the GPS provider check: enrolled in reminders and kill
	 * switch off.
	 */
	public boolean canServiceRunSkipGPSCheck(){
		return sharedPref.isSignedUpForRewardsReminders() && ! sharedPref.isProximityServiceKilled();
	}

	/**
	 * All three must hold; the GPS provider is queried first and short-circuits the stored flags.
	 */
	public boolean canServiceRun(){
		return isGpsEnabled() && sharedPref.isSignedUpForRewardsReminders() && ! sharedPref.isProximityServiceKilled();
	}

	/**
	 * Sends at most one enrollment check per hour, and stops sending once a check has been
	 * recorded as done.
	 */
	public void ifFirstRunGetEnrollmentInfo(){
		String vid = RalnevanSDK.getXidKey(mContext);
		Log.v(TAG, "Vid: " + vid + ", Have we successfuly checked rewards reminders before? " + sharedPref.hasCheckedRewardsReminder());
		// With no Ralnevan id, or once a check has succeeded, no enrollment request is sent.
		boolean alreadyCheckedOrInvalidVid = sharedPref.hasCheckedRewardsReminder() || vid == null || vid.length() == 0;
		if(!alreadyCheckedOrInvalidVid){
			long elapsedSinceLastNetworkAttempt = System.currentTimeMillis() - sharedPref.getLastCheckedRewardsReminders();
			// A user already marked as signed up triggers no request even if the checked flag was
			// never set. Example: last attempt 30 minutes ago gives 1,800,000 ms, not above
			// ONE_HOUR, so nothing is sent.
			boolean isTimeToRetryNetworkCall =  !sharedPref.isSignedUpForRewardsReminders() && elapsedSinceLastNetworkAttempt > ONE_HOUR;

			if(isTimeToRetryNetworkCall){
				Log.v(TAG, "First time running, checking if enrollment in push");
				// Stamped before the request, so a failed request still waits a full hour before
				// the next try.
				sharedPref.setLastCheckedRewardsReminders();
				// The reply is handled by CheckRewardsReminderEnrollment, which may set the
				// checked flag and start the service.
				new LocationRestClient().getEnrollmentInfo(mContext, "FAKE", new CheckRewardsReminderEnrollment());
			}
		}
	}

	/**
	 * Runs only while the kill switch is on but the other conditions hold, so a fresh fence
	 * download can clear the switch: locationJsonToDB sets it to false when the server's flag is
	 * off.
	 */
	public void killSwitchEnabledCacheRefresh(){
		boolean isKillSwitchEnabledAndRunnable = isGpsEnabled() && sharedPref.isSignedUpForRewardsReminders()
				&& sharedPref.isProximityServiceKilled();
		if(isKillSwitchEnabledAndRunnable){
			updateLocationCacheIfStale();
		}
	}

	public boolean isGpsEnabled(){
		// Only the GPS provider counts; a device with network location alone reports false.
		LocationManager mLocationService = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsEnabled = mLocationService.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return isGpsEnabled;
	}




	/**
	 * Pings the server with the given location if at least the given
	 * interval has passed since the last ping.
	 */
	public void pingServerWithLocationIfLongerThan(Location loc, long interval) {
		// Example: interval 300,000 and last ping 200,000 ms ago, so nothing is sent. lastPing is
		// set before posting, so a failed post also waits out the interval, and the empty listener
		// ignores the result.
		if (System.currentTimeMillis() - lastPing >= interval) {
			Log.v(TAG, "Ping server with loc");
			lastPing = System.currentTimeMillis();
			new LocationRestClient().postCoordinates(mContext, loc.getLatitude(), loc.getLongitude(), new CardEventListener() {
				@Override public void onSuccess(Object data) { }
				@Override public void OnError(Object data) { }
			});
		}
	}

	/**
	 * An entry leaves the blacklist only when its alert frequency has passed and the device is
	 * outside its radius, so staying inside a location never re-arms its alert.
	 */
	public void removeOldLocationsFromBlacklist(Location myLoc){
		blacklistedDataSource.open();
		List<LocationJson> locations = blacklistedDataSource.getAllLocations();

		for(LocationJson targetLoc : locations){

			long elapsed = System.currentTimeMillis() - targetLoc.getTime();
			Log.v(TAG, "Blacklisted location: " + targetLoc);
			Log.v(TAG, "Elapsed: " + elapsed);
			// Alert frequency is in seconds. Example: 3,600 gives 3,600,000 ms, so an entry stored
			// two hours ago (7,200,000 ms) is expired; the long literal keeps the product in long
			// arithmetic.
			boolean isExpired =  elapsed > targetLoc.getAlertFrequency() * 1000L;

			Log.v(TAG, "Expired?: " + isExpired);

			if(isExpired){

				if (!LocationCalculations.isWithinLocationRadius(myLoc, targetLoc)){

					Log.v(TAG, "Removing " + targetLoc.getName() + " from blacklist");

					blacklistedDataSource.deleteLocation(targetLoc);
				}
			}
		}
		blacklistedDataSource.close();
	}

	/**
	 * Call the enrollment status, and if the alert is not null, and the user is signed up for push. Fire a notification.
	 */
	public void fireLocationAlerts(List<LocationJson> locationsWithinRadius){

		// Sends one enrollment request per matched location; the alert itself is shown from
		// FireAlertResponseListener, not here.
		for(LocationJson targetLoc : locationsWithinRadius){
			Log.v(TAG, "Firing loc alert for : " + targetLoc.getName());
			new LocationRestClient().getEnrollmentInfo(mContext, targetLoc.getPromoCode(),
				new FireAlertResponseListener(targetLoc));
		}
	}

	public void displayNotification(LocationJson location){
		boolean isPromoAlertEmpty = false;
		if(location == null){
			Log.v(TAG, "Locaiton is null, cannot display notification.");
		} else {
			blacklistedDataSource.open();
			List<LocationJson> blacklist = blacklistedDataSource.getAllLocations();
			blacklistedDataSource.close();
			// The blacklist is read again at display time, so a location blacklisted after it was
			// culled is not shown a second time.
			if(!isLocationBlacklisted(location, blacklist)){
				Log.v(TAG, "Display Notification");
				promoFenceDataSource.open();
				PromoFenceJson pfj = promoFenceDataSource.getPromoFenceByPromoCode(location.getPromoCode());
				promoFenceDataSource.close();

				// With no stored fence for the promo code, or no reminder enrollment, nothing is
				// shown and the location is not blacklisted.
				boolean isPromoFenceValidAndUserSignedUpForAlerts = pfj != null && sharedPref.isSignedUpForRewardsReminders();

				if(isPromoFenceValidAndUserSignedUpForAlerts){

					String title = null, content = null, deep_link = null, button = null;

					// The per-promo opt-in flag, refreshed by FireAlertResponseListener just
					// before this call, picks between the two alert texts of the fence.
					boolean optedIn = sharedPref.isSignedUpForPromo(location.getPromoCode());
				
					if (optedIn) {
						Log.v(TAG, "Signed up for promo: " + location.getPromoCode());
						title = pfj.getSignedUpAlert().getTitle();
						content = pfj.getSignedUpAlert().getContent();
						button = pfj.getSignedUpAlert().getButton1();
						deep_link = pfj.getSignedUpAlert().getDeepLink();
					} else {
						Log.v(TAG, "Not signed up for promo: " + location.getPromoCode());
						title = pfj.getNotSignedUpAlert().getTitle();
						content = pfj.getNotSignedUpAlert().getContent();
						button = pfj.getNotSignedUpAlert().getButton1();
						deep_link = pfj.getNotSignedUpAlert().getDeepLink();
					}
					//Now check if isPromoAlertEmpty

					isPromoAlertEmpty = ((title == null || title.length() == 0))
							&& (content == null || content.length() == 0);

					// The alert counts as empty only when both title and content are null or
					// empty. Example: title "" with content "x" is still shown.
					if (!isPromoAlertEmpty) {
						LocalNotification.showNotification(mContext, title, content, deep_link);
						localHistoryDataSource.open();
						localHistoryDataSource.createLocalHistory(title, content, deep_link, button, true);
						localHistoryDataSource.close();
					}

					Log.v(TAG, "Promo alert is " + (isPromoAlertEmpty ? "" : " NOT ")+ "empty.");


					// Blacklisted even when the alert was empty, so the location is not requested
					// again until its alert frequency expires.
					addToBlacklist(location);
				}
			}
		}
	}

	private void addToBlacklist(LocationJson loc) {


		blacklistedDataSource.open();
		blacklistedDataSource.addToBlacklist(loc);
		blacklistedDataSource.close();
	}

	/**
	 * Only selects matches; it neither notifies nor blacklists.
	 */
	public List<LocationJson> cullLocations(Location myLoc) {

        Log.v(TAG, "About to cull locations");
        List<LocationJson> matchedLocations = new ArrayList<LocationJson>();
        Log.v(TAG, "About to query location datasource");
        locationDataSource.open();
        List<LocationJson> locations = locationDataSource.getAllLocations();
		locationDataSource.close();
		blacklistedDataSource.open();
		List<LocationJson> blacklist = blacklistedDataSource.getAllLocations();
		blacklistedDataSource.close();
        Log.v(TAG, "Total locations in db: " + locations.size());
        Log.v(TAG, "My location: [" + myLoc.getLatitude() + ", " + myLoc.getLongitude() + "] accuracy: " + myLoc.getAccuracy());
        Calendar now = Calendar.getInstance();
        for (LocationJson targetLoc : locations) {

        	if(isLocationBlacklisted(targetLoc, blacklist)){
				continue;
        	}

            Calendar startTime = LocationCalculations.getTimeOfDayFromString(targetLoc.getAlertStartTime());
            Calendar endTime = LocationCalculations.getTimeOfDayFromString(targetLoc.getAlertEndTime());
            // Both bounds are exclusive, so a time exactly equal to the start or end time does not
            // count.
            boolean isValidTimeOfDay = (now.after(startTime) && now.before(endTime));
            Log.v(TAG, "Is valid local time: " + isValidTimeOfDay);

            // The radius test runs only for locations inside their time window.
            if(isValidTimeOfDay && LocationCalculations.isWithinLocationRadius(myLoc, targetLoc)) {
                Log.v(TAG, "My loc IS within " + targetLoc.getName() + " center: [" + targetLoc.getCenterLatitude() + ", " + targetLoc.getCenterLongitude() + "] radius: " + targetLoc.getRadius());
                matchedLocations.add(targetLoc);
            } else {
                Log.v(TAG, "My loc is NOT within " + targetLoc.getName() + " center: [" + targetLoc.getCenterLatitude() + ", " + targetLoc.getCenterLongitude() + "] radius: " + targetLoc.getRadius());
            }
        }
        return matchedLocations;
    }

	private boolean isLocationBlacklisted(LocationJson targetLoc, List<LocationJson> blacklist) {
		for(LocationJson blacklisted : blacklist){
			// Blacklist membership is decided by id alone, not by coordinates or name.
			if(targetLoc.getId() == blacklisted.getId()){
				Log.v(TAG, "Location is blacklisted: " + targetLoc);
				return true;
			}
		}

		return false;
	}

	/**
	 * The flag is persisted before stopping, so canServiceRun reports false from then on.
	 */
	public void killLocationService(){
		sharedPref.setProximityServiceKilled(true);
		stopLocationService();
	}

	/**
	 * Starts the service without checking GPS or enrollment.
	 */
	public void unKillLocationService(){
		sharedPref.setProximityServiceKilled(false);
		startLocationService();
	}



	/////////// Network Operations

	public void updateLocationCacheIfStale() {
		// A null event means no completion callback is made.
		updateLocationCacheIfStale(null);
	}

	public void updateLocationCacheIfStale(UpdateCacheEvent updateCacheEvent) {
        final UpdateCacheEvent ce = updateCacheEvent;
		Log.v(TAG, "Inside updateLocCacheIfStale");
		// Every path calls onComplete once when an event is given: after storing, after a fetch
		// error, or at once when the cache is still fresh.
		if(sharedPref.isLocationCacheStale()){
			new LocationRestClient().getGeolocationFences(mContext, new CardEventListener() {
				@Override
				public void onSuccess(Object data) {
					// The success payload is cast to LocationFencesJson.
					locationJsonToDB((LocationFencesJson)data, ce);
				}
				@Override
				public void OnError(Object data) {
					Log.v(TAG, "Error fetching cache");
					if(ce != null)
						ce.onComplete();
				}
			});
		} else {

            if(ce != null)
			    ce.onComplete();
		}
	}

	////////////////Database Operations

	//store the fetched location fences into the database
	private void locationJsonToDB(LocationFencesJson locationFences, UpdateCacheEvent updateCacheEvent) {

		// A null payload leaves all tables untouched, yet the refresh time is still stamped and
		// the callback still completes.
		if(locationFences != null){

			promoFenceDataSource.open();
			Log.v(TAG, "Deleting all promo fences");
			// The cache is replaced wholesale: rows are deleted first, and the promo and location
			// tables stay open for the inserts below.
			promoFenceDataSource.deleteAllPromoFences();


			coordinatesDataSource.open();
			coordinatesDataSource.deleteAllCoordinates();
			coordinatesDataSource.close();


			locationDataSource.open();
			locationDataSource.deleteAllLocations();


			// With the kill switch on, the tables stay empty and the refresh time is stamped, so
			// no new download happens until the cache goes stale.
			if(locationFences.isKillSwitch()){
				promoFenceDataSource.close();
				locationDataSource.close();
				sharedPref.setProximityServiceKilled(true);
				sharedPref.setLastLocationRefresh();
				return;
			}

			// Any download without the kill switch turns the service back on.
			sharedPref.setProximityServiceKilled(false);

			for(PromoFenceJson promos : locationFences.getGeoFences().getPromoFence()){
				promoFenceDataSource.createPromoFence(promos.getPromoCode(),
						promos.getSignedUpAlert().getTitle(),  promos.getSignedUpAlert().getContent(),
						promos.getSignedUpAlert().getDeepLink(),
						promos.getNotSignedUpAlert().getTitle(), promos.getNotSignedUpAlert().getContent(), promos.getNotSignedUpAlert().getDeepLink());

				for(LocationJson loc : promos.getLocations())
				{
					Log.v(TAG, "Creating location : " + loc.getName());

					if(loc.getCoordinates() != null)
					{
						Log.v(TAG, "Getting smallest enclosing circle with " + loc.getCoordinates().size() + " points");
						// The returned array holds latitude, longitude and radius in that order,
						// and replaces any center and radius that came in the JSON.
						double[] circle = LocationCalculations.getSmallestEnclosingCircle(loc.getCoordinates());

						loc.setCenterLatitude(circle[0]);
						loc.setCenterLongitude(circle[1]);
						loc.setRadius(circle[2]);
					}
					// Each location takes the promo code of its parent fence, which is how
					// displayNotification later finds the fence's alert texts.
					loc.setPromoCode(promos.getPromoCode());
					locationDataSource.createLocation(loc);
				}
			}

			promoFenceDataSource.close();
			locationDataSource.close();
		}

		Log.v(TAG, "Locations created in DB from json");
		sharedPref.setLastLocationRefresh();
		if(updateCacheEvent != null)
			updateCacheEvent.onComplete();
	}

	/**
	 * Returns null on any parse failure; IOException is caught last because the other two
	 * exceptions extend it.
	 */
	public LocationFencesJson jsonFileToObject(String json) {
		ObjectMapper mapper = new ObjectMapper();

		try {
			LocationFencesJson locationFences = mapper.readValue(json, LocationFencesJson.class);
			Log.v(TAG, "Parsed json properly");
			return locationFences;
		} catch (JsonParseException e) {
			Log.v(TAG, "Error parsing json");
			e.printStackTrace();
		} catch (JsonMappingException e) {
			Log.v(TAG, "Error parsing json");
			e.printStackTrace();
		} catch (IOException e) {
			Log.v(TAG, "Error parsing json");
			e.printStackTrace();
		}
		return null;
	}


    ///////////////////Other

	public void removePreviousAccountSettings() {
		Log.v(TAG, "removePreviousAccountSettings() being invoked");	
		sharedPref.clearAll();



		promoFenceDataSource.open();
		promoFenceDataSource.deleteAllPromoFences();
		promoFenceDataSource.close();

		coordinatesDataSource.open();
		coordinatesDataSource.deleteAllCoordinates();
		coordinatesDataSource.close();


		locationDataSource.open();
		locationDataSource.deleteAllLocations();
		locationDataSource.close();


		blacklistedDataSource.open();
		blacklistedDataSource.deleteAllLocations();
		blacklistedDataSource.close();


		localHistoryDataSource.open();
		localHistoryDataSource.deleteAllNotifications();
		localHistoryDataSource.close();
	}


    private class FireAlertResponseListener implements CardEventListener {

		/**
		 * The location whose enrollment request this listener answers; it is passed unchanged to
		 * displayNotification.
		 */
		LocationJson location;

		public FireAlertResponseListener(LocationJson location) {
            this.location = location;
        }

        @Override
        public void onSuccess(Object data) {

            Log.v(TAG, "OnSuccess - enrollment callback");

            EnrollmentJson response = (EnrollmentJson) data;
            // Each promotion's status is stored by code before display, so displayNotification
            // reads the fresh opt-in.
            for (PromotionOutputListJson pol : response.getPromotionOutputList()) {
                LocationFacade.this.sharedPref.setSignedUpForPromo(pol.getPromoCode(), pol.isSignedUpForPromotion());
            }

			// A false enrollment here makes displayNotification skip the alert.
			LocationFacade.this.sharedPref.setSignedUpForRewardsReminders(response.isEnrolledForPush());
            LocationFacade.this.displayNotification(location);
        }

        @Override
        public void OnError(Object data) {
            // On error nothing is shown and the location is not blacklisted, so a later cull can
            // fire it again.
            Log.v(TAG, "OnError - enrollment callback");
        }

    }

	private class CheckRewardsReminderEnrollment implements CardEventListener {

		@Override
		public void OnError(Object data) {
			CardErrorBean eb = (CardErrorBean) data;

			// This single error code is handled like a successful enrollment: the check is marked
			// done, the user is marked enrolled and the service starts. Any other error leaves the
			// checked flag unset, so ifFirstRunGetEnrollmentInfo retries after an hour.
			boolean isRewardsReminderEnrolledButPromoCodeInvald = "4002917".equals(eb.getErrorCode());
			if(isRewardsReminderEnrolledButPromoCodeInvald){
				Log.v(TAG, "Enrolled in rewards reminder push");
				sharedPref.setHasCheckedRewardsReminder();
				sharedPref.setSignedUpForRewardsReminders(true);
				startLocationService();
			} else {
				Log.v(TAG, "Error checking enrollment for push: " + eb.getErrorCode());
			}
		}

		@Override
		public void onSuccess(Object data) {
			EnrollmentJson response = (EnrollmentJson) data;
			Log.v(TAG, "Success checking enrollment for push, status: " + response.isEnrolledForPush()  );
			// The check is marked done whatever the status, so no further first-run requests are
			// sent; the service starts only when enrolled.
			sharedPref.setHasCheckedRewardsReminder();
			sharedPref.setSignedUpForRewardsReminders(response.isEnrolledForPush());
			if(response.isEnrolledForPush()) startLocationService();
		}
	}
}
