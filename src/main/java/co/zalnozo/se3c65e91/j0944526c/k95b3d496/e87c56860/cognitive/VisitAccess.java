package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.SelectionBuilder;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

import java.util.List;

/**
 * The visits table: a visit is a stay at one place from its arrival to its departure.
 */
public class VisitAccess extends DatabaseHelper.TableAccess<Visit> {

    public VisitAccess(OpenHelper sqlData, DaoSchema.DaoCallback callback) {
        super(sqlData, callback);
    }

    /** The latest visit, or null when there is none. */
    public Visit getCurrentVisit() {
        List<Visit> visits = getAll("arrival_date DESC");
        return visits.isEmpty() ? null : visits.get(0);
    }

    /** How long visits have been recorded: now less the earliest arrival, in milliseconds. */
    public long getDataAge() {
        Number first = getNumericResult("MIN", "arrival_date", (SelectionBuilder) null);
        return first == null ? 0 : System.currentTimeMillis() - first.longValue();
    }

    public int updateDepartureDate(Visit visit) {
        return update(visit, new String[]{"departure_date"}, visitSelection(visit));
    }

    public int updateDurationInHours(Visit visit) {
        return update(visit, new String[]{"hours"}, visitSelection(visit));
    }

    private static SelectionBuilder visitSelection(Visit visit) {
        SelectionBuilder selection = new SelectionBuilder();
        selection.and("place_id", "=", visit.getPlaceId());
        selection.and("arrival_date", "=", visit.getArrivalDate().getTime());
        return selection;
    }
}
