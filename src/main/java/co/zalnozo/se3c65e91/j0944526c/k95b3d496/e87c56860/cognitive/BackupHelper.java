/*
 * Copies the place, visit and daily-visit tables of the database from
 * CognitiveDatabase.getInstance into one JSON object in a file, and reads such a file back by
 * adding each stored row to the same tables. Each nested converter implements JsonConverter, so
 * JsonUtils.JsonListConverter can turn a whole list of entities into a JSONArray and back again.
 * Backup and restore both go through the tables in the same order: places, then visits, then daily
 * visits. IOException and JSONException are logged with SO_TAG and not thrown to the caller, so
 * the caller cannot tell whether a backup or restore finished.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.json.JsonConverter;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.json.JsonUtils;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupHelper implements LogTags {

    //
    // Logger config.

    public static final String TAG = "CognitiveBackup";


    //
    // Public class methods.

    public static void backupToFile(Context context, File file) {

        final String SO_TAG = StringDecoder.decode("4704");

        CognitiveDatabase database = CognitiveDatabase.getInstance(context);

        try {
            JSONObject json = new JSONObject();
            // FileWriter without the append flag empties an existing file at this path when it is
            // opened, before any table is read.
            PrintWriter out = new PrintWriter(new FileWriter(file));

            PlaceDao placeAccess = database.getPlaceAccess();
            List<PlaceEntity> places = placeAccess.getAll(null);
            // Each table becomes one JSONArray under its own key in the same top-level object.
            json.put(PLACES, new JsonUtils.JsonListConverter().toJSONArray(places, new PlaceJsonConverter()));

            VisitAccess visitAccess = database.getVisitAccess();
            List<Visit> visits = visitAccess.getAll(null);
            json.put(VISITS, new JsonUtils.JsonListConverter().toJSONArray(visits, new VisitJsonConverter()));

            DailyVisitAccess dailyVisitAccess = database.getDailyVisitAccess();
            List<DailyVisit> dailyVisits = dailyVisitAccess.getAll(null);
            json.put(DAILY_VISITS, new JsonUtils.JsonListConverter().toJSONArray(dailyVisits, new DailyVisitJsonConverter()));

            // The whole backup is written as a single line, and restoreFromFile trims what it
            // reads before parsing, so the round trip holds.
            out.println(json.toString());
            out.flush();
            out.close();
        } catch (IOException ex) {
            Logger.e(TAG, "Failed to backup db", ex, SO_TAG);
        } catch (JSONException ex) {
            // A JSONException can only come from the put calls, before println, so the file opened
            // above is left without a backup.
            Logger.e(TAG, "Failed to backup db", ex, SO_TAG);
        }
    }

    public static void restoreFromFile(Context context, File file) {

        final String SO_TAG = StringDecoder.decode("4705");

        CognitiveDatabase database = CognitiveDatabase.getInstance(context);

        try {
            StringBuilder json = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            // readLine can still return null at the end of the stream, and the null check skips
            // that case.
            while(br.ready()) {
                String line = br.readLine();
                if (line != null) {
                    json.append(line);
                    // Line breaks are added back between lines, and the final one is removed by
                    // the trim below.
                    json.append("\n");
                }
            }
            br.close();

            // An empty or malformed file makes this constructor throw JSONException, which is
            // logged and nothing is restored.
            JSONObject backup = new JSONObject(json.toString().trim());

            // Rows are added and nothing is deleted first. A JSONException on a later array leaves
            // the tables handled before it already restored.
            PlaceDao placeAccess = database.getPlaceAccess();
            for (PlaceEntity place : (List<PlaceEntity>) new JsonUtils.JsonListConverter<PlaceEntity>()
                    .fromJSONArray(backup.getJSONArray(PLACES), new PlaceJsonConverter())) {

                placeAccess.add(place);
            }

            VisitAccess visitAccess = database.getVisitAccess();
            for (Visit visit : (List<Visit>) new JsonUtils.JsonListConverter<Visit>()
                    .fromJSONArray(backup.getJSONArray(VISITS), new VisitJsonConverter())) {

                visitAccess.add(visit);
            }

            DailyVisitAccess dailyVisitAccess = database.getDailyVisitAccess();
            for (DailyVisit dailyVisit : (List<DailyVisit>) new JsonUtils.JsonListConverter<DailyVisit>()
                    .fromJSONArray(
                            backup.getJSONArray(
                                StringDecoder.decode("4706")),
                                new DailyVisitJsonConverter())) {

                dailyVisitAccess.add(dailyVisit);
            }
        } catch (IOException ex) {
            Logger.e(TAG, "Failed to restore db", ex, SO_TAG);
        } catch (JSONException ex) {
            Logger.e(TAG, "Failed to restore db", ex, SO_TAG);
        }
    }


    //
    // Constants.

    public static final String PLACES = "places";
    public static final String VISITS = "visits";
    public static final String DAILY_VISITS = "dailyVisits";


    //
    // Nested type: PlaceJsonConverter.

    static class PlaceJsonConverter implements JsonConverter {

        public static final String ID  =
            StringDecoder
            .decode("4658");

        public static final String CENTER_LAT = "centerLat";
        public static final String CENTER_LNG = "centerLng";

        public static final String MIN_LAT = "minLat";

        public static final String MIN_LNG =
            StringDecoder
            .decode("4659");

        public static final String MAX_LAT = "maxLat";

        public static final String MAX_LNG = "maxLng";

        public static final String LAST_UPDATED = "lastUpdated";

        @Override
        public Object fromJSON(JSONObject json) throws JSONException {
            return placeFromJSON(json);
        }

        @Override
        public JSONObject toJSON(Object instance) throws JSONException {
            return toJSON((PlaceEntity) instance);
        }

        /**
         * Coordinates are stored as strings and parsed with Float.parseFloat. A missing key throws
         * JSONException, but a non-numeric value throws NumberFormatException, which leaves
         * restoreFromFile because that method catches only IOException and JSONException.
         * lastUpdated is read as epoch milliseconds.
         */
        public PlaceEntity placeFromJSON(JSONObject json) throws JSONException {
            String id = json.getString("id");
            float centerLat = Float.parseFloat(json.getString(CENTER_LAT));
            float centerLng = Float.parseFloat(json.getString(CENTER_LNG));
            float minLat = Float.parseFloat(json.getString(MIN_LAT));
            float minLng = Float.parseFloat(json.getString(StringDecoder.decode("4660")));
            float maxLat = Float.parseFloat(json.getString(MAX_LAT));
            float maxLng = Float.parseFloat(json.getString(MAX_LNG));
            Date lastUpdated = new Date(json.getLong(LAST_UPDATED));

            return new PlaceEntity(id, centerLat, centerLng, minLat, minLng, maxLat, maxLng, lastUpdated);
        }

        /**
         * String.valueOf(float) writes the shortest text that parses back to the same float, so
         * 48.1372f becomes "48.1372" and placeFromJSON gets the exact value back. getLastUpdated
         * must be non-null here because getTime is called on it.
         */
        public JSONObject toJSON(PlaceEntity place) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", place.getId());
            json.put(StringDecoder.decode("4661"), String.valueOf(place.getCenterLatitude()));
            json.put(CENTER_LNG, String.valueOf(place.getCenterLongitude()));
            json.put(MIN_LAT,    String.valueOf(place.getMinLatitude()));
            json.put("minLng",    String.valueOf(place.getMinLongitude()));
            json.put(MAX_LAT,    String.valueOf(place.getMaxLatitude()));
            json.put(StringDecoder.decode("4662"),    String.valueOf(place.getMaxLongitude()));
            json.put(LAST_UPDATED, place.getLastUpdated().getTime());
            return json;
        }
    }


    //
    // Nested type: VisitJsonConverter.

    static class VisitJsonConverter implements JsonConverter {

        public static final String PLACE_ID       = "placeId";

        public static final String ARRIVAL_DATE   = "arrivalDate";

        public static final String DEPARTURE_DATE =
            StringDecoder
            .decode("4667");

        public static final String DURATION       = "duration";

        @Override
        public Object fromJSON(JSONObject json) throws JSONException {
            return visitFromJSON(json);
        }

        @Override
        public JSONObject toJSON(Object instance) throws JSONException {
            return toJSON((Visit) instance);
        }

        /**
         * A visit carries either a departure date or a duration. If departureDateKey is present,
         * its long value becomes the departure date; otherwise DURATION must be present and is
         * parsed as hours. For example, {placeId:"p", arrivalDate:1000, duration:"1.5"} yields a
         * Visit arriving at epoch millisecond 1000 with durationInHours 1.5 and no departure date
         * set.
         */
        public Visit visitFromJSON(JSONObject json) throws JSONException {
            String placeId = json.getString(PLACE_ID);
            Date arrivalDate = new Date(json.getLong(ARRIVAL_DATE));
            String departureDateKey = StringDecoder.decode("4668");
            Date departureDate = json.has(departureDateKey) ? new Date(json.getLong(departureDateKey)) : null;
            Visit visit = new Visit(placeId, arrivalDate);
            if (departureDate != null) {
                visit.setDepartureDate(departureDate);
            } else {
                visit.setDurationInHours(Float.parseFloat(json.getString(DURATION)));
            }
            return visit;
        }

        /**
         * Exactly one of departure date (as epoch millis) or duration (as a string) is written,
         * chosen by whether getDepartureDate is null.
         */
        public JSONObject toJSON(Visit visit) throws JSONException {
            JSONObject json = new JSONObject();
            json.put(PLACE_ID, visit.getPlaceId());
            json.put(ARRIVAL_DATE, visit.getArrivalDate().getTime());
            if (visit.getDepartureDate() != null) {
                json.put("departureDate", visit.getDepartureDate().getTime());
            } else {
                json.put(StringDecoder.decode("4669"), String.valueOf(visit.getDurationInHours()));
            }
            return json;
        }
    }


    //
    // Nested type: DailyVisitJsonConverter.

    static class DailyVisitJsonConverter implements JsonConverter {

        public static final String PLACE_ID         = "placeId";

        public static final String VISIT_START_TIME = "visitStartTime";

        public static final String DURATION         = "duration";

        @Override
        public Object fromJSON(JSONObject json) throws JSONException {
            return dailyVisitFromJSON(json);
        }

        @Override
        public JSONObject toJSON(Object instance) throws JSONException {
            return toJSON((DailyVisit) instance);
        }

        /**
         * Unlike a Visit, a daily visit always needs a duration. A missing key throws
         * JSONException, which stops the rest of the daily-visit restore.
         */
        public DailyVisit dailyVisitFromJSON(JSONObject json) throws JSONException {
            String placeId = json.getString(StringDecoder.decode("4617"));
            Date visitStartTime = new Date(json.getLong(VISIT_START_TIME));
            DailyVisit dailyVisit = new DailyVisit(placeId, visitStartTime);
            dailyVisit.setDurationInHours(Float.parseFloat(json.getString(DURATION)));
            return dailyVisit;
        }

        /**
         * The start time is stored as epoch milliseconds and the duration as a string, the same
         * encoding the other converters use.
         */
        public JSONObject toJSON(DailyVisit dailyVisit) throws JSONException {
            JSONObject json = new JSONObject();
            json.put(PLACE_ID, dailyVisit.getPlaceId());
            json.put(VISIT_START_TIME, dailyVisit.getVisitStartTime().getTime());
            json.put(
                StringDecoder.decode("4618"),
                String.valueOf(dailyVisit.getDurationInHours()));

            return json;
        }
    }

}
