package http.capture;

import java.io.IOException;

import agent.config.Listeners.ActivityEventListener2;
import app.config.CapabilityManager;
import app.config.Config;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * `HttpCaptureInterceptor` passes outbound HTTP traffic to a capture interceptor or to a
 * pass-through interceptor. Which one is used is decided by the flag given
 * when constructing the `HttpCaptureInterceptor`.
 */

public class HttpCaptureInterceptor implements Interceptor, ActivityEventListener2 {


  public static Logger logger = LoggerFactory.getLogger(HttpCaptureInterceptor.class);

  /**
   * onReset and onEvent replace this field. intercept reads it on each call, so a request uses
   * whichever interceptor is current when it arrives.
   */
  public Interceptor interceptor;

  /**
   * Constructor for `HttpCaptureInterceptor`.
   *
   * @param serviceRegistry The `ServiceRegistry` instance used to look up the services
   *                        required for the capture interceptor.
   * @param isEnabled       A boolean flag indicating whether capture is enabled or not.
   */
  public HttpCaptureInterceptor(ServiceRegistry serviceRegistry, boolean isEnabled) {

    // When capture is disabled, the registry is not consulted at all.
    interceptor = isEnabled ? createInterceptor(serviceRegistry) : new PassThroughInterceptor();

  }

  public Interceptor getInterceptor() {
    return interceptor;
  }

  /**
   * Creates a capture interceptor from the services of the registry.
   *
   * @param serviceRegistry The `ServiceRegistry` instance used to look up the `EventSink`,
   *                        `Config` and `CapabilityManager` required for the capture interceptor.
   * @return A new capture interceptor.
   */
  public final Interceptor createInterceptor(ServiceRegistry serviceRegistry) {
    // Services are looked up by number and cast. A service of another type under that number
    // throws ClassCastException, both here and in onEvent.
    EventSink eventSink = (EventSink) serviceRegistry.getService(4);
    Config config = (Config) serviceRegistry.getService(11);
    CapabilityManager capabilityManager = (CapabilityManager) serviceRegistry
        .getService(12);

    return new OkHttpCapture(eventSink, config, capabilityManager);

  }

  @Override
  public void onReset() {
    // After a reset, traffic only passes through until onEvent builds a new capture interceptor.
    interceptor = new PassThroughInterceptor();
  }

  /**
   * Override of the `intercept` method for the `Interceptor` interface. This method is called
   * when a network request or response is intercepted.
   *
   * @param chain Interceptor chain containing the request and response.
   * @return The response to the intercepted request.
   * @throws IOException If an I/O error occurs while processing the request.
   */

  @Override
  public Response intercept(Chain chain) throws IOException {
    return interceptor.intercept(chain);
  }

  @Override
  public void onEvent(ServiceRegistry serviceRegistry) {
    // Builds a new capture interceptor even if capture was disabled at construction. Any config
    // set earlier through setEventSink is replaced by the registry's config.
    interceptor = createInterceptor(serviceRegistry);
  }

  public void setEventSink(Config payloadSetting2) {
    // Only a capture interceptor takes a config. While passing through, this call has no effect.
    if (interceptor instanceof OkHttpCapture) {
      ((OkHttpCapture) interceptor).setConfig(payloadSetting2);
    }
  }

  @Override
  public void onDestroy() {
    // nothing to release
  }
}
