/*
 * Hooks java.net.URL's static protocol-handler table so that http and https connections pass
 * through capturing wrappers. A registry event builds a PayloadCapture from registry services and
 * calls installHooks. installHooks checks a feature flag, resolves the handler-table field once by
 * reflection (hookState moves from PENDING to HOOKED or FAILED), confirms both protocols parse,
 * then replaces each protocol's handler with a HookedStreamHandler. Each wrapper forwards the
 * URLStreamHandler methods it overrides to the original handler, and it wraps opened connections
 * for capture when a filter matches the URL. Weak references to the wrappers let a reset disable
 * them while they stay installed.
 */
package http.capture;

import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.reflect2.ReflectUtils;
import agent.config.FeatureFlag;
import agent.config.Listeners;
import latch.TaskScheduler;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import brinoria.g51743671.se3c65e91.reflection.Reflection;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UrlHookManager implements Policy, Listeners.ActivityEventListener2 {

	/**
	 * The calls go through reflection because URLStreamHandler's methods are protected and cannot
	 * be called directly on another handler instance. Each override caches its Method under its
	 * own key. If the delegate throws SecurityException, the key is marked unsupported, and from
	 * then on that override uses the base URLStreamHandler code.
	 */
	public static class HookedStreamHandler extends java.net.URLStreamHandler implements
			Listeners.ActivityEventListener2 {

		public final static Logger logger = LoggerFactory.getLogger(HookedStreamHandler.class);
		
		public final java.net.URLStreamHandler delegate;
		/**
		 * Keys are chosen per overload, for example openConnection_url and
		 * openConnection_url_proxy, so the two openConnection variants never share an entry.
		 */
		public final Map<String, Method> methodCache = new ConcurrentHashMap<String, Method>();
		/**
		 * Keys listed here skip reflection entirely. Nothing ever removes a key.
		 */
		public final Set<String> unsupportedMethods = Collections.synchronizedSet(new HashSet<String>());
		public final PayloadCapture hookFactory;
		/**
		 * Only wrapConnection reads this flag. When it is false, calls are still forwarded, but
		 * connections are returned unwrapped.
		 */
		public boolean enabled;

		public HookedStreamHandler(PayloadCapture hookFactory, java.net.URLStreamHandler originalHandler) {
			super();
			this.delegate = originalHandler;
			this.hookFactory = hookFactory;
			this.enabled = true;
		}

		@Override
		public boolean equals(URL url, URL other) {
			if (unsupportedMethods.contains("equals"))
				return super.equals(url, other);
			// The check and the insert are not atomic, so two threads may both look the method up;
			// the second just overwrites the entry.
			if (!methodCache.containsKey("equals"))
				cacheMethod("equals", "equals", URL.class, URL.class);
			try {
				return (Boolean) invokeMethod(methodCache.get("equals"), url, other);
			} catch (SecurityException e) {
				unsupportedMethods.add("equals");
				return super.equals(url, other);
			}
		}

		@Override
		public int getDefaultPort() {
			if (unsupportedMethods.contains("getDefaultPort"))
				return super.getDefaultPort();
			if (!methodCache.containsKey("getDefaultPort"))
				cacheMethod("getDefaultPort", "getDefaultPort");
			try {
				return (Integer) invokeMethod(methodCache.get("getDefaultPort"));
			} catch (SecurityException e) {
				unsupportedMethods.add("getDefaultPort");
				return super.getDefaultPort();
			}
		}

		@Override
		public java.net.InetAddress getHostAddress(URL url) {
			if (unsupportedMethods.contains("getHostAddress"))
				return super.getHostAddress(url);
			if (!methodCache.containsKey("getHostAddress"))
				cacheMethod("getHostAddress", "getHostAddress", URL.class);
			try {
				return (InetAddress) invokeMethod(methodCache.get("getHostAddress"), url);
			} catch (SecurityException e) {
				unsupportedMethods.add("getHostAddress");
				return super.getHostAddress(url);
			}
		}

		@Override
		public int hashCode(URL url) {
			if (unsupportedMethods.contains("hashCode_URL"))
				return super.hashCode(url);
			if (!methodCache.containsKey("hashCode_URL"))
				cacheMethod("hashCode_URL", "hashCode", URL.class);
			try {
				return (Integer) invokeMethod(methodCache.get("hashCode_URL"), url);
			} catch (SecurityException e) {
				unsupportedMethods.add("hashCode_URL");
				return super.hashCode(url);
			}
		}

		@Override
		public boolean hostsEqual(URL url, URL other) {
			if (unsupportedMethods.contains("hostsEqual_URL_URL"))
				return super.hostsEqual(url, other);
			if (!methodCache.containsKey("hostsEqual_URL_URL"))
				cacheMethod("hostsEqual_URL_URL", "hostsEqual", URL.class, URL.class);
			try {
				return (Boolean) invokeMethod(methodCache.get("hostsEqual_URL_URL"), url, other);
			} catch (SecurityException e) {
				unsupportedMethods.add("hostsEqual_URL_URL");
				return super.hostsEqual(url, other);
			}
		}

		@Override
		public java.net.URLConnection openConnection(URL url) {
			// Unlike the other overrides, there is no fallback here, because the connection has to
			// come from the original handler.
			if (!methodCache.containsKey("openConnection_url"))
				cacheMethod("openConnection_url", "openConnection", URL.class);
			java.net.URLConnection conn = (java.net.URLConnection) invokeMethod(
					methodCache.get("openConnection_url"), url);
			return wrapConnection(url, conn);
		}
		
		// Wraps the delegate's connection so its payload is captured, unless filtered out or disabled
		public final URLConnection wrapConnection(URL url, java.net.URLConnection conn) {
			// The filter lookup runs even when the wrapper is disabled. A null result means the
			// URL is not selected for capture.
			CaptureFilters filters = hookFactory.findFilterModelForUrl(url);
			if (!enabled || url == null || filters == null) {
				logger.log('d', "filter out payload for url %s", url);
				return conn;
			}
			
			// The https check must come first, because HttpsURLConnection is a subclass of
			// HttpURLConnection. The matched filters supply the cap on captured payload size.
			return (conn instanceof javax.net.ssl.HttpsURLConnection) ? 
					new InterceptedHttpsConnection(url, (javax.net.ssl.HttpsURLConnection) conn, hookFactory, filters.getMaxPayLoadSize())
					: 
					new InterceptingHttpURLConnection(url, (java.net.HttpURLConnection) conn, hookFactory, filters.getMaxPayLoadSize());
		}

		@Override
		public void parseURL(URL url, String spec, int start, int end) {
			if (unsupportedMethods.contains("parseURL_url_spec_start_end")) {
				super.parseURL(url, spec, start, end);
				return;
			}
			if (!methodCache.containsKey("parseURL_url_spec_start_end"))
				cacheMethod("parseURL_url_spec_start_end", "parseURL", URL.class, String.class, int.class, int.class);
			try {
				invokeMethod(methodCache.get("parseURL_url_spec_start_end"), url, spec, start, end);
			} catch (SecurityException e) {
				unsupportedMethods.add("parseURL_url_spec_start_end");
				super.parseURL(url, spec, start, end);
			}
		}

		@Override
		public boolean sameFile(URL url, URL other) {
			if (unsupportedMethods.contains("sameFilel_URL_URL"))
				return super.sameFile(url, other);
			if (!methodCache.containsKey("sameFilel_URL_URL"))
				cacheMethod("sameFilel_URL_URL", "sameFile", URL.class, URL.class);
			try {
				return (Boolean) invokeMethod(methodCache.get("sameFilel_URL_URL"), url, other);
			} catch (SecurityException e) {
				unsupportedMethods.add("sameFilel_URL_URL");
				return super.sameFile(url, other);
			}
		}

		@Override
		public void setURL(URL url, String protocol, String host, int port, String file, String ref) {
			if (unsupportedMethods.contains("setURL_URL_protocol_host_port_file_ref")) {
				super.setURL(url, protocol, host, port, file, ref);
				return;
			}
			if (!methodCache.containsKey("setURL_URL_protocol_host_port_file_ref"))
				cacheMethod("setURL_URL_protocol_host_port_file_ref", "setURL", URL.class, String.class,
						String.class, int.class, String.class, String.class);
			try {
				invokeMethod(methodCache.get("setURL_URL_protocol_host_port_file_ref"), url, protocol, host, port, file,
						ref);
			} catch (SecurityException e) {
				unsupportedMethods.add("setURL_URL_protocol_host_port_file_ref");
				super.setURL(url, protocol, host, port, file, ref);
			}
		}

		@Override
		public java.lang.String toExternalForm(URL url) {
			if (unsupportedMethods.contains("toExternalForm_url"))
				return super.toExternalForm(url);
			if (!methodCache.containsKey("toExternalForm_url"))
				cacheMethod("toExternalForm_url", "toExternalForm", URL.class);
			try {
				return (String) invokeMethod(methodCache.get("toExternalForm_url"), url);
			} catch (SecurityException e) {
				unsupportedMethods.add("toExternalForm_url");
				return super.toExternalForm(url);
			}
		}

		public java.net.URLStreamHandler getDelegate() {
			return delegate;
		}

		@Override
		public java.net.URLConnection openConnection(URL url, Proxy proxy) {
			// As with the single-argument form, there is no unsupported-method fallback, so
			// delegate failures reach the caller.
			if (!methodCache.containsKey("openConnection_url_proxy"))
				cacheMethod("openConnection_url_proxy", "openConnection", URL.class, Proxy.class);
			return wrapConnection(url, 
					(java.net.URLConnection) invokeMethod(methodCache
					.get("openConnection_url_proxy"), url, proxy));
		}

		@Override
		public void setURL(URL url, String protocol, String host, int port, String authority, String userInfo, String path,
				String query, String ref) {
			if (unsupportedMethods.contains("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref")) {
				super.setURL(url, protocol, host, port, authority, userInfo, path, query, ref);
				return;
			}
			if (!methodCache.containsKey("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref"))
				cacheMethod("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref", "setURL", URL.class,
						String.class, String.class, int.class, String.class, String.class, String.class,
						String.class, String.class);
			try {
				invokeMethod(methodCache.get("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref"), url,
						protocol, host, port, authority, userInfo, path, query, ref);
			} catch (SecurityException e) {
				unsupportedMethods.add("setURL_URL_protocol_host_port_authority_userInfo_path_query_ref");
				super.setURL(url, protocol, host, port, authority, userInfo, path, query, ref);
			}
		}

		/**
		 * Returns null rather than throwing when the method is not declared on this class, which
		 * lets cacheMethod move on to the superclass. setAccessible is needed because the target
		 * is protected.
		 */
		public final Method findMethod(Class<?> clazz, String methodName, Class<?>... paramClasses) {
			try {

				Method m = ReflectUtils.getDeclaredMethodSafe(clazz, methodName, paramClasses);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				logger.log('w', "Failed getting method %s with %d parameters from class %s", methodName,
						paramClasses != null ? paramClasses.length : 0, clazz.getName());
				return null;
			}
		}

		/**
		 * Always calls the method on the delegate. A runtime exception thrown inside the method is
		 * rethrown as itself. A checked cause or an IllegalAccessException is only logged, and the
		 * method then returns null.
		 */
		public final Object invokeMethod(Method m, Object... args) {
			try {
				return m.invoke(delegate, args);
			} catch (InvocationTargetException e) {
				logger.log('e',
						"InvocationTargetException Exception %s when trying to invoke method %s with %d parameters on class %s",
						e.getMessage(), m.getName(), args != null ? args.length : 0, delegate.getClass().getName());
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
			} catch (IllegalAccessException e) {
				logger.log('e',
						"IllegalAccessException Exception %s when trying to invoke method %s with %d parameters on class %s",
						e.getMessage(), m.getName(), args != null ? args.length : 0, delegate.getClass().getName());
			}
			return null;
		}

		// Looks the method up on the delegate's class hierarchy, up to URLStreamHandler
		public final void cacheMethod(String key, String methodName, Class<?>... paramClasses) {
			Class<?> clazz = delegate.getClass();
			Method m = null;
			while (java.net.URLStreamHandler.class.isAssignableFrom(clazz)) {
				m = findMethod(clazz, methodName, paramClasses);
				if (m != null) {
					break;
				}
				clazz = clazz.getSuperclass();
			}

			// Nothing is cached on failure, so each later call repeats the search and throws
			// again.
			if (m == null) {
				logger.log(
						'e',
						"Failed getting method %s for class %s cannot delegate execution...",
						methodName, delegate.getClass().getName());
				throw new CauseWrapperException(
						String.format(
								"Acmetrix java.net.URL Hooking manager could not delegate call to method %s of class %s. Please contact acmetrix support",
								methodName, delegate.getClass().getName()));
			}
			methodCache.put(key, m);
		}

		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public void onDestroy() {
		}

		/**
		 * A registry event re-enables capture on an installed wrapper.
		 */
		@Override
		public void onEvent(ServiceRegistry reg) {
			this.enabled = true;

		}

		/**
		 * Disables capture without removing the wrapper from URL's table.
		 */
		@Override
		public void onReset() {
			this.enabled = false;
		}
	}

	public final static Logger logger = LoggerFactory.getLogger(UrlHookManager.class);

	public final Reflection settings;

	/**
	 * Static, and set only by prepareReflection; hookProtocol reads it with get(null) because it
	 * is a static field of URL.
	 */
	public static Field urlStreamHandlersField;

	public PayloadCapture hookFactory;

	/**
	 * Weak references, so wrappers that nothing else holds can be collected. installHooks and
	 * disableHooks replace this list rather than editing it.
	 */
	public List<WeakReference<HookedStreamHandler>> hookedHandlers = Collections
			.synchronizedList(new ArrayList<WeakReference<HookedStreamHandler>>());

	public static final int STATE_PENDING = 1;

	public static final int STATE_FAILED = 2;

	public static final int STATE_HOOKED = 3;

	/**
	 * Static, so it is shared by all instances. Once it is FAILED, prepareReflection never tries
	 * again.
	 */
	public static int hookState = STATE_PENDING;

	/**
	 * Set by installHooks and read by onResult, which then adds a warning to the config.
	 */
	public boolean firebaseParallel;

	public CapabilityManager config;

	public UrlHookManager(Reflection reflection) {
		settings = reflection;
	}

	/**
	 * Disables every wrapper that is still reachable, then forgets all of them. The handlers stay
	 * in URL's table.
	 */
	public final void releaseHandlers() {
		// Returning early on an empty list also keeps clear from running on the empty unmodifiable
		// list that disableHooks puts in place, where clear would throw
		// UnsupportedOperationException.
		if (hookedHandlers.isEmpty()) {
			return;
		}
		// The local copy pins the list, because the field may be reassigned. Iterating a
		// synchronizedList requires holding its own lock, which is why the loop synchronizes on
		// it.
		List<WeakReference<HookedStreamHandler>> handlers = hookedHandlers;
		synchronized (handlers) {
			for (WeakReference<HookedStreamHandler> ref : handlers) {
				HookedStreamHandler delegate = ref.get();
				if (delegate != null) {
					delegate.onReset();
				}
			}
			handlers.clear();
		}
	}

	// Replaces the protocol's entry in URL's static handler table with a capturing handler
	public final boolean hookProtocol(String protocol) {
		// Serializes the read-then-put on the shared table, so two installs cannot interleave.
		synchronized (this) {
			try {
				// The cast is unchecked. A ClassCastException comes only from something outside
				// the generic cast, such as the field not holding a Map.
				Map<String, URLStreamHandler> streamHandlers = (Map<String, URLStreamHandler>) urlStreamHandlersField
						.get(null);
				URLStreamHandler handler = streamHandlers.get(protocol);
				// No registered handler means nothing is changed, and hooking counts as failed.
				if (handler == null) {
					logger.log('w', "UnExpected Handler for %s is null", protocol);
					return false;
				}
				if (handler instanceof HookedStreamHandler) {
					// Unwrapping first makes a reinstall wrap the original handler instead of
					// stacking wrappers. For example, http → W1 becomes http → W2(original), not
					// W2(W1).
					handler = ((HookedStreamHandler) handler).getDelegate();
				}
				logger.log('i', "Hooking handler %s for protocol %s with URLStreamHandlerInterceptor", handler.getClass()
						.getName(), protocol);
				HookedStreamHandler newHandler = new HookedStreamHandler(hookFactory, handler);
				streamHandlers.put(protocol, newHandler);

				hookedHandlers.add(new WeakReference<HookedStreamHandler>(newHandler));
				return true;
			} catch (IllegalAccessException e) {
				// Either failure turns off all hooking for good, because hookState becomes FAILED.
				disableHooks();
				logger.log('e', "Exception while trying to obtain streamHandlers field of URL", e, new Object[0]);
			} catch (ClassCastException e) {
				disableHooks();
				logger.log('e', "Exception when trying to cast streamHandlers field to Map<String, URLStreamHandler>", e,
						new Object[0]);
			}
		}
		return false;
	}

	public int getHookState() {
		return hookState;
	}

	@Override
	public void onReset() {
		releaseHandlers();
	}

	@Override
	public Collection<Integer> getPolicyValues() {
		return Config.policyValues;
	}

	public List<WeakReference<HookedStreamHandler>> getHookedHandlers() {
		return hookedHandlers;
	}

	public final void installHooks() {
		// With the flag off, existing wrappers are disabled but left in place.
		if (!config.isEnabled(FeatureFlag.rawCapture)) {
			releaseHandlers();
			return;
		}
		if (!prepareReflection()) {
			return;
		}

		// Creating a URL fails with MalformedURLException when no handler exists for the protocol.
		// No network access takes place.
		if (!isProtocolSupported("http") || !isProtocolSupported("https")) {
			return;
		}

		if (settings.isFirebasePerformanceExist()) {
			logger.log('s', "Running in parallel with firebase performance");
			firebaseParallel = true;
		}
		// The fresh list keeps the references to wrappers from an earlier install, which URL
		// objects may still hold, so that a later release disables them too.
		hookedHandlers = Collections.synchronizedList(new ArrayList<WeakReference<HookedStreamHandler>>(hookedHandlers));
		// The || short-circuits, so https is not attempted if http fails. If http succeeds but
		// https fails, the http hook stays in place.
		if (!hookProtocol("http") || !hookProtocol("https")) {
			logger.log('w', "Hooking http and https protocol failed");
		}
	}

	public final void disableHooks() {
		hookState = STATE_FAILED;
		// The empty unmodifiable list means later releases have nothing to disable.
		hookedHandlers = Collections.unmodifiableList(new ArrayList<WeakReference<HookedStreamHandler>>());
	}

	public final boolean prepareReflection() {
		// The field lookup happens only once. HOOKED here means the reflection is ready, even
		// before any protocol has been replaced.
		if (hookState == STATE_PENDING) {
			try {
				urlStreamHandlersField = URL.class.getDeclaredField(Reflection.handlersFieldName);
				urlStreamHandlersField.setAccessible(true);
				hookState = STATE_HOOKED;
			} catch (Exception e) {
				logger.log('e', "Failed to initialize reflection fields for URL hooking", e, new Object[0]);
				disableHooks();
			}
		}
		return hookState == STATE_HOOKED;
	}

	public final boolean isProtocolSupported(String httpProtocol) {
		try {
			new URL(String.format("%s://dummy.com", httpProtocol));
			return true;
		} catch (MalformedURLException e1) {
			logger.log('e', "Failed creating url for protocol %s", httpProtocol, e1);
			return false;
		}
	}

	@Override
	public void onEvent(ServiceRegistry reg) {
		// config must be set before installHooks reads the feature flag from it.
		this.config = (CapabilityManager) reg.getService(12);
		EventSink eventSink = (EventSink) reg.getService(4);
		Config sdkConfig = (Config) reg.getService(11);
		TaskScheduler scheduler = (TaskScheduler) reg.getService(10);
		
		// Each event builds a fresh factory. Wrappers created earlier keep the factory they were
		// built with.
		this.hookFactory = new PayloadCapture(eventSink, sdkConfig, scheduler);
		
		installHooks();
	}

	@Override
	public void onResult(Config context) {
		AbstractHttpCapture factory = hookFactory;
		// Does nothing until onEvent has created the factory. After that, it reinstalls so that a
		// changed flag or config takes effect.
		if (factory != null) {
			factory.setConfig(context);
			installHooks();
			if (firebaseParallel) {
				// The warning is stored in the received config only when installHooks found
				// Firebase performance monitoring present.
				context.setValue("warnMsg",
						"We’ve detected both Firebase performance monitoring and tracewise are activated, Please consider using only one of the two");
			}

		}

	}

	@Override
	public void onDestroy() {
	}
}
