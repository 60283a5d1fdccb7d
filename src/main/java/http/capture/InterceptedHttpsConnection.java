/*
 * Wraps an HttpsURLConnection so that a request's timing, headers and body can be captured and
 * passed to a PayloadCapture handler, while the caller uses it as an ordinary connection. Almost
 * every call is forwarded to the delegate. The first call that touches the network or the response
 * records the start time, and calls that read response metadata then ask the handler, once, to
 * schedule a completion task. Request headers set through this object are mirrored in a local map,
 * and the output and input streams are wrapped by the handler. Reports arrive through writeChunk
 * or writeByte, and the reported flag limits the handler to one report per connection.
 */
package http.capture;

import app.asset.ResourceStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ObjectUtils;

/**
 * Also serves as the PayloadSink that wrapped streams report into, and as the HttpConnection
 * passed to the handler's lookup, scheduling and reporting calls.
 */
public class InterceptedHttpsConnection extends HttpsURLConnection implements PayloadSink, HttpConnection {

    public final HttpsURLConnection delegate;
    public final PayloadCapture handler;
    /**
     * Limit passed to the handler when the request output stream is wrapped; response streams take
     * their limit from the filter model instead.
     */
    public final int maxBodySize;

    /**
     * Replaced on every getOutputStream call, so getBody returns the latest wrapper, or null if no
     * output stream was ever requested.
     */
    public CaptureOutputStream outputStream;
    /**
     * Stays zero until the first intercepted call, and markIntercepted treats zero as unset.
     */
    public long requestStartTime;
    /**
     * Set when completion is scheduled and again whenever a chunk arrives, so getEndTime gives the
     * later of these events.
     */
    public long lastEventTime;
    /**
     * Keys are case-sensitive because this is a plain HashMap, so a field set as both host and
     * Host yields two entries.
     */
    public final Map<String, List<String>> requestHeaders;
    /**
     * Atomic so that the compare-and-set in report lets only the first report through, even if two
     * callers race; the other flags are plain fields.
     */
    public final AtomicBoolean reported = new AtomicBoolean();
    /**
     * Once true, writeByte stops reporting and leaves the report to the stream's own completion.
     */
    public boolean inputStreamRequested;
    /**
     * Guards scheduleCompletion so that the handler gets at most one scheduling request per
     * connection.
     */
    public boolean completionScheduled;
    public static final Logger LOG = LoggerFactory.getLogger(InterceptedHttpsConnection.class);


    /**
     * Throws NullPointerException when urlConnection is null. The handler is stored without a
     * check, and every lookup, wrap and report goes through it.
     */
    public InterceptedHttpsConnection(URL url, HttpsURLConnection urlConnection, PayloadCapture handler, int maxBodySize) {
        // The superclass gets the same URL, but getURL and getUrl read it from the delegate.
        super(url);

        if (urlConnection == null) {
            throw new NullPointerException("Internal url-connection must be provided !");
        }

        this.delegate = urlConnection;
        this.handler = handler;
        this.maxBodySize = maxBodySize;
        this.requestHeaders = new HashMap<>();

        // Seeds the tracked map with a Host entry taken from the URL; a null host leaves it out.
        String host = url.getHost();

        if (host != null) {
            requestHeaders.put("Host", Collections.singletonList(host));
        }
    }
    
    @Override
    public URL getUrl() {
        return delegate.getURL();
    }

    @Override
    public long getEndTime() {
        return lastEventTime;
    }


    @Override
    public void addRequestProperty(String field, String newValue) {
        // Forwards first, then appends the value to any list the tracked map already holds for
        // this field.
        delegate.addRequestProperty(field, newValue);
        HttpStreamUtils.addHeaderValue(requestHeaders, field, newValue);
    }

    @Override
    public long getStartTime() {
        return requestStartTime;
    }

    @Override
    public CaptureOutputStream getBody(){
        return outputStream;
    }

    @Override
    public void connect() throws IOException {
        // The start time is taken before the delegate connects, so the measured span includes the
        // TLS handshake.
        markIntercepted();
        delegate.connect();
    }

    @Override
    public int getResponseCode2() throws IOException {
        return delegate.getResponseCode();
    }

    @Override
    public long getBytesSent() {
        return ObjectUtils.parseLongSafe(delegate.getHeaderField("Content-Length"));
    }

    @Override
    public long getBytesReceived() {
        return ObjectUtils.parseLongSafe(delegate.getRequestProperty("Content-Length"));
    }

