package app.elrerel.metadata;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-experience events of a capture session, each with its time since the session began.
 */
class UxpTracker {
    private final JSONArray events = new JSONArray();
    private long sessionStart = SystemClock.uptimeMillis();

    void addEvent(String label) {
        add(label, (int) (SystemClock.uptimeMillis() - sessionStart), null);
    }

    void addEvent(String label, int startTime) {
        add(label, startTime, null);
    }

    void addEvent(String label, String message) {
        add(label, (int) (SystemClock.uptimeMillis() - sessionStart), message);
    }

    private void add(String label, int time, String message) {
        try {
            JSONObject event = new JSONObject().put(label, time);
            if (message != null) {
                event.put("message", message);
            }
            events.put(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JSONArray getUXPMetrics() {
        return events;
    }

    void cleanup() {
        while (events.length() > 0) {
            events.remove(0);
        }
        sessionStart = SystemClock.uptimeMillis();
    }
}
