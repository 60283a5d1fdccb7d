/*
 * Manages location support for the SDK: switching it on and off, syncing a reference area's
 * location definitions from a server, and choosing which nearby locations the device tracks.
 * verifyLocationTasks sends queued events and, once the stored reference area is older than the
 * sync interval, calls syncLocations. syncLocations posts the area's center, radius and last sync
 * time, then writes returned geofences and iBeacons to LocationsDatabaseHelper and custom
 * locations to CognitiveDatabase, and refreshes the tracked set. registerNearbyLocations searches
 * the database with an adaptive radius, adds analyzed custom locations, keeps the nearest allowed
 * number, saves the state and switches the Bluetooth scanner to match. Shared state lives in
 * GeofenceStore; syncs are serialized on SYNC_LOCATION, and state updates on
 * GeofenceManager.GEOFENCE_OPERATIONS_SYNC, which the sync takes while already holding
 * SYNC_LOCATION.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.content.Context;
import android.location.Location;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerPrefs;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.IBeacon;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerService;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CognitiveDatabase;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CustomGeofence;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CustomRule;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CognitiveLocationManager;
import co.evtavia.mobile.push.sdk.LogTags;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;

import app.strings.StringDecoder;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static operations; its only static fields are a log tag and the sync lock.
 */
public class LocationManager2 implements LogTags {

    private static final String TAG = StringDecoder.decode("3572");

    /**
     * Lock that serializes syncLocations, so a background verification thread and a direct caller
     * cannot interleave server posts and database writes.
     */
    private static final Object SYNC_LOCATION = new Object();

    /**
     * Syncs the locations if the reference area has not been synced within the sync interval.
     */
    public static void verifyLocationTasks(Context context, boolean inBackground) {
        // Throwable is caught so any failure during verification, including the exceptions
        // syncLocations throws for an unregistered device or a failed server call, is logged
        // instead of reaching the caller.
        try {
            // With location support disabled nothing happens: no queued events are sent and no
            // sync is attempted.
            if (!GeofenceStore.isEnableLocations(context)) {
                return;
            }

            // In background mode a new thread re-enters this method with inBackground false, so
            // the caller returns at once; every such call starts its own thread.
            if (inBackground) {
                Logger.d("@Location.@Manager", "Starting location verification tasks thread", "Loc");
                new Thread() {
                    @Override
                    public void run() {
                        Logger.d("@Location.@Manager", "Performing location verification tasks in a thread", "Loc");
                        verifyLocationTasks(context, false);
                    }
                }.start();

            } else {
                // Queued events are sent on every foreground run, before the sync check and even
                // when no reference area is stored.
                LocationEventService.sendQueuedEvents(context, null);

                GeofenceStore.ReferenceArea refArea = GeofenceStore.getCurrentRefArea(context);
                Logger.v("@Location.@Manager", "Location verify task: refArea = " + refArea, "Loc");
                if (refArea != null) {
                    // Staleness test in milliseconds; with a sync interval of 3600000 and a last
                    // sync 90 minutes ago, 5400000 > 3600000 triggers a sync. The reference area's
                    // last sync date is read without a null check here.
                    if (System.currentTimeMillis() - refArea.getLastSynched().getTime() > GeofenceStore.getSyncInterval(context)) {
                        GeofenceStore.LocationsState state = GeofenceStore.getCurrentLocationsState(context);
                        // Without a stored locations state no sync happens even when stale; the
                        // state's last search location is passed on for custom-location analysis
                        // and nearest-first trimming.
                        if (state != null) {
                            Logger.v("@Location.@Manager", StringDecoder.decode("3598") +
                                    state.getLastSearchLocation() +
                                    ",  " + refArea.getRadius() + ", " + IsoDateUtils.toString(refArea.getLastSynched()), "Loc");
                            syncLocations(context, refArea, state.getLastSearchLocation());
                        }
                    }

                }
            }
        } catch (Throwable t) {
            Logger.e("@Location.@Manager", "Failed to perform location location tasks verification", t, "Loc");
        }
    }

