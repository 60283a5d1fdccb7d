package com.tortazo.threatmetrix;

import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The HTTP layer that the SDK sends its requests through.
 */
public interface TMXProfilingConnectionsInterface {

    enum HttpMethod {
        GET,
        POST
    }

    enum TMXHttpResponseCode {
        /** The server answered with a 2xx status. */
        HTTP_OK,
        /** The server answered with another status. */
        HTTP_ERROR,
        CONNECTION_ERROR,
        TIMEOUT;

        public boolean succeeded() {
            return this == HTTP_OK;
        }
    }

    interface TMXCallback {
        /**
         * @param stream the answer's body, when the server answered
         * @return whether the callback has read what it needs of the stream
         */
        boolean onComplete(@Nonnull TMXHttpResponseCode code, @Nullable InputStream stream);
    }

    /** Sends the request and tells the callback how it ended, before returning. */
    void httpRequest(HttpMethod method, String url, Map<String, String> headers, @Nullable byte[] body, TMXCallback callback);
}
