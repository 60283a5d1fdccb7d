package network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * One connection to the chat server: a path of the app's account, with the SDK's headers.
 */
public class HttpRequest {
    private final Context context;

    public HttpRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Map<String, String> buildHeaders(String contentType) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        return headers;
    }

    /**
     * Opens a connection to the path (or a whole URL) for writing a body.
     */
    public HttpURLConnection openConnection(String agent, String method, Map<String, String> headers) throws IOException {
        return openConnection("/files", agent, method, headers);
    }

    HttpURLConnection openConnection(String path, String agent, String method, Map<String, String> headers) throws IOException {
        AppPreferences preferences = AppPreferences.getInstance(context);
        URL url = new URL(preferences.getDomain() + "/app/" + preferences.getAppId() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("User-Agent", agent);
        connection.setRequestProperty("X-App-Key", String.valueOf(preferences.getAppKey()));
        if (preferences.getUserAlias() != null) {
            connection.setRequestProperty("X-User-Alias", preferences.getUserAlias());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    /**
     * The body of the answer, or of the error when the server refused.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
    }
}