    /**
     * Enables location support and starts location updates.
     */
    public static void enableLocations(Context context) {
        // A first call stores the enabled flag before starting updates; a repeat call leaves the
        // flag alone and just restarts location updates.
        if (!GeofenceStore.isEnableLocations(context)) {
            Logger.d("@Location.@Manager", "Enabling location support", StringDecoder.decode("3574"), "Geo");
            GeofenceStore.setEnableLocations(context, true);
            LocationRetrieveService.startLocationUpdates(context, false);
        } else {

            Logger.d("@Location.@Manager", "Re-Enabling location support", StringDecoder.decode("3574"), "Geo");
            LocationRetrieveService.startLocationUpdates(context, false);
        }
    }

    /**
     * Disables location support and clears the stored location state.
     */
    public static void disableLocations(Context context) {
        // Acts only when enabled: cancels the sync job, clears the stored reference area and
        // state, clears the flag, turns the scanner preference off and deactivates all geofences.
        if (GeofenceStore.isEnableLocations(context)) {
            Logger.d("@Location.@Manager", "Disabling location support", StringDecoder.decode("3573"), "Geo");
            JobScheduler2.cancel(context, LocationSyncJobManager.getInstance());
            GeofenceStore.setCurrentRefArea(context, null);
            GeofenceStore.setCurrentLocationsState(context, null);
            GeofenceStore.setEnableLocations(context, false);
            BluetoothScannerPrefs.setBluetoothScannerEnabled(context, false);
            GeofenceStateManager.getInstance(context).deactivateAll();
        }
    }

