/*
 * Turns each location fix into stored places, visits and per-day visit rows, then scores custom
 * geofences from them. analyzeLocation first checks that custom locations exist, seeds the default
 * operations and prunes old data. Inside one transaction it resolves the fix to a place, extends
 * or closes the current Visit and DailyVisit rows, and opens new ones when the place changed. Once
 * the visit data spans more than a day, collectCustomLocations runs each Operation's SQL through
 * computeOperationResults and feeds the per-place results to every CustomGeofence, returning those
 * whose finishUpdate reports true.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import android.content.Context;
import android.location.Location;

import co.brivono.geofence.cache.LocationUtils;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.dortatix.sdk.core.db.DaoSchema;

import app.strings.StringDecoder;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@DaoSchema(name = "cognitive_location.sqlite",
        tables = { PlaceEntity.class, Visit.class, DailyVisit.class, Operation.class, CustomRule.class, CustomGeofence.class },
        resultRows = OperationResult.class
)
public class CognitiveLocationManager implements LogTags {
    // Minimum span in milliseconds that visit data must exceed before analysis runs: 86,400,000 ms
    // is 24 hours, and the check is strict.
    private static final long MIN_DATA_AGE = 86400000L;
    // Radius handed to LocationUtils.getLocationBounds to build the bounding box of a new place
    // when a fix matches no stored place.
    private static final int PLACE_RADIUS = 1000;
    private static final String TAG = "CognitiveLocationManager";

    // Returns an empty list when the data is too young or the transaction throws, and returns the
    // table's own list when there are no custom locations; otherwise it returns the active
    // locations from collectCustomLocations. Any Throwable inside the transaction is logged and
    // swallowed, and finally still ends the transaction without it having been marked successful.
    public static List<CustomGeofence> analyzeLocation(Context context, Location location) {
        CognitiveDatabase db = CognitiveDatabase.getInstance(context);
        CustomLocationAccess locationAccess = db.getCustomLocationAccess();
        List<CustomGeofence> customLocations = locationAccess.getAll(null);
        if (!customLocations.isEmpty()) {
            Date now = new Date();
            Logger.d(TAG, "Found custom locations - analyzing visit data "
                    + IsoDateUtils.toString(now) + " (" + now.getTime() + StringDecoder.decryptStringChecked("4782"), "Loc");

            //make sure the default operations exist
            seedOperations(context);

            VisitAccess visitAccess = db.getVisitAccess();
            // Pruning runs before beginTransaction, so it sits outside the transaction opened
            // below.
            db.clearOldData();
            PlaceDao placeAccess = db.getPlaceAccess();
            db.beginTransaction();
            try {
                DailyVisitAccess dailyVisitAccess = db.getDailyVisitAccess();
                // Day bucket for now; its millisecond value is compared with each DailyVisit's
                // visit date to tell whether the day has rolled over.
                Date dailyDate = DailyVisit.getDailyDate(now);
                // Must be read before getPlace, which stamps the matched place's last-updated
                // time; comparing the two places tells whether the device stayed put.
                PlaceEntity lastPlace = placeAccess.getLastUpdatedPlace();
                PlaceEntity currentPlace = getPlace(location, placeAccess, now);
                Visit lastVisit = getLastVisit(visitAccess);
                Logger.d(TAG, "Location update status - last place: " + lastPlace
                        + ",\ncurrent place: " + currentPlace
                        + ",\nlast visit: " + lastVisit, "Loc");

                String durationLogPrefix = StringDecoder.decryptStringChecked("4783");
                // Same place as the last fix: extend the open visit. When lastPlace is null, as on
                // a first fix, the else branch runs instead.
                if (currentPlace.equals(lastPlace)) {
                    DailyVisit dailyVisit = getLastDailyVisit(currentPlace.getId(), dailyVisitAccess);

                    // Hours are recomputed from arrival to now rather than incremented, so
                    // repeated fixes simply overwrite the stored value.
                    lastVisit.updateDuration(now.getTime());
                    visitAccess.updateDurationInHours(lastVisit);
                    //continue with current visit
                    if (dailyVisit.getVisitDate().getTime() == dailyDate.getTime()) {
                        dailyVisit.updateDuration(now.getTime());
                        if (dailyVisit.getDurationInHours() < 0) {
                            Logger.d(TAG, "DVDH_NEG: same place, same daily date", "Loc");
                        }
                        dailyVisitAccess.updateDailyVisitDuration(dailyVisit);
                    }
                    else {
                        // The day rolled over while at the same place. For each date the iterator
                        // yields between the row's date and today's bucket, the running row is
                        // closed at that date and a fresh row starting there is inserted. The last
                        // row is then brought up to now after the loop.
                        DailyVisit.DateRangeIterator dailyIter = new DailyVisit.DateRangeIterator(
                                dailyVisit.getVisitDate(), dailyDate);
                        while (dailyIter.hasNext()) {
                            Date date = dailyIter.next();
                            dailyVisit.updateDuration(date.getTime());
                            dailyVisitAccess.updateDailyVisitDuration(dailyVisit);
                            Logger.d(TAG, durationLogPrefix + IsoDateUtils.toString(dailyVisit.getVisitStartTime())
                                    + " to " + IsoDateUtils.toString(date), "Loc");
                            if (dailyVisit.getDurationInHours() < 0) {
                                Logger.d(TAG, "DVDH_NEG: same place, new daily date, last day visit");
                            }
                            dailyVisit = new DailyVisit(currentPlace.getId(), date);
                            dailyVisitAccess.add(dailyVisit);
                        }
                        dailyVisit.updateDuration(now.getTime());
                        Logger.d(TAG, durationLogPrefix + IsoDateUtils.toString(dailyVisit.getVisitStartTime())
                                + " to " + IsoDateUtils.toString(now));
                        if (dailyVisit.getDurationInHours() < 0) {
                            Logger.d(TAG, "DVDH_NEG: same place, new daily date, new day visit");
                        }
                        dailyVisitAccess.updateDailyVisitDuration(dailyVisit);
                    }
                }
                else {
                    // Place changed: if a previous place exists, close its visit at now
                    // (setDepartureDate also recomputes hours) and settle its daily rows as above,
                    // but under lastPlace's id.
                    if (lastPlace != null) {
                        lastVisit.setDepartureDate(now);
                        visitAccess.updateDepartureDate(lastVisit);
                        DailyVisit dailyVisit = getLastDailyVisit(lastPlace.getId(), dailyVisitAccess);
                        if (dailyVisit.getVisitDate().getTime() == dailyDate.getTime()) {
                            dailyVisit.updateDuration(now.getTime());
                            if (dailyVisit.getDurationInHours() < 0) {
                                Logger.d(TAG, "DVDH_NEG: new place, last place day visit");
                            }
                            // Here the whole row is written with update rather than only the hours
                            // column.
                            dailyVisitAccess.update(dailyVisit);
                        }
                        else {
                            //last daily visit spanned across multiple days
                            DailyVisit.DateRangeIterator dailyIter = new DailyVisit.DateRangeIterator(
                                    dailyVisit.getVisitDate(), dailyDate);
                            while (dailyIter.hasNext()) {
                                Date date = dailyIter.next();
                                dailyVisit.updateDuration(date.getTime());
                                dailyVisitAccess.updateDailyVisitDuration(dailyVisit);
                                Logger.d(TAG, durationLogPrefix + IsoDateUtils.toString(dailyVisit.getVisitStartTime())
                                        + " to " + IsoDateUtils.toString(date));
                                if (dailyVisit.getDurationInHours() < 0) {
                                    Logger.d(TAG, StringDecoder.decryptStringChecked("4784"));
                                }
                                dailyVisit = new DailyVisit(lastPlace.getId(), date);
                                dailyVisitAccess.add(dailyVisit);
                            }
                            dailyVisit.updateDuration(now.getTime());
                            Logger.d(TAG, durationLogPrefix + IsoDateUtils.toString(dailyVisit.getVisitStartTime())
                                    + " to " + IsoDateUtils.toString(now));
                            if (dailyVisit.getDurationInHours() < 0) {
                                Logger.d(TAG, "DVDH_NEG: last place, new daily date, new day visit");
                            }
                            dailyVisitAccess.updateDailyVisitDuration(dailyVisit);
                        }
                    }
                    // A new visit and a new daily row for the current place both start at now, for
                    // a first-ever fix as well as after a move.
                    visitAccess.add(new Visit(currentPlace.getId(), now));
                    dailyVisitAccess.add(new DailyVisit(currentPlace.getId(), now));
                }
                // Reached only when no step above threw; the finally block then ends the
                // transaction.
                db.setTransactionSuccessful();
            }
            catch (Throwable ex) {
                Logger.e(TAG, "Location report failed", ex);
                return new LinkedList<CustomGeofence>();
            }
            finally {
                db.endTransaction();
            }

            // Analysis waits until the stored visit data is old enough: an age of 90,000,000 ms
            // passes, while exactly 86,400,000 ms does not.
            long dataAge = visitAccess.getDataAge();
            if (dataAge > MIN_DATA_AGE) {
                Logger.d(TAG, "Data age is ok " + dataAge);
                return collectCustomLocations(db);
            }
            else {
                Logger.d(TAG, "Data age is to small for analysis " + dataAge);
                return new LinkedList<CustomGeofence>();
            }
        }
        else {
            Logger.d(TAG, StringDecoder.decryptStringChecked("4785"));
            return customLocations;
        }
    }

    // Re-reads every custom location and feeds it the per-operation results of each place that has
    // any. Only locations whose finishUpdate returns true are written back, get their PlaceEntity
    // attached and are returned; the rest are only logged.
    private static List<CustomGeofence> collectCustomLocations(CognitiveDatabase db) {
        PlaceDao placeAccess = db.getPlaceAccess();
        PlaceOperationResults results = computeOperationResults(db);
        CustomLocationAccess locationAccess = db.getCustomLocationAccess();
        List<CustomGeofence> customLocations = locationAccess.getAll(null);
        List<CustomGeofence> activeLocations = new LinkedList<CustomGeofence>();
        for (CustomGeofence location : customLocations) {
            for (String placeId : results.getPlaceIds()) {
                location.updatePlaceScore(placeId, results.getPlaceOperationsResults(placeId));
            }
            if (location.finishUpdate()) {
                locationAccess.update(location);
                PlaceEntity place = placeAccess.getPlaceById(location.getPlaceId());
                location.setPlace(place);
                activeLocations.add(location);
                Logger.d(TAG, "Updated custom location: " + location + " to place: " + place);
            }
            else {
                PlaceEntity place = placeAccess.getPlaceById(location.getPlaceId());
                Logger.d(TAG, StringDecoder.decryptStringChecked("4781") + location + " to place: " + place);
            }
        }
        return activeLocations;
    }

    // Runs each stored Operation's map-reduce SQL, which must select place_id and value columns,
    // and divides every value by the operation's divisor. Operations whose divisor is zero or
    // negative add nothing, and none add anything when no result access exists. For example, the
    // seeded operation summing hours per place, with total hours as divisor, turns 30 hours out of
    // 120 into 0.25.
    public static PlaceOperationResults computeOperationResults(CognitiveDatabase db) {
        PlaceOperationResults results = new PlaceOperationResults();
        OperationTable operationAccess = db.getOperationAccess();
        OperationResult.OperationResultAccess operationResultAccess = db.getOperationResultAccess();
        List<Operation> operations = operationAccess.getAll(null);
        for (Operation operation : operations) {
            // Defaults to 1, so an operation without divisor SQL, such as the seeded
            // consecutiveHours, passes its values through unscaled.
            Number divisor = 1;
            if (operation.getDivisorSql() != null) {
                divisor =  db.getNumericResult(operation.getDivisorSql(), null);
            }
            final String TAG = StringDecoder.decryptStringChecked("4780");
            Logger.d(TAG, "divisor value for " + operation.getName() + " is " + divisor);

            if (divisor.doubleValue() > 0 && operationResultAccess != null) {
                List<OperationResult> operationResults = operationResultAccess.getResults(operation.getMapReduceSql(), null);
                for (OperationResult result : operationResults) {
                    Logger.d(TAG, "Operation result: " + result);
                    results.reportOperationResult(result.getPlaceId(), operation.getName(),
                            result.getValue().doubleValue() / divisor.doubleValue());
                }
            }
        }
        return results;
    }

    // Resolves a fix to one stored place. A single relevant place is taken as is. With several,
    // each is ranked by the distance from its centre to the fix, and the strict comparison keeps
    // the first of equal distances. The chosen place's last-updated time is set to now and saved.
    // With no match, a new place is built around the fix with a PLACE_RADIUS bounding box and
    // inserted.
    private static PlaceEntity getPlace(Location location, PlaceDao placeAccess, Date now) {
        List<PlaceEntity> relevantPlaces = placeAccess.getRelevantPlaces((float)location.getLatitude()
                , (float)location.getLongitude());
        final String TAG = StringDecoder.decryptStringChecked("4777");
        PlaceEntity place = null;
        if (relevantPlaces != null && !relevantPlaces.isEmpty()) {
            if (relevantPlaces.size() == 1) {
                place = relevantPlaces.get(0);
            }
            else {
                float shortestDistance = Float.MAX_VALUE;
                for (PlaceEntity eachPlace : relevantPlaces) {
                    // A throwaway Location with an empty provider name, used only to call
                    // distanceTo.
                    Location placeLocation = new Location("");
                    placeLocation.setLatitude(eachPlace.getCenterLatitude());
                    placeLocation.setLongitude(eachPlace.getCenterLongitude());
                    float dist = placeLocation.distanceTo(location);
                    if (dist < shortestDistance) {
                        place = eachPlace;
                        shortestDistance = dist;
                    }
                }
            }

            place.setLastUpdated(now);
            placeAccess.updateLastUpdatedTime(place);
            Logger.d(TAG, "Updated closest place: " + place + " from location " + location);

            return place;
        }
        else {
            // The name is the raw coordinates, e.g. latitude 52.5 and longitude 13.4 give
            // "52.5,13.4".
            String name = location.getLatitude() + "," + location.getLongitude();
            LocationUtils.LocationBounds bounds = LocationUtils.getLocationBounds(
                    (float)location.getLatitude(), (float)location.getLongitude(), PLACE_RADIUS);
            place = new PlaceEntity(name, (float)location.getLatitude(), (float)location.getLongitude(),
                    bounds.getMinLatitude(), bounds.getMinLongitude(),
                    bounds.getMaxLatitude(), bounds.getMaxLongitude(),
                    now);
            placeAccess.add(place);
            Logger.d(TAG, "Added new place: " + place + " from location " + location);
            return place;
        }
    }

    // Returns whatever the visit access treats as the current visit; both branches of
    // analyzeLocation update it as the visit at the last place.
    private static Visit getLastVisit(VisitAccess visitAccess) {
        return visitAccess.getCurrentVisit();
    }

    // Newest daily row for the place by start time, or null when the place has none.
    private static DailyVisit getLastDailyVisit(String currentPlaceId, DailyVisitAccess dailyVisitAccess) {
        return dailyVisitAccess.getLastDailyVisit(currentPlaceId);
    }

    // Inserts the three default operations only when the operation table is empty, so existing
    // definitions are not duplicated. Only in that case is a backup file, when present, restored
    // through BackupHelper. It gets its own database instance from getInstance rather than taking
    // the caller's.
    private static void seedOperations(Context context) {
        CognitiveDatabase db = CognitiveDatabase.getInstance(context);
        OperationTable operationAccess = db.getOperationAccess();
        Collection<Operation> all = operationAccess.getAll(null);
        if (all.isEmpty()) {
            operationAccess.add(new Operation("dailyProportion", StringDecoder.decryptStringChecked("4778"),
                    "SELECT COUNT(DISTINCT visit_date) FROM daily_visit"));
            operationAccess.add(new Operation(StringDecoder.decryptStringChecked("4779"),
                    "SELECT place_id, SUM(hours) AS value FROM daily_visit GROUP BY place_id",
                    "SELECT SUM(hours) FROM daily_visit"));
            operationAccess.add(new Operation("consecutiveHours", "SELECT place_id, AVG(max_hours) AS value FROM (SELECT MAX(hours) AS max_hours, place_id FROM visit GROUP BY arrival_date, place_id) AS tbl GROUP BY place_id", null));

            File backupFile = getDbBackupFile(context);
            if (backupFile.exists()) {
                BackupHelper.restoreFromFile(context, backupFile);
            }
        }
    }

    // Only reads the table; no analysis or scoring runs here.
    public static List<CustomGeofence> getActiveCustomLocations(Context context) {
        return CognitiveDatabase.getInstance(context).getCustomLocationAccess().getActiveCustomLocations();
    }

    // One fixed file in the app's cache directory, shared by backupDatabase and the restore in
    // seedOperations; Android may clear cache directories, and then nothing is restored.
    public static File getDbBackupFile(Context context) {
        return new File(context.getCacheDir(), "cognitive_db_bck.txt");
    }

    public static void backupDatabase(Context context) {
        BackupHelper.backupToFile(context, getDbBackupFile(context));
    }
}
