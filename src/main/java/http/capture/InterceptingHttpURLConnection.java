/*
 * Wraps a real HttpURLConnection so each request can be timed and its body captured and reported
 * once through a PayloadCapture. Configuration calls are forwarded unchanged. Calls that need the
 * response first record the start time, then forward, then schedule completion with the
 * interceptor. getInputStream, getErrorStream and getOutputStream hand the real streams to the
 * interceptor for wrapping. Reporting goes through report, where an AtomicBoolean allows one call
 * into the interceptor, while completionScheduled, requestStartTime and inputStreamRequested are
 * plain fields shared by these paths.
 */
package http.capture;

import app.asset.ResourceStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ObjectUtils;

public class InterceptingHttpURLConnection
  extends HttpURLConnection
  implements PayloadSink, HttpConnection
{
  public static final Logger LOGGER = LoggerFactory.getLogger(InterceptingHttpURLConnection.class);
  /**
   * The delegate that does all network work; the constructor refuses null.
   */
  public final HttpURLConnection connection;
  /**
   * Headers set through this wrapper, kept next to the delegate's own; seeded with Host from the
   * URL and returned by getResponseHeaders.
   */
  public final Map<String, List<String>> requestHeaders;
  /**
   * Passed to the interceptor each time the output stream is wrapped.
   */
  public final int bufferSize;
  public final PayloadCapture interceptor;
  /**
   * Becomes true on the first report; after that scheduleCompletion and the stream getters stop
   * intercepting.
   */
  public AtomicBoolean reported = new AtomicBoolean();
  /**
   * Zero means the request has not been touched yet; markRequestStarted sets it once.
   */
  public long requestStartTime;
  public long completionTime;
  /**
   * Plain boolean, so only the first scheduleCompletion call reaches the interceptor.
   */
  public boolean completionScheduled;
  
  public void setWrappedOutput(CaptureOutputStream paramCaptureOutputStream)
  {
    this.wrappedOutput = paramCaptureOutputStream;
  }
  
  public InterceptingHttpURLConnection(URL paramURL, HttpURLConnection paramHttpURLConnection, PayloadCapture paramPayloadCapture, int paramInt)
  {
    super(paramURL);
    if (paramHttpURLConnection == null) {
      throw new NullPointerException("Internal url-connection must be provided!");
    }
    this.connection = paramHttpURLConnection;
    this.interceptor = paramPayloadCapture;
    this.bufferSize = paramInt;
    this.requestHeaders = new HashMap();
    
    // A URL with no host leaves the header map empty.
    String str = paramURL.getHost();
    if (str != null) {
      this.requestHeaders.put("Host", Arrays.asList(new String[] { str }));
    }
  }
  
  public URL getUrl()
  {
    return this.connection.getURL();
  }
  
  public void addRequestProperty(String paramString1, String paramString2)
  {
    this.connection.addRequestProperty(paramString1, paramString2);
    // Appends to the local copy so repeated names keep every value, as the delegate's add does.
    HttpStreamUtils.addHeaderValue(this.requestHeaders, paramString1, paramString2);
  }
  
  public long getStartTime()
  {
    return this.requestStartTime;
  }
  
  public CaptureOutputStream getBody()
  {
    return this.wrappedOutput;
  }
  
  public void connect()
    throws IOException
  {
    // The start time is taken before the delegate connects, so connection setup counts toward the
    // request duration.
    markRequestStarted();
    this.connection.connect();
  }
  
  public int getResponseCode2()
    throws IOException
  {
    return this.connection.getResponseCode();
  }
  
  public void disconnect()
  {
    this.connection.disconnect();
  }
  
  public long getBytesSent()
  {
    return ObjectUtils.parseLongSafe(this.connection.getHeaderField("Content-Length"));
  }
  
  /**
   * Equality and hash come from the delegate alone.
   */
  public boolean equals(Object paramObject)
  {
    return this.connection.equals(paramObject);
  }
  
  public long getBytesReceived()
  {
    return ObjectUtils.parseLongSafe(this.connection.getRequestProperty("Content-Length"));
  }
  
  public Map<String, List<String>> getRequestHeaders()
  {
    return new HashMap(this.connection.getHeaderFields());
  }
  
  public boolean getAllowUserInteraction()
  {
    return this.connection.getAllowUserInteraction();
  }
  
  public int getConnectTimeout()
  {
    return this.connection.getConnectTimeout();
  }
  
  public Object getContent()
    throws IOException
  {
    // Response getters share one pattern: mark the start, forward to the delegate, then schedule
    // completion, so the first response access fixes the end time. If the delegate throws,
    // scheduleCompletion is skipped and the exception reaches the caller.
    markRequestStarted();
    Object localObject = this.connection.getContent();
    scheduleCompletion();
    return localObject;
  }
  
  public String getContentEncoding()
  {
    markRequestStarted();
    String str = this.connection.getContentEncoding();
    scheduleCompletion();
    return str;
  }
  
  public int getContentLength()
  {
    markRequestStarted();
    int i = this.connection.getContentLength();
    scheduleCompletion();
    return i;
  }
  
  public long getContentLengthLong()
  {
    markRequestStarted();
    long l = this.connection.getContentLengthLong();
    scheduleCompletion();
    return l;
  }
  
  public String getContentType()
  {
    markRequestStarted();
    String str = this.connection.getContentType();
    scheduleCompletion();
    return str;
  }
  
  public long getDate()
  {
    markRequestStarted();
    long l = this.connection.getDate();
    scheduleCompletion();
    return l;
  }
  
  public boolean getDefaultUseCaches()
  {
    return this.connection.getDefaultUseCaches();
  }
  
  public boolean getDoInput()
  {
    return this.connection.getDoInput();
  }
  
  public boolean getDoOutput()
  {
    return this.connection.getDoOutput();
  }
  
  /**
   * Set by getInputStream and getErrorStream; once true, writeByte only logs instead of reporting.
   */
  public boolean inputStreamRequested = false;
  
  public InputStream getErrorStream()
  {
    // Set before filtering, so writeByte stops reporting even when the stream is returned
    // unwrapped.
    this.inputStreamRequested = true;
    try
    {
      CaptureFilters localCaptureFilters = this.interceptor.findFilterModel(this);
      // Wrapping happens only when the interceptor has a filter for this request and nothing has
      // been reported yet; otherwise the raw error stream is returned.
      if ((localCaptureFilters != null) && (!this.reported.get()))
      {
        markRequestStarted();
        return this.interceptor.wrapInputStream(this.connection.getErrorStream(), this, localCaptureFilters.getMaxPayLoadSize());
      }
    }
    catch (IOException localIOException)
    {
      // An IOException from lookup or wrapping is logged, and the delegate's error stream is then
      // fetched again unwrapped.
      LOGGER.log('e', "getErrorStream getStatusCode error: " + localIOException.getMessage(), localIOException, new Object[0]);
    }
    return this.connection.getErrorStream();
  }
  
  public long getExpiration()
  {
    markRequestStarted();
    long l = this.connection.getExpiration();
    scheduleCompletion();
    return l;
  }
  
  public String getHeaderField(int paramInt)
  {
    markRequestStarted();
    String str = this.connection.getHeaderField(paramInt);
    scheduleCompletion();
    return str;
  }
  
  public long getHeaderFieldDate(String paramString, long paramLong)
  {
    markRequestStarted();
    long l = this.connection.getHeaderFieldDate(paramString, paramLong);
    scheduleCompletion();
    return l;
  }
  
  public int getHeaderFieldInt(String paramString, int paramInt)
  {
    markRequestStarted();
    int i = this.connection.getHeaderFieldInt(paramString, paramInt);
    scheduleCompletion();
    return i;
  }
  
  public String getHeaderFieldKey(int paramInt)
  {
    markRequestStarted();
    String str = this.connection.getHeaderFieldKey(paramInt);
    scheduleCompletion();
    return str;
  }
  
  public long getHeaderFieldLong(String paramString, long paramLong)
  {
    markRequestStarted();
    long l = this.connection.getHeaderFieldLong(paramString, paramLong);
    scheduleCompletion();
    return l;
  }
  
  public Map<String, List<String>> getHeaderFields()
  {
    markRequestStarted();
    Map localMap = this.connection.getHeaderFields();
    scheduleCompletion();
    return localMap;
  }
  
  public long getIfModifiedSince()
  {
    return this.connection.getIfModifiedSince();
  }
  
  public InputStream getInputStream()
    throws IOException
  {
    this.inputStreamRequested = true;
    // Unlike getErrorStream, an IOException here reaches the caller. Completion is not scheduled
    // here; the wrapped stream gets this connection and the filter's max payload size.
    CaptureFilters localCaptureFilters = this.interceptor.findFilterModel(this);
    if ((localCaptureFilters != null) && (!this.reported.get()))
    {
      markRequestStarted();
      return this.interceptor.wrapInputStream(ResourceStreams.getInputStream(this.connection), this, localCaptureFilters.getMaxPayLoadSize());
    }
    // Reached when no filter matches or the request was already reported.
    LOGGER.log('d', "filtering out %s", new Object[] { getUrl().toString() });
    return ResourceStreams.getInputStream(this.connection);
  }
  
  public boolean getInstanceFollowRedirects()
  {
    return this.connection.getInstanceFollowRedirects();
  }
  
  public long getLastModified()
  {
    markRequestStarted();
    long l = this.connection.getLastModified();
    scheduleCompletion();
    return l;
  }
  
  public CaptureOutputStream wrappedOutput;
  
  public OutputStream getOutputStream()
    throws IOException
  {
    markRequestStarted();
    // Each call wraps a fresh delegate stream and replaces the wrapper that getBody returns, so
    // only the latest wrapper is kept.
    this.wrappedOutput = this.interceptor.wrapOutputStream(this.connection.getOutputStream(), this.bufferSize);
    return this.wrappedOutput;
  }
  
  public Permission getPermission()
    throws IOException
  {
    return this.connection.getPermission();
  }
  
  public int getReadTimeout()
  {
    return this.connection.getReadTimeout();
  }
  
  public String getRequestMethod()
  {
    return this.connection.getRequestMethod();
  }
  
  public Map<String, List<String>> getRequestProperties()
  {
    return this.connection.getRequestProperties();
  }
  
  public String getRequestProperty(String paramString)
  {
    return this.connection.getRequestProperty(paramString);
  }
  
  public int getResponseCode()
    throws IOException
  {
    markRequestStarted();
    int i = this.connection.getResponseCode();
    scheduleCompletion();
    return i;
  }
  
  public String getResponseMessage()
    throws IOException
  {
    markRequestStarted();
    String str = this.connection.getResponseMessage();
    scheduleCompletion();
    return str;
  }
  
  public URL getURL()
  {
    return this.connection.getURL();
  }
  
  public boolean getUseCaches()
  {
    return this.connection.getUseCaches();
  }
  
  public Map<String, List<String>> getResponseHeaders()
  {
    return this.requestHeaders;
  }
  
  public int hashCode()
  {
    return this.connection.hashCode();
  }
  
  public long getEndTime()
  {
    return this.completionTime;
  }
  
  /**
   * Records the end time and hands this connection to the interceptor at most once, and not at all
   * after a report. For example, getResponseCode followed by getHeaderFields schedules once, with
   * the end time from the first call.
   */
  public final void scheduleCompletion()
  {
    if ((!this.completionScheduled) && (!this.reported.get()))
    {
      this.completionTime = System.currentTimeMillis();
      
      this.interceptor.schedulePayload(this);
      this.completionScheduled = true;
      LOGGER.log('d', "Scheduled HTTP completion task for URL %s", new Object[] { getUrl() });
    }
  }
  
  public final void markRequestStarted()
  {
    // Zero marks the unset state, so the first of connect, getOutputStream, the stream getters or
    // any response getter fixes the start time.
    if (this.requestStartTime == 0L)
    {
      LOGGER.log('d', "Intercepted request: %s", new Object[] { getUrl() });
      this.requestStartTime = System.currentTimeMillis();
    }
  }
  
  public void setAllowUserInteraction(boolean paramBoolean)
  {
    this.connection.setAllowUserInteraction(paramBoolean);
  }
  
  public void setChunkedStreamingMode(int paramInt)
  {
    this.connection.setChunkedStreamingMode(paramInt);
  }
  
  public void setConnectTimeout(int paramInt)
  {
    this.connection.setConnectTimeout(paramInt);
  }
  
  public void setDefaultUseCaches(boolean paramBoolean)
  {
    this.connection.setDefaultUseCaches(paramBoolean);
  }
  
  public void setDoInput(boolean paramBoolean)
  {
    this.connection.setDoInput(paramBoolean);
  }
  
  public void setDoOutput(boolean paramBoolean)
  {
    this.connection.setDoOutput(paramBoolean);
  }
  
  public void setFixedLengthStreamingMode(int paramInt)
  {
    this.connection.setFixedLengthStreamingMode(paramInt);
  }
  
  public void setIfModifiedSince(long paramLong)
  {
    this.connection.setIfModifiedSince(paramLong);
  }
  
  public void setInstanceFollowRedirects(boolean paramBoolean)
  {
    this.connection.setInstanceFollowRedirects(paramBoolean);
  }
  
  public void setReadTimeout(int paramInt)
  {
    this.connection.setReadTimeout(paramInt);
  }
  
  public void setRequestMethod(String paramString)
    throws ProtocolException
  {
    this.connection.setRequestMethod(paramString);
  }
  
  public void setRequestProperty(String paramString1, String paramString2)
  {
    // Unlike addRequestProperty, this replaces all earlier local values for the name with a single
    // one.
    this.connection.setRequestProperty(paramString1, paramString2);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString2);
    this.requestHeaders.put(paramString1, localArrayList);
  }
  
  public void setUseCaches(boolean paramBoolean)
  {
    this.connection.setUseCaches(paramBoolean);
  }
  
  public String toString()
  {
    return this.connection.toString();
  }
  
  public boolean usingProxy()
  {
    return this.connection.usingProxy();
  }
  
  // Reports the request at most once; later calls are only logged.
  public final void report(byte[] paramArrayOfByte, long paramLong, boolean paramBoolean, int paramInt)
    throws IOException
  {
    // compareAndSet lets only one caller, even across threads, move reported from false to true
    // and reach the interceptor.
    if (this.reported.compareAndSet(false, true))
    {
      this.interceptor.reportPayload(this, paramArrayOfByte, paramLong, paramBoolean, paramInt);
      LOGGER.log('i', "Reporting HTTP request for URL %s", new Object[] { getUrl() });
    }
    else
    {
      LOGGER.log('d', "HTTP request for URL %s is ignored since it is already reported", new Object[] { getUrl() });
    }
  }
  
  public Object getContent(Class[] paramArrayOfClass)
    throws IOException
  {
    markRequestStarted();
    Object localObject = this.connection.getContent(paramArrayOfClass);
    scheduleCompletion();
    return localObject;
  }
  
  public String getHeaderField(String paramString)
  {
    markRequestStarted();
    String str = this.connection.getHeaderField(paramString);
    scheduleCompletion();
    return str;
  }
  
  public void setFixedLengthStreamingMode(long paramLong)
  {
    this.connection.setFixedLengthStreamingMode(paramLong);
  }
  
  public void writeChunk(byte[] paramArrayOfByte, long paramLong, boolean paramBoolean)
    throws IOException
  {
    // The end time is refreshed before reporting, so it reflects this call rather than the earlier
    // scheduleCompletion time; the last report argument is 0.
    this.completionTime = System.currentTimeMillis();
    report(paramArrayOfByte, paramLong, paramBoolean, 0);
  }
  
  public void writeByte(int paramInt)
    throws IOException
  {
    // Reports with no body, passing the given int as the last argument, but only when no input or
    // error stream has been requested.
    if (!this.inputStreamRequested) {
      report(null, 0L, false, paramInt);
    } else {
      LOGGER.log('d', "Not reporting request for URL %s since getInputStreamCalled was called and will be reported later", new Object[] { getUrl() });
    }
  }
}
