// Stand-in for Akamai's bot-manager SDK (a device-sensor service): once started it gives the
// sensor data that protected requests carry; here that is only the time of the start and of the call.
package com.akamai.botman;

import android.app.Application;

public class CYFMonitor {
    private static long startedAt;

    public static void initialize(Application application) {
        startedAt = System.currentTimeMillis();
    }

    public static String getSensorData() {
        if (startedAt == 0) return "";
        return "started=" + startedAt + ";now=" + System.currentTimeMillis();
    }
}
