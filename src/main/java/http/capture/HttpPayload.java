/*
 * Holds one side of an HTTP exchange: headers, body bytes, declared content length, a truncation
 * flag and a status code. All fields are final and set only by a constructor. The no-argument
 * form, also reached through empty(), gives an empty header map, a null body and zero or false
 * values.
 */
package http.capture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpPayload {

    public final byte[] body;

    public final int statusCode;

    public final long contentLength;

    public final boolean truncated;

    public final Map<String, List<String>> headers;

    public HttpPayload() {
        this.headers = new HashMap<String, List<String>>(0);
        this.body = null;
        this.contentLength = 0;
        this.truncated = false;
        this.statusCode = 0;
    }

    public static HttpPayload empty() {
        return new HttpPayload();
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isTruncated() {
        return truncated;
    }

    /**
     * Stores the map and array references exactly as given and does not copy them, so later
     * changes by the caller stay visible here.
     */
    public HttpPayload(Map<String, List<String>> headers, byte[] body,
                       long contentLength, boolean truncated, int statusCode) {
        this.headers = headers;
        this.body = body;
        this.contentLength = contentLength;
        this.truncated = truncated;
        this.statusCode = statusCode;
    }

}
