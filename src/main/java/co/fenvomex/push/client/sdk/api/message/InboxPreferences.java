package co.fenvomex.push.client.sdk.api.message;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive.DailyVisit;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

import java.util.Date;

/**
 * Class for managing preferences related to the inbox.
 *
 */
class InboxPreferences extends SharedPrefs {
    public static final String TAG = "InboxPreferences";

    private static final String LAST_SYNC = "inboxLastSync";

    private static final String LAST_SYNC_DATE = "inboxLastSyncDate";

    /**
     * 288 syncs a day at least 5 minutes apart: 288 x 5 min = 1440 min, one full day.
     */
    private static final SyncPolicy REGULAR_SYNC_POLICY =
            // 300s = 5mins
            new SyncPolicy(288, 300000, "inboxSyncCount", StringDecoder.decryptStringChecked("3198"));
    /**
     * Zero values disable both checks, because every limit test only applies when its value is
     * above zero.
     */
    private static final SyncPolicy NEW_MESSAGE_SYNC_POLICY =
            new SyncPolicy(0, 0, "newMessageInboxSyncCount", "newMessageInboxSyncCountDay");

    private static class SyncPolicy {
        public int maxSyncsPerDay;
        public long minIntervalBetweenSyncs;
        public String syncCountKey;
        public String syncDateKey;

        public SyncPolicy(int maxSyncsPerDay, long minIntervalBetweenSyncs, String syncCountKey, String syncDateKey) {
            this.maxSyncsPerDay = maxSyncsPerDay;
            this.minIntervalBetweenSyncs = minIntervalBetweenSyncs;
            this.syncCountKey = syncCountKey;
            this.syncDateKey = syncDateKey;
        }
    }

    /**
     * Retrieves the timestamp of the last retrieved inbox update
     * @return The date that the last inbox update was retrieved
     */
    static String getLastSync(Context context) {
        return getString(context, LAST_SYNC, null);
    }

    /**
     * Sets the last sync time.
     * @param time - The date that the last inbox update was retrieved
     */
    static void setLastSync(Context context, String time) {
        setString(context, LAST_SYNC, time);
        Logger.d(TAG, "Setting last sync  to " + time);
    }

    /**
     * Sets the date on which a call was made to check for messages, ie the end point was called,
     * regardless of whether a new message was found.
     */
    static void setLastSyncCallDate(Context context, Date date){
        Logger.d(TAG, StringDecoder.decryptStringChecked("3202") + IsoDateUtils.toString(date));
        setLong(context, LAST_SYNC_DATE, date.getTime());
    }

    /**
     * Answers whether syncing is allowed or not, based on the policy settings and the last sync date.
     *
     * @return Null, if sync can be performed, otherwise returns a status indicating why sync has not been allowed
     */
    static InboxSync.SyncStatus canSync(Context context, Date now, boolean calledForNewMessage) {

        // A set override flag allows one sync right away and is then cleared.
        if (SharedPrefs.getBoolean(context, "MCE_CAN_SYNC_OVERRIDE", false)) {
            // Cleared before returning, so the override allows exactly one sync. It also skips the
            // interval, day-reset and count checks.
            SharedPrefs.setBoolean(context, "MCE_CAN_SYNC_OVERRIDE", false);
            return null;
        }

        String separator = StringDecoder.decryptStringChecked("3199");
        Logger.d(TAG, "Can sync called with " + now + separator + calledForNewMessage + ")");
        SyncPolicy policy = calledForNewMessage ? NEW_MESSAGE_SYNC_POLICY : REGULAR_SYNC_POLICY;

        // Shared by both policies, since recordSync always writes it. A new-message sync therefore
        // also delays the next regular sync by the 5-minute interval. The default of 0 lets the
        // first sync through.
        long lastSync = getLong(context, LAST_SYNC_DATE, 0);
        Logger.d(TAG, "Last sync was at " + new Date(lastSync));

        if (policy.minIntervalBetweenSyncs > 0 && (now.getTime() - lastSync) < policy.minIntervalBetweenSyncs) {
            Logger.d(TAG, StringDecoder.decryptStringChecked("3200") + calledForNewMessage + ")");
            return InboxSync.SyncStatus.syncTooSoon;
        }

        Date today = DailyVisit.getDailyDate(now);
        Date lastSyncDate = new Date(getLong(context, policy.syncDateKey, 0));
        // Compared by exact milliseconds, so the daily date must be normalised the same way on
        // every call.
        if (today.getTime() != lastSyncDate.getTime()) {
            Logger.d(TAG, "New day for sync - restarting count (" + calledForNewMessage + ")");
            // new day
            setLong(context, policy.syncDateKey, today.getTime());
            setInt(context, policy.syncCountKey, 0);

            // The first check of a new day resets the count and allows the sync without testing
            // the limit.
            return null;
        } else {
            int syncCount = getInt(context, policy.syncCountKey, 0);

            Logger.d(TAG, "Sync count for test is " + syncCount + " with limit " + policy.maxSyncsPerDay + separator + calledForNewMessage + ")");

            // The count only grows through recordSync, so callers must record each sync that
            // canSync allows.
            if (policy.maxSyncsPerDay > 0 && syncCount >= policy.maxSyncsPerDay) {
                Logger.d(TAG, "Sync count limit reached (" + calledForNewMessage + ")");
                return InboxSync.SyncStatus.syncLimitExceeded;
            }
        }

        Logger.d(TAG, StringDecoder.decryptStringChecked("3201") + calledForNewMessage + ")");
        return null;
    }

    /**
     * Records a sync against the policy for the type of sync
     */
    static void recordSync(Context context, boolean calledForNewMessage, Date now) {
        // Runs for both policies, before any count is updated.
        setLastSyncCallDate(context, now);

        SyncPolicy policy = calledForNewMessage ? NEW_MESSAGE_SYNC_POLICY : REGULAR_SYNC_POLICY;

        // Policies without a daily limit keep no count.
        if (policy.maxSyncsPerDay > 0) {
            int syncCount = getInt(context, policy.syncCountKey, 0);

            Logger.d(TAG, "Updated sync count to " + (syncCount + 1) + " (" + calledForNewMessage  + StringDecoder.decryptStringChecked("3203"));

            setInt(context, policy.syncCountKey, syncCount + 1);
        }
    }
}