    /**
     * Syncs the locations of the reference area with the server.
     */
    public static void syncLocations(Context context, GeofenceStore.ReferenceArea refArea, Location location) throws Exception {
        // ensure only one is sync once at a time
        synchronized (SYNC_LOCATION) {

            // Both channel id and user id are required; if either is missing an exception is
            // thrown, which verifyLocationTasks logs.
            RegistrationDetails details = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            if (details.getChannelId() == null || details.getUserId() == null) {
                Logger.i("@Location.@Manager", "Device not registered - not getting geofences", StringDecoder.decode("3597"), "Geo");
                throw new Exception("Not Registered");

            } else {
                Logger.d("@Location.@Manager", StringDecoder.decode("3587") + IsoDateUtils.toString(refArea.getLastSynched()));
                // create JSON
                JSONObject jsonObject = buildSyncPayload(context, refArea.getLocation(), refArea.getRadius(), refArea.getLastSynched());
                Logger.v("@Location.@Manager", "Sending the following location json: " + jsonObject.toString(), "Loc", "Geo");

                String url = GeofenceStore.URL.getLocationsUrl(context);
                Logger.v(StringDecoder.decode("3588"), "Locations sync using url: " + url + " and payload: " + jsonObject, "Loc", "Geo");
                HttpHelper.Response response = HttpHelper.postJson(url, jsonObject.toString());

                // The call is treated as failed only when the status is not 200, 202 or 204 and
                // the body is also not SUCCESS in any letter case.
                if (response.getHttpResponseCode() != HttpURLConnection.HTTP_OK &&
                        response.getHttpResponseCode() != HttpURLConnection.HTTP_ACCEPTED &&
                        response.getHttpResponseCode() != HttpURLConnection.HTTP_NO_CONTENT &&
                        !response.getResponseMessage().equalsIgnoreCase("SUCCESS")) {
                    throw new Exception("Server call failed " + response.getHttpResponseCode() + StringDecoder.decode("3589") + response.getResponseMessage() + " , " + response.getHttpResponseMessage());
                }
                List<GeofenceDefinition> geofenceItems = new LinkedList<>();
                String geoFenceDataString = response.getResponseMessage();
                // The body must be JSON with a lastSynced string; a missing key or non-JSON body
                // throws out of this method.
                JSONObject locationsJSON = new JSONObject(geoFenceDataString);
                String serverLastSynchedStr = locationsJSON.getString("lastSynced");
                Date currentLastSynchDate = IsoDateUtils.parseDate(serverLastSynchedStr);
                // check if cached data is relevant
                Logger.d("@Location.@Manager", "Checking for cached data: " + refArea.getLastSynched() + ", " + currentLastSynchDate + StringDecoder.decode("3590") + serverLastSynchedStr + ")", "Loc", "Geo");
                // Equal server and stored sync times, compared in milliseconds, mean no change:
                // the method returns before touching any database or re-saving the reference area.
                if (refArea.getLastSynched() != null && refArea.getLastSynched().getTime() == currentLastSynchDate.getTime()) {
                    Logger.d("@Location.@Manager", StringDecoder.decode("3591"), "Loc", "Geo");
                    return;
                }

                LocationsDatabaseHelper database = LocationsDatabaseHelper.getInstance(context);

                // process deleted locations first
                JSONArray deletedLocationRsp = locationsJSON.optJSONArray("deletedLocationIds");
                if (deletedLocationRsp != null) {
                    Logger.d("@Location.@Manager", StringDecoder.decode("3586") + deletedLocationRsp, StringDecoder.decode("3592"), "Geo");
                    for (int idx = 0; idx < deletedLocationRsp.length(); idx++) {
                        String deletedId = deletedLocationRsp.getString(idx);
                        database.deleteLocationById(deletedId);

                    }
                }
                // process  locations (geofences, ibeacons and custom locations)
                JSONArray locations = locationsJSON.getJSONArray("locations");
                for (int i = 0; i < locations.length(); i++) {
                    JSONObject locationJson = locations.getJSONObject(i);
                    GeofenceDefinition geofenceItem = parseLocation(context, locationJson);
                    if (geofenceItem != null) {
                        if (geofenceItem instanceof GeofenceLocation) { // geofence
                            // adding to database
                            GeofenceLocation serverfenceItem = (GeofenceLocation) geofenceItem;
                            database.addGeofence(serverfenceItem, LocationUtils.getLocationBounds(serverfenceItem.getLatitude(), serverfenceItem.getLongitude(), serverfenceItem.getRadius()));
                            geofenceItems.add(serverfenceItem);

                        } else if (geofenceItem instanceof IBeacon) { // iBeacon
                            IBeacon beaconItem = (IBeacon) geofenceItem;
                            // adding to database
                            database.addIBeacon(beaconItem, LocationUtils.getLocationBounds(beaconItem.getLatitude(), beaconItem.getLongitude(), beaconItem.getRadius()));
                            geofenceItems.add(beaconItem);

                        } else if (geofenceItem instanceof CustomGeofence) {
                            CognitiveDatabase.getInstance(context).getCustomLocationAccess().add((CustomGeofence) geofenceItem);
                        }
                    }
                }
                Logger.d("@Location.@Manager", "Last synched from server payload: " + IsoDateUtils.toString(currentLastSynchDate));
                // The new sync time is set in memory only; it is persisted by setCurrentRefArea at
                // the very end, so an exception in the state update below leaves the stored area
                // unchanged.
                refArea.setLastSynched(currentLastSynchDate);
                Logger.d(StringDecoder.decode("3593"), "Locations received " + locationsJSON + " - new last synched: " + serverLastSynchedStr, "Loc", "Geo");

                // Taken while SYNC_LOCATION is held; code holding GEOFENCE_OPERATIONS_SYNC must
                // not then wait for SYNC_LOCATION, or the two locks are taken in opposite orders.
                synchronized (GeofenceManager.GEOFENCE_OPERATIONS_SYNC) {
                    GeofenceStore.LocationsState locationsState = GeofenceStore.getCurrentLocationsState(context);
                    // A stored last search location means tracking is already running, so new
                    // items are merged into it; otherwise a full nearby registration is done from
                    // the area's real location and updates are restarted.
                    if (locationsState.getLastSearchLocation() != null) {
                        Logger.v(StringDecoder.decode("3594"), "Location updates are operational", "Loc", "Geo");

                        List<GeofenceDefinition> relevantGeos = new LinkedList<>();

                        // custom locations from the analysis that have a place id
                        List<CustomGeofence> newActiveLocations = CognitiveLocationManager.analyzeLocation(context, location);
                        for (CustomGeofence geo : newActiveLocations) {
                            if (geo.getPlaceId() != null) {
                                relevantGeos.add(geo);
                            }
                        }

                        // When the server sent geofences or iBeacons, the database is searched
                        // again around the last search point at the last search radius, so stored
                        // and newly added nearby items are considered together; the cursor is
                        // closed afterwards.
                        if (!geofenceItems.isEmpty()) {
                            locationsState.setUpdatedLocations(context, geofenceItems);
                            LocationSearchResult searchResult = searchLocationsNear(locationsState.getLastSearchLocation(), locationsState.getLastSearchRadius(), database);
                            // The do/while reads a row before moveToNext, so after the count check
                            // the cursor must already sit on its first row.
                            if (searchResult.getSearchResults().getCount() > 0) {
                                do {
                                    GeofenceDefinition geofence = searchResult.getSearchResults().getLocation();
                                    relevantGeos.add(geofence);
                                } while (searchResult.getSearchResults().moveToNext());
                            }
                            searchResult.getSearchResults().close();
                        }
                        // The state is rewritten only when there are relevant candidates;
                        // otherwise the previous tracked set stays, while ensureGeofenceOperations
                        // runs in both cases.
                        if (!relevantGeos.isEmpty()) {
                            List<GeofenceDefinition> locations2Keep = limitLocations(context, location, relevantGeos);
                            Logger.v("@Location.@Manager", StringDecoder.decode("3595") + locationsState.getLastSearchLocation() + " are: " + locations2Keep, "Loc", "Geo");

                            locationsState.updateSearch(context, locationsState.getLastSearchLocation(), locationsState.getLastSearchRadius(), locations2Keep);

                            GeofenceStore.setCurrentLocationsState(context, locationsState);
                        }
                        GeofenceManager.getInstance(context).ensureGeofenceOperations();
                    } else {
                        Logger.v("@Location.@Manager", StringDecoder.decode("3596"), "Loc", "Geo");

                        registerNearbyLocations(context, refArea.getRealLocation());
                        LocationRetrieveService.startLocationUpdates(context, false);
                    }
                }

                GeofenceStore.setCurrentRefArea(context, refArea);
            }
        }
    }

