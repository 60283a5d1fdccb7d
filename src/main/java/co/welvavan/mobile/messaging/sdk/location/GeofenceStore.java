/*
 * Persists the location feature's settings and state through the inherited static SharedPrefs
 * setters and getters. Structured values are stored as JSON text. Getters fall back to the
 * declared defaults, and a few of them clamp the value. LocationEventsManager keeps one
 * process-wide in-memory list of pending location events, grouped by location id; it rewrites the
 * stored list after every add or clear and prunes enter/exit runs when read. LocationsState drives
 * a geofence add/remove pipeline: updateSearch queues ids, addTaskStarted or removeTaskStarted
 * snapshots a queue, and geofencesAdded or geofencesRemoved applies the outcome. LocationsUrl
 * builds the per-user locations endpoint from the registration details.
 */
package co.welvavan.mobile.messaging.sdk.location;

import android.content.Context;
import android.location.Location;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BluetoothScannerPrefs;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.CustomGeofence;
import co.quanenix.mobile.push.sdk.events.EventsJsonParser;
import co.brivono.geofence.cache.GeofenceDefinition;
import co.brivono.geofence.cache.GeofenceLocation;
import co.brivono.geofence.cache.GeofenceState;
import co.brivono.geofence.cache.GeofenceStateManager;
import co.brivono.geofence.cache.LocationUtils;
import co.evtavia.mobile.push.sdk.LogTags;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.evtavia.mobile.push.sdk.ServerUrl;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members plus nested types, so callers pass a Context to every accessor rather
 * than creating an instance.
 */
public class GeofenceStore extends SharedPrefs implements LogTags {
    private static final String TAG = "LocationPreferences";

    private static final String ENABLE_LOCATIONS = "ENABLE_LOCATIONS";
    private static final String LOCATION_REQUESTED = "LOCATION_REQUESTED";
    private static final String LOCATION_RESPONSIVENESS = "LOCATION_RESPONSIVENESS";
    /**
     * Given in seconds; getLocationResponsiveness multiplies by 1000, so with nothing stored it
     * returns 300000 ms.
     */
    public static final int DEFAULT_LOCATION_RESPONSIVENESS = 300;/* 5 minutes */
    public static final int MIN_LOCATION_RESPONSIVENESS = 1;

    private static final String SYNC_INTERVAL = "SYNC_INTERVAL";
    /**
     * Seconds, like MIN_SYNC_INTERVAL; both are multiplied by 1000 where used, giving a default of
     * 900000 ms and a floor of 300000 ms.
     */
    public static final int DEFAULT_SYNC_INTERVAL = 15 * 60; /* 15 minutes */
    public static final int MIN_SYNC_INTERVAL = 5 * 60; /* 5 minutes */

    private static final String REF_AREA_RADIUS =
            StringDecoder.decryptStringChecked("3910");
    /**
     * Returned by getRefAreaRadius when no radius has been stored.
     */
    public static final int DEFAULT_REF_AREA_RADIUS = 100000; /* 100 kilometers */
    public static final int MIN_SYNC_RADIUS = 100; /* 100 meters */

    private static final String LOCATIONS_SEARCH_RADIUS = "LOCATIONS_SEARCH_RADIUS";
    public static final int MIN_LOCATIONS_SEARCH_RADIUS = 1; /* 1 meter */
    public static final int DEFAULT_LOCATIONS_SEARCH_RADIUS = 2000; /* 2000 meters */

    private static final String MAX_LOCATIONS_PER_SEARCH = "MAX_LOCATIONS_PER_SEARCH";
    public static final int MIN_MAX_LOCATIONS_PER_SEARCH = 1;
    public static final int DEFAULT_MAX_LOCATIONS_PER_SEARCH = 10;
    /**
     * Absolute maximum limit of locations search size
     */
    public static final int ABSOLUTE_MAX_LOCATIONS_PER_SEARCH = 100;

    private static final String MIN_LOCATIONS_PER_SEARCH = "MIN_LOCATIONS_PER_SEARCH";
    public static final int MIN_MIN_LOCATIONS_PER_SEARCH = 1;
    public static final int DEFAULT_MIN_LOCATIONS_PER_SEARCH = 1;

    private static final String DEFAULT_DWELL_TIME = "defaultDwellTime";
    public static final int DEFAULT_DEFAULT_DWELL_TIME = 60;

