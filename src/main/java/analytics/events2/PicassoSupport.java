/*
 * Checks by reflection whether the Picasso library is on the classpath and whether it exposes a
 * static-style "get" accessor.
 */
package analytics.events2;

public class PicassoSupport {
    public static void checkPicassoVersion() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // The check is skipped when ImageUtils already has a delegate, since a custom loader makes
        // Picasso irrelevant.
        if (!ImageUtils.hasDelegate()) {
            Class cls = ReflectionHelper.loadClass("com.squareup.picasso.Picasso");
            // It throws only when Picasso is present but has no "get" method; if the library is
            // absent, no exception is thrown.
            if (cls != null && ReflectionHelper.findMethod(cls, "get") == null) {
                throw new IllegalArgumentException("Unsupported version of Picasso found. Please create and set custom Image loader using Freshchat.setImageLoader().");
            }
        }
    }

    public static boolean isPicassoAvailable() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Only the presence of the class is tested here, not its version.
        return (ReflectionHelper.loadClass("com.squareup.picasso.Picasso") != null);
    }

    public static boolean isPicassoMissing() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return !isPicassoAvailable();
    }
}