    /**
     * Registers the locations near the given location.
     * @return search radius
     */
    public static int registerNearbyLocations(Context context, Location location) {
        // Same lock as the sync's state update, so reading, changing and saving the locations
        // state happen as one step.
        synchronized (GeofenceManager.GEOFENCE_OPERATIONS_SYNC) {
            // A null location returns a radius of 0 without changing any state.
            if (location == null) {
                Logger.e("@Location.@Manager", "registerNearbyLocations received a null location", "Loc", "Geo");
                return 0;
            }

            Logger.v(StringDecoder.decode("3583"), "registerNearbyLocations: was called with location: " + createDebugString(location), "Loc", "Geo");

            final GeofenceStore.LocationsState locationsState = GeofenceStore.getCurrentLocationsState(context);

            // getRelevantLocations returns null when no reference area is stored, and the result
            // is used right away, so a reference area must exist before this is called.
            LocationSearchResult searchResult = getRelevantLocations(context, location);

            // This cursor is owned here and is closed after all rows have been copied into the
            // list.
            LocationsDatabaseHelper.LocationCursor searchResults = searchResult.getSearchResults();
            List<GeofenceDefinition> allLocations = new LinkedList<>();
            if (searchResults.getCount() > 0) {
                do {
                    GeofenceDefinition geofence = searchResults.getLocation();
                    allLocations.add(geofence);
                } while (searchResults.moveToNext());
            }
            searchResults.close();

            // custom locations from the analysis that have a place id
            List<CustomGeofence> newActiveLocations = CognitiveLocationManager.analyzeLocation(context, location);
            for (CustomGeofence geo : newActiveLocations) {
                if (geo.getPlaceId() != null) {
                    allLocations.add(geo);
                }
            }

            // Database results and analyzed custom locations together are cut to the configured
            // maximum, keeping the nearest to the given location.
            List<GeofenceDefinition> locations2Keep = limitLocations(context, location, allLocations);
            Logger.v("@Location.@Manager", "[qamark] Relevant locations for " + location + StringDecoder.decode("3584") + locations2Keep + ". search radius is " + searchResult.getResultsRadius(), "Loc", "Geo");

            // The state records this location as the search center and the radius actually used,
            // which a later sync reuses for its re-search.
            locationsState.updateSearch(context, location, searchResult.getResultsRadius(), locations2Keep);

            // update the location state
            GeofenceStore.setCurrentLocationsState(context, locationsState);

            // The scanner preference is switched to match whether the tracked set contains
            // beacons; when it already matches, nothing changes.
            if (locationsState.getTrackedBeaconsIds().isEmpty() && BluetoothScannerPrefs.isBluetoothScannerEnabled(context)) {
                Logger.v("@Location.@Manager", "No iBeacons in relevant locations. Disabling bluetooth scanner", StringDecoder.decode("3585"), "Geo");
                BluetoothScannerPrefs.setBluetoothScannerEnabled(context, false);

            } else if (!locationsState.getTrackedBeaconsIds().isEmpty() && !BluetoothScannerPrefs.isBluetoothScannerEnabled(context)) {
                Logger.v("@Location.@Manager", "Found iBeacons in relevant locations. Enabling bluetooth scanner", "Loc", "Geo");
                BluetoothScannerPrefs.setBluetoothScannerEnabled(context, true);
                // The preference is read back after being set, and the scanner service is started
                // only when it reads true.
                if (BluetoothScannerPrefs.isBluetoothScannerEnabled(context)) { // check again
                    BluetoothScannerService.startScanner(context);
                }
            }

            GeofenceManager.getInstance(context).ensureGeofenceOperations();

            // The radius returned is the one the search settled on, or the reference area's radius
            // when adjustment gave up.
            return searchResult.getResultsRadius();
        }
    }

