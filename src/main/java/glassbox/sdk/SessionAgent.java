package glassbox.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import agent.config.ActiveCheck;
import agent.config.ActivityTracker;
import agent.config.ConfigLoader;
import agent.config.CrashHandler;
import agent.config.FeatureFlag;
import agent.config.FrameListener;
import agent.config.Listeners;
import agent.config.OrientationTracker;
import agent.config.SensitiveMaskManager;
import agent.config.ServerConfigManager;
import agent.config.TerminationFlow;
import agent.config.UncaughtExceptionReporter;
import agent.config.ViewBinder;
import agent.config.WindowMonitor;
import app.capture.ChainDispatcher;
import app.capture.ChainHeads;
import app.config.CapabilityManager;
import app.config.ChallengeKeyGenerator;
import app.config.Config;
import app.config.EncryptionManager;
import app.config.MonitorConfig;
import app.config.Policy;
import app.config.UploadPolicy;
import app.core.sdk.view.tagging.ViewTagAccessor;
import app.device.util.BatteryMonitor;
import app.deviceid.DeviceIdManager;
import app.error.AgentException;
import app.event.info.EventData;
import app.event.info.EventInfo;
import app.event.info.EventSynchronizer;
import app.event.info.TimedDataStore;
import app.event.info.UserEventProcessor;
import app.event2.EventSink;
import app.event2.FatalExceptionHandler;
import app.event2.ListenerHub;
import app.event2.SessionChannel;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.session.AgentSession;
import app.session.ConfigFetcher;
import app.session.EventDispatchTask;
import app.session.ManifestServiceConfig;
import app.session.ReportService;
import app.session.RequestRouter;
import app.session.SdkUtils;
import app.session.ServiceContract;
import app.session.ServiceProvider;
import brinoria.g51743671.se3c65e91.adapters.AdapterManager;
import brinoria.g51743671.se3c65e91.exception.ConfigException;
import brinoria.g51743671.se3c65e91.lifecycle.AppBackgroundListener;
import brinoria.g51743671.se3c65e91.lifecycle.DeviceStateMonitor;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;
import brinoria.g51743671.se3c65e91.window.AppState;
import brinoria.g51743671.se3c65e91.window.Permissions;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import latch.MainThreadExecutor;
import latch.TaskScheduler;
import latch.TaskScheduler2;
import latch.UiExecutor;
import sdk.mobile.core.tag.ViewTagAccessorFactory;
import touch.BaseEventDispatcher;
import touch.EventCounter;
import webview.delegate.DomBlob;
import webview.delegate.DomEvent;
import webview.delegate.DomEventReporter;
import window.hook.ScreenMonitor;

/**
 * The session agent: start() checks the settings, builds the capture components and joins them
 * (activity and window tracking, touches, screens, the processing chains, the event queue and its
 * upload), fetches the configuration and hands each part its policy. The agent is also the
 * registry of its services, by number. The concrete agents choose the chains, the queue and which
 * parts of the runtime they start.
 */
public abstract class SessionAgent implements ServiceRegistry {

    public static final Logger LOGGER = LoggerFactory.getLogger(SessionAgent.class);

    /** 1 for the full agent, 2 for the agent without native capture. */
    public final int bootstrapMode;

    public volatile boolean started;
    public volatile boolean initialized;
    public volatile boolean paused;
    /** Set once the configuration has started the session. */
    public volatile boolean sessionConfirmed;

    public Application application;
    public StartupSettings settings;
    public final SessionCallbackHolder callbackHolder = new SessionCallbackHolder();
    public ThrowingFunction<String, Void> clseCallback;
    public Map<Integer, String> executionParams = new HashMap<>();
    public FlutterViewProvider flutterEngineProvider;
    public final Collection<SessionSdk.ResultCallback> pendingStartCallbacks = new ArrayList<>();

