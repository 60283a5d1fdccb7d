package app.asset;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The body of a connection's response, whether it answered with success or with an error.
 */
public final class ResourceStreams {
    private ResourceStreams() {
    }

    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
            InputStream error = connection.getErrorStream();
            return error != null ? error : new java.io.ByteArrayInputStream(new byte[0]);
        }
        return connection.getInputStream();
    }
}