    /**
     * Formats coordinates, provider and accuracy for log messages only.
     */
    private static String createDebugString(Location location) {
        return "lat = " + location.getLatitude() + " lng = " + location.getLongitude() + " provider = " + location.getProvider() + " accuracy = " + location.getAccuracy();
    }

    /**
     * Adaptive database search: the radius grows or shrinks until the number of hits falls between
     * the configured minimum and maximum. Returns null when no reference area is stored.
     */
    public static LocationSearchResult getRelevantLocations(Context context, Location location) {

        int initialSearchRadius = GeofenceStore.getLocationsSearchRadius(context);
        int minLocations = GeofenceStore.getMinLocationsPerSearch(context);
        int maxLocations = GeofenceStore.getMaxLocationsPerSearch(context);
        LocationsDatabaseHelper database = LocationsDatabaseHelper.getInstance(context);

        GeofenceStore.ReferenceArea referenceArea = GeofenceStore.getCurrentRefArea(context);
        if (referenceArea == null) {
            Logger.v("@Location.@Manager", StringDecoder.decode("3576"));
            return null;
        }

        // The reference area's radius is the ceiling for growth. Example with min 5, max 20, start
        // 1000, ceiling 8000: 2 hits at 1000 gives 2000, 2 hits gives 4000, 30 hits gives 3000,
        // and 12 hits at 3000 is returned.
        SearchRadiusAdjuster searchRadiusAdjuster = new SearchRadiusAdjuster(initialSearchRadius, referenceArea.getRadius());
        int currentSearchRadius = initialSearchRadius;
        LocationsDatabaseHelper.LocationCursor searchResults = null;

        String searchLogTag = StringDecoder.decode("3577");
        Logger.v("@Location.@Manager", "Starting search for  " + location.getLatitude() + ", " + location.getLongitude() + " with radius " + currentSearchRadius, "Loc", searchLogTag);

        // The previous cursor is closed before each new query, so only the last one stays open;
        // its ownership passes to the caller through LocationSearchResult. The loop ends when the
        // adjuster returns -1.
        do {

            // search the DB for locations around the scan point
            if (searchResults != null) {
                searchResults.close();
            }
            searchResults = database.getLocationsWithinBounds(LocationUtils.getLocationBounds((float) location.getLatitude(), (float) location.getLongitude(), currentSearchRadius));

            int locationsCount = searchResults.getCount();

            Logger.v("@Location.@Manager", "Search iter: " + location.getLatitude() + ", " + location.getLongitude() + " with radius " + currentSearchRadius + " and got " + locationsCount + " results", "Loc", searchLogTag);
            // Too few hits is checked first; a count exactly at the minimum or maximum is
            // accepted.
            if (locationsCount < minLocations) { // need to extend search radius
                currentSearchRadius = searchRadiusAdjuster.increaseSearchRadius();
            } else if (locationsCount > maxLocations) {
                currentSearchRadius = searchRadiusAdjuster.decreaseSearchRadius();
            } else {

                //Store and return results
                Logger.v("@Location.@Manager", StringDecoder.decode("3578") + location.getLatitude() + ", " + location.getLongitude() + " with radius " + currentSearchRadius + " and got " + locationsCount + " results", "Loc", searchLogTag);
                return new LocationSearchResult(searchResults, currentSearchRadius);
            }
        } while (currentSearchRadius != -1);

        // if we get here, we did not return from the loop (bad search radius)
        int resultsRadius = GeofenceStore.getCurrentRefArea(context).getRadius();
        Logger.v("@Location.@Manager", "Search radius got to -1. Returning search results with radius " + resultsRadius, "Loc", searchLogTag);
        return new LocationSearchResult(searchResults, resultsRadius);
    }