    // services
    public ManifestServiceConfig serviceConfig;
    public CapabilityManager capabilities;
    public TaskScheduler scheduler;
    public UiExecutor uiExecutor;
    public ListenerHub eventBus;
    public ViewStackManager viewStack;
    public SensitiveMaskManager sensitivityManager;
    public AdapterManager viewTracker;
    public DeviceInfo deviceInfo;
    public DeviceIdManager sessionIds;
    public ServiceContract.ConfigSource sender;
    public ViewTagAccessor tagAccessor;
    public TimedDataStore timedDataStore;
    public HybridBridge hybridBridge;
    public CrashHandler crashHandler;
    public UncaughtExceptionReporter exceptionReporter;
    public ScreenNameTracker screenNameTracker;
    public EventCounter eventCounter;
    public MemoryPressureHandler memoryPressureHandler;
    public ServiceProvider serviceProvider;

    // capture
    /** The agent itself, as the registry that the processing chains read their services from. */
    public ServiceRegistry agentSettings;
    /** Whether sensitive data is hardened in the analytics (the chains' hardening switch). */
    public boolean reactNative;
    /** Whether the chains look for the views of an external plugin engine. */
    public boolean maskingConfig;
    public final BaseEventDispatcher touchTracker = new BaseEventDispatcher() {
        @Override
        public void dispatchEvent(android.view.MotionEvent motionEvent) {
        }
    };
    public LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    public OrientationTracker orientationTracker;
    public List<Listeners.IndexedListener> indexListeners;
    public ScreenMonitor screenMonitor;
    public BatteryMonitor batteryMonitor;
    public UserEventProcessor activityTracker;
    public Object pageIndexListener;
    public brinoria.g51743671.se3c65e91.lifecycle.ActivityTracker screenTracker;
    public Listeners.ScreenRenderListener windowMonitor;
    public Listeners.ScreenRenderListener renderListener;
    public ChainHeads chains;

    // event queue and upload
    public EventSynchronizer eventStore;
    public UploadPolicy batchSettings;
    public ConfigLoader screenCapturer;
    public ViewStackManager connectivity;
    public DeviceStateMonitor captureConfig;
    public SessionChannel channel;
    public ReportService reportService;
    public ConfigFetcher configFetcher;
    public EventDispatchTask dispatchTask;
    public MonitorConfig monitorConfig;
    public ServerConfigManager configManager;
    public EventSynchronizer sessionState;
    public Session session;
    public final UserTagController userTagController = new UserTagController();
    public final HybridHandler hybridHandler = new HybridHandler();
    public final Collection<Policy> policies = new LinkedHashSet<>();
    public final Collection<Listeners.ActivityEventListener2> components = new LinkedHashSet<>();
    /** The parts that a start registered, dropped again when the agent stops. */
    public final Collection<Object> runParts = new ArrayList<>();

    public SessionAgent(int bootstrapMode) {
        this.bootstrapMode = bootstrapMode;
    }

    // ---------------------------------------------------------------- the concrete agent's parts

    public abstract EnumSet<FeatureFlag> getFeatures();

    /** Starts the runtime parts: lifecycle, touch and window tracking. */
    public abstract void startRuntime();

    /** Stops what startRuntime started. */
    public abstract void prepareRuntime();

    public SessionChannel createSessionComponent() {
        return createRecorder();
    }

    public SessionChannel createRecorder() {
        return createSessionComponent();
    }

    public ChainHeads createSessionManager() {
        return createStorage();
    }

    public ChainHeads createStorage() {
        return createSessionManager();
    }

    /** Called when an event starts processing, to check that its session is still valid. */
    public void checkSessionValidity(EventInfo event) {
        onEvent(event);
    }

    public void onEvent(EventInfo event) {
        checkSessionValidity(event);
    }

    /** Called when an event has been processed, with the time it took. */
    public void onSessionTick(EventInfo event, long time) {
        onTimedEvent(event, time);
    }

    public void onTimedEvent(EventInfo event, long time) {
        onSessionTick(event, time);
    }

    /** Called at start with the settings, which may name the current activity. */
    public void onActivityAttached(StartupSettings settings) {
        onMessage(settings);
    }

    public void onMessage(StartupSettings settings) {
        onActivityAttached(settings);
    }

    // ---------------------------------------------------------------- start and stop

