/*
 * Holds SDK settings: session tracking, push service keys, logging and location request options.
 * Settings come from constructor arguments, or from an mce.properties asset read once and cached
 * in a static field by load. Properties are read as text: boolean keys use valueOf (anything but
 * "true" is false), session duration is raised to at least 1, and a missing key keeps the stated
 * default. Location request settings live in a nested object that is created with each instance.
 */
package co.dortatix.sdk.core;

import android.content.Context;

import app.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MceConfig {

    private static final String PROPERTIES_NAME = "mce.properties";
    /**
     * Filled by the first load call and never reset, so every later load returns this same
     * instance.
     */
    private static MceConfig mceProperties;

    private boolean enableSessionTracking;
    private int sessionDurationInMinutes;
    private boolean enableGcm;
    private String gcmAppKey;
    private String gcmProjectNum;
    private boolean enableAdm;
    private String admAppKey;
    private boolean enableClickEvents;
    private boolean logToFile;
    private boolean groupByAttribution;

    private Logger.LogLevel logLevel;

    private final LocationConfiguration locationConfiguration = new LocationConfiguration();

    /** The messaging services the SDK can deliver through. */
    public enum MessagingServiceType { fcm, custom }

    /**
     * @param appKeyOrPackageName - GCM App Key
     * @param projectNum - The GCM Project Number
     */
    public MceConfig(String appKeyOrPackageName, String projectNum) {
        // Defaults through the chain: session tracking on, 20 minutes, log level error, no file
        // logging.
        this(appKeyOrPackageName, projectNum, true);
    }

    /**
     * @param appKeyOrPackageName - GCM App Key
     * @param projectNum - The GCM Project Number
     * @param enableSessionTracking - Enable session tracking.
     */
    public MceConfig(String appKeyOrPackageName, String projectNum, boolean enableSessionTracking) {
        this(appKeyOrPackageName, projectNum, enableSessionTracking, 20);
    }

    /**
     * @param appKeyOrPackageName - GCM App Key
     * @param projectNum - The GCM Project Number
     * @param enableSessionTracking - Enable session tracking.
     * @param sessionDurationInMinutes - The session duration in minutes, at least 1
     */
    public MceConfig(String appKeyOrPackageName, String projectNum, boolean enableSessionTracking, int sessionDurationInMinutes) {
        this(appKeyOrPackageName, projectNum, enableSessionTracking, sessionDurationInMinutes, Logger.LogLevel.error.name(), false);
    }

    /**
     * @param appKeyOrPackageName - GCM App Key
     * @param projectNum - The GCM Project Number
     * @param enableSessionTracking - Enable session tracking.
     * @param sessionDurationInMinutes - The session duration in minutes, at least 1
     * @param logLevel - Logging level, error when missing or unknown
     * @param logToFile - Log to file
     */
    public MceConfig(String appKeyOrPackageName, String projectNum, boolean enableSessionTracking, int sessionDurationInMinutes, String logLevel, boolean logToFile) {
        this.gcmAppKey = appKeyOrPackageName;
        this.gcmProjectNum = projectNum;
        // Constructed instances always have GCM on; ADM, click events and attribution grouping
        // stay false and the ADM key stays null.
        this.enableGcm = true;
        this.enableSessionTracking = enableSessionTracking;
        // Values below 1 are raised, so 0 or -5 becomes 1.
        this.sessionDurationInMinutes = Math.max(sessionDurationInMinutes, 1);
        try {
            if (logLevel != null) {
                // valueOf is case-sensitive and is given the text as passed, so "Error" throws and
                // the catch below falls back to error.
                this.logLevel = Logger.LogLevel.valueOf(logLevel);
            } else {
                this.logLevel = Logger.LogLevel.error;
            }
        } catch (Exception e) {
            this.logLevel = Logger.LogLevel.error;
        }
        this.logToFile = logToFile;
    }

    /**
     * Used only by readFromAssets as a blank with the chained defaults and null keys, which the
     * properties then overwrite.
     */
    private MceConfig() {
        this(null, null);
    }

    public static MceConfig load(Context context) {
        // The class lock makes concurrent first calls read the asset only once. Later calls ignore
        // their context and return the cached object.
        synchronized (MceConfig.class) {
            if (mceProperties == null) {
                mceProperties = readFromAssets(context);
            }
            return mceProperties;
        }
    }

    private static MceConfig readFromAssets(Context context) {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(PROPERTIES_NAME);
            Properties properties = new Properties();
            properties.load(in);

            MceConfig mceConfig = new MceConfig();
            mceConfig.setEnableSessionTracking(properties.getProperty("session.tracking"), true);
            // A non-numeric value makes Integer.valueOf throw NumberFormatException, which is not
            // an IOException. It passes out of load and leaves the cache empty.
            mceConfig.setSessionDurationInMinutes(properties.getProperty("session.duration"), 20);
            // GCM
            mceConfig.setEnableGcm(properties.getProperty("enable.gcm"), true);
            mceConfig.setGcmAppKey(properties.getProperty("gcm.app.key"));
            // The property key is decoded at runtime; a missing key leaves the project number
            // null.
            mceConfig.setGcmProjectNum(properties.getProperty(StringDecoder.decryptStringChecked("4878")));
            // ADM
            mceConfig.setEnableAdm(properties.getProperty("enable.adm"), false);
            mceConfig.setAdmAppKey(properties.getProperty("adm.app.key"));

            String property = properties.getProperty("logfile");

            // A missing "logfile" key keeps file logging false.
            if (property != null) {
                try {
                    mceConfig.setLogToFile(Boolean.parseBoolean(property));
                } catch (Exception e) {
                }
            }

            property = properties.getProperty("loglevel");

            if (property != null) {
                try {
                    // The text is lowercased before lookup, so "ERROR" maps to error. An unknown
                    // name is swallowed and keeps the constructor's error level.
                    mceConfig.setLogLevel(Logger.LogLevel.valueOf(property.toLowerCase()));
                } catch (Exception e) {
                }
            }

            // Decoded property key read as a boolean; absent means false.
            property = properties.getProperty(StringDecoder.decryptStringChecked("4879"));

            if (property != null) {
                try {
                    mceConfig.setGroupByAttribution(Boolean.parseBoolean(property));
                } catch (Exception e) {
                }
            }

            return mceConfig;
        } catch (IOException e) {
            // Reached when the asset cannot be opened or read; the IOException is kept as the
            // cause.
            throw new IllegalArgumentException("Error loading MceConfig.json file", e);
        } finally {
            // Runs after both the return and the throw; a failure while closing is ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }

    }

    public boolean isEnableSessionTracking() {
        return enableSessionTracking;
    }

    public void setEnableSessionTracking(String enableSessionTracking, boolean defaultValue) {
        this.enableSessionTracking = enableSessionTracking != null ? Boolean.valueOf(enableSessionTracking) : defaultValue;
    }

    public int getSessionDurationInMinutes() {
        return sessionDurationInMinutes;
    }

    public void setSessionDurationInMinutes(String sessionDurationInMinutes, int defaultValue) {
        // For example "30" gives 30, "0" gives 1, null gives defaultValue; non-numeric text throws
        // NumberFormatException.
        this.sessionDurationInMinutes = sessionDurationInMinutes != null ? Math.max(Integer.valueOf(sessionDurationInMinutes), 1) : defaultValue;
    }

    public boolean isEnableClickEvents() {
        return enableClickEvents;
    }

    /**
     * Public and not called by readFromAssets, so a loaded config keeps false unless a caller sets
     * it.
     */
    public void setEnableClickEvents(String enableClickEvents, boolean defaultValue) {
        this.enableClickEvents = enableClickEvents != null ? Boolean.valueOf(enableClickEvents) : defaultValue;
    }

    public boolean isEnableGcm() {
        return enableGcm;
    }

    private void setEnableGcm(String enableGcm, boolean defaultValue) {
        this.enableGcm = enableGcm != null ? Boolean.valueOf(enableGcm) : defaultValue;
    }

    public String getGcmAppKey() {
        return gcmAppKey;
    }

    private void setGcmAppKey(String gcmAppKey) {
        this.gcmAppKey = gcmAppKey;
    }

    public String getGcmProjectNum() {
        return gcmProjectNum;
    }

    private void setGcmProjectNum(String gcmProjectNum) {
        this.gcmProjectNum = gcmProjectNum;
    }

    public boolean isEnableAdm() {
        return enableAdm;
    }

    private void setEnableAdm(String enableAdm, boolean defaultValue) {
        this.enableAdm = enableAdm != null ? Boolean.valueOf(enableAdm) : defaultValue;
    }

    public String getAdmAppKey() {
        return admAppKey;
    }

    private void setAdmAppKey(String admAppKey) {
        this.admAppKey = admAppKey;
    }

    public Logger.LogLevel getLogLevel() {
        return logLevel;
    }

    private void setLogLevel(Logger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isLogToFile() {
        return logToFile;
    }

    private void setLogToFile(boolean logToFile) {
        this.logToFile = logToFile;
    }

    public boolean isGroupByAttribution() {
        return groupByAttribution;
    }

    private void setGroupByAttribution(boolean groupByAttribution) {
        this.groupByAttribution = groupByAttribution;
    }

    /** FCM when GCM/FCM is enabled; otherwise none. */
    public MessagingServiceType getMessagingService() {
        // Only fcm or null can be returned; custom is never chosen here.
        return enableGcm ? MessagingServiceType.fcm : null;
    }

    public LocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    /** Location settings: how location updates are requested. */
    public static class LocationConfiguration {
        /**
         * Final and handed out by the getter, so callers change location settings on this shared
         * object through setPriority.
         */
        private final RequestConfiguration requestConfiguration = new RequestConfiguration();

        public RequestConfiguration getRequestConfiguration() {
            return requestConfiguration;
        }

        /** Interval and fastest interval in milliseconds, displacement in meters, priority -1 for the default. */
        public static class RequestConfiguration {
            /**
             * 5 × 60 × 1000 = 300000 ms.
             */
            private long interval = 5 * 60 * 1000L;
            /**
             * 60 × 1000 = 60000 ms; displacement defaults to 0.
             */
            private long fastestInterval = 60 * 1000L;
            private float smallestDisplacement;
            private int priority = -1;

            public long getInterval() {
                return interval;
            }

            public long getFastestInterval() {
                return fastestInterval;
            }

            public float getSmallestDisplacement() {
                return smallestDisplacement;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            @Override
            public String toString() {
                // With defaults: "interval 300000, fastest 60000, displacement 0.0, priority -1".
                return "interval " + interval + ", fastest " + fastestInterval + ", displacement " + smallestDisplacement + ", priority " + priority;
            }
        }
    }
}
