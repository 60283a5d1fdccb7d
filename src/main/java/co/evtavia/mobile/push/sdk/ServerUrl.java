/*
 * Base for URL builders: joins a base URL and path parts with slashes, and returns the result only
 * if it parses as a URL with one of two accepted protocols, otherwise a fallback string.
 * Subclasses get the base from the shared endpoint singleton through getBaseUrl.
 */
package co.evtavia.mobile.push.sdk;

import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;

import app.strings.StringDecoder;

import java.net.URL;

/**
 * Server Url
 * 
 * Base class for Url building classes
 * 
 */
public class ServerUrl {
    private static final String TAG = "MceServerUrl";

    protected static final String APPS_PART = "apps";
    protected static final String CHANNELS_PART = "channels";
    protected static final String USERS_PART = "users";
    protected static final String DLA_PART = "dla";

    protected static final String VERSION_PART = "3.0";
    protected static final String DLA_VERSION_PART = StringDecoder.decode("3195");

    protected String buildURL(String baseUrl, String... parts) {

        // The same fallback is returned for a null base, a malformed URL or a rejected protocol,
        // so callers must compare against it rather than expect an exception.
        String invalid = StringDecoder.decode("3196");

        if (baseUrl == null) {
            Logger.d(TAG, "Server url not configured. Returning empty url");
            return invalid;
        }

        StringBuilder builder = new StringBuilder(baseUrl);
        for (String part : parts) {
            builder.append('/').append(part);
        }

        Logger.d(TAG, "Build url: " + builder);

        final String url = builder.toString();
        try {
            URL httpUrl = new URL(url);
            if (httpUrl.getProtocol().equalsIgnoreCase("http")
                    || httpUrl.getProtocol().equalsIgnoreCase(StringDecoder.decode("3197"))) {
                return httpUrl.toString();
            }
            Logger.e(TAG, "Invalid URL: " + url);
        }
        catch (Exception e) {
            Logger.e(TAG, "Invalid URL: " + url, e);
        }
        return invalid;
    }

    protected final static String getBaseUrl() {
        return MceEndpoint.getInstance().getBaseUrl();
    }
}