    public void start(StartupSettings settings) throws AgentException {
        if (started) {
            LOGGER.log('w', "Agent already started");
            return;
        }
        this.settings = settings;
        lifecycleCallbacks = new LifecycleCallbacks();
        application = StartupValidator.toApplication(settings.getApplicationContext());
        ContextHolder.setContext(application);
        capabilities = new CapabilityManager();
        serviceConfig = new ManifestServiceConfig(application, BackgroundJob.class, settings.toConfiguration(), capabilities);
        new StartupValidator(application, new ServiceResolver(application, ServiceResolver.collectServices(application, false)),
                serviceConfig).runChecks();

        createServices();
        agentSettings = this;
        reactNative = serviceConfig.getValueOrDefault(ServiceContract.ConfigSource.SENSITIVE_ANALYTICS_KEY, Boolean.FALSE);
        maskingConfig = settings.getComposeExternalEngine() != null;
        eventStore = new EventSynchronizer();
        sessionState = eventStore;
        batchSettings = new UploadPolicy(deviceInfo);
        screenCapturer = new TerminationFlows();
        connectivity = viewStack;
        batteryMonitor = new BatteryMonitor(application);
        captureConfig = new DeviceStateMonitor(batteryMonitor, deviceInfo, capabilities);
        chains = createSessionManager();
        channel = createSessionComponent();
        session = new Session();

        FatalExceptionHandler fatalExceptionHandler = new FatalExceptionHandler(uiExecutor, scheduler);
        activityTracker = new UserEventProcessor(channel, chains, scheduler, sessionIds, eventBus, viewStack,
                memoryPressureHandler, fatalExceptionHandler, screenNameTracker, this, new EventTiming());
        pageIndexListener = activityTracker;
        touchTracker.addListener(activityTracker);
        renderListener = screenNameTracker;
        screenTracker = new brinoria.g51743671.se3c65e91.lifecycle.ActivityTracker(eventBus);
        windowMonitor = new WindowMonitor(viewStack, touchTracker, eventCounter, eventBus);
        ((WindowMonitor) windowMonitor).keyListener = activityTracker;
        screenMonitor = new ScreenMonitor();
        screenMonitor.addActivityCallback(activityTracker);
        eventBus.addListener(EventSink.EventType.ActivityLoaded, new EventSink.EventListener() {
            @Override
            public void onEvent(TrackingEvent event) {
                Object activity = event.getProperty("ActivityLoaded");
                if (activity instanceof Activity) {
                    screenMonitor.onActivityLoaded((Activity) activity);
                }
            }
        });
        orientationTracker = new OrientationTracker(viewStack);
        indexListeners = orientationTracker.orientationListeners;
        viewStack.addBackgroundListener(new AppBackgroundListener(eventBus));
        viewStack.addBackgroundListener((TaskScheduler2) scheduler);

        configFetcher = new ConfigFetcher();
        reportService = new ReportService(application, sender, serviceConfig, screenCapturer, viewStack, scheduler,
                callbackHolder, new app.session.Action() {
                    @Override
                    public void execute() {
                        LOGGER.log('s', "The collection server's certificate was refused, stopping the agent");
                        stopAgent();
                    }
                });
        reportService.setClseCallback(clseCallback);
        dispatchTask = new EventDispatchTask(scheduler, channel, reportService, configFetcher, capabilities);
        monitorConfig = new MonitorConfig();
        configManager = new ServerConfigManager(monitorConfig, configFetcher, scheduler, eventBus, application,
                deviceInfo, capabilities, crashHandler, Permissions.createChecker(application), this,
                settings.toConfiguration().get("configPath") != null ? (String) settings.toConfiguration().get("configPath") : null,
                serviceConfig.getValueOrDefault(ServiceContract.ConfigSource.OFFLINE_EXECUTION_KEY, Boolean.FALSE), true);
        configFetcher.setFetchStarter(configManager);
        configManager.addListener(new SessionStartHandler(monitorConfig, batchSettings, new StartCallbacks()));

        for (Policy policy : new Policy[]{capabilities, batchSettings, sensitivityManager, screenNameTracker, viewTracker,
                captureConfig, crashHandler, hybridBridge, eventStore, channel, new ChainDispatcher(chains), activityTracker,
                screenMonitor, reportService, dispatchTask}) {
            register(policy);
        }
        register(hybridBridge);
        register(reportService);
        register((TaskScheduler2) scheduler);

        // the activity in front is attached first, so that the runtime's start reports it loaded
        StartupSettings attached = settings;
        if (settings.getActivityContext() == null && runtime.bootstrap.ActivityTracker.getCurrentActivity() != null) {
            attached = StartupSettings.Builder.create().withApplicationCtx(application)
                    .withActivityCtx(runtime.bootstrap.ActivityTracker.getCurrentActivity()).build();
        }
        onActivityAttached(attached);
        startRuntime();
        if (attached.getActivityContext() != null) {
            // it was resumed before the runtime listened: its listeners take that step now
            lifecycleCallbacks.onActivityResumed(attached.getActivityContext());
        }
        initialized = true;
        started = true;
        for (Listeners.ActivityEventListener2 component : components) {
            component.onEvent(this);
        }
        configManager.isActive();
        LOGGER.log('i', "Agent started for %s", application.getPackageName());
    }

