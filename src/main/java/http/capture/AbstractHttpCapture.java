package http.capture;

import java.io.IOException;
import java.net.URL;

import app.config.Config;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Abstract class that represents a HTTP Capture.
 * It provides common methods and fields for capturing HTTP network calls.
 */
public abstract class AbstractHttpCapture {
  /**
   * Key for maximum payload size.
   */
  public static final String MAX_PAYLOAD_SIZE_KEY = "maxPayLoadSize";

  /**
   * Buffer size.
   */
  public static final int BUFFER_SIZE = 4096;
  public static final Logger logger = LoggerFactory.getLogger(AbstractHttpCapture.class);
  /**
   * Key and event name for raw capture.
   */
  public static final String RAW_CAPTURE_KEY = "rawCapture";
  /**
   * Key for status codes.
   */
  public static final String STATUS_CODES_KEY = "statusCodes";
  /**
   * Key for hosts.
   */
  public static final String HOSTS_KEY = "hosts";
  /**
   * Key for content type.
   */
  public static final String CONTENT_TYPE_KEY = "contentType";
  /**
   * HTTP header field for content type.
   */
  public static final String CONTENT_TYPE_HEADER = "Content-Type";

  public CaptureFilterConfig connectionCapture;

  /**
   * Constructor that initializes the connection capture with the config.
   *
   * @param config Config object to initialize the connection capture.
   */
  public AbstractHttpCapture(Config config) {
    // The filter holder must exist before setConfig runs, because setConfig hands the config to
    // it.
    this.connectionCapture = new CaptureFilterConfig();
    setConfig(config);
  }

  /**
   * Finds the filter model for a given HTTP connection.
   *
   * @param conn HttpConnection object for the HTTP connection.
   * @return CaptureFilters object that contains the filter model for the given HTTP connection.
   * @throws IOException if an I/O error occurs.
   */
  public CaptureFilters findFilterModel(HttpConnection conn) throws IOException {
    return connectionCapture.findFilterModel(conn);
  }

  /**
   * Finds the filter model for a given URL.
   *
   * @param url URL object for the URL.
   * @return CaptureFilters object that contains the filter model for the given URL.
   */
  public CaptureFilters findFilterModelForUrl(URL url) {
    return connectionCapture.findFilterModelForUrl(url);
  }

  /**
   * Updates the capture filters from the provided config.
   *
   * @param config Config object to update the capture filters with.
   */
  public void setConfig(Config config) {
    // Updates lock on this instance. The find methods take no lock, so a lookup is not ordered
    // against an update.
    synchronized (this) {
      connectionCapture.onResult(config);
    }
  }

}
