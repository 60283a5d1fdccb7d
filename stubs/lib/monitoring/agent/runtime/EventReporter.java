// Stand-in for the performance-monitoring agent's runtime (an APM service that is not reached here):
// the info reported is kept in memory, the latest value of each key.
package lib.monitoring.agent.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventReporter {
    private static final Map<String, String> reported = new LinkedHashMap<>();

    public static synchronized void report(String key, String value) {
        reported.put(key, value);
    }

    public static synchronized Map<String, String> getReported() {
        return new LinkedHashMap<>(reported);
    }
}
