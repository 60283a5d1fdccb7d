/*
 * Reports the device battery charge as a fraction between 0 and 1. It either reads the system
 * battery service directly or serves a cached value refreshed at most once per interval. The
 * context is held weakly, so once it has been collected, reads yield UNKNOWN_LEVEL.
 */
package app.device.util;

import android.content.Context;
import android.os.BatteryManager;

import java.lang.ref.WeakReference;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class BatteryMonitor {

    public static final int UNKNOWN_LEVEL = -1;
    public static final Logger LOG = LoggerFactory.getLogger(BatteryMonitor.class);
    public WeakReference<Context> contextRef;
    public long lastUpdateTime = 0;
    public static final int CACHE_INTERVAL_MS = 60 * 1000;
    public float level = UNKNOWN_LEVEL;

    public BatteryMonitor(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public final float readBatteryLevel() {
        Context context = contextRef.get();
        if (context == null) {
            return UNKNOWN_LEVEL;
        }
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percentage, so dividing by 100f maps 85 to 0.85.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f;
    }

    public float getCachedBatteryLevel() {
        long now = System.currentTimeMillis();
        // Because lastUpdateTime starts at 0, the first call refreshes. Later calls reuse level
        // until more than 60000 ms have passed since the last refresh.
        if (now - lastUpdateTime > CACHE_INTERVAL_MS) {
            lastUpdateTime = now;
            level = readBatteryLevel();
            LOG.log('d', "Battery level %f", level);
        }
        return level;
    }

    /**
     * Moves the start of the cache window. Setting 0 makes the next getCachedBatteryLevel read the
     * battery again.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
