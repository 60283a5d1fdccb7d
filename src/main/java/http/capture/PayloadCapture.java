package http.capture;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.config.Config;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import latch.TaskScheduler;

/**
 * This class is responsible for capturing HTTP payloads and sending them to a sink for processing.
 * It provides methods for wrapping input and output streams, reporting payloads, and scheduling
 * payload processing tasks.
 */
public class PayloadCapture extends AbstractHttpCapture {

  /**
   * Represents an unset state for a payload event.
   */
  public static final int STATE_UNSET = -1;
  /**
   * Represents a successful state for a payload event.
   */
  public static final int STATE_SUCCESS = 0;
  /**
   * Represents a processed state for a payload event.
   */
  public static final int STATE_PROCESSED = 1;
  /**
   * Represents a failed state for a payload event.
   */
  public static final int STATE_FAILED = 2;
  public static final Logger logger = LoggerFactory.getLogger(PayloadCapture.class);
  public final EventSink eventSink;
  public final TaskScheduler scheduler;

  /**
   * Constructor for creating an instance of PayloadCapture.
   *
   * @param eventSink EventSink to be used for sending payload events.
   * @param config    Configuration parameters to be used for capturing payloads.
   * @param scheduler TaskScheduler to be used for scheduling payload processing tasks.
   */
  public PayloadCapture(EventSink eventSink, Config config, TaskScheduler scheduler) {
    // The config is applied in super before the sink and scheduler fields are set.
    super(config);
    this.eventSink = eventSink;
    this.scheduler = scheduler;

  }

  /**
   * Returns a new ReportingInputStream that wraps the provided input stream and reports
   * data read from it to the given PayloadSink.
   *
   * @param in      The input stream to wrap.
   * @param sink    The PayloadSink to report data to.
   * @param maxSize The maximum size of data to read from the input stream.
   * @return A new ReportingInputStream that wraps the provided input stream.
   */
  public ReportingInputStream wrapInputStream(InputStream in, final PayloadSink sink, int maxSize) {
    // A null stream yields null rather than a wrapper, and callers must handle that.
    if (in == null) {
      return null;
    }
    ReportingInputStream s = new ReportingInputStream(in, maxSize);
    s.listeners.add(sink);
    return s;
  }

  /**
   * Creates a new CaptureOutputStream that wraps the given OutputStream and has a maximum size.
   *
   * @param out     the OutputStream to wrap.
   * @param maxSize the maximum size of the output stream.
   * @return a new CaptureOutputStream instance that wraps the given OutputStream.
   */
  public CaptureOutputStream wrapOutputStream(OutputStream out, int maxSize) {
    if (out == null) {
      return null;
    }
    return new CaptureOutputStream(out, maxSize);
  }

  /**
   * Handles the payload event and sends it to the PayloadSink.
   *
   * @param sink   the PayloadSink to send the payload event to.
   * @param status the status of the payload event.
   */
  public final void handlePayload(PayloadSink sink, int status) {
    try {
      // The state value goes to the sink through writeByte. Failures are only logged, so neither
      // the scheduled task nor the scheduling error path throws from here.
      sink.writeByte(status);
    } catch (Exception e) {
      logger.log('e', "Failed handling payload event", e);
    }
  }

  /**
   * Reports the HTTP payload.
   *
   * @param conn      The HttpConnection object.
   * @param body      The request body.
   * @param bytesSent The number of bytes sent.
   * @param truncated A boolean indicating if the payload was truncated.
   * @param endTime   The end time of the request.
   * @throws IOException If an I/O error occurs.
   */
  public void reportPayload(HttpConnection conn, byte[] body, long bytesSent, boolean truncated,
      int endTime) throws IOException {

    // These defaults stand when no response body was captured: a null body, 0 bytes, and not
    // truncated.
    byte[] responseBody = null;
    long bytesReceived = 0;
    boolean receivedTruncated = false;

    // Get response data
    CaptureOutputStream captureOutputStream = conn.getBody();
    if (captureOutputStream != null) {
      responseBody = captureOutputStream.getBody();
      bytesReceived = captureOutputStream.getBytesWritten();
      receivedTruncated = captureOutputStream.isLimitReached();
    }

    // Without a matching filter model nothing is dispatched, even though the response data has
    // already been read above.
    CaptureFilters captureFilters = findFilterModel(conn);
    if (captureFilters != null) {
      TrackingEvent captureEv = new TrackingEvent(RAW_CAPTURE_KEY);
      int responseCode = 0;
      HttpPayload resPayload = new HttpPayload(
          conn.getResponseHeaders(), responseBody, bytesReceived, receivedTruncated, responseCode);
      HttpPayload reqPayload = new HttpPayload(
          conn.getRequestHeaders(), body, bytesSent, truncated, endTime);

      // Example: a start of 1000 and an end of 1350 give a total time of 350.
      long totalTime = conn.getEndTime() - conn.getStartTime();

      // getResponseCode2 can throw IOException, in which case reportPayload exits without
      // dispatching.
      HttpTransaction t = new HttpTransaction(conn.getUrl().toExternalForm(),
          conn.getRequestMethod(), conn.getResponseCode2(), resPayload, reqPayload, totalTime,
          conn.getStartTime(), 1);

      // The whole transaction goes under the key rawhttp, in an event named rawCapture.
      captureEv.properties.put("rawhttp", t);

      eventSink.dispatch(EventSink.EventType.PayLoad, captureEv);
    }

  }

  /**
   * Schedule a task to handle the payload capture.
   *
   * @param sink The payload sink for sending captured payloads.
   */
  public void schedulePayload(PayloadSink sink) {
    // runs one second later; on a scheduling failure the sink is told at once
    try {
      // The task reports STATE_PROCESSED. If schedule itself throws, the sink gets STATE_FAILED
      // instead, so each call leads to one of the two states.
      scheduler.scheduleBounded(new Runnable() {
        @Override
        public void run() {
          handlePayload(sink, STATE_PROCESSED);
        }
      }, TaskScheduler.TaskStatus.Payload, 1, TimeUnit.SECONDS);
    } catch (Exception e) {
      logger.log('e', "Failed scheduling payload event", e);
      handlePayload(sink, STATE_FAILED);
    }
  }

}
