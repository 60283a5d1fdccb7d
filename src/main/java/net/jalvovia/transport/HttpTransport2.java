/*
 * Sends GET and POST requests over HttpURLConnection, caps how much of each response is read, and
 * feeds Set-Cookie values and any "clse" challenge value from responses into the SessionStore.
 * Every request starts in openConnection2, which applies the timeouts, the User-Agent, the
 * optional challenge header, the cookie and the no-cache headers, and runs the ConnectionAdapter
 * last. fetch and isAuthorized use GET. send and checkHeader POST through writeString or
 * writeBytes, then call processCookies, readStream and extractPayload in that order. Most failures
 * are logged and reported as response code -1. An SSLException caused by a CertificateException is
 * rethrown as IllegalTaskStateException.
 */
package net.jalvovia.transport;

import android.util.Pair;

import app.asset.ResourceStreams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import app.logging2.LoggerFactory;
import app.logging2.Logger;
import app.net.adapter.ConnectionAdapter;
import app.device.util.JsonUtils;
import brinoria.g51743671.se3c65e91.exception.IllegalTaskStateException;
import dispatch.EventTally;

public class HttpTransport2 implements HttpTransport {

    public static final Logger LOG = LoggerFactory.getLogger(HttpTransport2.class);

    /**
     * Default cap on characters read per response by readStream: 1024 * 1024 = 1,048,576.
     */
    public static final int MAX_RESPONSE_SIZE = 1024 * 1024;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final String COOKIE_HEADER = "Cookie";
    public static final String SET_COOKIE_HEADER = "Set-Cookie";

    /**
     * Lets the factory supply how URL objects are built; HttpTransportFactory passes one that
     * simply calls new URL(url).
     */
    public interface UrlFactory {
        public URL createUrl(String url) throws MalformedURLException;
    }

    /**
     * Applied to every connection after all of openConnection2's headers are set.
     */
    public final ConnectionAdapter adapter;

    /**
     * Source of the connect and read timeouts, the User-Agent value and the fallback challenge
     * key.
     */
    public final Endpoint settings;

    public final UrlFactory urlFactory;

    /**
     * Receives parsed cookies from processCookies and challenge values from extractPayload.
     */
    public final SessionStore sessionStore;

    public final int maxResponseSize;

    /**
     * Filled lazily from settings.getTokenValue() the first time a challenge header is requested,
     * then reused for the life of this instance; extractPayload does not update it.
     */
    public String challengeKey;

    public HttpTransport2(
            ConnectionAdapter adapter,
            Endpoint settings,
            SessionStore sessionStore,
            UrlFactory urlFactory
    ) {
        this(adapter, settings, sessionStore, urlFactory, MAX_RESPONSE_SIZE);
    }

    public HttpTransport2(
            ConnectionAdapter adapter,
            Endpoint settings,
            SessionStore sessionStore,
            UrlFactory urlFactory,
            int maxResponseSize
    ) {
        this.adapter = adapter;
        this.settings = settings;
        this.urlFactory = urlFactory;
        this.sessionStore = sessionStore;
        this.maxResponseSize = maxResponseSize;
    }

    public final void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Returns null if createUrl or openConnection throws. If a later step throws, it returns the
     * connection already opened, with only the steps before the failure applied.
     */
    public final HttpURLConnection openConnection2(
            String url,
            String method,
            boolean isKeepAlive,
            boolean addChallengeToken,
            String cookieString
    ) {
        // Logs only whether a cookie is present, never its value.
        LOG.log('d', "Cookie %s", cookieString != null ? "<redacted>" : null);

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) urlFactory.createUrl(
                    url
            ).openConnection();
            // Both timeouts take the value of settings.getPort(), in milliseconds as
            // HttpURLConnection expects.
            urlConnection.setConnectTimeout(settings.getPort());
            urlConnection.setReadTimeout(settings.getPort());

            urlConnection.setRequestProperty("User-Agent", settings.getHost());

            if (isKeepAlive) {
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
            }

