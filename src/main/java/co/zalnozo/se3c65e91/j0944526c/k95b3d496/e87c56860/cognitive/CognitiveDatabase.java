package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import android.content.Context;

import co.dortatix.sdk.core.db.DatabaseHelper;

/**
 * The cognitive locations database (schema on CognitiveLocationManager): places, visits, daily
 * visits, the operations that score places, and the custom locations with their rules.
 */
public class CognitiveDatabase extends DatabaseHelper {

    /** Visits older than this are dropped before each analysis. */
    static final long MAX_DATA_AGE = 30L * 24 * 60 * 60 * 1000;

    private static CognitiveDatabase instance;

    private CognitiveDatabase(Context context) {
        super(context, CognitiveLocationManager.class);
    }

    public static synchronized CognitiveDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CognitiveDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public CustomLocationAccess getCustomLocationAccess() {
        return (CustomLocationAccess) getClassAccess(CustomLocationAccess.class);
    }

    public VisitAccess getVisitAccess() {
        return (VisitAccess) getClassAccess(VisitAccess.class);
    }

    public PlaceDao getPlaceAccess() {
        return (PlaceDao) getClassAccess(PlaceDao.class);
    }

    public DailyVisitAccess getDailyVisitAccess() {
        return (DailyVisitAccess) getClassAccess(DailyVisitAccess.class);
    }

    public OperationTable getOperationAccess() {
        return (OperationTable) getClassAccess(OperationTable.class);
    }

    public OperationResult.OperationResultAccess getOperationResultAccess() {
        return (OperationResult.OperationResultAccess) getResultAccess(OperationResult.OperationResultAccess.class);
    }

    /** Drops the visits and daily visits older than MAX_DATA_AGE. */
    public void clearOldData() {
        String oldest = String.valueOf(System.currentTimeMillis() - MAX_DATA_AGE);
        getWritableDatabase().delete("visit", "arrival_date < ?", new String[]{oldest});
        getWritableDatabase().delete("daily_visit", "visit_date < ?", new String[]{oldest});
    }
}