    private static final String CURRENT_REF_AREA =
            StringDecoder.decryptStringChecked("3908");
    private static final String CURRENT_LOCATIONS_STATE = "CURRENT_LOCATIONS_STATE";
    /**
     * Package-visible key under which setGeofenceStates writes and getGeofenceStates reads the
     * JSON array of GeofenceState objects.
     */
    static final String GEOFENCE_STATES = "geofence_states";
    static final String LOCATION_EVENTS =
            StringDecoder.decryptStringChecked("3909");

    /**
     * Filled once by the static initializer below, giving the order "gps" then "network".
     */
    public static final JSONArray DEFAULT_PROVIDER_PREFERENCES = new JSONArray();

    public static final boolean DEFAULT_ENABLE_LOCATIONS = false;

    /**
     * Created lazily by getLocationEventsManager from the stored events and then shared by all
     * callers for the life of the process.
     */
    private static LocationEventsManager locationEventsManager = null;

    static {
        DEFAULT_PROVIDER_PREFERENCES.put("gps");
        DEFAULT_PROVIDER_PREFERENCES.put("network");
    }

    /**
     * One shared builder, used through getLocationsUrl(Context) to reach the configured base URL.
     */
    public final static LocationsUrl URL = new LocationsUrl();

    public static void setEnableLocations(Context context,
                                          boolean enableLocations) {
        // Nothing is stored until this is called, so isEnableLocations reports false
        // (DEFAULT_ENABLE_LOCATIONS) until then.
        setBoolean(context, ENABLE_LOCATIONS, enableLocations);
    }

    public static boolean isEnableLocations(Context context) {
        return getBoolean(context, ENABLE_LOCATIONS, DEFAULT_ENABLE_LOCATIONS);
    }

    /**
     * Indicates that a location has been requested
     */
    public static void setLocationRequested(Context context,
                                            boolean requested) {
        setBoolean(context, LOCATION_REQUESTED, requested);
    }

    /**
     * Returns the last state indicating whether a location has been requested
     */
    public static boolean isLocationRequested(Context context) {
        // Reports false when the flag was never written.
        return getBoolean(context, LOCATION_REQUESTED, false);
    }

    public static void setLocationResponsiveness(Context context,
                                                 long millis) {
        // Stored as given, in milliseconds, with no lower bound applied here, unlike
        // setSyncInterval.
        setLong(context, LOCATION_RESPONSIVENESS, millis);
    }

    public static long getLocationResponsiveness(Context context) {
        return getLong(context, LOCATION_RESPONSIVENESS, DEFAULT_LOCATION_RESPONSIVENESS * 1000l);
    }

    public static void setSyncInterval(Context context,
                                       long millis) {
        // Clamps to the five-minute floor: setSyncInterval(context, 60000) stores 300000, while
        // 1200000 is stored unchanged.
        setLong(context, SYNC_INTERVAL, Math.max(MIN_SYNC_INTERVAL * 1000l, millis));
    }

    public static long getSyncInterval(Context context) {
        return getLong(context, SYNC_INTERVAL, DEFAULT_SYNC_INTERVAL * 1000l);
    }

    public static void setRefAreaRadius(Context context, int refAreaRadius) {
        // Stored as given; no minimum such as MIN_SYNC_RADIUS is applied here.
        setInt(context, "REF_AREA_RADIUS", refAreaRadius);
    }

    public static int getRefAreaRadius(Context context) {
        return getInt(context, "REF_AREA_RADIUS", DEFAULT_REF_AREA_RADIUS);
    }

    public static void setCurrentRefArea(Context context,
                                         ReferenceArea refArea) {
        // The log text comes from ReferenceArea.toString.
        Logger.d(TAG, "Setting current reference area to " + refArea);
        // Storing null makes getCurrentRefArea return null afterwards.
        if (refArea == null) {
            setString(context, "CURRENT_REF_AREA", null);
        } else {
            try {
                // If serialization throws, the catch skips setString, so the previously stored
                // area remains.
                setString(context, "CURRENT_REF_AREA", LocationUtils
                        .storedLocationToJson(refArea).toString());
            } catch (JSONException ignored) {
            }
        }
    }

