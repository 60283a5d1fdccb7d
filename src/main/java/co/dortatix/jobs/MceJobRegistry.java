/*
 * Keeps a persistent record of scheduled jobs and of recently retired job ids, so callers can look
 * up, reschedule, back off and deduplicate jobs across process restarts. One shared instance holds
 * two JSON objects that getInstance loads lazily from SharedPrefs: the registry, keyed by job key,
 * and the cleared-ids map, keyed by job id with the time the id was retired. Each mutating method
 * edits the in-memory JSON and then writes the whole object back, all under the instance lock. A
 * static set of live ids, filled by jobStarted and emptied by jobFinished, is checked alongside
 * the cleared ids in isDuplicate.
 */
package co.dortatix.jobs;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.serialization.PropertyContainerJsonConverter;
import co.evtavia.mobile.push.sdk.SharedPrefs;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MceJobRegistry implements LogTags {

    private static final String TAG = "MceJobRegistry";
    /**
     * This is the only instance, and every lock in the class is taken on it, so LIVE_JOBS is
     * guarded by the same monitor even though it is static.
     */
    private static final MceJobRegistry INSTANCE = new MceJobRegistry();

    private static final String REGISTRY_ENTRY_KEY = "mceJobRegistry";
    private static final String CLEARED_IDS_REGISTRY_ENTRY_KEY = StringDecoder.decryptStringChecked("3860");

    private static final String KEY_ID = "id";
    private static final String KEY_BACKOFF = "backoff";
    private static final String KEY_BACKOFF_INDEX = "backoffIndex";
    private static final String KEY_SCHEDULED_TIME = "scheduledTime";
    private static final String KEY_SCHEDULED_TIME_TEXT = "scheduledTimeText";

    private static final String KEY_PARAMETERS = StringDecoder.decryptStringChecked("3861");

    /**
     * This is 24 hours in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), which fits in an int
     * before it is widened to long.
     */
    private static final long CLEARED_ID_EXPIRED_TIME = 24 * 60 * 60 * 1000;
    /**
     * This key is stored inside clearedIdsRegistry next to the ids and holds the first clear time
     * since the last prune; isDuplicate does not prune until this time is a day old.
     */
    private static final String EARLIEST_CLEAR_TIME_KEY  = "earliest";

    /**
     * Maps each job key to an entry built by createEntry. It is null until setRegistry runs and
     * again after clear; while it is null the public methods return false, null or -1.
     */
    private JSONObject registry;

    /**
     * Maps each retired job id to the millisecond time it was cleared, plus the earliest marker.
     */
    private JSONObject clearedIdsRegistry;

    /**
     * Holds the ids of jobs running in this process. It is never persisted, so it is empty after a
     * restart.
     */
    private static final Set<String> LIVE_JOBS = new HashSet<>();

    /**
     * Call this before using the other methods, because it loads the JSON on first use and again
     * after clear. It returns null if the stored text is not valid JSON.
     */
    public static MceJobRegistry getInstance(Context context) {
        try {
            INSTANCE.setRegistry(context);
            return INSTANCE;
        } catch (Exception ex) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("3864"), ex, "Task");
            return null;
        }
    }

    public void jobStarted(String id) {
        synchronized (this) {
            LIVE_JOBS.add(id);
            Logger.d(TAG, "Live jobs after start " + id + ": " + LIVE_JOBS, "Task");
        }
    }

    public void jobFinished(String id) {
        synchronized (this) {
            LIVE_JOBS.remove(id);
            Logger.d(TAG, "Live jobs after finish " + id + ": " + LIVE_JOBS, StringDecoder.decryptStringChecked("3879"));
        }
    }

    /**
     * Loads both objects only when registry is null, so a call after clear also rereads the
     * cleared ids from storage and replaces the in-memory map.
     */
    private void setRegistry(Context context) throws JSONException {
        synchronized (this) {
            if (registry == null) {
                registry = new JSONObject(SharedPrefs.getString(context, REGISTRY_ENTRY_KEY, "{}"));
                clearedIdsRegistry = new JSONObject(SharedPrefs.getString(context, "clearedIdsRegistry", "{}"));
            }
        }
    }

    /**
     * Stores the id with the current time and sets the earliest marker only when it is absent or
     * zero, then persists the map. Callers already hold the lock; the nested synchronized block is
     * reentrant.
     */
    private void markIdCleared(Context context, String id) throws JSONException {
        synchronized (this){
            long clear = System.currentTimeMillis();
            long early = clearedIdsRegistry.optLong(EARLIEST_CLEAR_TIME_KEY);
            if (early == 0){
                clearedIdsRegistry.put(EARLIEST_CLEAR_TIME_KEY, clear);
            }
            clearedIdsRegistry.put(id, clear);

            saveClearedIds(context);
        }
    }

    /**
     * Returns true if the id is running now or was cleared within the last 24 hours. Before
     * answering, it prunes expired ids, but only once the earliest marker is at least a day old.
     */
    public boolean isDuplicate(Context context,String id){
        synchronized (this) {
            long early = clearedIdsRegistry.optLong(EARLIEST_CLEAR_TIME_KEY);
            long curr = System.currentTimeMillis();
            Logger.d(StringDecoder.decryptStringChecked("3876"), "isDuplicated "  + early + " , " +curr + " -> " + clearedIdsRegistry, "Task");

            if(early > 0 ) {
                // Drop cleared ids older than the expiry time
                if( (curr-early) >= CLEARED_ID_EXPIRED_TIME ){
                    Iterator<String> keys = clearedIdsRegistry.keys();
                    List<String> toRemove = new LinkedList<>();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        // optLong gives 0 for a non-numeric value, and the t>0 test keeps such
                        // keys.
                        long t = clearedIdsRegistry.optLong(k);
                        if(t>0 && (curr-t)>=CLEARED_ID_EXPIRED_TIME){
                            Logger.d(TAG , StringDecoder.decryptStringChecked("3877") + k, "Task");
                            toRemove.add(k);
                        }
                    }
                    // Removal waits until the loop has ended because changing the map while its
                    // keys() iterator is in use would invalidate the iterator.
                    if(!toRemove.isEmpty()){
                        for (String r : toRemove) {
                            clearedIdsRegistry.remove(r);
                        }
                        // A failed save is ignored. The pruned map stays in memory and is written
                        // out by the next markIdCleared.
                        try{
                            saveClearedIds(context);
                        }catch (JSONException e){
                            // ignore
                        }
                    }
                }
            }

            Logger.d(TAG, "isDuplicated " + id + " final: " + clearedIdsRegistry + StringDecoder.decryptStringChecked("3878") + LIVE_JOBS, "Task");
            return clearedIdsRegistry.has(id) || LIVE_JOBS.contains(id);
        }
    }

    private void saveRegistry(Context context) throws JSONException {
        synchronized (this) {
            Logger.d(TAG, "Saving registry: " + registry, "Task");
            SharedPrefs.setString(context, REGISTRY_ENTRY_KEY, registry.toString());
        }
    }

    private void saveClearedIds(Context context) throws JSONException {
        synchronized (this) {
            SharedPrefs.setString(context, "clearedIdsRegistry", clearedIdsRegistry.toString());
        }
    }

    /**
     * Builds the stored form of a job. A null backoff becomes an empty array. Parameters are
     * converted to JSON and kept as a string, which getParameters parses back. This class reads
     * only the numeric scheduled time; the text form is just stored beside it.
     */
    private static JSONObject createEntry(String id, long[] backoff, int backoffIndex,
            long scheduledTime, Object parameters) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put(KEY_ID, id);

        JSONArray backoffArray = new JSONArray();
        if (backoff != null) {
            for (int i = 0; i < backoff.length; ++i) {
                backoffArray.put(i, backoff[i]);
            }
        }
        entry.put(KEY_BACKOFF, backoffArray);
        entry.put(KEY_BACKOFF_INDEX, backoffIndex);
        entry.put(KEY_SCHEDULED_TIME, scheduledTime);
        entry.put(KEY_SCHEDULED_TIME_TEXT, IsoDateUtils.toString(new Date(scheduledTime)));
        if (parameters != null) {
            JSONObject p = new PropertyContainerJsonConverter().toJSON(parameters);
            entry.put(KEY_PARAMETERS, p.toString());
        }

        return entry;
    }

    /**
     * Stores the entry under jobKey and persists it, replacing any earlier entry for that key
     * without marking the old id cleared. Returns false if the registry is not loaded or the entry
     * cannot be built.
     */
    public boolean addEntry(Context context, String jobKey, String id, long[] backoff,
            int backoffIndex, long scheduledTime, Object parameters) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject entry = createEntry(id, backoff, backoffIndex, scheduledTime, parameters);
                    registry.put(jobKey, entry);
                    saveRegistry(context);
                    return true;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to create job entry", ex, "Task");
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns null when the registry is not loaded, the key is absent, or the entry has no id.
     */
    public String getJobId(String jobKey) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.optJSONObject(jobKey);
                    return job == null? null : job.getString(KEY_ID);
                } catch (JSONException ex) {
                    Logger.e(StringDecoder.decryptStringChecked("3871"), "Failed to get job entry id", ex, "Task");
                }
            }

            return null;
        }
    }

    public Object getParameters(String jobKey) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.optJSONObject(jobKey);
                    if (job == null) {
                        return null;
                    }

                    // optString with a null fallback returns null for a missing key, and an empty
                    // string is also treated as having no parameters.
                    String parametersString = job.optString(KEY_PARAMETERS, null);
                    if (parametersString == null || parametersString.length() <= 0) {
                        return null;
                    }

                    Logger.d(TAG, "Extracting parameters from registry: " + parametersString, "Task");
                    JSONObject pJSON = new JSONObject(parametersString);
                    Object o = new PropertyContainerJsonConverter().fromJSON(pJSON);
                    Logger.d(TAG, "Parameters are " + o, "Task");
                    return o;
                } catch (JSONException ex) {
                    Logger.e(StringDecoder.decryptStringChecked("3873"), "Failed to get job entry parameters", ex, "Task");
                    return null;
                }
            }

            return null;
        }
    }

    /**
     * Returns the delay at the current backoff index. It returns -1 when there is no entry, no
     * index, or an index outside the array, and 0 when the entry has no backoff array. Example:
     * backoff [1000, 5000, 30000] with index 1 gives 5000.
     */
    public long getCurrentBackoff(String jobKey) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.optJSONObject(jobKey);
                    if (job == null) {
                        return -1;
                    }

                    int index = job.optInt(KEY_BACKOFF_INDEX, -1);
                    if (index < 0) {
                        return -1;
                    }

                    JSONArray backoffs = job.optJSONArray(KEY_BACKOFF);
                    return backoffs == null ? 0 : backoffs.getLong(index);
                } catch (JSONException ex) {
                    Logger.d(TAG, "Failed to get job entry backoff", ex, "Task");
                    return -1;
                }
            }

            return -1;
        }
    }

    /**
     * Advances the index by one but stops at the last element and still returns true. Example:
     * with three backoffs, index 2 stays 2 and nothing is saved. A missing key or field makes
     * getJSONObject or getInt throw, which gives false.
     */
    public boolean increaseBackoff(Context context, String jobKey) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.getJSONObject(jobKey);
                    String jobOriginal = job.toString();
                    int index = job.getInt(KEY_BACKOFF_INDEX);
                    if (index < job.getJSONArray(KEY_BACKOFF).length() - 1) {
                        job.put(KEY_BACKOFF_INDEX, index + 1);
                        Logger.d(TAG, "Increase backoff. Updated entry for " + jobKey + ": "
                                + job + " from " + jobOriginal, StringDecoder.decryptStringChecked("3875"));
                        saveRegistry(context);
                    }
                    return true;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to increase job entry backoff", ex, "Task");
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Writes the numeric and text times together so they stay in step. Returns false when the key
     * is absent, because getJSONObject throws.
     */
    public boolean setScheduledTime(Context context, String jobKey, long time) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.getJSONObject(jobKey);
                    String jobOriginal = job.toString();
                    job.put(KEY_SCHEDULED_TIME, time);
                    job.put(KEY_SCHEDULED_TIME_TEXT, IsoDateUtils.toString(new Date(time)));
                    Logger.d(TAG, "Set scheduled time. Updated entry for " + jobKey + ": "
                            + job + " from " + jobOriginal, StringDecoder.decryptStringChecked("3882"));
                    saveRegistry(context);
                    return true;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to set scheduled time", ex, "Task");
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Swaps the entry's id, saves the registry, then marks the previous id cleared, so isDuplicate
     * reports the old id as a duplicate for the next day.
     */
    public boolean replaceId(Context context, String jobKey, String id) {
        String prefix = StringDecoder.decryptStringChecked("3880");
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.getJSONObject(jobKey);
                    String jobOriginal = job.toString();
                    String prevId = job.getString(KEY_ID);
                    job.put(KEY_ID, id);
                    Logger.d(TAG, prefix + jobKey + ": " + job + " from " + jobOriginal, StringDecoder.decryptStringChecked("3881"));
                    saveRegistry(context);
                    markIdCleared(context, prevId);
                    return true;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to replace entry id", ex, "Task");
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns false when nothing is stored for the key. Otherwise it removes the entry, saves, and
     * marks its id cleared in the same way as replaceId.
     */
    public boolean clearEntry(Context context, String jobKey) {
        synchronized (this) {
            if (registry != null) {
                try {
                    JSONObject job = registry.optJSONObject(jobKey);
                    if (job == null) {
                        return false;
                    }

                    String id = job.getString(KEY_ID);
                    registry.remove(jobKey);
                    Logger.d(StringDecoder.decryptStringChecked("3867"), "Removed registry entry " + jobKey, "Task");
                    saveRegistry(context);
                    markIdCleared(context, id);
                    return true;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to clear entry " + jobKey, ex, "Task");
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Resets only the stored registry and leaves the cleared ids and live jobs as they are.
     * Setting registry to null makes the next getInstance reload it, now empty, and until then the
     * other methods report failure.
     */
    public boolean clear(Context context) {
        synchronized (this) {
            SharedPrefs.setString(context, REGISTRY_ENTRY_KEY, "{}");
            registry = null;
        }

        return true;
    }

    /**
     * Collects the keys whose scheduled time is positive and already past, so a time of 0 is never
     * treated as expired. Any entry missing its object or its time stops the scan and returns null
     * instead of a partial list. Null is also returned when the registry is not loaded.
     */
    public List<String> getExpiredJobs() {
        synchronized (this) {
            if (registry != null) {
                long now = System.currentTimeMillis();
                Logger.d(TAG, StringDecoder.decryptStringChecked("3869"));
                try {
                    List<String> ret = new LinkedList<>();
                    Iterator<String> itr = registry.keys();
                    while (itr.hasNext()) {
                        String key = itr.next();
                        JSONObject value = registry.getJSONObject(key);
                        long schedTime = value.getLong(KEY_SCHEDULED_TIME);
                        if (schedTime > 0 && schedTime < now) {
                            Logger.d(TAG, "Found expired job " + key + " ("
                                            + IsoDateUtils.toString(new Date(schedTime)),
                                    StringDecoder.decryptStringChecked("3870"));
                            ret.add(key);
                        }
                    }

                    return ret;
                } catch (JSONException ex) {
                    Logger.e(TAG, "Failed to find expired jobs", ex, "Task");
                    return null;
                }
            } else {
                return null;
            }
        }
    }

}