    /**
     * One query at a fixed radius with no adjustment; the caller must close the returned cursor.
     */
    public static LocationSearchResult searchLocationsNear(Location location, int radius, LocationsDatabaseHelper database) {
        LocationsDatabaseHelper.LocationCursor searchResults = null;
        // search the DB for locations around the scan point
        searchResults = database.getLocationsWithinBounds(LocationUtils.getLocationBounds((float) location.getLatitude(), (float) location.getLongitude(), radius));
        return new LocationSearchResult(searchResults, radius);
    }

    /**
     * Builds the sync request body from the area's center, radius and ISO-formatted last sync
     * time.
     */
    private static JSONObject buildSyncPayload(Context context, Location triggeringLocation, int radius, Date lastSyncTS) throws JSONException {
        // create JSON
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("longitude", triggeringLocation.getLongitude());
        jsonObject.put(StringDecoder.decode("3575"), triggeringLocation.getLatitude());
        jsonObject.put("radius", radius);
        jsonObject.put("lastSynced", IsoDateUtils.toString(lastSyncTS));

        return jsonObject;
    }

    /**
     * locationId and type are required and throw when missing.
     */
    private static GeofenceDefinition parseLocation(Context context, JSONObject location) throws JSONException {
        String locationId = location.getString("locationId");
        String type = location.getString("type");

        // Dwell time falls back to the configured default both when absent and when given as 0; a
        // value of 30 is kept as 30.
        int defaultDwellTIme = location.optInt("dwellTime", GeofenceStore.getDefaultDwellTime(context));
        if (defaultDwellTIme == 0) {
            defaultDwellTIme = GeofenceStore.getDefaultDwellTime(context);
        }

        if ("geofence".equals(type)) {
            // Coordinates are narrowed to float to match the GeofenceLocation and IBeacon
            // constructors.
            float longitude = (float) location.getDouble("longitude");
            float latitude = (float) location.getDouble("latitude");
            int radius = location.getInt(StringDecoder.decode("3579"));
            return new GeofenceLocation(locationId, latitude, longitude, radius, defaultDwellTIme);

        } else if ("ibeacon".equals(type)) {
            float longitude = (float) location.getDouble("longitude");
            float latitude = (float) location.getDouble("latitude");
            String uuid = location.getString("uuid");
            int major = location.getInt(StringDecoder.decode("3580"));
            int minor = location.getInt("minor");
            return new IBeacon(locationId, uuid, major, minor, latitude, longitude, defaultDwellTIme);

        } else if ("custom".equals(type)) {
            int radius = location.getInt(StringDecoder.decode("3579"));
            JSONArray rulesJson = location.getJSONArray("rules");
            List<CustomRule> rules = new LinkedList<>();
            for (int ruleIndex = 0; ruleIndex < rulesJson.length(); ++ruleIndex) {
                JSONObject ruleObject = rulesJson.getJSONObject(ruleIndex);
                String name = ruleObject.getString("name");
                String condition = ruleObject.getString(StringDecoder.decode("3581"));
                double threshold = ruleObject.getDouble("threshold");
                double duration = ruleObject.getDouble("delta");
                CustomRule rule = new CustomRule(locationId, name, threshold, condition, duration);
                rules.add(rule);
            }
            return new CustomGeofence(locationId, radius, defaultDwellTIme, null, rules);
        }

        // Unknown types return null, which syncLocations skips.
        return null;
    }