    @Override
    public Map<String, List<String>> getRequestHeaders() {
        return new HashMap<>(delegate.getHeaderFields());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return requestHeaders;
    }


    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        // Same pattern as the other response-metadata getters: record the start time, call the
        // delegate, then schedule completion once. If the delegate throws, scheduleCompletion is
        // skipped, so a failed call schedules nothing.
        markIntercepted();
        Object tmp = delegate.getContent();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public String getContentEncoding() {
        markIntercepted();
        String tmp = delegate.getContentEncoding();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public int getContentLength() {
        markIntercepted();
        int tmp = delegate.getContentLength();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public long getContentLengthLong() {
        markIntercepted();
        long tmp = delegate.getContentLengthLong();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public String getContentType() {
        markIntercepted();
        String tmp = delegate.getContentType();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public long getDate() {
        markIntercepted();
        long tmp = delegate.getDate();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        // The flag is set even when the stream comes back unwrapped, and it still stops writeByte
        // from reporting.
        inputStreamRequested = true;
        try {

            // A null filter model, or a connection that is already reported, means the raw error
            // stream is returned with no capture.
            CaptureFilters filters = handler.findFilterModel(this);
            if(filters != null && !reported.get()){
                markIntercepted();
                return handler.wrapInputStream(delegate.getErrorStream(), this,  filters.getMaxPayLoadSize());
            }
        } catch (IOException e) {
            // An IOException from the filter lookup is only logged, and the unwrapped error stream
            // is returned instead.
            LOG.log('e', "getErrorStream statusCode error: " + e.getMessage(), e);
        }

        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        markIntercepted();
        long tmp = delegate.getExpiration();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public String getHeaderField(int n) {
        markIntercepted();
        String tmp = delegate.getHeaderField(n);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public long getHeaderFieldDate(String name, long Default) {
        markIntercepted();
        long tmp = delegate.getHeaderFieldDate(name, Default);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public int getHeaderFieldInt(String name, int Default) {
        markIntercepted();
        int tmp = delegate.getHeaderFieldInt(name, Default);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public String getHeaderFieldKey(int n) {
        markIntercepted();
        String tmp = delegate.getHeaderFieldKey(n);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public long getHeaderFieldLong(String name, long Default) {
        markIntercepted();
        long tmp = delegate.getHeaderFieldLong(name, Default);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        markIntercepted();
        Map<String, List<String>> tmp = delegate.getHeaderFields();
        scheduleCompletion();
        return tmp;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }


    @Override
    public InputStream getInputStream() throws IOException {
        // Set before the lookup, so writeByte stays silent from here on whatever the lookup
        // returns.
        inputStreamRequested = true;
        CaptureFilters filters = handler.findFilterModel(this);
        // Capture uses the filters' payload limit, not maxBodySize. Unlike getErrorStream, an
        // IOException from the lookup reaches the caller.
        if(filters != null && !reported.get()){
            markIntercepted();
            return handler.wrapInputStream(ResourceStreams.getInputStream(delegate), this, filters.getMaxPayLoadSize());
        }

        return ResourceStreams.getInputStream(delegate);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        markIntercepted();
        long tmp = delegate.getLastModified();
        scheduleCompletion();
        return tmp;
    }


    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

 
    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        markIntercepted();
        // Each call wraps the delegate's stream again and replaces the stored wrapper.
        outputStream = handler.wrapOutputStream(delegate.getOutputStream(), maxBodySize);
        return outputStream;
    }

   
    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        markIntercepted();
        // If the delegate throws here, the exception reaches the caller and no completion is
        // scheduled.
        int statusCode = delegate.getResponseCode();
        scheduleCompletion();
        return statusCode;
    }

    @Override
    public String getResponseMessage() throws IOException {
        markIntercepted();
        String tmp = delegate.getResponseMessage();
        scheduleCompletion();
        return tmp;
    }

 
    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }


    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }


    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }


    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        delegate.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }


    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        delegate.setHostnameVerifier(v);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        // Replaces any tracked values with a single-element mutable list. This differs from
        // addRequestProperty, which appends.
        delegate.setRequestProperty(field, newValue);
        ArrayList<String> values = new ArrayList<>();
        values.add(newValue);
        requestHeaders.put(field, values);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }


    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * Only the time of the first intercepted call is kept; later calls leave it unchanged while it
     * is nonzero.
     */
    private void markIntercepted() {
        if (requestStartTime == 0) {
            LOG.log('d', "Intercepted request: %s", getUrl());
            requestStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Skipped once scheduled or once reported. For example, getResponseCode followed by
     * getContentType schedules only on the first call, and lastEventTime keeps that call's time
     * until a chunk updates it.
     */
    private void scheduleCompletion() {
        if (!completionScheduled && !reported.get()) {
            lastEventTime = System.currentTimeMillis();
            handler.schedulePayload(this);
            completionScheduled = true;
            LOG.log('d', "Scheduled HTTPS completion task for URL %s", getUrl());
        }
    }


    /**
     * compareAndSet lets exactly one caller through, so writeChunk and writeByte together produce
     * at most one handler report; later calls are only logged.
     */
    private void report(byte[] payload, long bytesReceived, boolean overflowed, int finalByte) throws IOException {
        if (reported.compareAndSet(false, true)) {
            handler.reportPayload(this, payload, bytesReceived, overflowed, finalByte);
            LOG.log('i', "Reporting HTTPS request for URL %s", getUrl());
        } else {
            LOG.log('d', "HTTPS request for URL %s is ignored since it is already reported", getUrl());
        }
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        markIntercepted();
        Object tmp = delegate.getContent(classes);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public String getHeaderField(String name) {
        markIntercepted();
        String tmp = delegate.getHeaderField(name);
        scheduleCompletion();
        return tmp;
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Receives the stream's trimmed payload and total byte count. The third argument is passed to
     * report as the overflow flag, and finalByte is always 0 on this path.
     */
    @Override
    public void writeChunk(byte[] chunk, long totalBytesReceived, boolean fin) throws IOException {
        lastEventTime = System.currentTimeMillis();
        report(chunk, totalBytesReceived, fin, 0);
    }

    /**
     * Reports with no payload, passing the byte value as finalByte, but only while no input or
     * error stream has been requested.
     */
    @Override
    public void writeByte(int b) throws IOException {
        if (!inputStreamRequested) {
            report(null, 0, false, b);
        } else {
            LOG.log('d', "Not reporting request for URL %s since getInputStreamCalled was called and will be reported later", getUrl());
        }
    }

}
