/*
 * Lazily creates one provider whose constructor registers the shared CompositeInterceptor with the
 * session SDK, then builds OkHttp interceptors from it. getInterceptor is the entry point, and any
 * exception during creation yields a pass-through interceptor instead, including one thrown while
 * constructing the provider.
 */
package glassbox.sdk;

import app.config.Policy;
import http.capture.PassThroughInterceptor;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.Listeners;

import okhttp3.Interceptor;

/**
 * Singleton that holds the CompositeInterceptor and hands out OkHttp interceptors.
 */
public final class HttpInterceptorProvider {

    public static final Logger LOG = LoggerFactory.getLogger(HttpInterceptorProvider.class);

    public static HttpInterceptorProvider instance;

    public CompositeInterceptor config = CompositeInterceptor.getInstance();

    public HttpInterceptorProvider() {
        SessionAgent sdk = SessionSdk.getSdkInstance();

        // The same composite object is registered under two listener roles, hence the two casts.
        sdk.register((Listeners.ActivityEventListener2) this.config);
        sdk.register((Policy) this.config);

        LOG.log('d', "Create singleton GlassboxOkHttpProvider");

    }

    public static HttpInterceptorProvider getInstance() {
        // If the constructor throws, instance stays null and the next call tries again.
        if (instance == null) {
            instance = new HttpInterceptorProvider();
        }

        return instance;
    }

    public CompositeInterceptor getConfig() {
        return this.config;
    }

    /**
     * Falls back to a pass-through interceptor if the interceptor cannot be created.
     */
    public static Interceptor getInterceptor() {
        Interceptor interceptor;
        try {
            interceptor = HttpInterceptorProvider.getInstance().
                    getConfig().
                    createInterceptor();
        } catch (Exception e) {
            HttpInterceptorProvider.LOG.log('e', "Failed to create Interceptor", e);
            // Callers always get an interceptor back, so HTTP traffic still flows when capture
            // setup fails.
            interceptor = new PassThroughInterceptor();
        }

        return interceptor;
    }

}