    /**
     * Splits ids by the custom_ prefix: "custom_42" is looked up as "42" in the cognitive
     * database, while "abc" is looked up in the locations database. Standard locations come first
     * in the result, then custom ones.
     */
    public static List<GeofenceDefinition> getLocations(Context context, Set<String> ids) {
        List<GeofenceDefinition> rv = new LinkedList<>();

        Set<String> stdIds = new HashSet<>();
        List<Object> customIds = new LinkedList<>();
        for (String id : ids) {
            if (id.startsWith("custom_")) {
                // Seven characters is the length of the custom_ prefix.
                customIds.add(id.substring(7)); // strip "custom_"
            } else {
                stdIds.add(id);
            }
        }

        if (!stdIds.isEmpty()) {
            LocationsDatabaseHelper locationsTable = LocationsDatabaseHelper.getInstance(context);
            LocationsDatabaseHelper.LocationCursor locationCursor = locationsTable.getLocations(stdIds);
            if (locationCursor.getCount() > 0) {
                do {
                    GeofenceDefinition geofence = locationCursor.getLocation();
                    rv.add(geofence);
                } while (locationCursor.moveToNext());
            }
            locationCursor.close();
        }

        if (!customIds.isEmpty()) {
            CognitiveDatabase db = CognitiveDatabase.getInstance(context);
            List<CustomGeofence> customLocations = db.getCustomLocationAccess().getInstances(customIds);
            for (CustomGeofence geofence : customLocations) {
                rv.add(geofence);
            }
        }

        return rv;
    }

    /**
     * Returns the first row for the id, or null when none matches; the cursor is closed either
     * way.
     */
    public static Location2 getLocation(Context context, String locationId) {
        LocationsDatabaseHelper locationsTable = LocationsDatabaseHelper.getInstance(context);
        LocationsDatabaseHelper.LocationCursor locationsCursor = locationsTable.getLocation(locationId);
        Location2 geofenceDefinition = null;
        if (locationsCursor.getCount() > 0) {
            geofenceDefinition = locationsCursor.getLocation();
        }
        locationsCursor.close();
        return geofenceDefinition;
    }

    /**
     * Combines every stored geofence and iBeacon with the currently active custom locations.
     */
    public static List<GeofenceDefinition> getAllLocations(Context context) {
        LocationsDatabaseHelper locationsTable = LocationsDatabaseHelper.getInstance(context);
        List<GeofenceDefinition> locationDefinitionsList = new LinkedList<>();
        LocationsDatabaseHelper.LocationCursor locationsCursor = locationsTable.getAllLocations();
        if (locationsCursor.getCount() > 0) {
            do {
                GeofenceDefinition geofenceDefinition = locationsCursor.getLocation();
                locationDefinitionsList.add(geofenceDefinition);
            } while (locationsCursor.moveToNext());
        }
        locationsCursor.close();

        //include the custom location
        locationDefinitionsList.addAll(CognitiveLocationManager.getActiveCustomLocations(context));

        return locationDefinitionsList;
    }

    // Keeps at most the configured maximum of locations, the nearest ones
    private static List<GeofenceDefinition> limitLocations(Context context, Location currentLocation, List<GeofenceDefinition> locations) {

        int maxLocations = GeofenceStore.getMaxLocationsPerSearch(context);
        List<GeofenceDefinition> returnedLocations = new LinkedList<>(locations);

        if (returnedLocations.size() > maxLocations) {
            logTrimWarning(returnedLocations, maxLocations);
            // keep the nearest ones
            sortByDistance(currentLocation, returnedLocations);
            returnedLocations = returnedLocations.subList(0, maxLocations);
        }

        return returnedLocations;
    }

