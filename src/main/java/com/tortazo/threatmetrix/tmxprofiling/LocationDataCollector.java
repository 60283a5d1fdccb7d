/*
 * Copies the location held in a collector payload into string fields and writes them under fixed
 * parameter keys. collect must run before addToMap; if collect returns early, the fields keep
 * their earlier values, which are null on a new instance, and addToMap still puts them.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class LocationDataCollector extends Collector {
    private String latitude;
    private String longitude;
    private String altitude;
    private String accuracy;
    private String verticalAccuracy;
    private String mockStatus;

    /**
     * The three flags are separate bits OR-ed into mockStatus, so 1, 2 and 4 can combine into any
     * value from 0 to 7.
     */
    public static final int FLAG_BASE = 1;
    public static final int FLAG_MOCK_CHECKED = 2;
    public static final int FLAG_EXTRA = 4;

    public LocationDataCollector(long timeOut, boolean dataFlag, boolean dataAllowed) {
        super(timeOut, dataFlag, dataAllowed);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_LOCATION;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> configuration) throws InterruptedException {
        // Both the collection result and the location are read below, so a missing one leaves
        // every field unchanged.
        if (session.getCollectionResult() == null || session.getLocation() == null) {
            return;
        }
        latitude = String.valueOf(session.getLocation().latitude);
        longitude = String.valueOf(session.getLocation().longitude);
        altitude = String.valueOf(session.getLocation().altitude);
        // Accuracy may be null, and then an empty string is stored instead of the text null;
        // vertical accuracy gets the same treatment.
        accuracy = (session.getLocation().accuracy == null ? "" : String.valueOf(session.getLocation().accuracy));
        verticalAccuracy = (session.getLocation().verticalAccuracy == null ? "" : String.valueOf(session.getLocation().verticalAccuracy));
        // For example, a mock-checked result whose location has its mock flag set but is not extra
        // gives 2 | 1 = 3, stored as the string 3.
        int mockFlag = CollectorUtils.isMockChecked(session.getCollectionResult()) ? FLAG_MOCK_CHECKED : 0;
        if (session.getLocation().hasMockFlag) {
            mockFlag |= FLAG_BASE;
        }
        if (session.getLocation().isExtra) {
            mockFlag |= FLAG_EXTRA;
        }
        mockStatus = String.valueOf(mockFlag);
    }

    @Override
    public void addToMap(Map<String, String> out) {
        // A null map is ignored rather than raising an exception.
        if (out == null) {
            return;
        }
        out.put(ParamKey.LOCATION_LATITUDE.getKey(), latitude);
        out.put(ParamKey.LOCATION_LONGITUDE.getKey(), longitude);
        out.put(ParamKey.LOCATION_ALTITUDE.getKey(), altitude);
        out.put(ParamKey.LOCATION_ACCURACY.getKey(), accuracy);
        out.put(ParamKey.LOCATION_VERTICAL_ACCURACY.getKey(), verticalAccuracy);
        out.put(ParamKey.LOCATION_MOCK_STATUS.getKey(), mockStatus);
    }
}
