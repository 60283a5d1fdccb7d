// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; identity: the visitor's cloud id, made once, and the identifiers synced.
package app.exception;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class jabf16320 {
    public static final Class<?> EXTENSION = jabf16320.class;
    static final Map<String, String> identifiers = new HashMap<>();
    static final Map<String, ned39b351.a968d7107> states = new HashMap<>();
    private static String experienceCloudId;

    /** Syncs one identifier of a type with its authentication state. */
    public static void m05e6714d(String idType, String identifier, ned39b351.a968d7107 state) {
        identifiers.put(idType, identifier);
        states.put(idType, state);
    }

    public static ned39b351.a968d7107 getAuthenticationState(String idType) {
        return states.get(idType);
    }

    public static synchronized void getExperienceCloudId(q2970bf7a<String> callback) {
        if (experienceCloudId == null) {
            experienceCloudId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.call(experienceCloudId);
    }
}
