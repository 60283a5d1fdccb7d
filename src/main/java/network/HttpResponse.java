/*
 * Mutable holder for an HTTP response's body stream, headers and status code, filled through
 * setters. MultipartRequest.execute sets the stream and the status.
 */
package network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponse
{

    private InputStream inputStream;
    private Map<String, List<String>> headers;
    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;

    public HttpResponse()
    {
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setHeaders(Map<String, List<String>> map)
    {
        headers = map;
    }

    public void setInputStream(InputStream inputstream)
    {
        inputStream = inputstream;
    }

    public void setStatusCode(int i)
    {
        statusCode = i;
    }
}
