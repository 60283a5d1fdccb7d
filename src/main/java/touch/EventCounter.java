package touch;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what happens on the windows and in the agent, by group and name (for example an
 * activity and "dispatchTouchEvent_genuineEvents"), for the stats that events carry.
 */
public class EventCounter {
    public final Map<String, Map<String, Integer>> counts = new HashMap<>();

    public synchronized void increment(String group, String name) {
        Map<String, Integer> groupCounts = counts.get(group);
        if (groupCounts == null) {
            groupCounts = new HashMap<>();
            counts.put(group, groupCounts);
        }
        Integer count = groupCounts.get(name);
        groupCounts.put(name, count == null ? 1 : count + 1);
    }

    /** A copy of the counts so far. */
    public synchronized Map<String, Map<String, Integer>> snapshot() {
        Map<String, Map<String, Integer>> copy = new HashMap<>();
        for (Map.Entry<String, Map<String, Integer>> entry : counts.entrySet()) {
            copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        return copy;
    }
}
