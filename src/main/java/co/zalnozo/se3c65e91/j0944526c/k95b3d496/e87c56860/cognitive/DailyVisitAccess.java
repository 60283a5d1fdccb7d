/*
 * Gives table access to daily_visit rows, one per place and day bucket. The location analysis uses
 * it to find a place's newest row, rewrite only that row's hours, and delete rows past an age
 * limit.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.SelectionBuilder;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

import java.util.List;

public class DailyVisitAccess extends DatabaseHelper.TableAccess<DailyVisit> {
    static final String TABLE_NAME = "daily_visit";

    static final String COLUMN_PLACE_ID = "place_id";
    static final String COLUMN_VISIT_DATE = "visit_date";
    static final String COLUMN_VISIT_START_TIME = "visit_start_time";
    static final String COLUMN_HOURS = "hours";

    /**
     * Column subset for partial updates, so updateDailyVisitDuration writes hours without touching
     * place, date or start time.
     */
    static final String[] COLUMN_LIST_HOURS_UPDATE;
    static {
        COLUMN_LIST_HOURS_UPDATE = new String[] { COLUMN_HOURS };
    }

    public DailyVisitAccess(OpenHelper callback, DaoSchema.DaoCallback daoCallback) {
        super(callback, daoCallback);
    }

    public DailyVisit getLastDailyVisit(String placeId) {
        SelectionBuilder builder = new SelectionBuilder();
        builder.and(COLUMN_PLACE_ID, "=", placeId);
        // Sorting by start time descending puts the newest row first; every row for the place is
        // loaded just to take that one.
        List<DailyVisit> visits = getAll(builder, COLUMN_VISIT_START_TIME + " DESC");
        if (visits.isEmpty()) {
            return null;
        }
        else {
            return visits.get(0);
        }
    }

    public void updateDailyVisitDuration(DailyVisit visit) {
        update(visit, COLUMN_LIST_HOURS_UPDATE);
    }

    /**
     * Deletes rows whose visit date is strictly before now minus ageMillis; e.g. 86,400,000
     * removes rows dated more than a day ago.
     */
    public void clearVisitsOlderThan(long ageMillis) {
        long borderMillis = System.currentTimeMillis() - ageMillis;
        SelectionBuilder builder = new SelectionBuilder();
        builder.and(COLUMN_VISIT_DATE, "<", borderMillis);
        delete(builder);
    }
}
