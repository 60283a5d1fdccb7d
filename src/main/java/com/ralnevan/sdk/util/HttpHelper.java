package com.ralnevan.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The push library's HTTP calls. useServer points every call at one server (scheme, host and
 * port), keeping each call's path and query: the setting that sends the library to a server of
 * this machine instead of the hosts its calls name.
 */
public final class HttpHelper {
    private static String server;

    private HttpHelper() {
    }

    /** A server such as http://127.0.0.1:8080 for every call; null for the hosts the calls name. */
    public static void useServer(String baseUrl) {
        server = baseUrl;
    }

    /** An HTTP answer: its status, status text and body. */
    public static class Response {
        private final int statusCode;
        private final String message;
        private final String body;

        Response(int statusCode, String message, String body) {
            this.statusCode = statusCode;
            this.message = message;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }

        public String a() {
            return message;
        }

        public int b() {
            return statusCode;
        }

        public String c() {
            return body;
        }

        @Override
        public String toString() {
            return "Response{status=" + statusCode + ", message=" + message + ", body=" + body + '}';
        }
    }

    /** POSTs a JSON body. */
    public static Response post(String url, String json) throws IOException {
        return send("POST", url, json);
    }

    public static Response a(String url, String json) throws IOException {
        return post(url, json);
    }

    /** GETs the url. */
    public static Response a(String url) throws IOException {
        return send("GET", url, null);
    }

    /** POSTs with no body: the call is all in the url. */
    public static Response b(String url) throws IOException {
        return send("POST", url, "");
    }

    private static Response send(String method, String url, String body) throws IOException {
        URL target = new URL(url);
        if (server != null) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    read.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(status, connection.getResponseMessage(), read.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
