/*
 * Keeps one process-wide partial wake lock and limits how often it is acquired. instance creates
 * the lock lazily, using double-checked locking on a volatile field. acquire takes the lock only
 * when it is not already held and either the caller forces it or checkWakeLockLimit admits one
 * more use in the current hour. release drops the lock only when it is held. The start of the
 * hourly window and the count are kept in SharedPrefs rather than in fields.
 */
package co.dallavan;

import android.content.Context;
import android.os.PowerManager;

import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

import java.util.Date;

/**
 * Shared partial wake lock with an hourly acquire limit.
 */
public class MceWakeLock {
    private static final String TAG = "MceSdkWakeLock"; //$NON-NLS-1$

    private static final String MCE_SDK_WAKELOCK_TIMERANGE_START = StringDecoder.decryptStringChecked("4365");

    /**
     * Preferences key for the per-hour maximum; when nothing is stored under it the limit is 60.
     */
    public static final String MCE_SDK_MAX_WAKELOCK_COUNT_PER_HOUR = "MCE_SDK_MAX_WAKELOCK_COUNT_PER_HOUR";
    private static final String MCE_SDK_WAKELOCK_COUNT = "MCE_SDK_WAKELOCK_COUNT";
    private static final Object SYNC_OBJ = new Object();
    /**
     * volatile so that the unsynchronized first check in instance sees a fully published lock.
     */
    private static volatile PowerManager.WakeLock wakelock = null;

    private static PowerManager.WakeLock getWakeLock() {
        return wakelock;
    }

    private static PowerManager.WakeLock instance(Context ctxt) {
        if (getWakeLock() != null) {
            return getWakeLock();
        }

        synchronized (SYNC_OBJ) {
            if (getWakeLock() != null) {
                return getWakeLock();
            }

            final PowerManager powerMgr = (PowerManager) ctxt.getSystemService(Context.POWER_SERVICE);
            wakelock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decryptStringChecked("4369")); //$NON-NLS-1$
            // With reference counting, each acquire needs a matching release. acquire calls
            // acquire only on a lock that is not held, so the count it adds stays at one.
            wakelock.setReferenceCounted(true);
            return wakelock;
        }
    }

    // set limit of wakelocks per hour
    private static boolean checkWakeLockLimit(Context context, String tag) {
        long now = System.currentTimeMillis();
        long wakeLockCountSessionStart = SharedPrefs.getLong(context, "MCE_SDK_WAKELOCK_TIMERANGE_START", -1); //$NON-NLS-1$

        // The Exception is only logged, to record the caller's stack trace, and is never thrown.
        Logger.d(TAG, "Checking wakelock for " + tag, new Exception("trace")); //$NON-NLS-1$ //$NON-NLS-2$

        Logger.d(TAG, StringDecoder.decryptStringChecked("4367") + IsoDateUtils.toString(new Date(now)) + " , timerange start - " + IsoDateUtils.toString(new Date(wakeLockCountSessionStart))); //$NON-NLS-1$ //$NON-NLS-2$

        // A new window starts when none is stored or when more than 3,600,000 ms have passed since
        // its start, and starting one resets the count to zero.
        if (wakeLockCountSessionStart == -1 || now - wakeLockCountSessionStart > 3600 * 1000) { // if it's
            // new
            // hour
            Logger.d(TAG, "Creating a new timerange"); //$NON-NLS-1$
            SharedPrefs.setLong(context, "MCE_SDK_WAKELOCK_TIMERANGE_START", now); //$NON-NLS-1$
            SharedPrefs.setLong(context, MCE_SDK_WAKELOCK_COUNT, 0);
        }

        long wakelockCount = SharedPrefs.getLong(context, MCE_SDK_WAKELOCK_COUNT, 0);
        long maxWakeLockCountPerHour = SharedPrefs.getLong(context, MCE_SDK_MAX_WAKELOCK_COUNT_PER_HOUR, 60);

        Logger.d(TAG, StringDecoder.decryptStringChecked("4368") + wakelockCount + " , max - " + maxWakeLockCountPerHour); //$NON-NLS-1$ //$NON-NLS-2$

        // The test is <=, so with the default maximum of 60 the counts 0 through 60 pass and 61
        // acquisitions are admitted per window. At count 61 the method returns false and leaves
        // the count unchanged.
        if (wakelockCount <= maxWakeLockCountPerHour) {
            wakelockCount += 1;

            SharedPrefs.setLong(context, MCE_SDK_WAKELOCK_COUNT, wakelockCount);

            Logger.d(TAG, "Updating wakelock count to " + wakelockCount); //$NON-NLS-1$
            return true;
        }

        Logger.d(TAG, "Limit was reached."); //$NON-NLS-1$
        return false;
    }

    /**
     * Acquires the wake lock if it is not held yet and the hourly limit allows it.
     *
     * @param context
     */
    static void acquire(Context context, boolean forceAcquire, String wakeLockTag) {
        synchronized (SYNC_OBJ) {
            wakelock = instance(context);
            Logger.d(TAG, "Lock state on acquire request " + describeWakeLock(wakelock)); //$NON-NLS-1$
            // A request made while the lock is held only logs; acquisition happens solely in the
            // else branch, where a forced request skips the hourly limit.
            if (wakelock == null || wakelock.isHeld()) {
                Logger.d(TAG, "lock acquire request was made while lock is already held " + wakeLockTag, new Exception(StringDecoder.decryptStringChecked("4366"))); //$NON-NLS-1$
            } else {
                // forceAcquire is checked first, so a forced request neither consults nor
                // increments the hourly count.
                if (forceAcquire || checkWakeLockLimit(context, wakeLockTag)) {
                    PowerManager.WakeLock wakelock = instance(context);
                    if (!wakelock.isHeld()) {
                        wakelock.acquire();
                    }
                }
            }
        }
    }

    static void release(Context appContext, String tag) {
        wakelock = instance(appContext);
        Logger.d(TAG, StringDecoder.decryptStringChecked("4370") + describeWakeLock(wakelock)); //$NON-NLS-1$
        // A release while the lock is not held only logs, so an unmatched release never reaches
        // WakeLock.release, which would throw.
        if (wakelock != null && wakelock.isHeld()) {
            Logger.d(TAG, "Lock was released by " + tag); //$NON-NLS-1$

            wakelock.release();
        } else {
            Logger.d(TAG, "Lock release requested while lock is not held by " + tag);//$NON-NLS-1$
        }
    }

    /**
     * Builds a log string: [NULL LOCK] for a null lock, otherwise the held flag and the lock's own
     * toString.
     */
    static String describeWakeLock(PowerManager.WakeLock wakeLock) {
        String state;
        if (wakeLock == null) {
            state = "[NULL LOCK]";
        } else {
            state = "[held: " + wakeLock.isHeld() + ", " + wakeLock.toString() + "]";
        }

        return state;
    }
}
