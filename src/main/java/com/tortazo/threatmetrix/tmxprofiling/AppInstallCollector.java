/*
 * Reads an install time and a modify time from the session's collection result, reconciles them
 * and writes each to the profile map as a decimal string or null. collect fills the fields,
 * checkTimes may clear them, and addToMap publishes what remains.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Locale;
import java.util.Map;

public class AppInstallCollector extends Collector {
    private static final String LOG_TAG = TmxLog.buildTag(AppInstallCollector.class);
    public static final int MAX_WALL_CLOCK_DIFFERENCE_SECONDS = 300;
    public long installTime;
    public long modifyTime;

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_APP_INSTALLATION;
    }

    /**
     * When install is later than modify, modifyTime is zeroed before the second test. For install
     * 1000 and modify 400: 1000 - 0 = 1000 >= 300, so the pair is logged and both fields end at 0.
     */
    public void checkTimes() {
        if (this.installTime > this.modifyTime) {
            this.modifyTime = 0;
            if (this.installTime - this.modifyTime >= 300) {
                TmxLog.logInfoPlain(LOG_TAG, "App install time is later than modify time: " + String.format(Locale.ENGLISH, "installTime[%d], modifyTime[%d]", Long.valueOf(this.installTime), Long.valueOf(this.modifyTime)));
                this.installTime = 0;
            }
        }
    }

    public AppInstallCollector(long iD) {
        super(iD);
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        // The read happens only while both fields are zero, so a pair kept from an earlier call is
        // not read again, but a pair that checkTimes cleared is.
        if (session.getCollectionResult() != null && this.installTime == 0 && this.modifyTime == 0) {
            this.installTime = CollectorUtils.getInstallTime(session.getCollectionResult());
            this.modifyTime = CollectorUtils.getModifyTime(session.getCollectionResult());
            checkTimes();
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile != null) {
            // A zero time is stored as a null value, not as "0".
            profile.put(ParamKey.APP_INSTALLATION_TIME.getKey(), this.installTime == 0 ? null : Long.toString(this.installTime));
            String modifyKey = ParamKey.APP_MODIFICATION_TIME.getKey();
            long time = this.modifyTime;
            profile.put(modifyKey, time == 0 ? null : Long.toString(time));
        }
    }
}
