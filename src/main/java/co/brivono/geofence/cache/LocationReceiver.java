/*
 * Receives fused location updates through a broadcast PendingIntent and, for each one, keeps the
 * stored reference area and nearby-location registration current, then detects geofence
 * transitions locally. onReceive checks the stored enable flag and passes the newest location to
 * updateDeviceLocation, or stops updates when locations are disabled. updateDeviceLocation either
 * reuses the current reference area, syncing it in the background once its sync interval has
 * passed, or creates a new one, clears the database helper and syncs it. It then runs
 * detectGeofences under the shared geofence lock and broadcasts the location as JSON.
 * startLocationUpdates and stopLocationUpdates share one PendingIntent and keep the "location
 * requested" flag in GeofenceStore in step.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import app.strings.StringDecoder;

import co.evtavia.mobile.push.sdk.LogTags;
import co.evtavia.mobile.push.sdk.AlarmStore;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.sdk.core.MceConfig;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.Date;

import org.json.JSONException;

public class LocationReceiver extends BroadcastReceiver implements LogTags
{
	/**
	 * Used when a priority name is not recognized, and written back into the stored configuration
	 * when its priority is -1.
	 */
	public final static int DEFAULT_REQUEST_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;

	private static final String TAG = StringDecoder.decryptStringChecked("3111");
	
	@Override	
	public void onReceive(final Context context, final Intent intent)
	{
		// The flag is read on each broadcast, so turning locations off takes effect on the next
		// delivered update.
		boolean enableLocations = GeofenceStore.isEnableLocations(context);
		final String taskTag = StringDecoder.decryptStringChecked("3123");
		if (enableLocations)
		{
			if (LocationResult.hasResult(intent))
			{
				LocationResult mResult = LocationResult.extractResult(intent);
				
				// Only the newest location in a batched result is processed; any earlier ones are
				// dropped.
				final Location location = mResult.getLastLocation();
				
				Logger.d("@Location.@BroadcastReceiver", "Received device location update: " + location, "Loc", taskTag);
				if (location != null)
				{
					updateDeviceLocation(context, location);
				}
			}
			else
			{
				Logger.d("@Location.@BroadcastReceiver", "Locations update arrived with no result", "Loc", taskTag);
			}
		}
		else
		{
			Logger.d("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3124"), "Loc", taskTag);
			// Removes the fused request and cancels the PendingIntent, so no further updates
			// arrive until startLocationUpdates is called again.
			stopLocationUpdates(context);	
		}
	}

	private void updateDeviceLocation(final Context context, final Location location)
	{
		Logger.d("@Location.@BroadcastReceiver", "Performing device location update procedure", "Loc", "Geo");
		GeofenceStateManager.getInstance(context).normalize(location);

		final GeofenceStore.ReferenceArea refArea = GeofenceStore.getCurrentRefArea(context);
		// The boundary is inclusive because of the negated comparison: with radius 5000 m, a
		// distance of 5000 m keeps the area, while 5000.1 m creates a new one. A missing area or a
		// missing centre also leads to a new area.
		if (refArea != null && refArea.getLocation() != null && !(refArea.getLocation().distanceTo(location) > refArea.getRadius()))
		{
			// Example: with an interval of 3600000 ms and a last sync two hours ago, 7200000 >
			// 3600000, so a sync starts.
			if (System.currentTimeMillis() - refArea.getLastSynched().getTime() > GeofenceStore.getSyncInterval(context))
			{
				// The sync runs on its own thread, not the one that runs onReceive. Nothing waits
				// for it, and its exceptions are only logged.
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						final String taskTag = StringDecoder.decryptStringChecked("3040");
						try
						{
							Logger.v("@Location.@BroadcastReceiver", "Synchronizing current reference area: " + //
									refArea.getLocation() + ",  " + //
									refArea.getRadius() + ", " + //
									IsoDateUtils.toString(refArea.getLastSynched()), taskTag, "Geo");

							LocationManager2.syncLocations(context, refArea, location);
						}
						catch (Exception e)
						{
							Logger.e("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3041"), e, taskTag, "Geo");
						}
					}
				});
				thread.start();
			}

			GeofenceStore.LocationsState currentLocationsState = GeofenceStore.getCurrentLocationsState(context);
			// Nearby locations are registered again when there is no saved search or the device
			// has moved beyond its radius. Example: last search radius 1000 m and a distance of
			// 1200 m triggers registration.
			if (currentLocationsState == null
					|| currentLocationsState.getLastSearchLocation() == null
					|| Math.abs(location.distanceTo(currentLocationsState.getLastSearchLocation())) > currentLocationsState
							.getLastSearchRadius())
			{
				Logger.v("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3117"), "Loc", "Geo");
				LocationManager2.registerNearbyLocations(context, location);
			}
		}
		else
		{
			Logger.v("@Location.@BroadcastReceiver", "Reference area requires an update", "Loc", "Geo");

			// Created on the calling thread, so the new area and the reset state are stored before
			// the background sync starts.
			final GeofenceStore.ReferenceArea newRefArea = createReferenceArea(context, location);

			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					final String taskTag = StringDecoder.decryptStringChecked("3034");
					try
					{
						Logger.v(taskTag, "Creating new reference area: " + //
								newRefArea.getLocation() + ",  " + //
								newRefArea.getRadius() + ", " + //
								IsoDateUtils.toString(newRefArea.getLastSynched()), "Loc", "Geo");

						// Clearing happens before syncing, in order, on the same background
						// thread.
						LocationsDatabaseHelper.getInstance(context).clear();
						LocationManager2.syncLocations(context, newRefArea, location);
					}
					catch (Exception e)
					{
						Logger.e(taskTag, "Failed to sync reference area", e, "Loc", "Geo");
					}
				}
			});
			thread.start();
		}

		// report change to caller via Broadcast service
		try
		{
			Bundle bundle = new Bundle();
			// Detection runs for every processed location, whichever branch ran above. It runs
			// before JSON conversion, so a JSONException skips only the broadcast.
			detectGeofences(context, location);
			bundle.putString("co.ralbevio.mobile.push.sdk.LOCATION", LocationUtils.locationToJson(location).toString());
			MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.LOCATION_UPDATE, bundle, null);
		}
		catch (JSONException e)
		{
			// no worries
		}
	}

	/**
	 * Resets the locations state, so the next location inside this area re-registers nearby
	 * locations. The centre is fuzzed by 5% of the radius, truncated to int: radius 10000 gives
	 * 500, radius 30 gives 1. The sync time Date(0) makes a later in-area update see the area as
	 * overdue for sync.
	 */
	private GeofenceStore.ReferenceArea createReferenceArea(Context context, Location location)
	{
		// reset the current locations state
		GeofenceStore.setCurrentLocationsState(context, new GeofenceStore.LocationsState(context));

		int refAreaRadius = GeofenceStore.getRefAreaRadius(context);

		Location refAreaCenter = LocationUtils.fuzzLocation(location, ((int) (refAreaRadius * 0.05d)));

		GeofenceStore.ReferenceArea refArea = new GeofenceStore.ReferenceArea(refAreaCenter, location, refAreaRadius, new Date(0));
		GeofenceStore.setCurrentRefArea(context, refArea);
		return refArea;
	}

	/**
	 * Holds GEOFENCE_OPERATIONS_SYNC for the whole pass. For each active geofence, a location
	 * inside and not entered sends an enter event. Inside and entered but not dwelled sends a
	 * dwell event once the dwell time has passed. Outside and entered sends an exit event.
	 * Inactive geofences are skipped.
	 */
	private static void detectGeofences(final Context context, final Location location)
	{
		// will only continue once the geofence operations guard is free
		synchronized (GeofenceManager.GEOFENCE_OPERATIONS_SYNC)
		{
			Logger.d("@Location.@BroadcastReceiver", "Programatically detecting geofences...");

			// get local cache
			GeofenceStateManager cache = GeofenceStateManager.getInstance(context);
			if (cache == null)
			{
				return;
			}

			// foreach geofences defined in local cache
			for (GeofenceState geofenceState : cache.geofenceStates)
			{
				Logger.d("@Location.@BroadcastReceiver", "Processing geofence state: " + geofenceState.getId() + StringDecoder.decryptStringChecked("3112") + geofenceState.isActive(), "Loc", "Geo");

				// check is active
				if (!geofenceState.isActive())
				{
					continue;
				}

				// The empty provider name is only a holder for coordinates used by distanceTo.
				Location geofenceLoc = new Location("");
				geofenceLoc.setLongitude(geofenceState.getLongitude());
				geofenceLoc.setLatitude(geofenceState.getLatitude());

				float distance = Math.abs(geofenceLoc.distanceTo(location));
				// Inclusive, like the reference-area check: a distance equal to the radius counts
				// as inside.
				boolean currentlyInside = (distance <= geofenceState.getRadius());

				Logger.d("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3113")+ geofenceState.getId() + ", " + geofenceState.isEntered() + ", " + geofenceState.isDwelled() + ", " + geofenceLoc + ", " + geofenceState.getRadius() + StringDecoder.decryptStringChecked("3114")+ distance + ", " + currentlyInside, "Loc", "Geo");

				if (currentlyInside)
				{
					// geofence was already entered
					if (geofenceState.isEntered())
					{
						// has not been dwelled but should be?
						if (!geofenceState.isDwelled())
						{
							long currentTime = System.currentTimeMillis();
							long enterTime = geofenceState.getEnterTime();

							// no enter time is known, so mark the geofence as entered again instead of dwelling
							if (enterTime == -1)
							{
								// With an enter time of -1, the geofence is marked entered again
								// without reporting an event, and the dwell check waits for a
								// later update.
								cache.setGeofenceEntered(geofenceState.getId(), true);
							}
							else
							// check if dwell time was reached
							{
								Logger.d("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3115")+currentTime + ", " + enterTime + ", " + (currentTime - enterTime) + ", " + geofenceState.getDwellTime(), "Loc", StringDecoder.decryptStringChecked("3116"));
								// Dwell time is in seconds. Example: enterTime 1000000, now
								// 1300000 and dwell 300 give 300000 >= 300000, so a dwell event is
								// sent.
								if ((currentTime - enterTime) >= geofenceState.getDwellTime() * 1000)
								{
									sendGeofenceDwell(context, cache, geofenceState);
								}
							}
						}
					}
					// geofence was not entered - notify Enter
					else
					{
						sendGeofenceEnter(context, cache, geofenceState);
					}
				}
				// current location is out of geofence
				else
				{
					// if geofence wasn't entered, don't send Exit
					if (geofenceState.isEntered())
					{
						// A geofence first seen while outside produces no event, because exit
						// requires a prior enter.
						sendGeofenceExit(context, cache, geofenceState);
					}
				}
			}
		}
	}

	private static void sendGeofenceEnter(Context context, GeofenceStateManager geofenceCache, GeofenceState geofenceState)
	{
		// Marks the state as entered before reporting, so the next pass takes the dwell path
		// rather than sending enter again.
		String locationId = getLocationId(geofenceState);

		Logger.d("@Location.@BroadcastReceiver", "Sending enter event for " + locationId, StringDecoder.decryptStringChecked("3120"), "Geo");

		geofenceCache.setGeofenceEntered(geofenceState.getId(), true);

		LocationEventService.reportLocationEvent(context, "geofence", locationId, "enter");
	}

	private static void sendGeofenceExit(Context context, GeofenceStateManager geofenceCache, GeofenceState geofenceState)
	{
		// Clears the entered flag, so re-entering later sends a fresh enter event.
		String locationId = getLocationId(geofenceState);

		Logger.d("@Location.@BroadcastReceiver", StringDecoder.decryptStringChecked("3121")+locationId, "Loc", "Geo");

		geofenceCache.setGeofenceEntered(geofenceState.getId(), false);

		LocationEventService.reportLocationEvent(context, "geofence", locationId, StringDecoder.decryptStringChecked("3122"));
	}

	private static void sendGeofenceDwell(Context context, GeofenceStateManager geofenceCache, GeofenceState geofenceState)
	{
		// Marks the state as dwelled, so later passes inside the geofence skip the dwell check.
		String locationId = getLocationId(geofenceState);

		Logger.d("@Location.@BroadcastReceiver", "Sending dwell event for " + locationId, "Loc", StringDecoder.decryptStringChecked("3119"));

		geofenceCache.setGeofenceDwelled(geofenceState.getId());

		LocationEventService.reportLocationEvent(context, "geofence", locationId, "dwell");
	}

	/**
	 * @param geofenceState the geofence state
	 * @return String the locationId - the id of the custom location, or the rest of the geofence state id
	 */
	private static String getLocationId(GeofenceState geofenceState)
	{
		String geofenceId = geofenceState.getId();

		// Only a leading prefix is removed: "custom_store42" becomes "store42", while "store42" is
		// returned unchanged.
		boolean customLocationId = geofenceId.startsWith("custom_");

		String locationId;
		if (customLocationId)
		{
			locationId = geofenceId.substring("custom_".length());
		}
		else
		{
			locationId = geofenceId;
		}

		return locationId;
	}

	public static int getLocationPriority(String priorityName)
	{
		// Matching ignores case. A null or unknown name falls through to DEFAULT_REQUEST_PRIORITY,
		// since equalsIgnoreCase(null) is false.
		if ("balanced".equalsIgnoreCase(priorityName))
		{
			return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
		}
		else if (StringDecoder.decryptStringChecked("3118").equalsIgnoreCase(priorityName))
		{
			return LocationRequest.PRIORITY_HIGH_ACCURACY;
		}
		else if ("lowPower".equalsIgnoreCase(priorityName))
		{
			return LocationRequest.PRIORITY_LOW_POWER;
		}
		else if ("noPower".equalsIgnoreCase(priorityName))
		{
			return LocationRequest.PRIORITY_NO_POWER;
		}

		return DEFAULT_REQUEST_PRIORITY;
	}

	public static void startLocationUpdates(Context context)
	{
		// Removes an earlier registration first, so the new configuration replaces it rather than
		// adding a second request.
		if (GeofenceStore.isLocationRequested(context))
		{
			stopLocationUpdates(context);
		}
		
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        
        LocationRequest request = LocationRequest.create();
		
		MceConfig currentConfig = AlarmStore.getMceConfiguration(context);
		// Without a stored configuration no request is made and the requested flag is left as it
		// is.
		if (currentConfig != null)
		{
			MceConfig.LocationConfiguration.RequestConfiguration requestConfig = currentConfig.getLocationConfiguration().getRequestConfiguration();

			// Set the desired interval for active location updates, in milliseconds.
			request.setInterval(requestConfig.getInterval());
			
			// only set a positive fastest interval
			if (requestConfig.getFastestInterval() > 0)
			{
				request.setFastestInterval(requestConfig.getFastestInterval());
			}

			// Set smallest displacement (distance between locations (in meters))
			if (requestConfig.getSmallestDisplacement() > 0)
			{
				request.setSmallestDisplacement(requestConfig.getSmallestDisplacement());
			}

			int priority = requestConfig.getPriority();
			// if priority was not specified, set it using the default priority
			if (priority == -1)
			{
				priority = LocationReceiver.DEFAULT_REQUEST_PRIORITY;
				requestConfig.setPriority(priority);
				AlarmStore.setMceConfiguration(context, currentConfig);
			}

			request.setPriority(priority);

			Logger.d("@Location.@BroadcastReceiver", "Generating location request " + requestConfig, "Loc", "Geo");

			fusedLocationProviderClient.requestLocationUpdates(request, getLocationPendingIntent(context));
			// The flag is set only after the request call is made.
			GeofenceStore.setLocationRequested(context, true);
		}
		
	}

	public static void stopLocationUpdates(Context context)
	{
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        PendingIntent pendingIntent = getLocationPendingIntent(context);
        fusedLocationProviderClient.removeLocationUpdates(pendingIntent);
        pendingIntent.cancel();
		GeofenceStore.setLocationRequested(context, false);
	}
	
	private static PendingIntent getLocationPendingIntent(Context context)
	{
		// Request code 0 and the same explicit Intent make start and stop resolve to the same
		// PendingIntent. From Android 12 a mutability flag is required, and mutable lets the
		// location result be added to the intent.
		return PendingIntent.getBroadcast(context, 0,
				new Intent(context, LocationReceiver.class),
				Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);
	}
}
