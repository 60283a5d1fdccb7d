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
    private String url;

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

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Reads the request's URL: the answer's body, empty when the call fails.
     */
    public static String execute(HttpRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestProperty("X-App-Key", String.valueOf(AppPreferences.getInstance(request.context).getAppKey()));
            InputStream in = getResponseStream(connection);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
