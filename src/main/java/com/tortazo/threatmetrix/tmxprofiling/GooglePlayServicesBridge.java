/*
 * Reaches the Google Play Services availability, location and advertising-ID classes only through
 * reflection, so the library can be absent at runtime. A static initializer resolves the needed
 * classes, fields and methods once into a ReflectedGoogleApi. If any required piece is missing,
 * reflectedApi stays null and the entry points that depend on it return null or false or do
 * nothing. createLocationClient builds and connects an API client, creates a main and a no-power
 * fallback location request, and wraps them with listener proxies in a LocationSession, which then
 * requests, removes or disconnects updates. Library callbacks reach caller-supplied
 * InvocationHandlers through dynamic proxies, and ConnectionHandler turns connection events into
 * ConnectionListener calls.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GooglePlayServicesBridge {

    /**
     * Member names resolved by reflection; when a name fails to resolve, the feature using it
     * gives up, either by aborting ReflectedGoogleApi construction or by making getAdvertisingId
     * return null.
     */
    private static final String GET_ADVERTISING_ID_INFO_NAME = "getAdvertisingIdInfo";

    private static final String ON_CONNECTION_SUSPENDED_NAME = "onConnectionSuspended";

    private static final String IS_GOOGLE_PLAY_SERVICES_AVAILABLE_NAME
            = "isGooglePlayServicesAvailable";

    private static final String ADD_CONNECTION_CALLBACKS_NAME = "addConnectionCallbacks";

    private static final String ADD_ON_CONNECTION_FAILED_LISTENER_NAME
            = "addOnConnectionFailedListener";

    private static final String BUILD_NAME = "build";

    private static final String ADD_API_NAME = "addApi";

    private static final String SET_HANDLER_NAME = "setHandler";

    private static final String CONNECT_NAME = "connect";

    private static final String API_NAME = "API";

    private static final String FUSED_LOCATION_API_NAME = "FusedLocationApi";

    private static final String PRIORITY_NO_POWER_NAME = "PRIORITY_NO_POWER";

    private static final String PRIORITY_LOW_POWER_NAME = "PRIORITY_LOW_POWER";

    private static final String PRIORITY_HIGH_ACCURACY_NAME = "PRIORITY_HIGH_ACCURACY";

    private static final String PRIORITY_BALANCED_ACCURACY_NAME
            = "PRIORITY_BALANCED_POWER_ACCURACY";

    public static final String ON_LOCATION_CHANGED_NAME = "onLocationChanged";

    private static final String SET_PRIORITY_NAME = "setPriority";

    private static final String SET_INTERVAL_NAME = "setInterval";

    private static final String SET_FASTEST_INTERVAL_NAME = "setFastestInterval";

    public static final String ON_RESULT_NAME = "onResult";

    private static final String SET_RESULT_CALLBACK_NAME = "setResultCallback";

    private static final String REMOVE_LOCATION_UPDATES_NAME = "removeLocationUpdates";

    private static final String GET_LAST_LOCATION_NAME = "getLastLocation";

    private static final String REQUEST_LOCATION_UPDATES_NAME = "requestLocationUpdates";

    private static final String GET_INSTANCE_NAME = "getInstance";

    private static final String ON_CONNECTED_NAME = "onConnected";

    private static final String ON_CONNECTION_FAILED_NAME = "onConnectionFailed";

    private static final String GET_ID_NAME = "getId";

    private static final String IS_SUCCESS_NAME = "isSuccess";

    private static final String TAG = TmxLog.buildTag(GooglePlayServicesBridge.class);

    private static final String disconnect = "disconnect";

    /**
     * Resolved once at class load and never reassigned; null means at least one required class,
     * field, method or constant was not found. Each method copies it into a local before testing
     * and using it.
     */
    @Nullable
    public static final ReflectedGoogleApi reflectedApi;
    
    /**
     * Advertising ID from the first successful lookup; while it stays null, each call to
     * getAdvertisingId retries the lookup.
     */
    @Nullable
    private static String cachedAdvertisingId = null;

    static {
        // Built in a local first because a static final field can be assigned only once; a thrown
        // ApiUnavailableException leaves the local null.
        ReflectedGoogleApi api = null;
        try {
            api = new ReflectedGoogleApi();
        } catch (ReflectedGoogleApi.ApiUnavailableException e) {
            TmxLog.logWarning(TAG, "Can't get all requirements via reflection");
        }
        reflectedApi = api;
    }

    /**
     * True only when the static initializer resolved everything ReflectedGoogleApi requires; it
     * does not tell whether the services are usable on the device, which isPlayServicesAvailable
     * checks.
     */
    public static boolean isAvailable() {
        return reflectedApi != null;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Maps the caller's priority code to a library priority constant read at load time: 3 gives
     * the high-accuracy value, while 1, 2 or any other code, say 7, gives the balanced value. The
     * cast unboxes the reflected Object, so the constant must be an Integer at runtime.
     */
    private static int toGooglePriority(int priority) {
        final ReflectedGoogleApi api = reflectedApi;
        if (api == null) {
            // Balanced power priority value used when the reflected API is missing
            return 102;
        }
        switch (priority) {
            case 1:
                return (int) api.balancedPowerValue;
            case 2:
                return (int) api.balancedPowerValue;
            case 3:
                return (int) api.highAccuracyValue;
        }
        return (int) api.balancedPowerValue;
    }

    /**
     * Holds one API client with two location requests, each paired with its own listener proxy.
     * Every method goes through reflectedApi and does nothing when it is null.
     */
    public static class LocationSession {

        @Nonnull
        public final Object client;

        @Nonnull
        public final Object locationRequest;

        /**
         * In sessions built by createLocationClient this request uses the no-power priority
         * constant.
         */
        @Nonnull
        public final Object fallbackRequest;

        @Nullable
        public final Object locationListener;

        @Nullable
        public final Object fallbackListener;

        public LocationSession(
                @Nonnull Object client,
                @Nonnull Object locationRequest,
                @Nonnull Object fallbackRequest,
                @Nullable Object locationListener,
                @Nullable Object fallbackListener) {
            this.client = client;
            this.locationRequest = locationRequest;
            this.fallbackRequest = fallbackRequest;
            this.locationListener = locationListener;
            this.fallbackListener = fallbackListener;
        }

        /**
         * Calls disconnect on the client with no arguments and ignores its result.
         */
        public void disconnect() {
            final ReflectedGoogleApi api = reflectedApi;
            if (api != null) {
                BaseDetector.invokeMethod(client, api.disconnectMethod);
            }
        }

        /**
         * Registers the main pair first and then the fallback pair on the same looper, with one
         * handler receiving the result callbacks of both registrations.
         */
        public void requestLocationUpdates(InvocationHandler locationHandler, Looper looper) {
            requestUpdatesWith(locationRequest, locationListener, locationHandler, looper);
            requestUpdatesWith(fallbackRequest, fallbackListener, locationHandler, looper);
        }

        /**
         * Calls requestLocationUpdates(client, request, listener, looper) on the FusedLocationApi
         * object, which is read with a null receiver because the field is static. When that call
         * yields a pending result, a proxy implementing the result-callback interface is attached
         * so that resultHandler is invoked once the registration completes.
         */
        public void requestUpdatesWith(
                Object locationRequest,
                Object locationListener,
                InvocationHandler resultHandler,
                Looper looper) {
            final ReflectedGoogleApi api = reflectedApi;
            if (api != null) {
                Object pendingResult = BaseDetector.invokeMethod(
                        BaseDetector.getFieldValue(null, api.fusedLocationApiField),
                        api.requestLocationUpdatesMethod,
                        client,
                        locationRequest,
                        locationListener,
                        looper);
                // A null pending result skips the callback, so resultHandler is then never told
                // about this registration.
                if (pendingResult != null) {
                    BaseDetector.invokeMethod(
                            pendingResult,
                            api.setResultCallbackMethod,
                            BaseDetector.createProxy(
                                    api.resultCallbackClass.getClassLoader(),
                                    new Class[]{api.resultCallbackClass},
                                    resultHandler));
                }
            }
        }

        /**
         * Unregisters the main listener and then the fallback listener, attaching a
         * result-callback proxy over the same resultHandler to each pending result that comes
         * back.
         */
        public void removeLocationUpdates(InvocationHandler resultHandler) {
            final ReflectedGoogleApi api = reflectedApi;
            if (api != null) {
                for (Object listener : new Object[]{locationListener, fallbackListener}) {
                    Object pendingResult = BaseDetector.invokeMethod(
                            BaseDetector.getFieldValue(null, api.fusedLocationApiField),
                            api.removeLocationUpdatesMethod,
                            client,
                            listener);
                    if (pendingResult != null) {
                        BaseDetector.invokeMethod(
                                pendingResult,
                                api.setResultCallbackMethod,
                                BaseDetector.createProxy(
                                        api.resultCallbackClass.getClassLoader(),
                                        new Class[]{api.resultCallbackClass},
                                        resultHandler));
                    }
                }
            }
        }

    }

    public static class ReflectedGoogleApi {

        /**
         * This class or availabilityClass may be missing, but not both, as the first check in the
         * constructor requires.
         */
        @Nullable
        public final Class<?> playUtilsClass;

        @Nullable
        public final Class<?> availabilityClass;

        @Nonnull
        public final Class<?> apiBuilderClass;

        @Nonnull
        public final Class<?> connectionCallbacksClass;

        @Nonnull
        public final Class<?> connectionFailedClass;

        @Nonnull
        public final Class<?> locationServicesClass;

        @Nonnull
        public final Class<?> googleApiClass;

        @Nonnull
        public final Class<?> apiClientClass;

        @Nonnull
        public final Class<?> locationRequestClass;

        @Nonnull
        public final Class<?> locationListenerClass;

        @Nonnull
        public final Class<?> pendingResultClass;

        @Nonnull
        public final Class<?> statusClass;

        @Nonnull
        public final Class<?> resultCallbackClass;

        @Nonnull
        public final Field apiField;

        @Nonnull
        public final Field fusedLocationApiField;

        @Nonnull
        public final Field priorityNoPowerField;

        @Nonnull
        public final Field priorityLowPowerField;

        @Nonnull
        public final Field priorityHighAccuracyField;

        @Nonnull
        public final Field priorityBalancedAccuracyField;

        @Nonnull
        public final Method buildMethod;

        @Nonnull
        public final Method connectMethod;

        @Nonnull
        public final Method isSuccessMethod;

        @Nonnull
        public final Method disconnectMethod;

        @Nonnull
        public final Method addApiMethod;

        @Nonnull
        public final Method setHandlerMethod;

        @Nonnull
        public final Method setPriorityMethod;

        @Nonnull
        public final Method setIntervalMethod;

        @Nonnull
        public final Method setFastestIntervalMethod;

        @Nonnull
        public final Method addConnectionCallbacksMethod;

        @Nonnull
        public final Method addOnConnectionFailedListenerMethod;

        @Nonnull
        public final Method setResultCallbackMethod;
        
        /**
         * When getInstanceMethod is non-null, this is the method looked up on availabilityClass
         * and is called on the instance getInstance returns; otherwise it is the static method
         * found on playUtilsClass.
         */
        @Nullable
        public final Method isGooglePlayServicesAvailableMethod;
        
        @Nullable
        public final Method getInstanceMethod;

        @Nonnull
        public final Method requestLocationUpdatesMethod;

        @Nonnull
        public final Method removeLocationUpdatesMethod;

        @Nonnull
        public final Method getLastLocationMethod;

        /**
         * Priority constants read from the location request class during construction; callers
         * unbox them with (int) casts.
         */
        @Nonnull
        public final Object noPowerValue;

        @Nonnull
        public final Object highAccuracyValue;

        @Nonnull
        public final Object balancedPowerValue;

        /**
         * Resolution runs in four stages, classes, static fields, methods and then constant
         * values, and each stage throws as soon as one required result is null, so no partly built
         * instance is ever returned.
         */
        public ReflectedGoogleApi() throws ApiUnavailableException {
            final Class<?> playUtilsC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_PLAY_UTILS);
            final Class<?> availabilityC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_AVAILABILITY);
            final Class<?> apiBuilderC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_API_BUILDER);
            final Class<?> connectionCallbacksC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_CONNECTION_CALL_BACK);
            final Class<?> connectionFailedC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_FAILED_CALL_BACK);
            final Class<?> locationServicesC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_LOCATION_SERVICES);
            final Class<?> googleApiC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_API);
            final Class<?> googleApiClientC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_API_CLIENT);
            final Class<?> locationRequestC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_LOCATION_REQUEST);
            final Class<?> locationListenerC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_LOCATION_LISTENER);
            final Class<?> pendingResultC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_PENDING_RESULT);
            final Class<?> statusC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_STATUS);
            final Class<?> resultCallbackC = BaseDetector.loadClass(
                    BaseDetector.GoogleClass.GOOGLE_RESULT_CALL_BACK);
            // Needs at least one of the two availability classes plus every other class; for
            // example, with only playUtilsC loaded the first clause is false and the check goes on
            // to the remaining classes.
            if (!(playUtilsC != null || availabilityC != null)
                    || apiBuilderC == null
                    || connectionCallbacksC == null
                    || connectionFailedC == null
                    || locationServicesC == null
                    || googleApiC == null
                    || googleApiClientC == null
                    || locationRequestC == null
                    || locationListenerC == null
                    || pendingResultC == null
                    || statusC == null
                    || resultCallbackC == null) {
                throw new ApiUnavailableException();
            }
            playUtilsClass = playUtilsC;
            availabilityClass = availabilityC;
            apiBuilderClass = apiBuilderC;
            connectionCallbacksClass = connectionCallbacksC;
            connectionFailedClass = connectionFailedC;
            locationServicesClass = locationServicesC;
            googleApiClass = googleApiC;
            apiClientClass = googleApiClientC;
            locationRequestClass = locationRequestC;
            locationListenerClass = locationListenerC;
            pendingResultClass = pendingResultC;
            statusClass = statusC;
            resultCallbackClass = resultCallbackC;

            // API and FusedLocationApi are static members of the location services class, and the
            // priority constants are static members of the request class.
            final Field apiF = BaseDetector.findField(locationServicesC, API_NAME);
            final Field fusedLocationApiF = BaseDetector.findField(locationServicesC,
                    FUSED_LOCATION_API_NAME);
            final Field priorityNoPowerF = BaseDetector.findField(locationRequestC,
                    PRIORITY_NO_POWER_NAME);
            final Field priorityLowPowerF = BaseDetector.findField(locationRequestC,
                    PRIORITY_LOW_POWER_NAME);
            final Field priorityHighAccuracyF = BaseDetector.findField(locationRequestC,
                    PRIORITY_HIGH_ACCURACY_NAME);
            final Field priorityBalancedF = BaseDetector.findField(locationRequestC,
                    PRIORITY_BALANCED_ACCURACY_NAME);
            if (apiF == null
                    || fusedLocationApiF == null
                    || priorityNoPowerF == null
                    || priorityLowPowerF == null
                    || priorityHighAccuracyF == null
                    || priorityBalancedF == null) {
                throw new ApiUnavailableException();
            }
            apiField = apiF;
            fusedLocationApiField = fusedLocationApiF;
            priorityNoPowerField = priorityNoPowerF;
            priorityLowPowerField = priorityLowPowerF;
            priorityHighAccuracyField = priorityHighAccuracyF;
            priorityBalancedAccuracyField = priorityBalancedF;

            final Method buildM = BaseDetector.findMethod(apiBuilderC, BUILD_NAME);
            final Method addApiM = BaseDetector.findMethod(apiBuilderC, ADD_API_NAME, googleApiC);
            final Method addConnectionCallbacksM = BaseDetector.findMethod(apiBuilderC,
                    ADD_CONNECTION_CALLBACKS_NAME,
                    connectionCallbacksC);
            final Method addOnConnectionFailedListenerM = BaseDetector.findMethod(apiBuilderC,
                    ADD_ON_CONNECTION_FAILED_LISTENER_NAME,
                    connectionFailedC);
            final Method setHandlerM = BaseDetector.findMethod(apiBuilderC,
                    SET_HANDLER_NAME,
                    Handler.class);
            final Method connectM = BaseDetector.findMethod(googleApiClientC, CONNECT_NAME);
            final Method disconnectM = BaseDetector.findMethod(googleApiClientC, disconnect);
            final Method isSuccessM = BaseDetector.findMethod(statusC, IS_SUCCESS_NAME);
            final Method setResultCallbackM = BaseDetector.findMethod(pendingResultC,
                    SET_RESULT_CALLBACK_NAME,
                    resultCallbackC);
            final Method setPriorityM = BaseDetector.findMethod(locationRequestC, SET_PRIORITY_NAME,
                    int.class);
            final Method setIntervalM = BaseDetector.findMethod(locationRequestC, SET_INTERVAL_NAME,
                    long.class);
            final Method setFastestIntervalM = BaseDetector.findMethod(locationRequestC,
                    SET_FASTEST_INTERVAL_NAME, long.class);
            // These three are looked up on the declared type of the FusedLocationApi field rather
            // than on a loaded class, so that field has to resolve before this point.
            final Method getLastLocationM = BaseDetector.findMethod(fusedLocationApiF.getType(),
                    GET_LAST_LOCATION_NAME, googleApiClientC);
            final Method requestLocationUpdatesM = BaseDetector.findMethod(
                    fusedLocationApiF.getType(), REQUEST_LOCATION_UPDATES_NAME,
                    googleApiClientC, locationRequestC, locationListenerC, Looper.class);
            final Method removeLocationUpdatesM = BaseDetector.findMethod(
                    fusedLocationApiF.getType(), REMOVE_LOCATION_UPDATES_NAME,
                    googleApiClientC, locationListenerC);
            if (buildM == null
                    || connectM == null
                    || isSuccessM == null
                    || disconnectM == null
                    || addApiM == null
                    || setPriorityM == null
                    || setIntervalM == null
                    || setFastestIntervalM == null
                    || addConnectionCallbacksM == null
                    || addOnConnectionFailedListenerM == null
                    || setResultCallbackM == null
                    || getLastLocationM == null
                    || requestLocationUpdatesM == null
                    || removeLocationUpdatesM == null
                    || setHandlerM == null) {
                throw new ApiUnavailableException();
            }
            
            // The instance form of isGooglePlayServicesAvailable(Context) on the availability
            // class goes with its getInstance. When getInstance is missing, the static form on the
            // play utilities class is required instead, and its absence aborts construction.
            Method isGooglePlayServicesAvailableM = BaseDetector.findMethod(availabilityC, 
                    IS_GOOGLE_PLAY_SERVICES_AVAILABLE_NAME,
                    Context.class);
            Method getInstanceM = BaseDetector.findMethod(availabilityC, GET_INSTANCE_NAME);
            if (getInstanceM == null) {
                isGooglePlayServicesAvailableM = BaseDetector.findMethod(
                        playUtilsC, 
                        IS_GOOGLE_PLAY_SERVICES_AVAILABLE_NAME,
                        Context.class);
                if (isGooglePlayServicesAvailableM == null) {
                    throw new ApiUnavailableException();
                }
            }
            
            buildMethod = buildM;
            connectMethod = connectM;
            isSuccessMethod = isSuccessM;
            disconnectMethod = disconnectM;
            addApiMethod = addApiM;
            setHandlerMethod = setHandlerM;
            setPriorityMethod = setPriorityM;
            setIntervalMethod = setIntervalM;
            setFastestIntervalMethod = setFastestIntervalM;
            addConnectionCallbacksMethod = addConnectionCallbacksM;
            addOnConnectionFailedListenerMethod = addOnConnectionFailedListenerM;
            setResultCallbackMethod = setResultCallbackM;
            isGooglePlayServicesAvailableMethod = isGooglePlayServicesAvailableM;
            getInstanceMethod = getInstanceM;
            requestLocationUpdatesMethod = requestLocationUpdatesM;
            removeLocationUpdatesMethod = removeLocationUpdatesM;
            getLastLocationMethod = getLastLocationM;

            // Read with a null receiver because the constants are static; any null value aborts
            // construction.
            final Object noPower = BaseDetector.getFieldValue(null, priorityNoPowerF);
            final Object lowPower = BaseDetector.getFieldValue(null, priorityLowPowerF);
            final Object highAccuracy = BaseDetector.getFieldValue(null, priorityHighAccuracyF);
            final Object balanced = BaseDetector.getFieldValue(null, priorityBalancedF);
            if (noPower == null || lowPower == null || highAccuracy == null || balanced == null) {
                throw new ApiUnavailableException();
            }
            noPowerValue = noPower;
            highAccuracyValue = highAccuracy;
            balancedPowerValue = balanced;
        }

        /**
         * Declared as an inner, non-static class, so each instance needs an enclosing instance,
         * which the constructor supplies implicitly.
         */
        public class ApiUnavailableException extends Exception {}

    }

    /**
     * Returns a session whose client has already been asked to connect, or null if the API is
     * unresolved, the services are unavailable, a builder step fails, or either request comes back
     * null. Both requests share interval, and fallbackInterval becomes their fastest interval; the
     * main one uses the mapped proposedPriority and the fallback one uses the no-power constant.
     */
    @Nullable
    public static LocationSession createLocationClient(Context context,
                                                       long interval, long fallbackInterval, int proposedPriority,
                                                       ConnectionListener connectionListener,
                                                       InvocationHandler locationHandler,
                                                       InvocationHandler fallbackLocationHandler,
                                                       Handler handler) {
        final ReflectedGoogleApi api = reflectedApi;
        if (api != null) {
            Object googleApiClient = buildClient(context, connectionListener, handler);
            if (googleApiClient == null) {
                return null;
            }
            // For example, proposedPriority 3 makes the main request use the high-accuracy
            // constant.
            Object locationRequest = createLocationRequest(interval,fallbackInterval, toGooglePriority(proposedPriority));
            Object fallbackLocationRequest = createLocationRequest(interval, fallbackInterval,(int) api.noPowerValue);
            if (locationRequest != null && fallbackLocationRequest != null) {
                // Each handler gets its own proxy implementing the location listener interface,
                // created with that interface's class loader.
                Object proxyLocationListener = BaseDetector.createProxy(
                        api.locationListenerClass.getClassLoader(),
                        new Class[]{api.locationListenerClass},
                        locationHandler);
                Object proxyFallbackLocationListener = BaseDetector.createProxy(
                        api.locationListenerClass.getClassLoader(),
                        new Class[]{api.locationListenerClass},
                        fallbackLocationHandler);

                return new LocationSession(
                        googleApiClient,
                        locationRequest,
                        fallbackLocationRequest,
                        proxyLocationListener,
                        proxyFallbackLocationListener);
            }
        }
        return null;
    }

    /**
     * Creates a request through BaseDetector.createInstance with no constructor arguments, then
     * sets the interval, the fastest interval and the priority in that order, ignoring the
     * setters' return values. Returns null when reflectedApi is null.
     */
    private static Object createLocationRequest(long interval, long fallbackInterval, int priority) {

        final ReflectedGoogleApi api = reflectedApi;
        Object locationRequest = null;
        if (api != null) {
            locationRequest = BaseDetector.createInstance(api.locationRequestClass, null, null);
            BaseDetector.invokeMethod(locationRequest, api.setIntervalMethod, interval);
            BaseDetector.invokeMethod(locationRequest, api.setFastestIntervalMethod,
                    fallbackInterval);
            BaseDetector.invokeMethod(locationRequest, api.setPriorityMethod, priority);
        }
        return locationRequest;
    }

    /**
     * True only when a reflective availability call returns the integer 0; a null context is
     * logged and gives false before any reflection happens.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        final ReflectedGoogleApi api = reflectedApi;
        if (context == null) {
            TmxLog.logUnexpectedErrorPlain(TAG, "Null context");
            return false;
        } else if (api != null) {
            
            // Try to call GoogleApiAvailability first via Object, then statically
            // A result code of 0 means the services are available
            Object o = BaseDetector.invokeMethod(null, api.getInstanceMethod);
            // A null or non-zero result here is not final: control falls through to invoking the
            // same method with a null receiver, which is the form that suits the static method
            // chosen when getInstance was absent.
            if (o != null) {
                Object result = BaseDetector.invokeMethod(o, api.isGooglePlayServicesAvailableMethod, context);
                if (result != null && result.equals(0)) {
                    return true;
                }
            }

            Object result = BaseDetector.invokeMethod(
                    null,
                    api.isGooglePlayServicesAvailableMethod,
                    context);
            if (result == null) {
                return false;
            }

            // equals(0) compares against a boxed Integer, so a result of any other boxed type
            // counts as unavailable.
            return result.equals(0);
        }

        return false;
    }
    
    /**
     * Once an ID is cached it is returned without checking availability again. Until then, each
     * call checks availability first and loads the advertising classes afresh, since they are not
     * part of ReflectedGoogleApi; a missing class or method returns null and caches nothing.
     */
    @Nullable
    public static String getAdvertisingId(Context context) {
        if (cachedAdvertisingId == null && isPlayServicesAvailable(context)) {
            final Class<?> googleAdvertisingClient = BaseDetector.loadClass(BaseDetector.GoogleClass.GOOGLE_ADVERTISING_ID);
            final Class<?> googleAdvertisingInfo = BaseDetector.loadClass(BaseDetector.GoogleClass.GOOGLE_ADVERTISING_INFO);

            final Method getId = BaseDetector.findMethod(googleAdvertisingInfo, GET_ID_NAME);
            final Method getAdvertisingIdInfo = BaseDetector.findMethod(googleAdvertisingClient, GET_ADVERTISING_ID_INFO_NAME, Context.class);

            if (googleAdvertisingClient == null ||
                    googleAdvertisingInfo == null ||
                    getId == null ||
                    getAdvertisingIdInfo == null) {
                return null;
            }

            // getAdvertisingIdInfo is invoked as a static method with the context, and
            // String.valueOf turns whatever getId returns into the cached string.
            Object adInfo = BaseDetector.invokeMethod(null, getAdvertisingIdInfo, context);

            if (adInfo != null) {
                Object id = BaseDetector.invokeMethod(adInfo, getId);
                if (id != null) {
                    cachedAdvertisingId = String.valueOf(id);
                }
            }
        }
        return cachedAdvertisingId;
    }

    /**
     * Answers the Object methods that a dynamic proxy forwards to its handler, where object is
     * that handler. equals is true when the argument is object itself or a proxy backed by object,
     * so two proxies over one handler compare equal, and hashCode returns the handler's hash to
     * match. Any other method gives null.
     */
    @Nullable
    public static Object handleObjectMethod(@Nonnull Object object,
                                            @Nonnull Method method,
                                            @Nullable Object[] args) {
        if ("toString".equals(method.getName())) {
            return method.getName();
        }
        if ("hashCode".equals(method.getName())) {
            return object.hashCode();
        }
        if ("equals".equals(method.getName())) {
            return args != null && args.length == 1 && args[0] != null
                    && (args[0] == object
                    || (Proxy.isProxyClass(args[0].getClass())
                    && Proxy.getInvocationHandler(args[0]) == object));
        }
        return null;
    }
    
    /**
     * Drives the fluent builder in order: construction with the context, connection callbacks, the
     * failure listener, the location services API, an optional handler, then build and connect.
     * Each builder call returns the builder used by the next step, and a null at any step returns
     * null, as do an unresolved API and unavailable services.
     */
    private static Object buildClient(
            Context context, @Nullable ConnectionListener googleClientListener,
            @Nullable Handler handler) {
        final ReflectedGoogleApi api = reflectedApi;
        if (api != null && isPlayServicesAvailable(context)) {

            // One handler backs both the callbacks proxy and the failure-listener proxy, so every
            // connection event reaches the same listener.
            ConnectionHandler connectionHandler = new ConnectionHandler(googleClientListener);
            Object builder = BaseDetector.createInstance(
                    api.apiBuilderClass,
                    new Class[]{Context.class},
                    new Object[]{context});
            if (builder == null) {
                return null;
            }

            builder = BaseDetector.invokeMethod(
                    builder, api.addConnectionCallbacksMethod,
                    BaseDetector.createProxy(
                            api.connectionCallbacksClass.getClassLoader(),
                            new Class[]{api.connectionCallbacksClass},
                            connectionHandler));

            if (builder == null) {
                return null;
            }

            builder = BaseDetector.invokeMethod(
                    builder, api.addOnConnectionFailedListenerMethod,
                    BaseDetector.createProxy(
                            api.connectionFailedClass.getClassLoader(),
                            new Class[]{api.connectionFailedClass},
                            connectionHandler));
            if (builder == null) {
                return null;
            }

            // The API object is the static API field of the location services class, read with a
            // null receiver.
            builder = BaseDetector.invokeMethod(
                    builder,
                    api.addApiMethod,
                    BaseDetector.getFieldValue(null, api.apiField));
            if (builder == null) {
                return null;
            }

            // Without a handler the builder keeps its default callback delivery.
            if (handler != null) {
                builder = BaseDetector.invokeMethod(builder, api.setHandlerMethod, handler);
                if (builder == null) {
                    return null;
                }
            }

            Object client = BaseDetector.invokeMethod(
                    builder,
                    api.buildMethod);
            if (client == null) {
                return null;
            }
            // connect only starts connecting and its return value is ignored; the outcome arrives
            // later through connectionHandler, so the client is returned while it is still
            // connecting.
            BaseDetector.invokeMethod(client, api.connectMethod);

            return client;
        }
        return null;
    }

    /**
     * Calls isSuccess on a reflected status object; the result is true only when that call returns
     * Boolean true, and false when reflectedApi is null or the call yields null or a non-Boolean.
     */
    public static boolean isResultSuccess(Object result) {
        final ReflectedGoogleApi api = reflectedApi;
        if (api == null) {
            return false;
        }
        Object customResult = BaseDetector.invokeMethod(result, api.isSuccessMethod);

        return customResult != null
                && customResult instanceof Boolean
                && (boolean) customResult;
    }

    /**
     * Dispatches calls on the connection-callbacks and failure-listener proxies by method name. A
     * suspension is logged and then reported to the listener as a failure, just like a connection
     * failure. Any other method goes to handleObjectMethod with this handler as the object, so
     * proxies built on it get consistent equals and hashCode.
     */
    private static class ConnectionHandler implements InvocationHandler {

        @Nullable
        public final ConnectionListener listener;

        public ConnectionHandler(@Nullable ConnectionListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (ON_CONNECTED_NAME.equals(method.getName())) {
                if (listener != null) {
                    listener.onServiceConnected();
                }
                return null;
            } else if (ON_CONNECTION_SUSPENDED_NAME.equals(method.getName())) {
                // Under the proxy contract args is null for methods without parameters, so it is
                // checked before the first argument is read as the error code.
                if (args != null && args.length > 0) {
                    TmxLog.logWarning(TAG,
                            "Connection to the Google Service is suspended, the error code is "
                                    + args[0]);
                }
                if (listener != null) {
                    listener.onConnectionFailed();
                }
                return null;
            } else if (ON_CONNECTION_FAILED_NAME.equals(method.getName())) {
                if (args != null && args.length > 0) {
                    TmxLog.logWarning(TAG,
                            "Connection to the Google Service is failed. The error code is "
                                    + args[0]);
                }
                if (listener != null) {
                    listener.onConnectionFailed();
                }
                return null;
            }
            return GooglePlayServicesBridge.handleObjectMethod(this, method, args);
        }

    }

    /**
     * Receives connection results from ConnectionHandler; onConnectionFailed stands for both a
     * failed and a suspended connection.
     */
    public interface ConnectionListener {

        void onServiceConnected();

        void onConnectionFailed();
    }

}
