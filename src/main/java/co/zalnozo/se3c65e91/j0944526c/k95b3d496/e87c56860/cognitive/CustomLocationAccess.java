package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DatabaseHelper;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * The custom locations table.
 */
public class CustomLocationAccess extends DatabaseHelper.TableAccess<CustomGeofence> {

    public CustomLocationAccess(OpenHelper sqlData, DaoSchema.DaoCallback callback) {
        super(sqlData, callback);
    }

    /** The custom locations that the analysis has placed. */
    public List<CustomGeofence> getActiveCustomLocations() {
        List<CustomGeofence> active = new LinkedList<>();
        for (CustomGeofence location : getAll(null)) {
            if (location.getPlaceId() != null) {
                active.add(location);
            }
        }
        return active;
    }
}
