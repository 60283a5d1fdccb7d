package com.tortazo.threatmetrix.tmxprofiling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One probe of the device profile. ProfileCollector runs collect() on every registered collector,
 * then has each write what it found with addToMap(). A collector may carry sub-collectors, which
 * run right after it.
 */
public abstract class Collector {
    public enum CollectorType {
        COLLECTOR_TYPE_ADVERTISING_ID,
        COLLECTOR_TYPE_APP_INSTALLATION,
        COLLECTOR_TYPE_CONNECTIONS,
        COLLECTOR_TYPE_COOKIE,
        COLLECTOR_TYPE_DEVICE,
        COLLECTOR_TYPE_DEVICEINFO,
        COLLECTOR_TYPE_DEVICE_ENCRYPT_AND_STATUS,
        COLLECTOR_TYPE_DEVICE_NAME,
        COLLECTOR_TYPE_DEVICE_STATE,
        COLLECTOR_TYPE_DISPLAY,
        COLLECTOR_TYPE_FONT,
        COLLECTOR_TYPE_LOCALE_INFO,
        COLLECTOR_TYPE_LOCATION,
        COLLECTOR_TYPE_NETWORK,
        COLLECTOR_TYPE_PHONE_CALL,
        COLLECTOR_TYPE_PLUGIN_DETECTION,
        COLLECTOR_TYPE_PUSH_TOKEN,
        COLLECTOR_TYPE_ROOT_DETECTION,
        COLLECTOR_TYPE_SELINUX_MODE,
        COLLECTOR_TYPE_STRONG_ID,
        COLLECTOR_TYPE_SUBSCRIBER,
        COLLECTOR_TYPE_SYSTEM_PROXY,
        COLLECTOR_TYPE_TIMEZONE_INFO,
        COLLECTOR_TYPE_IP_IN_USE,
        COLLECTOR_TYPE_BUILD_FINGERPRINT,
        COLLECTOR_TYPE_INSTALLED_APPS,
        COLLECTOR_TYPE_UNINSTALLED_APPS,
        COLLECTOR_TYPE_DEBUGGABLE_APPS,
        COLLECTOR_TYPE_RUNNING_PROCESSES,
        COLLECTOR_TYPE_COUNTRY_CODE,
        COLLECTOR_TYPE_APP_PACKAGE_HASH,
        COLLECTOR_TYPE_MEMORY,
        COLLECTOR_TYPE_BONDED_DEVICES,
        COLLECTOR_TYPE_ONBOARDING,
        COLLECTOR_TYPE_ENHANCED,
        COLLECTOR_TYPE_SCREEN
    }

    private final List<Collector> subCollectors = new ArrayList<>();
    private String errorLog;

    public Collector(long optionBit) {
    }

    public Collector(long optionBit, boolean inSeparateProcess, boolean isEnhanced) {
    }

    public abstract CollectorType getCollectorType();

    public abstract void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException;

    public abstract void addToMap(Map<String, String> profile);

    public void addSubCollector(Collector collector) {
        subCollectors.add(collector);
    }

    /** What went wrong in the last run, or null. */
    public String getErrorLog() {
        return errorLog;
    }

    /** A collector that throws has it logged and does not stop the others. */
    public void runCollection(long timeout, CollectorPayload session, boolean clear, boolean clientCollection) throws InterruptedException {
        errorLog = null;
        try {
            collect(session, session.getExtraParams());
        } catch (RuntimeException e) {
            errorLog = getCollectorType() + ":" + e + ";";
        }
        for (Collector sub : subCollectors) {
            sub.runCollection(timeout, session, clear, clientCollection);
            if (sub.getErrorLog() != null) {
                errorLog = errorLog == null ? sub.getErrorLog() : errorLog + sub.getErrorLog();
            }
        }
    }

    public void fillProfile(long timeout, Map<String, String> profile, boolean clear) {
        addToMap(profile);
        for (Collector sub : subCollectors) {
            sub.fillProfile(timeout, profile, clear);
        }
    }
}
