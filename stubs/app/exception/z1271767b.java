// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; analytics: the tracking identifier, none until a server hands one out.
package app.exception;

public class z1271767b {
    public static final Class<?> EXTENSION = z1271767b.class;

    public static void getTrackingIdentifier(v19ffbcfe<String> callback) {
        callback.call(null);
    }
}
