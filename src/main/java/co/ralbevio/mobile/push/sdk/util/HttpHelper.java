/*
 * Sends HTTP requests through HttpURLConnection and turns each reply into a Response holding
 * status code, headers, status text and body. GET runs from get through createConnection straight
 * to getResponse. POST, PUT, DELETE and sendJson go through the sendQuery overloads, which build a
 * connection with createPayloadConnection, write the gzip-compressed body and then call
 * getResponse. getResponse reads the status first, because the status decides whether
 * getResponseMessage reads the body from the error stream or the normal stream, decompressing it
 * when the reply is marked gzip. Connection calls that contact the server or read the reply are
 * wrapped in FragmentRegistrar before/after calls, and an IOException from them goes to
 * onCallError and is then rethrown.
 */
package co.ralbevio.mobile.push.sdk.util;

import android.os.Build;

import co.dortatix.sdk.core.Logger;
import lib.monitoring.agent.runtime.FragmentRegistrar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP connection helper class.
 */
public class HttpHelper {

    /**
     * Modeled response of a GET or POST HTTP request.
     */
    public static class Response {

        /**
         * Status code from getResponseCode, or a code given directly to the two-argument
         * constructor; stays 0 when the default constructor is used and nothing sets it.
         */
        public int httpResponseCode;
        /**
         * Header map as returned by getHeaderFields; the header lookup methods read it directly,
         * so it must be set before they are called.
         */
        public Map<String, List<String>> httpResponseHeaders;
        /**
         * Status text of the reply, such as "Not Found" for 404, kept apart from the body.
         */
        public String httpResponseMessage;
        /**
         * Response body joined into one string by getResponseMessage; empty when no stream was
         * available.
         */
        public String serverResponseMessage;

        /**
         * Default constructor.
         */
        public Response() {
        }

        /**
         * Constructor to use when a response is determined without making a request.
         */
        public Response(int httpResponseCode, String responseMessage) {
            // No request was made, so headers and body stay null here.
            this.httpResponseCode = httpResponseCode;
            this.setHttpResponseMessage(responseMessage);
        }

        public Response(Map<String, List<String>> httpResponseHeaders, int httpResponseCode, String httpResponseMessage,
                        String serverResponseMessage) {
            this.setHttpResponseHeaders(httpResponseHeaders);
            this.setHttpResponseCode(httpResponseCode);
            this.setHttpResponseMessage(httpResponseMessage);
            this.setResponseMessage(serverResponseMessage);
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        /**
         * Convenience method to return last value of a header or null if unknown header.
         */
        public String getHttpResponseHeaderValue(String key) {
            // When a header has several values the last one wins, so values ["a", "b"] give "b";
            // an absent key or an empty list gives null.
            final String result;
            List<String> values = getHttpResponseHeaderValues(key);
            if (values != null && !values.isEmpty()) {
                result = values.get(values.size() - 1);
            } else {
                result = null;
            }
            return result;
        }

        public List<String> getHttpResponseHeaderValues(String key) {
            // Returns the list stored in the header map, or null when the key is absent.
            return httpResponseHeaders.get(key);
        }

        public String getHttpResponseMessage() {
            return httpResponseMessage;
        }

        public String getResponseMessage() {
            return serverResponseMessage;
        }

        public void setHttpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
        }

        public void setHttpResponseHeaders(Map<String, List<String>> httpResponseHeaders) {
            this.httpResponseHeaders = httpResponseHeaders;
        }

        public void setHttpResponseMessage(String httpResponseMessage) {
            this.httpResponseMessage = httpResponseMessage;
        }

        public void setResponseMessage(String serverResponseMessage) {
            this.serverResponseMessage = serverResponseMessage;
        }

        @Override
        public String toString() {
            return "httpResponseCode = " + httpResponseCode + " , httpResponseMessage = " + httpResponseMessage
                    + " , serverResponseMessage = " + serverResponseMessage;
        }
    }