    public static ReferenceArea getCurrentRefArea(Context context) {
        // Returns null both when nothing is stored and when the stored text cannot be parsed.
        String json = getString(context, "CURRENT_REF_AREA", null);
        if (json == null) {
            return null;
        } else {
            try {
                return LocationUtils.jsonToStoredLocation(new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /*
     * Locations state
     */
    public static void setCurrentLocationsState(Context context, LocationsState currentLocationsState) {
        // A null argument is replaced by an empty state (radius -1, all sets empty), so null
        // resets the stored state rather than deleting it.
        if (currentLocationsState == null) {
            currentLocationsState = new LocationsState(context);
        }
        try {
            setString(context, StringDecoder.decryptStringChecked("3918"), currentLocationsState.toJson().toString());
        } catch (JSONException e) {
        }
    }

    public static LocationsState getCurrentLocationsState(Context context) {
        // Never returns null. fromJson fills fields in order, so a JSONException partway through
        // leaves the fields read before the failure in place.
        LocationsState state = new LocationsState(context);
        String json = getString(context, StringDecoder.decryptStringChecked("3918"), null);
        if (json != null) {
            try {
                state.fromJson(new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
        return state;
    }

    public static void setLocationsSearchRadius(Context context,
                                                int searchRadius) {
        // Stored as given; MIN_LOCATIONS_SEARCH_RADIUS is not enforced here.
        setInt(context, LOCATIONS_SEARCH_RADIUS, searchRadius);
    }

    public static int getLocationsSearchRadius(Context context) {
        return getInt(context, LOCATIONS_SEARCH_RADIUS,
                DEFAULT_LOCATIONS_SEARCH_RADIUS);
    }

    public static void setMaxLocationsPerSearch(Context context, int amount) {
        setInt(context, MAX_LOCATIONS_PER_SEARCH, amount);
    }

    public static int getMaxLocationsPerSearch(Context context) {
        // The stored value, or 10 when none is stored, is capped at
        // ABSOLUTE_MAX_LOCATIONS_PER_SEARCH.
        return Math.min(getInt(context, MAX_LOCATIONS_PER_SEARCH,
                DEFAULT_MAX_LOCATIONS_PER_SEARCH), ABSOLUTE_MAX_LOCATIONS_PER_SEARCH);
    }

    public static void setMinLocationsPerSearch(Context context, int amount) {
        setInt(context, StringDecoder.decryptStringChecked("3922"), amount);
    }

    public static int getMinLocationsPerSearch(Context context) {
        return getInt(context, StringDecoder.decryptStringChecked("3917"),
                DEFAULT_MIN_LOCATIONS_PER_SEARCH);
    }

    public static void setDefaultDwellTime(Context context, int defaultDwellTime) {
        setInt(context, DEFAULT_DWELL_TIME, defaultDwellTime);
    }

    public static int getDefaultDwellTime(Context context) {
        // Returns 60 when no value has been stored.
        return getInt(context, DEFAULT_DWELL_TIME, DEFAULT_DEFAULT_DWELL_TIME);
    }

    /**
     * Writes ten fields, including onDevice and enterTime, which geofenceStateFromJson reads as
     * optional.
     */
    static JSONObject geofenceStateToJson(GeofenceState state) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decryptStringChecked("3913"), state.getId());
        json.put("lat", state.getLatitude());
        json.put("lng", state.getLongitude());
        json.put("radius", state.getRadius());
        json.put("dwellTime", state.getDwellTime());
        json.put(StringDecoder.decryptStringChecked("3914"), state.isEntered());
        json.put("dwelled", state.isDwelled());
        json.put("active", state.isActive());
        json.put("onDevice", state.isSetOnDevice());
        json.put("enterTime", state.getEnterTime());
        return json;
    }

    /**
     * Each getX call throws JSONException when its field is missing or has the wrong type, so the
     * first eight fields are required.
     */
    static GeofenceState geofenceStateFromJson(JSONObject json) throws JSONException {
        String id = json.getString(StringDecoder.decryptStringChecked("3911"));
        // Latitude and longitude are narrowed from double to float, which keeps only about seven
        // significant digits.
        float lat = (float) json.getDouble("lat");
        float lng = (float) json.getDouble("lng");
        int radius = json.getInt("radius");
        int dwellTime = json.getInt("dwellTime");
        boolean entered = json.getBoolean(StringDecoder.decryptStringChecked("3912"));
        boolean dwelled = json.getBoolean("dwelled");
        boolean active = json.getBoolean("active");
        GeofenceState geofenceState = new GeofenceState(id, lat, lng, radius, dwellTime, entered, dwelled, active);
        // Entries with no onDevice field take the value of active. Entries with no enterTime get
        // -1.
        geofenceState.setSetOnDevice(json.optBoolean("onDevice", active));
        geofenceState.setEnterTime(json.optLong("enterTime", -1));
        return geofenceState;
    }

    /**
     * A null list serializes as an empty array instead of throwing.
     */
    static JSONArray geofenceStatesToJson(List<GeofenceState> states) throws JSONException {
        JSONArray json = new JSONArray();
        if (states != null) {
            for (GeofenceState gf : states) {
                json.put(geofenceStateToJson(gf));
            }
        }
        return json;
    }

    static List<GeofenceState> geofenceStatesFromJson(JSONArray json) throws JSONException {
        // A single malformed entry throws, and the caller then discards the whole list.
        List<GeofenceState> states = new LinkedList<>();
        for (int i = 0; i < json.length(); i++) {
            states.add(geofenceStateFromJson(json.getJSONObject(i)));
        }
        return states;
    }

    public static List<GeofenceState> getGeofenceStates(Context context) {
        try {
            // Falls back to "[]" when nothing is stored and to an empty list on parse errors. Each
            // call builds new objects, so changes to them are kept only once they are passed to
            // setGeofenceStates.
            JSONArray json = new JSONArray(getString(context, GEOFENCE_STATES, "[]"));
            return geofenceStatesFromJson(json);
        } catch (JSONException e) {
            return new LinkedList<>();
        }
    }

    public static void setGeofenceStates(Context context, List<GeofenceState> states) {
        try {
            // If serialization fails, nothing is written and the stored states stay as they were.
            setString(context, GEOFENCE_STATES, geofenceStatesToJson(states).toString());
        } catch (JSONException e) { }

        // Re-reads from storage, so the log shows what was actually saved.
        Logger.d(StringDecoder.decryptStringChecked("3920"),
                "After geofence state save state is: " + getGeofenceStates(context),
                "Loc", "Geo");
    }

    /**
     * Get all of the location events that are currently registered to be sent
     */
    public static List<Event2> getLocationEvents(Context context) {
        try {
            // When nothing is stored, the default text is an object rather than an array, so the
            // JSONArray constructor throws and the catch returns an empty list. Any other failure
            // also yields an empty list.
            JSONArray json = new JSONArray(getString(context,
                    StringDecoder.decryptStringChecked("3916"), "{}"));
            return EventsJsonParser.fromJSONArray(json);
        } catch (Exception e) {
            return new LinkedList<>();
        }
    }

    /**
     * Set events that are currently registered to be sent
     */
    public static void setLocationEvents(Context context, List<Event2> events) {
        try {
            // The whole list is rewritten each time. On JSONException nothing is written.
            setString(context, "location_events", EventsJsonParser.toJsonArray(events).toString());
        } catch (JSONException e) { }


        Logger.d(StringDecoder.decryptStringChecked("3921"), "After save location events are : " +
                getLocationEvents(context), "Loc", "Geo");
    }

    public static LocationEventsManager getLocationEventsManager(Context context) {
        // The first call loads the stored events. Later calls return the same instance and ignore
        // their Context for loading.
        if (locationEventsManager == null) {
            locationEventsManager = new LocationEventsManager(getLocationEvents(context));
        }

        return locationEventsManager;
    }

    /**
     * Help class for manipulating callback events that yet to be sent
     */
    public static class LocationEventsManager {
        /**
         * The per-location lists hold the same Event2 objects as locationEvents. Removals must
         * therefore be made from both, as pruneInconsistentEvents does.
         */
        private Map<String, List<Event2>> locationIdToEvents;
        private List<Event2> locationEvents;

        public LocationEventsManager(List<Event2> locationEvents) {
            // Keeps the caller's list itself, so changes made here also show up in that list.
            this.locationEvents = locationEvents;
            locationIdToEvents = new HashMap<>();

            // Events without a locationId attribute stay in locationEvents but are not grouped, so
            // pruning never touches them.
            for(Event2 event : this.locationEvents) {
                String locationId = getLocationId(event);
                if(locationId != null) {
                    getEvents(locationId).add(event);
                }
            }
        }

        public void addLocationEvent(Context context, Event2 event) {
            String locationId = getLocationId(event);

            // An event without a locationId is dropped: it is neither kept in memory nor
            // persisted.
            if(locationId != null) {
                getEvents(locationId).add(event);
                locationEvents.add(event);
                // Persists the full list after each add.
                setLocationEvents(context, locationEvents);
            }
        }

        /**
         * Prunes each location's events before returning the live shared list, not a copy. Pruning
         * changes only memory; storage catches up on the next add or clear.
         */
        public List<Event2> getLocationEvents() {
            for(String id : locationIdToEvents.keySet()) {
                List<Event2> events = locationIdToEvents.get(id);
                Logger.d(StringDecoder.decryptStringChecked("3656"),
                        "Pending events for id " + id + " are " + events, "Loc", "Evt");
                if(events != null) {
                    pruneInconsistentEvents(events);
                }
            }

            return locationEvents;
        }

        /**
         * Sorts indices into enters and exits; events of any other name are skipped but keep their
         * positions, so they can still be removed by the cuts below. Worked cases: [enter, exit,
         * enter] keeps only the last enter; [exit, enter, exit] keeps only the last exit; [exit,
         * enter, exit, enter] keeps [exit, enter]; [enter, exit, enter, exit] is cleared entirely.
         */
        private void pruneInconsistentEvents(List<Event2> events) {
            List<Integer> enters = new LinkedList<>();
            List<Integer> exits = new LinkedList<>();

            for(int i = 0; i < events.size(); i++) {
                Event2 event = events.get(i);

                if(isEnter(event)) {
                    enters.add(i);
                } else if(isExit(event)) {
                    exits.add(i);
                }
            }

            Logger.d(StringDecoder.decryptStringChecked("3654"),
                    "Events entries / exits indices: " + enters + ", " + exits, "Loc", "Evt");

            // Pruning needs both kinds present and at least one kind repeated, so [enter, exit] or
            // [enter] alone is left untouched.
            if(!exits.isEmpty() && !enters.isEmpty() && (enters.size() > 1 || exits.size() > 1)) {
                Logger.d(StringDecoder.decryptStringChecked("3654"),
                        "Detected multiple entries / exits", "Loc", "Evt");
                Integer lastExitIdx = exits.get(exits.size()-1);
                Integer lastEnterIdx = enters.get(enters.size()-1);
                Integer firstExitIdx = exits.get(0);

                if (lastEnterIdx > lastExitIdx) {
                    // Last event is enter
                    if(enters.size() > exits.size()) {
                        // More enters -> Prune all events before last enter
                        for(int i = 0; i < lastEnterIdx; i++) {
                            // Always removes the head; after lastEnterIdx removals the last enter
                            // sits at index 0.
                            Event2 event = events.remove(0);
                            Logger.d(StringDecoder.decryptStringChecked("3654"),
                                    "Discarding event before last enter: " + event, "Loc", "Evt");
                            // Also removes the event from the flat list, so the flat list and the
                            // per-location lists stay aligned.
                            locationEvents.remove(event);
                        }
                    } else {
                        // Equivalent amount of enters / exits ->
                        // Prune all events between first exit (exclusive) and last enter (exclusive)
                        for (int i = firstExitIdx+1, k = i; i < lastEnterIdx; i++) {
                            Event2 event = events.remove(k);
                            Logger.d(StringDecoder.decryptStringChecked("3654"),
                                    "Discarding event after first exit and before last enter: " +
                                            event, "Loc", "Evt");
                            locationEvents.remove(event);
                        }
                    }
                } else {
                    // Last event is exit
                    if(exits.size() > enters.size()) {
                        // More exits -> Remove all events before last exit
                        for(int i = 0; i < lastExitIdx; i++) {
                            // Same head-removal pattern as the enter case, ending with the last
                            // exit at index 0.
                            Event2 event = events.remove(0);
                            Logger.d(StringDecoder.decryptStringChecked("3654"),
                                    "Discarding event before last exit: " + event, "Loc", "Evt");
                            locationEvents.remove(event);
                        }
                    } else {
                        // Equivalent amount of enters / exits -> Nothing to do besides clearing events
                        locationEvents.removeAll(events);
                        Logger.d(StringDecoder.decryptStringChecked("3654"),
                                new StringBuilder(StringDecoder.decryptStringChecked("3655")).append(events).toString(),
                                "Loc", "Evt");
                        events.clear();
                    }
                }
            }
        }

        public void clear(Context context) {
            locationEvents.clear();
            locationIdToEvents.clear();
            // Persists the now-empty list, so the stored events are cleared as well.
            setLocationEvents(context, locationEvents);
        }

        private boolean isExit(Event2 event) {
            return StringDecoder.decryptStringChecked("3653")
                    .equals(event.getName());
        }

        private boolean isEnter(Event2 event) {
            // Matches the event name exactly, so case differences do not count as an enter.
            return "enter".equals(event.getName());
        }

        /**
         * Creates and registers an empty list the first time an id is seen, so callers can add to
         * the result directly.
         */
        private List<Event2> getEvents(String locationId) {
            List<Event2> eventList = locationIdToEvents.get(locationId);

            if(eventList == null) {
                eventList = new LinkedList<>();
                locationIdToEvents.put(locationId, eventList);
            }

            return eventList;
        }

        /**
         * Returns the value of the first attribute keyed "locationId", cast to String, or null
         * when the event has no attributes or no such key.
         */
        private String getLocationId(Event2 event) {
            if(event.getAttributes() != null) {
                for (Attribute attr : event.getAttributes()) {
                    if ("locationId".equals(attr.getKey()))
                        return (String) attr.getValue();
                }
            }

            return null;
        }
    }

    /**
     * Value holder persisted by setCurrentRefArea. Only lastSynched can change after construction.
     */
    public static class ReferenceArea {
        private Location location;
        private Location realLocation;
        private int radius;
        private Date lastSynched;

        public ReferenceArea(Location location, Location realLocation,
                             int radius, Date lastSynched) {
            super();
            this.location = location;
            this.realLocation = realLocation;
            this.radius = radius;
            this.lastSynched = lastSynched;
        }

        public Location getLocation() {
            return location;
        }

        public Location getRealLocation() {
            return realLocation;
        }

        public int getRadius() {
            return radius;
        }

        public Date getLastSynched() {
            return lastSynched;
        }

        public void setLastSynched(Date lastSynched) {
            this.lastSynched = lastSynched;
        }

        @Override
        public String toString() {
            // Formats lastSynched with IsoDateUtils; this is the text logged by setCurrentRefArea.
            return "ReferenceArea{" +
                    "location=" + location +
                    ", realLocation=" + realLocation +
                    StringDecoder.decryptStringChecked("3805") + radius +
                    ", lastSynched=" + IsoDateUtils.toString(lastSynched) +
                    '}';
        }
    }

    public static class LocationsState {
        private static final String TAG = "LocationsState";
        private Location lastSearchLocation = null;
        /**
         * -1 means no search has been recorded; updateSearch overwrites it.
         */
        private int lastSearchRadius = -1;
        private boolean isTaskActive = false;
        /**
         * Ids confirmed as registered. updateSearch and setUpdatedLocations queue ids into
         * geofencesToAdd and geofencesToRemove; those queues are only drained by geofencesAdded
         * and geofencesRemoved, so they build up across searches until then.
         */
        private Set<String> activeGeofenceIds = new HashSet<>();
        private Set<String> geofencesToAdd = new HashSet<>();
        private Set<String> geofencesToRemove = new HashSet<>();
        /**
         * Snapshot of the queue being processed by the current add or remove task.
         */
        private Set<String> currentGeofencesInTask = new HashSet<>();
        private Set<String> trackedIBeaconIds = new HashSet<>();
        /**
         * Taken from the context at construction and not serialized; fromJson relies on the
         * instance obtained here.
         */
        private GeofenceStateManager geofenceStateManager;

        public LocationsState(Context context) {
            this.geofenceStateManager = GeofenceStateManager.getInstance(context);
        }

        /**
         * Re-queues every definition that is already active, using the same "custom_" prefix as
         * updateSearch (CustomGeofence id "7" becomes "custom_7"). Its on-device flag is kept as
         * it was.
         */
        public void setUpdatedLocations(Context context, List<GeofenceDefinition> locations) {
            for (GeofenceDefinition location : locations) {
                // Queue all the currently active geofences to be added again
                String gfId = location.getId();
                if(location instanceof CustomGeofence) {
                    gfId = "custom_" + gfId;
                }

                if (activeGeofenceIds.contains(gfId)) {
                    GeofenceStateManager geofenceStateManager =
                            GeofenceStateManager.getInstance(context);
                    // Update state to active
                    GeofenceState gs = geofenceStateManager.getGeofenceState(gfId);
                    boolean onDevice = (gs != null && gs.isSetOnDevice());
                    geofenceStateManager.setGeofenceActive(gfId, true, onDevice);

                    geofencesToAdd.add(gfId);
                }
            }
        }

        /**
         * Records the search centre and radius, then splits the results: GeofenceLocation and
         * CustomGeofence ids become geofence candidates, and any other definition is tracked by
         * its raw id as a beacon. Example: active {A, B} and results {B, C} with B on device gives
         * toAdd {C} and toRemove {A}.
         */
        public void updateSearch(Context context, Location location, int searchRadius,
                                 List<GeofenceDefinition> locations) {
            // Beacon ids are replaced on each search, while the geofence queues are added to.
            trackedIBeaconIds.clear();
            lastSearchLocation = location;
            lastSearchRadius = searchRadius;
            Set<String> updatedLocationIds = new HashSet<>();
            for (GeofenceDefinition geoLocation : locations) {
                if(geoLocation instanceof GeofenceLocation
                        || geoLocation instanceof CustomGeofence) {
                    String gfId = geoLocation.getId();
                    if(geoLocation instanceof CustomGeofence) {
                        gfId = "custom_" + gfId;
                    }
                    updatedLocationIds.add(gfId);
                    final GeofenceState gs = GeofenceStateManager.getInstance(context)
                            .getGeofenceState(gfId);

                    // If already added and on device (or without state) -> continue
                    if(activeGeofenceIds.contains(gfId)
                            && (gs == null || gs.isSetOnDevice())) {
                        Logger.d(TAG, "Geofence add queue: ignoring already active - " + gfId);
                        continue;
                    }

                    Logger.d(TAG, "Geofence add queue: +" + gfId);
                    GeofenceStateManager geofenceStateManager = GeofenceStateManager.getInstance(context);
                    // Update state to active
                    GeofenceState state = geofenceStateManager.getGeofenceState(gfId);
                    boolean onDevice = (state != null && state.isSetOnDevice());
                    // Marks the geofence active while keeping its current on-device flag;
                    // geofencesAdded later sets the flag from the task result.
                    geofenceStateManager.setGeofenceActive(gfId, true, onDevice);
                    geofencesToAdd.add(gfId);
                } else {
                    trackedIBeaconIds.add(geoLocation.getId());
                }
            }
            // Whatever not updated in this search should be removed
            for (String currentId : activeGeofenceIds) {
                if (!updatedLocationIds.contains(currentId)) {
                    geofencesToRemove.add(currentId);
                } else {
                    // Active geofence that is not set on device is added to device again
                    GeofenceState gs = GeofenceStateManager.getInstance(context)
                            .getGeofenceState(currentId);
                    if(gs != null && !gs.isSetOnDevice()) {
                        geofencesToAdd.add(currentId);
                    }
                }
            }
        }

        public Location getLastSearchLocation() {
            return lastSearchLocation;
        }

        public int getLastSearchRadius() {
            return lastSearchRadius;
        }

        public boolean isTaskActive() {
            return isTaskActive;
        }

        public Set<String> getActiveGeofenceIds() {
            return activeGeofenceIds;
        }

        public Set<String> getGeofencesToAdd() {
            return geofencesToAdd;
        }

        public Set<String> getGeofencesToRemove() {
            return geofencesToRemove;
        }

        public Set<String> getCurrentGeofencesInTask() {
            return currentGeofencesInTask;
        }

        public Set<String> getTrackedBeaconsIds() {
            return trackedIBeaconIds;
        }

        public void setIsTaskActive(boolean isActive) {
            isTaskActive = isActive;
        }

        public void removeTaskStarted() {
            // Copies the queue, so ids queued during the task do not change the snapshot that
            // geofencesRemoved will apply. This must be called before geofencesRemoved, or nothing
            // is removed.
            currentGeofencesInTask = new HashSet<>(geofencesToRemove);
        }

        public void addTaskStarted() {
            // Copies the add queue for the task. geofencesAdded uses its own ids argument and then
            // clears this snapshot.
            currentGeofencesInTask = new HashSet<>(geofencesToAdd);
        }

        public void taskCompleted() {
            currentGeofencesInTask.clear();
        }

        /**
         * Deactivates each id in the removal snapshot, in both this state and the
         * GeofenceStateManager, and drops it from the removal queue.
         */
        public void geofencesRemoved() {
            for (String id : currentGeofencesInTask) {
                activeGeofenceIds.remove(id);
                geofencesToRemove.remove(id);
                geofenceStateManager.setGeofenceActive(id, false, false);
            }
            currentGeofencesInTask.clear();

            try {
                Logger.d(TAG, StringDecoder.decryptStringChecked("3785") + toJson());
            } catch (JSONException e) {
            }
        }

        public void geofencesAdded(String[] ids, boolean onDevice) {
            // A null ids array changes nothing except clearing the task snapshot.
            if(ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    String id = ids[i];
                    activeGeofenceIds.add(id);
                    geofencesToAdd.remove(id);
                    // Records the task's on-device result for every id in this batch.
                    geofenceStateManager.setGeofenceActive(id, true, onDevice);
                }
            }

            currentGeofencesInTask.clear();

            try {
                Logger.d(TAG, "After geofences add state is: " + toJson());
            } catch (JSONException e) {
            }
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            // Latitude and longitude are written as strings and left out when no search has
            // happened; fromJson checks for latitude to decide whether to restore them.
            if (lastSearchLocation != null) {
                json.put("latitude", String.valueOf(lastSearchLocation.getLatitude()));
                json.put("longitude", String.valueOf(lastSearchLocation.getLongitude()));
            }
            json.put("radius", lastSearchRadius);
            // fromJson reads no task-active flag, so a restored state starts with isTaskActive
            // false.
            json.put(StringDecoder.decryptStringChecked("3786"), isTaskActive);
            json.put("activeIds", new JSONArray(activeGeofenceIds));
            json.put("toAddIds", new JSONArray(geofencesToAdd));
            json.put("toRemoveIds", new JSONArray(geofencesToRemove));
            json.put("currentTaskIds", new JSONArray(currentGeofencesInTask));
            JSONArray ibeaconJson = new JSONArray(trackedIBeaconIds);
            json.put(StringDecoder.decryptStringChecked("3787"), ibeaconJson);
            return json;
        }

        /**
         * Adds to the existing sets instead of replacing them. All five arrays and radius are
         * required, and a missing one throws after earlier fields have been filled.
         */
        void fromJson(JSONObject json) throws JSONException {
            if (json.has("latitude")) {
                lastSearchLocation = new Location(StringDecoder.decryptStringChecked("3783"));
                // Coordinates are parsed as float, so a restored location keeps only about seven
                // significant digits.
                lastSearchLocation.setLatitude(Float.parseFloat(json.getString("latitude")));
                lastSearchLocation.setLongitude(Float.parseFloat(json.getString("longitude")));
            }
            lastSearchRadius = json.getInt("radius");
            JSONArray activeIds = json.getJSONArray("activeIds");
            for (int i = 0; i < activeIds.length(); i++) {
                activeGeofenceIds.add(activeIds.getString(i));
            }
            JSONArray toAddIds = json.getJSONArray("toAddIds");
            for (int i = 0; i < toAddIds.length(); i++) {
                geofencesToAdd.add(toAddIds.getString(i));
            }
            JSONArray toRemoveIds = json.getJSONArray(StringDecoder.decryptStringChecked("3784"));
            for (int i = 0; i < toRemoveIds.length(); i++) {
                geofencesToRemove.add(toRemoveIds.getString(i));
            }
            JSONArray currActiveIds = json.getJSONArray("currentTaskIds");
            for (int i = 0; i < currActiveIds.length(); i++) {
                currentGeofencesInTask.add(currActiveIds.getString(i));
            }
            JSONArray trackedIBeaconsJson = json.getJSONArray("trackedIBeacons");
            for (int i = 0; i < trackedIBeaconsJson.length(); i++) {
                trackedIBeaconIds.add(trackedIBeaconsJson.getString(i));
            }
        }
    }

    public static class LocationsUrl extends ServerUrl {
        final static String LOCATIONS_PART = "locations";

        /**
         * Passes the path segments to buildURL in order: "dla", version "1.0", apps, the app key,
         * users, the user id, a decoded segment, the channel id and "locations", followed by the
         * query. When a beacon UUID is stored, the query is "?uuid=" plus that UUID; otherwise a
         * fixed decoded suffix is used.
         */
        final String getLocationsUrl(String baseUrl, Context context) {
            RegistrationDetails regDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

            // Append iBeacon UUID if exist
            String beaconsUUID = BluetoothScannerPrefs.getBeaconsUUID(context);
            String paramString = beaconsUUID != null ?
                    ("?uuid=" + beaconsUUID) : StringDecoder.decryptStringChecked("3795");

            return buildURL(baseUrl,
                    "dla",
                    "1.0", "apps",
                    MceSdk.getRegistrationClient().getAppKey(context),
                    "users",
                    regDetails.getUserId(),
                    StringDecoder.decryptStringChecked("3796"), regDetails.getChannelId(), LOCATIONS_PART,
                    paramString);
        }

        public final String getLocationsUrl(Context context) {
            // Uses the base URL held by this ServerUrl instance.
            return getLocationsUrl(this.getBaseUrl(), context);
        }
    }
}
