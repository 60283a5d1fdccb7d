/*
 * Holds one process-wide base URL for the SDK's server endpoint. getInstance lazily creates the
 * single instance under a class lock, setCustomEndpoint reduces a URL string to its origin, and
 * getBaseUrl returns whatever was last stored, which is null until a URL has been set.
 */
package co.dortatix.mobile.push.sdk.api;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.net.URL;

public class MceEndpoint implements LogTags {

    private static final String TAG = StringDecoder.decryptStringChecked("3349");

    private static MceEndpoint instance;

    private String baseURL;

    private MceEndpoint() {}

    public static MceEndpoint getInstance() {
        synchronized (MceEndpoint.class) {
            if (instance == null) {
                instance = new MceEndpoint();
            }
            return instance;
        }
    }

    public void setCustomEndpoint(String url) {
        try {
            if (url != null) {
                URL tempUrl = new URL(url);
                // Keeps scheme, host and port. Path and query are dropped. Null clears the endpoint.
                baseURL = tempUrl.getProtocol() + "://" + tempUrl.getHost() + (tempUrl.getPort() != -1 ? ":" + tempUrl.getPort() : "");
            } else {
                baseURL = null;
            }
        } catch (Exception e) {
            // A malformed string is only logged here, so the previously stored base URL stays in
            // place rather than being cleared.
            Logger.e(StringDecoder.decryptStringChecked("3350"), "Bad base url " + url, e, "SdLfck", "SdInit");
        }
    }

    public String getBaseUrl() {
        return baseURL;
    }
}