    /**
     * Sent as Accept-Charset, and used to turn the request body into bytes before compression.
     */
    public static final String CHARSET = "UTF-8";
    /**
     * Appended to "application/", giving "application/json" for the Content-Type or Accept header.
     */
    public static final String CONTENT_TYPE_JSON = "json";
    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes, used by every overload that takes no timeout
     * arguments.
     */
    public static final int DEFULT_CONNECT_TIMEOUT = 2 * 60 * 1000;
    public static final int DEFULT_READ_TIMEOUT = 2 * 60 * 1000;

    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String REPLY_AFTER_HEADER = "Retry-After";
    public static final String TAG = "HttpHelper";

    /**
     * Safely close OuputStream without throwing unnecessary exceptions.
     */
    public static void closeSilently(OutputStream outputStream) {
        // A null stream is accepted, and a failure on close is swallowed so that a finally block
        // calling this cannot replace an exception already being thrown.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * Create an HttpURLConnection and set the connect and read timeouts.
     *
     * @param connectTimeoutInMillis The connect timeout in milliseconds.
     * @param readTimeoutInMillis    The read timeout in milliseconds.
     * @throws IOException If the connection could not be opened.
     */
    public static HttpURLConnection createConnection(String url, int connectTimeoutInMillis, int readTimeoutInMillis) throws IOException {

        // A malformed url makes new URL throw MalformedURLException, which is an IOException;
        // openConnection only creates the connection object and does not contact the server yet.
        URL serverURL = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) serverURL.openConnection();
        // Both timeouts are in milliseconds; HttpURLConnection treats 0 as no timeout.
        urlConnection.setReadTimeout(readTimeoutInMillis);
        urlConnection.setConnectTimeout(connectTimeoutInMillis);
        return urlConnection;
    }

    /**
     * Create an HttpURLConnection to send gzipped content with output enabled and set the connect and read timeouts.
     *
     * @param connectTimeoutInMillis The connect timeout in milliseconds.
     * @param readTimeoutInMillis    The read timeout in milliseconds.
     * @param contentType            The content type
     * @throws IOException If the connection could not be opened.
     */
    public static HttpURLConnection createPayloadConnection(String url, int connectTimeoutInMillis, int readTimeoutInMillis, String contentType,
                                                     Map<String, String> customHeaders) throws IOException {
        HttpURLConnection urlConnection = createConnection(url, connectTimeoutInMillis, readTimeoutInMillis);
        urlConnection.setRequestProperty("Accept-Charset", CHARSET);
        // A contentType of "json" produces "application/json".
        urlConnection.setRequestProperty("Content-Type", "application/" + contentType);
        // Declares the body compressed, which matches sendQuery compressing every non-null query
        // with gzip.
        urlConnection.setRequestProperty("Content-Encoding", "gzip");

        // Tell server we prefer gzip encoding but don't force it
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");

        // Custom headers are set after the defaults, and setRequestProperty replaces an existing
        // value, so a custom Content-Type or Accept-Encoding overrides the one above.
        if (customHeaders != null) {
            for (String key : customHeaders.keySet()) {
                urlConnection.setRequestProperty(key, customHeaders.get(key));
            }
        }

        // Output must be enabled before getOutputStream can be used to write the request body.
        urlConnection.setDoOutput(true);

        Logger.d(TAG, "Created connection for " + url);
        return urlConnection;
    }

