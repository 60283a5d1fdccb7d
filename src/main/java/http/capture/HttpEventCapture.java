/*
 * Captures one finished OkHttp exchange as a rawCapture tracking event. captureEvent wraps the
 * response in a ResponseEvent and asks findFilterModel for a capture model. Only when one applies
 * does it build request and response payloads capped at that model's maxPayLoadSize. It then joins
 * them with URL, method, status and timing into an HttpTransaction and submits it to the sink.
 * Failures are logged rather than thrown to the caller.
 */
package http.capture;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config.Config;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public abstract class HttpEventCapture extends AbstractHttpCapture
{
    public static final Logger LOG = LoggerFactory.getLogger(HttpEventCapture.class);
    public final EventSink sink;

    public HttpEventCapture(EventSink sink, final Config rawConfig)
    {
        super(rawConfig);
        this.sink = sink;
    }

    /**
     * Reads the whole buffer, leaving it empty, before trimming.
     */
    public final byte[] encodeBytes(Buffer buffer, boolean truncated)
    {
        return HttpStreamUtils.trimTrailingWhitespace(buffer.readByteArray(), truncated);
    }

    /**
     * The body is copied only when its declared length is above 0 and at most twice the cap. With
     * a cap of 4096, a 6000-byte body gives its first 4096 bytes and truncated true, while a
     * 9000-byte body or one of unknown length (-1) gives no bytes. bodySize still reports the
     * declared length. IO or null failures give an empty HttpPayload.
     */
    public HttpPayload buildRequestPayload(Request request, String host, ResponseEvent connection, int maxPayLoadSize)
    {
        HttpPayload requestPayLoadData;
        try
        {
            final RequestBody requestBody = request.body();
            final long bodySize = requestBody != null ? requestBody.contentLength() : 0;
            final byte[] eventBody;
            final boolean truncated;
            if (bodySize > 0 && bodySize <= maxPayLoadSize * 2)
            {
                final Buffer body = new Buffer();
                requestBody.writeTo(body);
                final long length = Math.min(maxPayLoadSize, bodySize);
                truncated = maxPayLoadSize < bodySize;
                eventBody = HttpStreamUtils.trimTrailingWhitespace(body.readByteArray(length), truncated);
            }
            else
            {
                eventBody = null;
                truncated = false;
            }
            // On ResponseEvent this map is built from the request's headers and is new on each
            // call, so adding Host here changes no shared state.
            Map<String, List<String>> headers = connection.getResponseHeaders();
            if (host != null && headers != null && !headers.containsKey("Host"))
            {
                headers.put("Host", Collections.singletonList(host));
            }
            requestPayLoadData = new HttpPayload(headers, eventBody, bodySize, truncated, 0);
        }
        catch (IOException | NullPointerException e)
        {
            requestPayLoadData = new HttpPayload();
            LOG.log('e', "failed to create requestPayLoadData", e);
        }
        return requestPayLoadData;
    }

    public final HttpTransaction buildEvent(final ResponseEvent event,
                                            final HttpPayload request,
                                            final HttpPayload response) throws IOException
    {
        final String url = event.getUrl().toString();
        final String method = event.getRequestMethod();
        final int code = event.getResponseCode2();
        final long elapsed = event.getEndTime() - event.getStartTime();
        return new HttpTransaction(url, method, code, request,
                response, elapsed, event.getStartTime(), 2);
    }

    /**
     * request(Long.MAX_VALUE) pulls the whole body into the source's buffer, and copyTo copies up
     * to the cap without consuming it, so the body stays readable downstream. A 10000-byte body
     * with a cap of 4096 gives 4096 bytes and truncated true.
     */
    public HttpPayload buildResponsePayload(Response response, ResponseEvent connection, int maxPayLoadSize)
    {
        HttpPayload responsePayLoadData;
        try
        {
            final byte[] eventBody;
            long bodySize = 0;
            boolean truncated = false;
            if (response != null)
            {
                final ResponseBody responseBody = response.body();
                if (responseBody != null && responseBody.source() != null)
                {
                    BufferedSource bufferedSource = responseBody.source();
                    bufferedSource.request(Long.MAX_VALUE);
                    bodySize = responseBody.source().buffer().size();
                    if (bodySize > 0)
                    {
                        final Buffer body = new Buffer();
                        long length = Math.min(maxPayLoadSize, bodySize);
                        truncated = maxPayLoadSize < bodySize;
                        bufferedSource.buffer().copyTo(body, 0, length);
                        eventBody = HttpStreamUtils.trimTrailingWhitespace(body.readByteArray(), truncated);
                    }
                    else
                    {
                        eventBody = null;
                    }
                }
                else
                {
                    eventBody = null;
                }
            }
            else
            {
                eventBody = null;
            }

            // On ResponseEvent, getRequestHeaders reads the response's own headers.
            responsePayLoadData = new HttpPayload(connection.getRequestHeaders(), eventBody, bodySize, truncated, 0);
        }
        catch (IOException | NullPointerException e)
        {
            responsePayLoadData = new HttpPayload();
            LOG.log('e', "failed to create responsePayLoadData", e);
        }
        return responsePayLoadData;
    }

    /**
     * request must be an OkHttp Response; anything else fails the cast and is only logged. endTime
     * is taken before any capture work, so elapsed time covers only the call.
     */
    public void captureEvent(final Object request, final String host, final long startTime)
    {
        if (request == null)
        {
            return;
        }
        final long endTime = System.currentTimeMillis();
        try
        {
            final Response okHttpResponse = (Response) request;
            Response.Builder chainedResponse = okHttpResponse.newBuilder();
            // Uses the headers as received from the network when there are any, instead of those
            // on the final response.
            if (okHttpResponse.networkResponse() != null)
            {
                chainedResponse.headers(okHttpResponse.networkResponse().headers());
            }
            final Response httpResponse = chainedResponse.build();
            final ResponseEvent event = new ResponseEvent(httpResponse, startTime, endTime);
            // Null means no model passed this event, so nothing is built or sent.
            CaptureFilters filterModel = findFilterModel(event);
            if (filterModel != null)
            {
                final HttpPayload requestPayLoadData = buildRequestPayload(httpResponse.request(), host, event,
                        filterModel.getMaxPayLoadSize());
                final HttpPayload responsePayLoadData = buildResponsePayload(httpResponse, event,
                        filterModel.getMaxPayLoadSize());
                final HttpTransaction okHttpEvent = buildEvent(event, requestPayLoadData, responsePayLoadData);
                sendEvent(okHttpEvent);
            }
        }
        catch (Exception e)
        {
            LOG.log('e', "SendHttpEvent Error", e);
        }
    }

    /**
     * Puts the transaction under the rawhttp property of a rawCapture event and hands it to the
     * sink as a payload event.
     */
    public final void sendEvent(HttpTransaction httpEvent)
    {

        TrackingEvent trackingEvent = new TrackingEvent("rawCapture");
        trackingEvent.properties.put("rawhttp", httpEvent);
        sink.submit(EventSink.EventType.PayLoad, trackingEvent);
    }

}