    /** Builds the services that the other parts read from the registry. */
    public final void createServices() {
        scheduler = new TaskScheduler2();
        memoryPressureHandler = new MemoryPressureHandler(null);
        uiExecutor = new MainThreadExecutor(memoryPressureHandler);
        eventBus = new ListenerHub();
        memoryPressureHandler = new MemoryPressureHandler(eventBus);
        viewStack = ViewStackManager.getInstance();
        deviceInfo = app.analytics.sdk.device.info.DeviceInfo.create(application);
        sessionIds = new DeviceIdManager();
        String cuid = serviceConfig.getValueOrDefault(ServiceContract.ConfigSource.CUID_KEY, null);
        sender = AgentSession.fromConfig(serviceConfig, cuid != null ? cuid : sessionIds.getSessionId());
        sensitivityManager = new SensitiveMaskManager(application, TraversalFactory.getInstance().depthFirst());
        viewTracker = new AdapterManager(eventBus, uiExecutor, hybridHandler, viewStack);
        tagAccessor = ViewTagAccessorFactory.create();
        timedDataStore = new TimedDataStore();
        hybridBridge = new HybridBridge();
        exceptionReporter = new UncaughtExceptionReporter(eventBus);
        crashHandler = new CrashHandler(exceptionReporter);
        screenNameTracker = new ScreenNameTracker(eventBus, viewStack, scheduler, false, serviceConfig);
        eventCounter = new EventCounter();
        serviceProvider = new ServiceProvider(application);
    }

