/*
 * Decides whether uploads may proceed from a policy code and the device's connection type. The
 * code starts as POLICY_ALL and is replaced when onResult reads the "recordAndUploadPolicy" string
 * from a config. shouldUpload and canUpload differ only for RecordAllUploadWiFi: shouldUpload lets
 * it through on any connection, while canUpload needs WiFi.
 */
package app.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.device.util.Network2.ConnectionType;
import app.report.payload.DeviceInfo;

public class UploadPolicy implements Policy {
    public final static int POLICY_ALL = 0;
    public final static int POLICY_WIFI = 1;
    public final static int POLICY_RECORD_ALL_UPLOAD_WIFI = 2;
    public final static String KEY_POLICY = "recordAndUploadPolicy";
    public final static String ALL_POLICY = "All";
    public static final Map<String, Integer> POLICY_VALUES;
    public DeviceInfo config;
    public Integer policy = 0;

    static {
        POLICY_VALUES = new HashMap<>();
        POLICY_VALUES.put("All", POLICY_ALL);
        POLICY_VALUES.put("WiFi", POLICY_WIFI);
        POLICY_VALUES.put("RecordAllUploadWiFi", POLICY_RECORD_ALL_UPLOAD_WIFI);
    }

    public UploadPolicy(DeviceInfo deviceInfo) {
        config = deviceInfo;
    }

    /**
     * @return true if the policy is not WiFi only or the device is on WiFi
     */
    public boolean shouldUpload() {
        // Only POLICY_WIFI requires WiFi here. For example, policy 2 off WiFi returns true from
        // this method but false from canUpload.
        return POLICY_WIFI != policy || isOnWifi();
    }

    /**
     * @return true if the policy does not require WiFi for uploading or the device is on WiFi
     */
    public boolean canUpload() {
        return !isWifiRequired() || isOnWifi();
    }

    private boolean isOnWifi() {
        return ConnectionType.Wifi == config.getConnectionType();
    }

    private boolean isWifiRequired() {
        return POLICY_WIFI == policy || POLICY_RECORD_ALL_UPLOAD_WIFI == policy;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        // Reports the shared Config.VERSIONS collection, not the codes in POLICY_VALUES.
        return Config.VERSIONS;
    }

    @Override
    public void onResult(Config config) {
        // The match is case-sensitive, so "wifi" is not found and falls back to POLICY_ALL. A
        // stored value that is not a string throws ClassCastException on assignment.
        String policy = config.getOr(KEY_POLICY, ALL_POLICY);
        Integer value = POLICY_VALUES.get(policy);
        this.policy = value != null ? value : POLICY_ALL;
    }
}
