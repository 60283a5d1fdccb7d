package app.report.payload;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.event3.JsonSupplier;
import brinoria.g51743671.se3c65e91.lifecycle.TimerPair;

/**
 * The app's memory (and, when sampled, CPU) at the time of an event.
 */
public class PerformanceMetrics implements JsonSupplier {
    public final JSONObject data = new JSONObject();

    public PerformanceMetrics(long memoryLevel, int usedMemory, long freeNativeMemory) {
        try {
            data.put("memoryLevel", memoryLevel);
            data.put("usedMemory", usedMemory);
            data.put("freeNativeMemory", freeNativeMemory);
        } catch (JSONException e) {
            // plain numbers are always taken
        }
    }

    /** The latest CPU samples, in percent. */
    public void setCpu(List<Integer> samples) {
        try {
            data.put("cpu", new JSONArray(samples));
        } catch (JSONException e) {
            // plain numbers are always taken
        }
    }

    /** The render and dwell times of the screen's fragments, by fragment. */
    public void putFragments(String key, Map<String, TimerPair> fragments) {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        try {
            JSONObject all = new JSONObject();
            for (Map.Entry<String, TimerPair> entry : fragments.entrySet()) {
                JSONObject times = new JSONObject();
                times.put("renderTime", entry.getValue().getPrimaryTimer().getElapsed());
                times.put("dwellTime", entry.getValue().getSecondaryTimer().getElapsed());
                all.put(entry.getKey(), times);
            }
            data.put(key, all);
        } catch (JSONException e) {
            // plain numbers are always taken
        }
    }

    @Override
    public JSONObject toJson() {
        return data;
    }
}
