package http.capture;

import java.io.IOException;

import agent.config.FeatureFlag;
import app.config.CapabilityManager;
import app.config.Config;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCapture extends HttpEventCapture implements Interceptor {

  public static Logger logger = LoggerFactory.getLogger(HttpCaptureInterceptor.class);
  public final CapabilityManager settings;

  /**
   * Constructor for OkHttpCapture
   *
   * @param eventSink The event sink to use for capturing HTTP events.
   * @param config    config for capture payload
   * @param support   The capability manager that tells whether OkHttp capture is enabled.
   */

  public OkHttpCapture(EventSink eventSink, Config config, CapabilityManager support) {
    super(eventSink, config);

    this.settings = support;
  }

  public final boolean isCaptureEnabled() {
    // The flag is read on every request, so switching it takes effect without rebuilding the
    // interceptor.
    return this.settings.isEnabled(FeatureFlag.okhttpCapture);
  }

  /**
   * Intercept an HTTP request/response and capture HTTP event if capture is enabled.
   *
   * @param chain The interceptor chain for the current request/response.
   * @return The response for the current request.
   * @throws IOException If an I/O error occurs.
   */
  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    long startTime = System.currentTimeMillis();
    // The request proceeds before any capture work, and its IOException propagates unchanged.
    // Capture is attempted only once a response exists.
    Response response = chain.proceed(request);

    // Any failure while capturing, including an Error, is logged and swallowed, so the response
    // still reaches the caller.
    try {
      if (isCaptureEnabled()) {
        HttpUrl httpUrl = request.url();
        String host = httpUrl.host();
        CaptureFilters captureFilter = findFilterModelForUrl(httpUrl.url());
        // A URL with no filter model is not captured.
        if (captureFilter == null) {
          logger.log('d', "Filter out url %s", httpUrl.url().toString());
        } else {
          captureEvent(response, host, startTime);
        }
      }
    } catch (Throwable t) {
      logger.log('e', "field to send http event", t);
    }

    return response;
  }

}
