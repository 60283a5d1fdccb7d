// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; the core: the registered extensions and, while the user has
// not opted out, the states and actions tracked, kept in memory.
package app.exception;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class f015760d5 {
    static final List<Class<?>> extensions = new ArrayList<>();
    static final List<String> tracked = new ArrayList<>();
    static r832ad290 privacyStatus = r832ad290.UNKNOWN;

    public static void setApplication(Application app) {
    }

    public static void setLogLevel(p2d70f3a0 level) {
    }

    /** Configures the SDK with the app's id. */
    public static void r66a1d35c(String appId) {
    }

    public static void updateConfiguration(Map<String, Object> config) {
    }

    /** Registers the extensions, then calls back. */
    public static void ca870ad07(List<Class<?>> list, q2970bf7a<Object> callback) {
        for (Class<?> extension : list) {
            if (!extensions.contains(extension)) extensions.add(extension);
        }
        if (callback != null) callback.call(null);
    }

    public static void setPrivacyStatus(r832ad290 status) {
        privacyStatus = status;
    }

    /** Starts a lifecycle session with extra data. */
    public static void g94554834(Map<String, String> additionalContextData) {
    }

    /** Pauses the lifecycle session. */
    public static void tc6d7b2a0() {
    }

    public static List<Class<?>> getRegisteredExtensions() {
        return new ArrayList<>(extensions);
    }

    /** The states and actions tracked, as "state NAME {data}" or "action NAME {data}", kept only while the user opted in. */
    public static List<String> getTracked() {
        return new ArrayList<>(tracked);
    }

    static void track(String kind, String name, Map<String, String> data) {
        if (privacyStatus != r832ad290.OPT_OUT) tracked.add(kind + " " + name + " " + data);
    }
}
