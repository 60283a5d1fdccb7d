/*
 * Gives typed access to the place table through the generic DatabaseHelper.TableAccess base. The
 * column constants name the table's fields, and the queries either build SelectionBuilder filters
 * or call base methods such as update, delete, getAll and getInstance. Each place is a
 * latitude/longitude box with a last-updated time. Lookups test whether a point falls inside a
 * box, and clean-up removes boxes whose last update is older than a given age.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.SelectionBuilder;
import co.dortatix.sdk.core.db.DaoSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

import app.strings.StringDecoder;

import java.util.List;

public class PlaceDao extends DatabaseHelper.TableAccess<PlaceEntity> {

    static final String TABLE_NAME =
        "place";

    static final String COLUMN_ID             =
        StringDecoder
        .decode("3208");

    static final String COLUMN_MIN_LATITUDE   =
        "min_latitude";

    static final String COLUMN_MIN_LONGITUDE  =
        StringDecoder
        .decode("3209");

    static final String COLUMN_MAX_LATITUDE   =
        "max_latitude";

    static final String COLUMN_MAX_LONGITUDE  =
        "max_longitude";

    static final String COLUMN_CENTER_LATITUDE  =
        "center_latitude";

    static final String COLUMN_CENTER_LONGITUDE =
        "center_longitude";

    static final String COLUMN_LAST_UPDATED   =
        "last_updated";

    /**
     * This is the column list handed to update in updateLastUpdatedTime, and it names only the
     * last-updated column.
     */
    static final String[] COLUMN_LIST_LAST_UPDATED_UPDATE =
         {COLUMN_LAST_UPDATED};
         
    public PlaceDao(
            OpenHelper openHelper,
            DaoSchema.DaoCallback callback) {

        super(openHelper, callback);
    }

    public void updateLastUpdatedTime(PlaceEntity place) {

        update(place, COLUMN_LIST_LAST_UPDATED_UPDATE);
    }

    /**
     * All four conditions are joined with and. The min bounds must be strictly below the point,
     * and the max bounds are compared with maxOperator. For example, a box with latitude 10..20
     * and longitude 30..40 can match point (15, 35) but never (10, 35), because 10 < 10 is false.
     */
    public List<PlaceEntity> getRelevantPlaces(
            final float latitude,
            final float longitude) {

        SelectionBuilder selection = new SelectionBuilder();

        String maxOperator = StringDecoder.decode("3211");

        selection.and(COLUMN_MIN_LATITUDE,  "<",         latitude);
        selection.and("min_longitude",      "<",         longitude);
        selection.and(COLUMN_MAX_LATITUDE,  maxOperator, latitude);
        selection.and(COLUMN_MAX_LONGITUDE, maxOperator, longitude);

        return getAll(selection, null);
    }

    /**
     * timeMillis is an age, not a timestamp. With now = 1,000,000 and timeMillis = 60,000, every
     * row whose last_updated is below 940,000 is deleted. Passing zero removes rows updated before
     * this moment.
     */
    public void clearPlacesNotUpdateFor(long timeMillis) {

        long now = System.currentTimeMillis();

        SelectionBuilder selection = new SelectionBuilder();
        selection.and(COLUMN_LAST_UPDATED,  "<", now - timeMillis);

        delete(selection);
    }

    /**
     * Takes the first element of the list getAll returns for the decoded argument, or returns null
     * when that list is empty.
     */
    public PlaceEntity getLastUpdatedPlace() {

        List<PlaceEntity> candidates =
                getAll(
                StringDecoder.decode("3210"));

        return candidates.isEmpty()
                ? null
                : candidates.get(0);
    }

    public PlaceEntity getPlaceById(String id) {

        return getInstance(id);
    }

}
