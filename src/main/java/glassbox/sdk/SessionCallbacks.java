package glassbox.sdk;

import java.util.Map;

/**
 * Listener for session lifecycle: configuration updates, start, stop, failure, exclusion and
 * warnings.
 */
public interface SessionCallbacks {

    void onConfigurationUpdated(Map<String, Object> configuration);

    void onSessionFailed(Throwable t);

    void onSessionExcluded(String reason, Map<String, Object> properties);

    void onSessionWarning(String message);

    void onSessionInitialized();

    void onSessionStopped();

    void onSessionStarted(Map<String, Object> headers);
}
