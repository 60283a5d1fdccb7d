package com.ralnevan.sdk.metrics;

/**
 * What a metric records: the app opened, the install registered with notifications enabled (AINE)
 * or disabled (AIND), and the OS notification switch turned on or off.
 */
public enum MetricAction {
    APP_OPENED("appOpened"),
    AINE("appInstallNotificationsEnabled"),
    AIND("appInstallNotificationsDisabled"),
    OS_NOTIF_ENABLED("osNotificationsEnabled"),
    OS_NOTIF_DISABLED("osNotificationsDisabled");

    private final String metricName;

    MetricAction(String metricName) {
        this.metricName = metricName;
    }

    public String getMetricName() {
        return metricName;
    }
}
