// Stand-in for the app's JavaScript bundle update library: no update server is reached, so no
// newer bundle is ever downloaded and the host takes the one in the app's assets (null).
package lib.bundle.update.manager;

public class BundleManager {
    public static String getJSBundleFile() {
        return null;
    }
}
