package http.capture;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The `HttpConnection` interface represents an HTTP connection and provides methods
 * to get information about the request and response headers, request method,
 * and URL. In addition, the method getBody() returns a CaptureOutputStream instance
 * holding the captured body, if there is one.
 */

public interface HttpConnection {
  /**
   * The header key for the "Host" header in HTTP requests.
   */
  public static final String HOST_HEADER = "Host";

  /**
   * Gets the URL of the HTTP connection.
   *
   * @return The URL of the HTTP connection.
   */
  URL getUrl();

  /**
   * Gets the start time of the HTTP connection.
   *
   * @return The start time of the HTTP connection in milliseconds.
   */
  long getStartTime();

  /**
   * Gets the captured body.
   *
   * @return The captured body, or null if no body was captured.
   */
  CaptureOutputStream getBody();

  /**
   * Gets the response code of the HTTP connection.
   *
   * @return The response code of the HTTP connection.
   * @throws IOException if the response code cannot be read.
   */
  int getResponseCode2() throws IOException;

  /**
   * Gets the amount of bytes sent in the payload.
   *
   * @return The amount of bytes sent in payload. Otherwise 0.
   */
  long getBytesSent();

  /**
   * Gets the amount of bytes received in payload.
   *
   * @return The amount of bytes received in payload.Otherwise 0.
   */
  long getBytesReceived();

  /**
   * Gets the request headers of the HTTP connection.
   *
   * @return The request headers of the HTTP connection.
   */
  Map<String, List<String>> getRequestHeaders();

  /**
   * Gets the request method of the HTTP connection.
   *
   * @return The request method of the HTTP connection.
   */
  String getRequestMethod();

  /**
   * Gets the response headers of the HTTP connection.
   *
   * @return The response headers of the HTTP connection.
   */
  Map<String, List<String>> getResponseHeaders();

  /**
   * @return System time at the end of this connection.
   */
  long getEndTime();
}
