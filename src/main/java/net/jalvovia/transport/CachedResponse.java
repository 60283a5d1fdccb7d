/*
 * Immutable HTTP response snapshot that reports its status, body, entity tag, last-modified time
 * and size through the HttpTransport.Response2 interface.
 */
package net.jalvovia.transport;

public class CachedResponse implements HttpTransport.Response2 {
    public final int statusCode;
    public final String etag;
    public final long lastModified;
    public final long contentLength;
    public final String body;

    public CachedResponse(int statusCode) {
        // Status-only responses have a null etag and body, and zero last-modified time and size.
        this(statusCode, null, 0L, 0L, null);
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public long getLastModified() {
        return lastModified;
    }

    @Override
    public boolean isTerminal() {
        // Terminal means 200, or any code of 500 and above. For example, 200 and 503 are terminal;
        // 304 and 404 are not.
        return STATUS_OK == statusCode || statusCode >= STATUS_SERVER_ERROR;
    }

    @Override
    public String getEtag() {
        return etag;
    }

    @Override
    public long size() {
        return contentLength;
    }

    public CachedResponse(int statusCode, String etag, long lastModified, long contentLength, String body) {
        this.statusCode = statusCode;
        this.etag = etag;
        this.lastModified = lastModified;
        this.contentLength = contentLength;
        this.body = body;
    }
}
