package com.tortazo.threatmetrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The SDK's own HTTP layer, on HttpURLConnection (so it follows the device's proxy settings).
 */
public class TMXProfilingConnections implements TMXProfilingConnectionsInterface {
    private final int timeoutMillis;

    public TMXProfilingConnections(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void httpRequest(HttpMethod method, String url, Map<String, String> headers, @Nullable byte[] body, TMXCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            boolean ok = status / 100 == 2;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                callback.onComplete(ok ? TMXHttpResponseCode.HTTP_OK : TMXHttpResponseCode.HTTP_ERROR, in);
            }
        } catch (SocketTimeoutException e) {
            callback.onComplete(TMXHttpResponseCode.TIMEOUT, null);
        } catch (IOException e) {
            callback.onComplete(TMXHttpResponseCode.CONNECTION_ERROR, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