            // Only the POST paths, send and checkHeader, pass true here.
            if (addChallengeToken) {
                // If getTokenValue() returns null, the field stays null and the lookup is retried
                // on the next request.
                if (challengeKey == null) {
                    challengeKey = settings.getTokenValue();
                }

                if (challengeKey != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.log(
                                'i',
                                "using challenge key"
                        );
                    }

                    urlConnection.setRequestProperty(
                            "X-Glassbox-Challenge",
                            challengeKey
                    );
                }
            }

            // Any other method string leaves the connection at its default GET; setDoOutput is
            // required before writeString or writeBytes can call getOutputStream.
            if (METHOD_POST.equals(method)) {
                urlConnection.setRequestMethod(METHOD_POST);
                urlConnection.setDoOutput(true);
            }

            // setRequestHeaders skips the "Cookie" key, so caller headers never replace this
            // value.
            if (cookieString != null) {
                urlConnection.setRequestProperty(COOKIE_HEADER, cookieString);
            }

            // addRequestProperty appends instead of replacing, so both Cache-Control values are
            // sent.
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "max-age=0");

            adapter.adapt(urlConnection);
        } catch (IOException e) {
            LOG.log('e', "Exception when trying to obtain URL connection for " +
                            "URL %s",
                    e,
                    url
            );
        }
        return urlConnection;
    }

    /**
     * Sends no header when the token is null or its referrer cookie is null or empty.
     */
    public final void addReferrerCookie(HttpURLConnection con, Token cookies) {
        String cookieString = cookies != null ? cookies.getReferrerCookie() : null;
        if (cookieString != null && cookieString.length() > 0) {
            con.setRequestProperty("X-Referrer-Cookie", cookies.getReferrerCookie());
        }
    }

    /**
     * A GET carrying the token's cookie, without keep-alive or a challenge header; the response
     * holds the status, the raw body text and the elapsed time.
     */
    @Override
    public Response2 fetch(
            String url,
            Token token,
            Map<String, String> headers
    ) {
        HttpURLConnection connection = null;
        String httpMsg = null;
        int responseCode = -1;
        long duration = 0;
        try {
            connection = openConnection2(
                    url,
                    METHOD_GET,
                    false,
                    false,
                    token.value()
            );
            if (connection == null) {
                return new CachedResponse(responseCode, httpMsg, duration, 0, null);
            }
            setRequestHeaders(connection, headers);
            addReferrerCookie(connection, token);

            // The measured duration covers only connecting and receiving the status, not reading
            // the body.
            long time = System.currentTimeMillis();
            responseCode = connection.getResponseCode();
            duration = System.currentTimeMillis() - time;

            InputStream input = ResourceStreams.getInputStream(connection);
            httpMsg = readStream(input);

            // fetch always stores cookies with isSite true, unlike send and checkHeader, which
            // take it from the token.
            processCookies(connection, true);

            LOG.log(
                    'd',
                    "HTTP response = %d; HTTP message = %s , duartion = %s",
                    responseCode,
                    httpMsg,
                    duration
            );

        } catch (SSLException e) {
            handleSslException(e);
        } catch (IOException e) {
            LOG.log(
                    'e',
                    "Exception when trying to GET URL connection for URL %s",
                    e,
                    url
            );

            // A code of -1 means the failure came before any status arrived, so the message is
            // replaced; if the body read failed after a status arrived, the message stays null. A
            // SecurityException from readStream is not caught here and propagates after the
            // connection is disconnected.
            if (responseCode == -1) {
                httpMsg = "Network is unreachable";
            }

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The written size is always 0 and the extracted body null for GET responses.
        return new CachedResponse(responseCode, httpMsg, duration, 0, null);
    }

    @Override
    public boolean isAuthorized(String url, Token token) {
        HttpURLConnection connection = null;
        int responseCode = -1;
        try {
            connection = openConnection2(
                    url,
                    METHOD_GET,
                    false,
                    false,
                    token.value()
            );
            if (connection != null) {
                responseCode = connection.getResponseCode();
            }
        } catch (IOException e) {
            LOG.log(
                    'e',
                    "Exception when trying to obtain URL connection for URL %s",
                    e,
                    url
            );
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return HttpURLConnection.HTTP_OK == responseCode;
    }

    /**
     * Certificate failures escape as an unchecked exception carrying the cause's message, so the
     * calling method returns no response. Other SSL errors are only logged, and the caller returns
     * its -1 result.
     */
    public final void handleSslException(SSLException sslException) {
        if (sslException.getCause() instanceof CertificateException) {
            throw new IllegalTaskStateException(
                    sslException.getCause().getMessage());
        } else {
            LOG.log('e',
                    "Security exception when trying to open URL connection",
                    sslException
            );
        }
    }

    /**
     * The body must be fully written before getResponseCode, because reading the status sends the
     * request. An error while closing is logged and does not replace the returned code.
     */
    public final int writeBytes(
            byte[] payload,
            HttpURLConnection urlConnection
    ) throws IOException {
        DataOutputStream output = null;
        try {
            output = new DataOutputStream(urlConnection.getOutputStream());
            output.write(payload);
            return urlConnection.getResponseCode();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                LOG.log('d', "Failed closing DataOutPutStream object", e);
            }
        }
    }

    /**
     * @param urlStr String containing the url
     * @param payload a String or a byte array
     * @return the response
     */
    @Override
    public Response2 send(
            String urlStr,
            Object payload,
            Map<String, String> headers,
            Token cookies,
            EventTally tally
    ) {
        HttpURLConnection connection = null;
        int responseCode = -1;
        String body = null;
        long duration = 0;
        String responsePayload = null;
        long writtenBytesSize = 0;

        try {
            connection = openConnection2(
                    urlStr,
                    METHOD_POST,
                    true,
                    true,
                    cookies.value()
            );

            addReferrerCookie(connection, cookies);

            setRequestHeaders(connection, headers);

            long time = System.currentTimeMillis();
            // The duration covers writing the body and waiting for the status.
            responseCode = payload instanceof String ?
                    writeString(
                            (String) payload,
                            connection
                    )
                    : writeBytes((byte[]) payload, connection);
            // For a String this counts UTF-16 chars, which can differ from the bytes writeString
            // actually encodes.
            writtenBytesSize = payload instanceof String ?
                    ((String) payload).length() : ((byte[]) payload).length;

            duration = System.currentTimeMillis() - time;

            // Cookies are read from the response headers, which are available once writeString or
            // writeBytes has fetched the status.
            processCookies(connection, cookies.isSite());

            responsePayload = readStream(ResourceStreams.getInputStream(connection));

            // The body is the "clse" value when one is found; extractPayload also stores it in the
            // session store.
            body = extractPayload(responsePayload);

            LOG.log('d', "HTTP response = %d; package data %s; time %d",
                    responseCode, payload, duration);

        } catch (SSLException e) {
            handleSslException(e);
        } catch (Exception e) {
            LOG.log('e', "Exception when trying to POST data to URL %s", e,
                    urlStr);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The tally is updated even after a failure, with 0 for any value not reached; for
        // example, a failed write leaves both the duration and the size at 0.
        if (tally != null) {
            tally.addDuration(duration);
            tally.addSize(writtenBytesSize);
        }

        return new CachedResponse(
                responseCode,
                responsePayload,
                duration,
                writtenBytesSize,
                body
        );
    }

    /**
     * @param urlStr String containing the url
     * @param payload JSON data to post
     * @return whether the HTTP Code is 200 or a server error
     */
    @Override
    public boolean checkHeader(String urlStr, String payload, Token cookies) {
        HttpURLConnection connection = null;
        int responseCode = -1;

        try {
            Object[] objects = new Object[1];
            connection = openConnection2(
                    urlStr,
                    METHOD_POST,
                    true,
                    true,
                    cookies.value()
            );

            addReferrerCookie(connection, cookies);

            // This path sets a fixed JSON content type and applies no caller headers.
            connection.setRequestProperty(
                    "Content-Type",
                    "application/json;charset=utf-8"
            );
            responseCode = writeString(
                    payload,
                    connection
            );

            processCookies(connection, cookies.isSite());

            String response = readStream(ResourceStreams.getInputStream(connection));

            // The return value is discarded; the call only stores any challenge value it finds.
            extractPayload(response);

            // The code is wrapped in an Object array so it reaches the logger as its varargs
            // argument.
            objects[0] = responseCode;
            LOG.log('d', "HTTP response = %d", objects);
        } catch (SSLException e) {
            handleSslException(e);
        } catch (Exception e) {
            LOG.log('e', "Exception when trying to POST URL connection for url "
                            + "%s",
                    e,
                    urlStr
            );
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return HttpURLConnection.HTTP_OK == responseCode ||
                responseCode >= 500;
    }

    /**
     * Uses the writer's default charset; flush pushes buffered chars to the connection before
     * getResponseCode sends the request.
     */
    public final int writeString(
            String payload,
            HttpURLConnection urlConnection
    ) throws IOException {
        OutputStreamWriter output = null;
        try {
            output = new OutputStreamWriter(urlConnection.getOutputStream());

            output.write(payload);
            output.flush();

            return urlConnection.getResponseCode();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                LOG.log('d', "Failed closing OutputStreamWriter object", e);
            }
        }
    }

    /**
     * Each Set-Cookie header is split on ";", so attributes also become entries, and each part is
     * split only at its first "=". For example "sid=a=b; Path=/; HttpOnly" gives sid → "a=b", Path
     * → "/", HttpOnly → "". Later duplicates overwrite earlier ones.
     */
    public final void processCookies(
            HttpURLConnection connection,
            boolean isSite
    ) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        if (headers == null) {
            LOG.log('d', "Response headers are null, can't process");
            return;
        }

        List<String> cookieHeaders = headers.get(SET_COOKIE_HEADER);
        if (cookieHeaders != null && !cookieHeaders.isEmpty()) {
            Map<String, String> cookieMap = new HashMap<>();
            for (String cookieHeader : cookieHeaders) {
                String[] cookieArr = cookieHeader.split(";");
                for (String cookie : cookieArr) {
                    String[] cookieInfo = cookie.split("=", 2);

                    if (cookieInfo.length == 2) {
                        String cookieName = cookieInfo[0].trim();
                        String cookieValue = cookieInfo[1].trim();

                        if (!cookieName.isEmpty()) {
                            cookieMap.put(cookieName, cookieValue);
                        }
                    } else if (cookieInfo.length == 1) {
                        String cookieName = cookieInfo[0].trim();

                        if (!cookieName.isEmpty()) {
                            cookieMap.put(cookieName, "");
                        }
                    }
                }
            }

            // The store is called only when at least one name was parsed.
            if (!cookieMap.isEmpty()) {
                sessionStore.storeCookies(cookieMap, isSite);
            }
        } else {
            LOG.log('d', "No cookie header set by reporting server");
        }
    }

    /**
     * The cheap contains check avoids JSON parsing when "clse" cannot be present; the result is
     * null when the payload is null, lacks it, or yields no string at that path.
     */
    public final String extractPayload(String payload) {
        String value = null;
        if (null != payload && payload.contains("clse")) {
            value = JsonUtils.getStringAtPath(payload, "clse", "clse");
            if (value != null) {
                sessionStore.storeChallengeKey(value);
            }
        }
        return value;
    }

    /**
     * With the default cap, 1,048,576 chars pass and a 1,048,577th char causes the
     * SecurityException. Characters are decoded with the reader's default charset, and closing the
     * reader also closes the input stream.
     */
    public final String readStream(InputStream input) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            int intch;
            int counter = 0;

            // reads one char past the limit so an oversized payload is detected
            while (counter <= maxResponseSize && (intch = br.read()) != -1) {
                sb.append((char) intch);
                counter++;
            }

            if (counter > maxResponseSize) {
                throw new SecurityException("Response payload exceed sdk thresholds");
            }

            return sb.toString();
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }

    /**
     * setRequestProperty replaces existing values, so a caller's User-Agent or Cache-Control
     * overrides the one set in openConnection2, while "Cookie" (exact case) is always skipped.
     */
    public final void setRequestHeaders(
            HttpURLConnection urlConnection,
            Map<String, String> headers
    ) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (!COOKIE_HEADER.equals(key)) {
                    urlConnection.setRequestProperty(key, entry.getValue());
                }
            }
        }
    }

    /**
     * False for a null pair; otherwise true if either element passes isSuccessful.
     */
    public static boolean isAnySuccessful(
            Pair<Response2, Response2> responses
    ) {
        return null != responses &&
                (isSuccessful(responses.first) || isSuccessful(responses
                        .second));
    }

    /**
     * Success here means a non-null response whose isTerminal() is true.
     */
    public static boolean isSuccessful(Response2 resp) {
        return null != resp && resp.isTerminal();
    }
}