    /** Adds a part that takes the configuration (a policy) or the services (a component). */
    public void register(Object part) {
        if (!started) {
            runParts.add(part);
        }
        if (part instanceof Policy && policies.add((Policy) part) && monitorConfig != null) {
            monitorConfig.addListener((Policy) part);
        }
        if (part instanceof Listeners.ActivityEventListener2 && components.add((Listeners.ActivityEventListener2) part) && started) {
            ((Listeners.ActivityEventListener2) part).onEvent(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public BaseEventDispatcher getTouchTracker() {
        return touchTracker;
    }

    public AdapterManager getViewTracker() {
        return viewTracker;
    }

    public DeviceIdManager getSessionInfo() {
        return sessionIds;
    }

    /**
     * Stops capture: the runtime parts let go of the app, the scheduled work is cancelled and the
     * components are reset. Events already queued are dropped.
     */
    public void stopAgent() {
        if (!started) {
            return;
        }
        started = false;
        initialized = false;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        prepareRuntime();
        if (windowMonitor instanceof WindowMonitor) {
            ((WindowMonitor) windowMonitor).unhookWindows();
        }
        crashHandler.uninstall();
        for (Listeners.ActivityEventListener2 component : components) {
            component.onReset();
        }
        components.removeAll(runParts);
        policies.removeAll(runParts);
        runParts.clear();
        touchTracker.removeListener(activityTracker);
        ((TaskScheduler2) scheduler).cancelTasks(true);
        ViewStackManager.reset();
        agent.config.ConfigManager.resetFetchFlag();
        callbackHolder.onSessionStopped();
        LOGGER.log('i', "Agent stopped");
    }

    /** A new session: new ids, numbering from 1 again. */
    public void restartSession(boolean keepUser) {
        sessionIds.resetIds();
        app.event.info.EventImpl.resetCounters();
    }

    // ---------------------------------------------------------------- the facade's calls

    public boolean isStarted() {
        return started;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getBootstrapMode() {
        return bootstrapMode;
    }

    public ViewBinder getSensitivityManager() {
        return sensitivityManager;
    }

    public ViewTagAccessor getUserTagManager() {
        return tagAccessor;
    }

    public UserTagController getUserTagController() {
        return userTagController;
    }

    public AdapterManager getViewAdapter() {
        return viewTracker;
    }

    public HybridHandler getHybridHandler() {
        return hybridHandler;
    }

    /** The agent, as the registry of the network capture's services. */
    public ServiceRegistry getCaptureSettings() {
        return this;
    }

    public EventSink getEventContext() {
        return eventBus;
    }

    public void startScreen(String screenName, int delayMs) {
        screenNameTracker.scheduleStartScreen(screenName, delayMs);
    }

    public String getScreenName() {
        return screenNameTracker.getUserScreenName();
    }

    public void endScreen() {
        screenNameTracker.endUserScreen();
    }

    public void reportError(Throwable error) {
        exceptionReporter.reportException(EventSink.EventType.Error, Thread.currentThread(), error, false, false);
    }

    public boolean trackView(View view) {
        if (view instanceof WebView) {
            return viewTracker.adapt(view);
        }
        return hybridBridge.matches(view);
    }

    /** The callback hears of the session once the configuration has started (or excluded) it. */
    public void whenStarted(SessionSdk.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (pendingStartCallbacks) {
            if (!sessionConfirmed) {
                pendingStartCallbacks.add(callback);
                return;
            }
        }
        callback.onSuccess();
    }

    public void ensureStarted(SessionSdk.ResultCallback callback) {
        whenStarted(callback);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        viewStack.setNavigating(paused);
    }

    public void optIn(Context context) {
        new app.device.util.ConfigStore(context).putBoolean("optOut", false);
    }

    public void optOut(Context context) {
        new app.device.util.ConfigStore(context).putBoolean("optOut", true);
        stopAgent();
    }

    public void setClseCallback(ThrowingFunction<String, Void> callback) {
        this.clseCallback = callback;
        if (reportService != null) {
            reportService.setClseCallback(callback);
        }
    }

    public void setExecutionParams(Map<Integer, String> params) {
        this.executionParams = params;
    }

    public void setFlutterEngineProvider(FlutterViewProvider provider) {
        this.flutterEngineProvider = provider;
    }

    public void setSessionCallback(SessionCallbacks callback) {
        callbackHolder.setCallback(callback);
    }

    public void setUserProperty(String property, String value) {
        if (sender != null) {
            app.device.util.JsonUtils.safePut(sender.getConfigJson(), property, value);
        }
    }

    /** The session's replay: the collection server's page of this session. */
    public String getReplayUrl() {
        return sender != null ? sender.getInternalConfig() + "/replay/" + sender.getCert() + "?_cls_s=" + getDeviceSessionId() : null;
    }

    public String getSessionId() {
        return sender != null ? sender.getAppId() : null;
    }

    public String getDeviceSessionId() {
        return sessionIds != null ? sessionIds.getSessionId() : null;
    }

    public String getIntegrationId() {
        return sessionIds != null ? sessionIds.getSessionUuid() : null;
    }

    public Map<String, String> getIntegrationTokens(int integrationType) {
        Map<String, String> tokens = new HashMap<>();
        tokens.put("sessionId", getDeviceSessionId());
        tokens.put("appId", sender != null ? sender.getCert() : null);
        return tokens;
    }

    public boolean isIntegrationTokensReady(int integrationType) {
        return started && getDeviceSessionId() != null;
    }

    // ---------------------------------------------------------------- the registry

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(int serviceId) {
        switch (serviceId) {
            case 2:
                return (T) viewStack;
            case 3:
                return (T) serviceConfig;
            case 4:
                return (T) eventBus;
            case 6:
                return (T) application;
            case 7:
                return (T) sensitivityManager;
            case 8:
                return (T) viewTracker;
            case 9:
                return (T) uiExecutor;
            case 10:
                return (T) scheduler;
            case 11:
                return (T) MonitorConfig.createConfig();
            case 12:
                return (T) capabilities;
            case 13:
                return (T) deviceInfo;
            case 15:
                return (T) serviceProvider;
            case 16:
                return (T) tagAccessor;
            case 18:
                return (T) new ChallengeKeyGenerator(MonitorConfig.createConfig(), application, sender);
            case 19:
                return (T) timedDataStore;
            case 20:
                return (T) EncryptionManager.fromConfig(MonitorConfig.createConfig());
            case 21:
                return (T) hybridBridge;
            case 22:
                return (T) sessionIds;
            case 23:
                return (T) batteryMonitor;
            case 26:
                return (T) sender;
            case 27:
                return (T) crashHandler;
            case 28:
                return (T) screenNameTracker;
            case 29:
                return (T) (settings != null ? settings.getComposeExternalEngine() : null);
            case 31:
                return (T) channel;
            case 33:
                return (T) eventCounter;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- parts

    /**
     * The activity lifecycle callbacks that the runtime registers: each listener takes the
     * lifecycle steps of the kind it listens to.
     */
    public static class LifecycleCallbacks extends ActivityTracker {
        public LifecycleCallbacks() {
            super(ViewStackManager.getInstance());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // every resumed activity is told, the view stack keeps its own order
            notifyResumed(activity);
        }

        public void add(Listeners.ScreenRenderListener listener) {
            addLoadedListener(listener);
        }

        public void add(Listeners.ActivityViewListener listener) {
            addRemovedListener(listener);
        }
    }

    /** The session of the events: its id and the page the app shows. */
    public class Session {
        public String getSessionId() {
            return sessionIds.getSessionId();
        }

        public String getPageName() {
            return viewStack.getTopActivityName();
        }
    }

    /**
     * Switches the agent into light mode when the device is not healthy enough for full capture:
     * the device info says so, and the reports carry it.
     */
    public static class SnapshotTask implements ActiveCheck {
        public final DeviceInfo deviceInfo;
        public final BaseEventDispatcher touchTracker;
        public final ConfigLoader terminationFlows;

        public SnapshotTask(DeviceInfo deviceInfo, BaseEventDispatcher touchTracker, ConfigLoader terminationFlows) {
            this.deviceInfo = deviceInfo;
            this.touchTracker = touchTracker;
            this.terminationFlows = terminationFlows;
        }

        @Override
        public boolean isActive() {
            deviceInfo.setLiteMode(true);
            return true;
        }
    }

    /** Makes the flows that save or send the last events when the app ends. */
    public class TerminationFlows implements ConfigLoader {
        @Override
        public ActiveCheck create() {
            return create(Collections.<EventData>emptyList(), true);
        }

        @Override
        public ActiveCheck create(boolean overrideParms) {
            return create(Collections.<EventData>emptyList(), overrideParms);
        }

        @Override
        public ActiveCheck create(List<EventData> events, boolean saveValues) {
            return new TerminationFlow(scheduler, MonitorConfig.createConfig(),
                    RequestRouter.create(application, SdkUtils.createSenderFromServices(sender, SessionAgent.this)),
                    new ArrayList<>(events), saveValues, application);
        }

        @Override
        public ConfigFetcher getConfigFetcher() {
            return configFetcher;
        }
    }

    /** Counts the events as they are processed, and checks their session. */
    public class EventTiming implements FrameListener {
        @Override
        public void onFrame(EventInfo info) {
            eventCounter.increment("events", "started");
            checkSessionValidity(info);
        }

        @Override
        public void onFrame(EventInfo info, long time) {
            eventCounter.increment("events", "processed");
            onSessionTick(info, time);
        }
    }

    /** The session callbacks of the app, and the agent's own answer to them. */
    public class StartCallbacks extends SessionCallbackHolder {
        @Override
        public void onSessionStarted(Map<String, Object> configuration) {
            sessionConfirmed = true;
            callbackHolder.onSessionStarted(configuration);
            flushStartCallbacks(true, null);
        }

        @Override
        public void onSessionExcluded(String reason, Map<String, Object> properties) {
            LOGGER.log('i', "Session excluded: %s", reason);
            callbackHolder.onSessionExcluded(reason, properties);
            flushStartCallbacks(false, new AgentException(reason));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    stopAgent();
                }
            });
        }

        @Override
        public void onSessionFailed(Throwable error) {
            callbackHolder.onSessionFailed(error);
            flushStartCallbacks(false, error);
        }

        @Override
        public void onSessionWarning(String message) {
            callbackHolder.onSessionWarning(message);
        }
    }

    public final void flushStartCallbacks(boolean success, Throwable error) {
        List<SessionSdk.ResultCallback> callbacks;
        synchronized (pendingStartCallbacks) {
            callbacks = new ArrayList<>(pendingStartCallbacks);
            pendingStartCallbacks.clear();
        }
        for (SessionSdk.ResultCallback callback : callbacks) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure(error);
            }
        }
    }

    /** The tags that the app gives the session's user. */
    public static class UserTagController {
        public final Set<String> tags = new LinkedHashSet<>();
        public final Set<String> excludedTags = new LinkedHashSet<>();

        public synchronized void addUserTag(String tag) {
            if (!excludedTags.contains(tag)) {
                tags.add(tag);
            }
        }

        public synchronized void removeUserTag(String tag) {
            tags.remove(tag);
        }

        public synchronized void excludeUserTag(String tag) {
            excludedTags.add(tag);
            tags.remove(tag);
        }
    }

    /**
     * Takes what hybrid (web) screens report: their cookies, their events and their DOM, which
     * become events of the session.
     */
    public class HybridHandler implements DomEventReporter {
        public String clsCookie;
        public String sessionCookie;

        public void setClsCookie(String cookie) {
            this.clsCookie = cookie;
        }

        public void setSessionCookie(String cookie) {
            this.sessionCookie = cookie;
        }

        /** An event that the web page reports, by name. */
        public void reportViewEvent(String eventName, View view) {
            JSONObject json = new JSONObject();
            app.device.util.JsonUtils.safePut(json, "action", eventName);
            TrackingEvent event = new TrackingEvent(view);
            event.properties.put("dom", DomEvent.fromJson(json));
            eventBus.dispatch(EventSink.EventType.WebViewEvent, event);
        }

        /** The page's DOM, with its properties and address. */
        public void reportDom(String eventName, Map<String, String> properties, String domContent, String url, View view) {
            JSONObject json = new JSONObject();
            app.device.util.JsonUtils.safePut(json, "name", eventName);
            app.device.util.JsonUtils.safePut(json, "url", url);
            app.device.util.JsonUtils.safePut(json, "properties", new JSONObject(properties));
            app.device.util.JsonUtils.safePut(json, "dom", domContent);
            TrackingEvent event = new TrackingEvent(view);
            event.properties.put("dom", new DomBlob(sessionIds.getSessionId(), json.toString(), null));
            eventBus.dispatch(EventSink.EventType.DomBlob, event);
        }

        /** A JSON event from a web view's bridge: a user action in the page. */
        @Override
        public void reportWebViewEvent(String event, WebView view) {
            try {
                TrackingEvent trackingEvent = new TrackingEvent(view);
                trackingEvent.properties.put("dom", DomEvent.fromJson(new JSONObject(event)));
                eventBus.dispatch(EventSink.EventType.WebViewEvent, trackingEvent);
            } catch (Exception e) {
                LOGGER.log('w', "Dropping web view event %s: %s", event, e.getMessage());
            }
        }
    }
}
