// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; tracks screens (states) and actions through the core.
package app.exception;

import java.util.Map;

public class AnalyticsTracker {
    public static void trackState(String state, Map<String, String> contextData) {
        f015760d5.track("state", state, contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        f015760d5.track("action", action, contextData);
    }
}
