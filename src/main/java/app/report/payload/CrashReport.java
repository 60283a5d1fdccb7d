/*
 * Builds the JSON body of a crash or ANR report when the object is constructed. toJson and
 * toString both hand back that same live object. The constructor fills the fixed fields, converts
 * other threads through threadsToJson, and nests the sequence counter under an anr object.
 * putField can add extra string fields afterwards.
 */
package app.report.payload;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.capture.CrashEventProcessor.ThreadInfo;

import app.device.util.JsonUtils;

import app.event3.JsonSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReport implements JsonSupplier {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_STACK_TRACE = "stackTrace";
    public static final String KEY_NAME = "name";
    public static final String KEY_STATE = "state";
    public static final String KEY_OTHER_THREADS = "otherThreads";
    public static final String KEY_CRASH_DURATION = "crashDuration";
    public static final String KEY_IS_FATAL_EXCEPTION = "isFatalException";
    public static final String KEY_ANR = "anr";
    public static final String KEY_SEQUENCE_COUNTER = "sequenceCounter";

    /**
     * Created once in the constructor, so every later write and every toJson caller share this
     * instance.
     */
    public final JSONObject json;

    public CrashReport(String type, String detail, String stackTrace, String name,
                       Collection<ThreadInfo> otherThreads, long crashDuration, int sequenceCounter,
                       boolean isFatalException) {
        json = new JSONObject();

        JsonUtils.safePut(json, KEY_TYPE, type);
        JsonUtils.safePut(json, KEY_DETAIL, detail);
        JsonUtils.safePut(json, KEY_STACK_TRACE, stackTrace);
        JsonUtils.safePut(json, KEY_NAME, name);
        JsonUtils.safePut(json, KEY_CRASH_DURATION, crashDuration);
        JsonUtils.safePut(json, KEY_IS_FATAL_EXCEPTION, isFatalException);

        // A null or empty thread collection leaves the otherThreads key out entirely rather than
        // writing an empty array.
        if(otherThreads != null && !otherThreads.isEmpty()) {
            JsonUtils.safePut(json, KEY_OTHER_THREADS, new JSONArray(threadsToJson(otherThreads)));
        }

        // Only a positive counter adds the anr block, so 3 yields "anr":{"sequenceCounter":3},
        // while zero or a negative value omits it.
        if(sequenceCounter > 0) {
            JSONObject sub = new JSONObject();
            JsonUtils.safePut(sub, KEY_SEQUENCE_COUNTER, sequenceCounter);
            JsonUtils.safePut(json, KEY_ANR, sub);
        }
    }

    public void putField(String key, String value) {
        // A pair whose key or value is null or empty is dropped, and a non-empty key that already
        // exists is overwritten.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            JsonUtils.safePut(json, key, value);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Produces one record per thread, in the collection's iteration order, each holding name,
     * state and stackTrace.
     */
    public final List<JSONObject> threadsToJson(Collection<ThreadInfo> threads) {
        List<JSONObject> jsonObjects = new ArrayList<>();

        for(ThreadInfo tInfo : threads) {
            JSONObject record = new JSONObject();
            JsonUtils.safePut(record, KEY_NAME, tInfo.getName2());
            JsonUtils.safePut(record, KEY_STATE, tInfo.getState());
            JsonUtils.safePut(record, KEY_STACK_TRACE, tInfo.getStackTrace());
            jsonObjects.add(record);
        }

        return jsonObjects;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
