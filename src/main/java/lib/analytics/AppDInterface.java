package lib.analytics;

/**
 * Takes key and value pairs for the app's performance monitoring.
 */
public interface AppDInterface {
    void reportInfo(String key, String value);
}
