// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; targeting. With no Target server each request gets its default content, the prefetch ends
// with no error, the session id is made once and no third-party id is known.
package app.exception;

import android.net.Uri;

import java.util.List;
import java.util.UUID;

import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.c8939e331;
import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.p94bea451;
import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.t7a010991;

public class s2a0a225e {
    public static final Class<?> EXTENSION = s2a0a225e.class;
    private static String sessionId;

    public static void setPreviewRestartDeepLink(Uri deepLink) {
    }

    /** Loads the content of each request's location. */
    public static void zfea19b14(List<p94bea451> requests, t7a010991 parameters) {
        for (p94bea451 request : requests) {
            request.callback.call(request.defaultContent);
        }
    }

    /** Notes the locations shown: no Target server hears of them. */
    public static void lc6069384(List<String> names, t7a010991 parameters) {
    }

    /** Prefetches the locations' content; the callback gets an error text, or null. */
    public static void q1ddfa3ed(List<c8939e331> prefetches, t7a010991 parameters, q2970bf7a<String> callback) {
        callback.call(null);
    }

    public static void getTntId(q2970bf7a<String> callback) {
        callback.call(null);
    }

    public static synchronized void getSessionId(q2970bf7a<String> callback) {
        if (sessionId == null) sessionId = UUID.randomUUID().toString();
        callback.call(sessionId);
    }
}
