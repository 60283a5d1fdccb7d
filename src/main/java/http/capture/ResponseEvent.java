/*
 * Adapts a finished OkHttp Response, plus start and end times in milliseconds, to the
 * HttpConnection view the capture code reads. Four getters cross over. getBytesSent and
 * getRequestHeaders read the response, while getBytesReceived and getResponseHeaders read the
 * request that produced it.
 */
package http.capture;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import okhttp3.Headers;
import okhttp3.Response;

public class ResponseEvent implements HttpConnection
{
    public static final Logger LOG = LoggerFactory.getLogger(ResponseEvent.class);
    public final Response response;
    public final long startTimeMillis;
    public final long endTimeMillis;

    public ResponseEvent(Response response, long startTimeMillis, long endTimeMillis)
    {
        this.response = response;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * Returns a new map on each call, empty for null headers. Each name maps to all its values in
     * order, so repeated headers are kept.
     */
    public Map<String, List<String>> toHeaderMap(final Headers headers)
    {
        final Map<String, List<String>> headersMap = new HashMap<>();
        if (headers != null)
        {
            final Set<String> names = headers.names();
            for (final String name : names)
            {
                headersMap.put(name, headers.values(name));
            }
        }
        return headersMap;
    }

    @Override
    public long getStartTime()
    {
        return startTimeMillis;
    }

    @Override
    public int getResponseCode2() throws IOException
    {
        return response.code();
    }

    /**
     * Returns the response body's declared length, or -1 when there is no body, the length is
     * unknown, or reading it throws.
     */
    @Override
    public long getBytesSent()
    {
        if (response.body() == null)
        {
            return -1;
        }
        try
        {
            return response.body().contentLength();
        }
        catch (Exception e)
        {
            LOG.log('e', "reponse body is empty failed to get contentLength");
            return -1;
        }
    }

    /**
     * Works like getBytesSent but for the request body, and catches only IOException.
     */
    @Override
    public long getBytesReceived()
    {
        if (response.request().body() == null)
        {
            return -1;
        }
        try
        {
            return response.request().body().contentLength();
        }
        catch (IOException e)
        {
            LOG.log('e', "request body is empty failed to get contentLength");
            return -1;
        }
    }

    @Override
    public Map<String, List<String>> getRequestHeaders()
    {
        final Headers headers = response.headers();
        return toHeaderMap(headers);
    }


    @Override
    public String getRequestMethod()
    {
        return response.request().method();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders()
    {
        final Headers headers = response.request().headers();
        return toHeaderMap(headers);
    }


    @Override
    public long getEndTime()
    {
        return endTimeMillis;
    }

    @Override
    public URL getUrl()
    {
        // Converts OkHttp's HttpUrl to java.net.URL, which the host and URL checks take.
        return response.request().url().url();
    }

    /**
     * Returns null on every call; the payload builders read bodies from the Response instead.
     */
    @Override
    public CaptureOutputStream getBody()
    {
        return null;
    }
}