    /**
     * Send DELETE request encoded as JSON. Content is gzip-compressed.
     */
    public static Response deleteJson(String url, String query) throws IOException {
        // Uses the two-minute default connect and read timeouts.
        return deleteQuerey(url, query, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send DELETE request encoded as JSON. Content is gzip-compressed.
     */

    public static Response deleteJson(String url, String query, int connectTimeoutInMillis, int readTimeoutInMillis)
            throws IOException {
        return deleteQuerey(url, query, CONTENT_TYPE_JSON, connectTimeoutInMillis, readTimeoutInMillis);
    }


    /**
     * Send DELETE request (or POST with a method override header if API level <= 19). The payload is always sent as JSON.
     */
    public static Response deleteQuerey(String url, String query, String contentType, int connectTimeoutInMillis,
                                 int readTimeoutInMillis) throws IOException {

        Logger.d(TAG, "Server " + METHOD_DELETE + " call:\nurl: " + url + "\ncontent type: " + contentType + "\nquery: " + query);

        Map<String, String> customHeaders = new HashMap<>();

        String method;
        Logger.d(TAG, "Using new delete query");
        // KITKAT is API level 19, so on level 19 or lower the request goes out as POST carrying
        // X-HTTP-Method-Override: DELETE, while on level 21 it goes out as a real DELETE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            method = METHOD_POST;
            customHeaders.put("X-HTTP-Method-Override", METHOD_DELETE);
        } else {
            method = METHOD_DELETE;
        }

        // The header map is never null at this point; on newer devices it is simply empty.
        return sendQuery(url, method, query, CONTENT_TYPE_JSON, connectTimeoutInMillis, readTimeoutInMillis, customHeaders);
    }


    /**
     * Send GET request with default timeout values.
     */
    public static Response get(String url) throws IOException {
        // No query, two-minute timeouts and an Accept of application/json.
        return get(url, null, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT, CONTENT_TYPE_JSON);
    }

    /**
     * Send GET request with the given timeout values.
     */
    public static Response get(String url, int connectTimeoutInMillis, int readTimeoutInMillis) throws IOException {
        return get(url, null, connectTimeoutInMillis, readTimeoutInMillis, CONTENT_TYPE_JSON);
    }

    /**
     * Send GET request with a query and default timeout values.
     */
    public static Response get(String url, String query) throws IOException {
        return get(url, query, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT, CONTENT_TYPE_JSON);
    }

    /**
     * Send GET request with a query.
     */
    public static Response get(String url, String query, int connectTimeoutInMillis, int readTimeoutInMillis, String acceptType)
            throws IOException {

        if (!(query == null || query.equals(""))) {
            url += "?" + query;
        }

        Logger.d(TAG, "Server GET call:\nurl: " + url + "\naccept type: " + acceptType);

        // Output is not enabled and no method is set, so the connection stays a GET without a
        // body.
        HttpURLConnection urlConnection = createConnection(url, connectTimeoutInMillis, readTimeoutInMillis);

        // An acceptType of "json" asks for "application/json".
        urlConnection.addRequestProperty("Accept", "application/" + acceptType);
        urlConnection.setRequestProperty("Accept-Charset", CHARSET);

        urlConnection.setRequestProperty("Accept-Encoding", CHARSET);

        // The request is actually sent inside getResponse, when the status code is first read.
        Response response = getResponse(urlConnection);

        Logger.d(TAG, "Server GET response:\ncode: " + response.getHttpResponseCode() + "\nmessage: " + response.getHttpResponseMessage()
                + "\nresponse: " + response.getResponseMessage());

        return response;
    }

    /**
     * Reads the reply in a fixed order: status code (which sends the request if it has not gone
     * yet), headers, body, then status text. The body must be read after the status, because the
     * status picks its stream.
     */
    public static Response getResponse(HttpURLConnection connection) throws IOException {
        Response response = new Response();

        // Each connection call is reported to the connection monitor before and after it runs
        FragmentRegistrar.beforeCall(connection);
        int responseCode;
        try {
            // The failure goes to onCallError and is rethrown, so the caller still sees the
            // IOException.
            responseCode = connection.getResponseCode();
            FragmentRegistrar.afterCall(connection);
        } catch (IOException e) {
            FragmentRegistrar.onCallError(connection, e);
            throw e;
        }
        response.setHttpResponseCode(responseCode);

        FragmentRegistrar.beforeCall(connection);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        FragmentRegistrar.afterCall(connection);
        response.setHttpResponseHeaders(headerFields);

        FragmentRegistrar.beforeCall(connection);
        boolean isErrorReturn;
        try {
            // The status is read a second time to choose the body stream: 404 is at or above 400
            // and goes to the error stream, while 200 or 204 goes to the normal input stream.
            int errorCheckCode = connection.getResponseCode();
            FragmentRegistrar.afterCall(connection);
            isErrorReturn = errorCheckCode >= HttpURLConnection.HTTP_BAD_REQUEST;
        } catch (IOException e) {
            FragmentRegistrar.onCallError(connection, e);
            throw e;
        }

        // The body is read before the status text.
        response.setResponseMessage(getResponseMessage(connection, isErrorReturn));

        FragmentRegistrar.beforeCall(connection);
        String responseMessage;
        try {
            responseMessage = connection.getResponseMessage();
            FragmentRegistrar.afterCall(connection);
        } catch (IOException e) {
            FragmentRegistrar.onCallError(connection, e);
            throw e;
        }
        response.setHttpResponseMessage(responseMessage);

        return response;
    }


    /**
     * Read the response body from the error stream (on an error return) or the input stream. If the content is gzip encoded
     * then decompress it.
     */
    public static String getResponseMessage(HttpURLConnection urlConnection, boolean isErrorReturn) throws IOException {
        // Collects the body one line at a time.
        StringBuffer serverResponseMessage = new StringBuffer();

        InputStream inputStream;
        if (isErrorReturn) {
            // On an error status the body comes from the error stream; both streams are obtained
            // through FragmentRegistrar rather than from the connection itself.
            inputStream = FragmentRegistrar.getErrorStream(urlConnection);
        } else {
            inputStream = FragmentRegistrar.getInputStream(urlConnection);
        }
        // A null stream gives an empty string instead of an exception.
        if (inputStream == null) {
            return serverResponseMessage.toString();
        }

        FragmentRegistrar.beforeCall(urlConnection);
        String contentEncoding = urlConnection.getContentEncoding();
        FragmentRegistrar.afterCall(urlConnection);
        Logger.d(TAG, "Received response: " + contentEncoding);

        FragmentRegistrar.beforeCall(urlConnection);
        String encoding = urlConnection.getContentEncoding();
        FragmentRegistrar.afterCall(urlConnection);
        try {
            // The match ignores case, so "GZIP" is also decompressed; any other or missing
            // encoding is read as it is.
            if ("gzip".equalsIgnoreCase(encoding)) {
                Logger.d(TAG, "Received gzip input from connection");
                inputStream = new GZIPInputStream(inputStream);
            } else {
                Logger.d(TAG, "Received non gzip input from connection");
            }

            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            BufferedReader responseBuffer = new BufferedReader(new InputStreamReader(inputStream));

            String serverResponseLine = responseBuffer.readLine();
            while (serverResponseLine != null) {
                serverResponseMessage.append(serverResponseLine);
                serverResponseLine = responseBuffer.readLine();
            }
        } finally {
            // Runs on success and on failure; closing a GZIPInputStream also closes the stream it
            // wraps.
            closeInputSilently(inputStream);
        }

        return serverResponseMessage.toString();
    }

    /**
     * Expects a non-null stream; its only caller reaches it after the null check.
     */
    private static void closeInputSilently(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Compresses the whole array in memory and returns the complete gzip data.
     */
    public static byte[] gzip(byte[] input) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        GZIPOutputStream compressionStream = new GZIPOutputStream(byteStream);

        compressionStream.write(input);
        compressionStream.flush();
        // close finishes the gzip stream and writes its trailer, so toByteArray has to come after
        // it or the data would be cut short.
        compressionStream.close();

        return byteStream.toByteArray();
    }

    /**
     * Send POST request. Content is gzip-compressed.
     */
    public static Response post(String url) throws IOException {
        // With a null query no body bytes are written, but the connection is still opened for
        // output.
        return post(url, null, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send POST request. Content is gzip-compressed.
     */
    public static Response post(String url, String query, String contentType) throws IOException {
        return post(url, query, contentType, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send POST request. Content is gzip-compressed.
     */
    public static Response post(String url, String query, String contentType, int connectTimeoutInMillis, int readTimeoutInMillis)
            throws IOException {
        // POST sends no custom headers.
        return sendQuery(url, METHOD_POST, query, contentType, connectTimeoutInMillis, readTimeoutInMillis, null);
    }

    /**
     * Send POST request encoded as JSON. Content is gzip-compressed.
     */
    public static Response postJson(String url, String query) throws IOException {
        return post(url, query, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send POST request encoded as JSON. Content is gzip-compressed.
     */
    public static Response postJson(String url, String query, int connectTimeoutInMillis, int readTimeoutInMillis) throws IOException {
        return post(url, query, CONTENT_TYPE_JSON, connectTimeoutInMillis, readTimeoutInMillis);
    }

    /**
     * Send PUT request. Content is gzip-compressed.
     */
    public static Response put(String url) throws IOException {
        return put(url, null, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send PUT request. Content is gzip-compressed.
     */
    public static Response put(String url, String query, String contentType) throws IOException {
        return put(url, query, contentType, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send PUT request. Content is gzip-compressed.
     */
    public static Response put(String url, String query, String accept, int connectTimeoutInMillis, int readTimeoutInMillis) throws IOException {
        // The value named accept is passed on as contentType and ends up in the request's
        // Content-Type header.
        return sendQuery(url, METHOD_PUT, query, accept, connectTimeoutInMillis, readTimeoutInMillis, null);
    }

    /**
     * Send PUT request encoded as JSON. Content is gzip-compressed.
     */
    public static Response putJson(String url, String query) throws IOException {
        return put(url, query, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT);
    }

    /**
     * Send PUT request encoded as JSON. Content is gzip-compressed.
     */
    public static Response putJson(String url, String query, int connectTimeoutInMillis, int readTimeoutInMillis) throws IOException {
        return put(url, query, CONTENT_TYPE_JSON, connectTimeoutInMillis, readTimeoutInMillis);
    }

    /**
     * Method of POST, PUT, etc.
     */
    public static Response sendJson(String url, String method, String query) throws IOException {
        // The method is any string HttpURLConnection accepts; the body is JSON and the timeouts
        // are the two-minute defaults.
        return sendQuery(url, method, query, CONTENT_TYPE_JSON, DEFULT_CONNECT_TIMEOUT, DEFULT_READ_TIMEOUT, null);
    }

    public static Response sendJson(String url, String method, String query, int connectTimeoutInMillis, int readTimeoutInMillis)
            throws IOException {
        return sendQuery(url, method, query, CONTENT_TYPE_JSON, connectTimeoutInMillis, readTimeoutInMillis, null);
    }

    /**
     * Method of POST, PUT, etc.
     */
    public static Response sendQuery(String url, String method, String query, String contentType, int connectTimeoutInMillis,
                                     int readTimeoutInMillis, Map<String, String> customHeaders) throws IOException {

        Logger.d(TAG, "Server call:\nurl: " + url + "\ncontent type: " + contentType + "\nmethod: " + method + "\nquery: " + query);

        HttpURLConnection urlConnection = createPayloadConnection(url, connectTimeoutInMillis, readTimeoutInMillis,
                contentType, customHeaders);
        // setRequestMethod throws ProtocolException, an IOException, for a method
        // HttpURLConnection does not accept.
        urlConnection.setRequestMethod(method);

        Response response = sendQuery(urlConnection, query);

        Logger.d(TAG, "Server response:\ncode: " + response.getHttpResponseCode() + "\nmessage: " + response.getHttpResponseMessage()
                + "\nresponse: " + response.getResponseMessage());
        return response;
    }

    /**
     * Send the query gzip encoded to the output stream of the connection and read the response.
     */
    public static Response sendQuery(HttpURLConnection urlConnection, String query) throws IOException {
        // The connection must have output enabled, as createPayloadConnection does, or
        // getOutputStream cannot be used for writing.
        OutputStream outputStream;
        FragmentRegistrar.beforeCall(urlConnection);
        try {
            outputStream = urlConnection.getOutputStream();
            FragmentRegistrar.afterOutputStreamCall(urlConnection);
        } catch (IOException e) {
            FragmentRegistrar.onCallError(urlConnection, e);
            throw e;
        }
        try {
            FragmentRegistrar.beforeCall(urlConnection);
            try {
                outputStream = urlConnection.getOutputStream();
                FragmentRegistrar.afterOutputStreamCall(urlConnection);
            } catch (IOException e) {
                FragmentRegistrar.onCallError(urlConnection, e);
                throw e;
            }
            // A null query writes nothing, so the request goes out with an empty body.
            if (query != null) {
                // The query is encoded as UTF-8, compressed in memory and written in one call.
                outputStream.write(gzip(query.getBytes(CHARSET)));
            }
        } finally {
            // The finally block closes the stream even when writing fails, and the close finishes
            // the request body before the reply is read.
            closeSilently(outputStream);
        }
        // The reply is read only after the body stream has been closed.
        return getResponse(urlConnection);
    }
}
