/*
 * Creates OkHttp capture interceptors and fans SDK callbacks out to each one it has made. Each
 * interceptor is tracked only through a weak reference in a shared synchronized set, so an
 * interceptor the app no longer references can be collected. onEvent and onReset drop cleared
 * references while forwarding, and onResult passes a non-null Config to every live interceptor.
 * One shared instance is reached through getInstance.
 */
package glassbox.sdk;

import app.reflect2.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import http.capture.HttpCaptureInterceptor;
import agent.config.Listeners.ActivityEventListener2;
import app.error.AgentException;
import app.config.Config;
import app.config.Policy;

/**
 * Keeps weak references to the HTTP capture interceptors it creates and forwards SDK updates to them.
 */
public class CompositeInterceptor implements Policy, ActivityEventListener2 {
    /**
     * Set on the first getInstance call and returned by every later one.
     */
    public static CompositeInterceptor instance;
    /**
     * Holds weak references only, and cleared entries stay until onEvent or onReset removes them.
     * Code that iterates this synchronized set must hold its monitor, as the methods below do.
     */
    public final Set<WeakReference<HttpCaptureInterceptor>> interceptors = Collections.synchronizedSet(new HashSet<WeakReference<HttpCaptureInterceptor>>());

    /**
     * Throws AgentException if okhttp3.Response cannot be loaded, before any interceptor is built.
     * The new interceptor gets the SDK's capture settings and its started flag as they are at this
     * call. Later changes reach it only through the callbacks below.
     */
    public HttpCaptureInterceptor createInterceptor() throws AgentException {
        try {
            ReflectUtils.forName("okhttp3.Response");
        } catch (ClassNotFoundException e) {
            throw new AgentException("GlassboxCompositeInterceptor requires okhttp3 dependency");
        }

        HttpCaptureInterceptor httpCaptureInterceptor = new HttpCaptureInterceptor(SessionSdk.getSdkInstance().getCaptureSettings(), SessionSdk.isStarted());
        interceptors.add(new WeakReference<>(httpCaptureInterceptor));
        return httpCaptureInterceptor;
    }

    /**
     * Forwards services to each live interceptor. References whose target has been collected are
     * removed through the iterator, which is the only way to remove entries while walking the set.
     */
    @Override
    public void onEvent(ServiceRegistry services) {
        synchronized (interceptors) {
            Iterator<WeakReference<HttpCaptureInterceptor>> iter = interceptors.iterator();
            while (iter.hasNext()) {
                HttpCaptureInterceptor interceptor = iter.next().get();
                if (interceptor != null) {
                    interceptor.onEvent(services);
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * A null config is ignored. Unlike onEvent and onReset, this method skips cleared references
     * but does not remove them.
     */
    @Override
    public void onResult(Config config) {
        if (config == null) {
            return;
        }

        synchronized (interceptors) {
            for (WeakReference<HttpCaptureInterceptor> ref : interceptors) {
                HttpCaptureInterceptor interceptor = ref.get();
                if (interceptor != null) {
                    interceptor.setEventSink(config);
                }
            }
        }
    }

    public static CompositeInterceptor getInstance() {
        if (instance == null) {
            instance = new CompositeInterceptor();
        }
        return instance;
    }

    /**
     * Nothing is released here, and the interceptor set is left as it is.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Walks the set the same way onEvent does: it resets each live interceptor and prunes cleared
     * references.
     */
    @Override
    public void onReset() {
        synchronized (interceptors) {
            Iterator<WeakReference<HttpCaptureInterceptor>> iter = interceptors.iterator();
            while (iter.hasNext()) {
                HttpCaptureInterceptor interceptor = iter.next().get();
                if (interceptor != null) {
                    interceptor.onReset();
                } else {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Reports the policy values held statically on Config, so every instance returns the same
     * collection.
     */
    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.policyValues;
    }

    /**
     * Returns the live set itself, not a copy, so callers that iterate it must also synchronize on
     * it.
     */
    public Set<WeakReference<HttpCaptureInterceptor>> getInterceptors() {
        return this.interceptors;
    }
}
