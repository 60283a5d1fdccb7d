/*
 * HTTP transport contract: request sending, asset fetching and header checks, all keyed by a
 * Token. It also defines the shared Glassbox header names, MIME types and the Response2 view with
 * its status constants.
 */
package net.jalvovia.transport;

import java.util.Map;

import dispatch.EventTally;

public interface HttpTransport {
    String HEADER_REFERRER_COOKIE = "X-Referrer-Cookie";
    String HEADER_CHALLENGE = "X-Glassbox-Challenge";
    String HEADER_CLIENT_KEY = "X-Glassbox-Client-Key";
    String HEADER_GROUP_KEY = "X-Glassbox-Group-Key";
    String HEADER_CORRELATION_UUID = "X-Glassbox-Correlation-UUID";

    String MIME_JPEG = "image/jpeg";
    String MIME_OCTET_STREAM = "application/octet-stream";
    String MIME_JSON = "application/json;charset=utf-8";

    Response2 send(String method, Object payload, Map<String, String> headers, Token token, EventTally tally);

    Response2 fetch(String assetName, Token token, Map<String, String> headers);

    boolean checkHeader(String headerKey, String headerValue, Token token);

    boolean isAuthorized(String headerKey, Token token);

    interface Token {
        boolean isValid();

        String getName();

        String value();

        /**
         * Unless overridden, the referrer cookie is just the token's value.
         */
        default String getReferrerCookie() {
            return value();
        }

        /**
         * Unless overridden, a token counts as a site exactly when it is valid.
         */
        default boolean isSite() {
            return isValid();
        }
    }

    public interface Response2 {
        int STATUS_OK = 200;
        int STATUS_BAD_REQUEST = 400;
        int STATUS_NOT_FOUND = 404;
        int STATUS_SERVER_ERROR = 500;

        /**
         * -1 lies outside the range of real HTTP codes, so it marks a status that was never
         * received.
         */
        int STATUS_UNKNOWN = -1;

        int getStatusCode();

        String getBody();

        long getLastModified();

        boolean isTerminal();

        String getEtag();

        long size();
    }
}