    /**
     * Counts geofences and custom locations separately so the warning shows what the list is made
     * of.
     */
    private static void logTrimWarning(List<GeofenceDefinition> returnedLocations, int maxLocations) {
        int numGeofences = 0;
        int numCustom = 0;
        for (GeofenceDefinition d : returnedLocations) {
            if (d instanceof GeofenceLocation) {
                ++numGeofences;
            } else if (d instanceof CustomGeofence) {
                ++numCustom;
            }
        }
        // Everything that is neither a GeofenceLocation nor a CustomGeofence, such as iBeacons.
        // Example: 25 locations with 20 geofences and 3 custom gives 2 other.
        int numOther = returnedLocations.size() - numGeofences - numCustom;
        String msg = String.format(Locale.getDefault(),
                "trimListIfNeeded: list contains %d locations from search (%d geofences, %d custom, %d other), exceeding the max of %d allowed. Trimming to just the %d nearest locations.",
                returnedLocations.size(), numGeofences, numCustom, numOther, maxLocations, maxLocations);
        Logger.w("@Location.@Manager", msg, "Loc", StringDecoder.decode("3582"));
    }

    /**
     * Sorts in place by straight-line distance in meters from the current location, nearest first;
     * the comparator builds two Location objects for every comparison.
     */
    private static void sortByDistance(final Location currentLocation, List<GeofenceDefinition> locations) {
        Collections.sort(locations, new Comparator<GeofenceDefinition>() {
            @Override
            public int compare(GeofenceDefinition d1, GeofenceDefinition d2) {
                Location l1 = new Location("");
                l1.setLatitude(d1.getLatitude());
                l1.setLongitude(d1.getLongitude());
                Location l2 = new Location("");
                l2.setLatitude(d2.getLatitude());
                l2.setLongitude(d2.getLongitude());
                float dist1 = currentLocation.distanceTo(l1);
                float dist2 = currentLocation.distanceTo(l2);
                return Float.compare(dist1, dist2);
            }
        });
    }

    /**
     * Pairs an open database cursor with the radius that produced it; the holder does not close
     * the cursor.
     */
    public static class LocationSearchResult {
        private LocationsDatabaseHelper.LocationCursor searchResults;
        private int resultsRadius;

        public LocationSearchResult(LocationsDatabaseHelper.LocationCursor searchResults, int resultsRadius) {
            this.searchResults = searchResults;
            this.resultsRadius = resultsRadius;
        }

        public LocationsDatabaseHelper.LocationCursor getSearchResults() {
            return searchResults;
        }

        public int getResultsRadius() {
            return resultsRadius;
        }
    }

    /**
     * Radius search: doubles up to radiusLimit until some radius gives too many hits, then halves
     * the gap between minRadius, the largest radius known to give too few, and maxRadius, the
     * smallest known to give too many, where -1 means not known yet.
     */
    private static class SearchRadiusAdjuster {

        private int currentRadius;
        private int minRadius;
        private int maxRadius;
        private int radiusLimit;

        public SearchRadiusAdjuster(int currentRadius, int radiusLimit) {
            this.currentRadius = currentRadius;
            this.minRadius = 0;
            this.maxRadius = -1;
            this.radiusLimit = radiusLimit;
        }

        public int increaseSearchRadius() {
            // Once the ceiling itself has given too few results there is nowhere left to grow.
            if (currentRadius == radiusLimit) { //we tried radiusLimit and we still don't have enough data
                // we can't go further
                return -1;
            }

            // The radius that just gave too few hits becomes the new lower bound.
            minRadius = currentRadius;

            // if no max radius is defined yet, we are still exponentially looking for the right value
            if (maxRadius == -1) {
                // Doubling is capped, so the ceiling is tried exactly and the equality test above
                // can stop the search.
                currentRadius = currentRadius * 2;

                if (currentRadius > radiusLimit) {
                    currentRadius = radiusLimit;
                }
            }
            // otherwise we want to try to shrink the gap between minRadius and maxRadius
            else {
                // if the gap is too small.. give up
                int gap = maxRadius - currentRadius;
                if (gap < 2) {
                    return -1;
                }
                currentRadius = currentRadius + gap / 2;
            }

            return currentRadius;
        }

        public int decreaseSearchRadius() {
            // Example from 1000 with min 0: too many sets max to 1000 and next radius 500; a
            // distance below 2 from min ends the search.
            if (currentRadius - minRadius < 2) {
                // we can't go further
                return -1;
            }

            maxRadius = currentRadius;
            currentRadius = currentRadius - (currentRadius - minRadius) / 2;

            return currentRadius;
        }
    }
}
