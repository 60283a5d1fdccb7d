/*
 * Runs one blocking HTTP GET or POST over HttpURLConnection and reports the outcome through a
 * callback instead of throwing. execute sets the headers, writes an optional UTF-8 body, reads the
 * whole response as text and hands it to onSuccess with the response headers. Any exception along
 * the way goes to onError, and false is returned. ExecuteCallable wraps the same call so it can
 * run on an executor.
 */
package com.dalmetro.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Executes HTTP requests
 */
public class RFHttpRequest {


    /**
     * Executes an HTTP request, executes a callback method with results
     */
    public static boolean execute(
            RFHttpRequest.HttpMethod method,
            String url,
            String body,
            Map<String, String> headers,
            RFHttpRequest.RFResponse callback
    ) {
        boolean result = false;
        HttpURLConnection con = null;

        try {
            URL object = new URL(url);

            con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod(method.name());

            // set header values
            if(headers != null) {
                for(Map.Entry<String, String> header : headers.entrySet()) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // write the body
            if (body != null && body.length() > 0) {
                // Length is the UTF-8 byte count, matching the bytes written below.
                byte[] bodyBytes = body.getBytes("UTF-8");
                con.setRequestProperty("content-length", String.valueOf(bodyBytes.length));
                // Output must be enabled before getOutputStream is called, or the connection
                // refuses to give a stream.
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                try {
                    wr.write(bodyBytes);
                    wr.flush();
                } finally {
                    wr.close();
                }
            }

            // HttpURLConnection throws an IOException here for error status codes, so 4xx and 5xx
            // responses reach onError rather than onSuccess.
            String responseStr = readStream(con.getInputStream());
            Map<String, List<String>> headerFields = con.getHeaderFields();

            result = true;
            callback.onSuccess(responseStr, headerFields);
        }
        catch(Exception e) {
            callback.onError(e);
        }
        finally {
            // con is null only if building the URL or opening the connection failed; otherwise the
            // connection is released on both paths.
            if (con != null) {
                con.disconnect();
            }
        }


        return result;
    }

    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String line;

        try {
            // readLine strips line endings and lines are joined with no separator, so a body of
            // "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return out.toString();
    }

    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * Response handler
     */
    public interface RFResponse {
        /**
         * headers can be null; RFRequestQueue.CookieStoringResponse passes null in one path.
         */
        public void onSuccess(String body, Map<String, List<String>> headers);
        public void onError(Exception ex);
    }

    /**
     * Raw Callable whose call returns execute's result boxed as a Boolean; its fields must be set
     * before call runs.
     */
    static final class ExecuteCallable implements Callable {
        RFHttpRequest.HttpMethod method;
        String url;
        String body;
        Map headers;
        RFHttpRequest.RFResponse response;

        @Override
        public Object call() {
            return Boolean.valueOf(RFHttpRequest.execute(method, url, body, headers, response));
        }
    }

    /**
     * Request descriptor
     */
    public interface RFRequest {

    }
}
