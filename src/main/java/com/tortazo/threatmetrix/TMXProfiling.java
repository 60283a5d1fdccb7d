package com.tortazo.threatmetrix;

import android.content.Context;

import com.tortazo.threatmetrix.tmxprofiling.AppFileHelper;
import com.tortazo.threatmetrix.tmxprofiling.CollectorPayload;
import com.tortazo.threatmetrix.tmxprofiling.DeviceDetails;
import com.tortazo.threatmetrix.tmxprofiling.EventTimer;
import com.tortazo.threatmetrix.tmxprofiling.NativeProfileBridge;
import com.tortazo.threatmetrix.tmxprofiling.NetworkDetails;
import com.tortazo.threatmetrix.tmxprofiling.ParamKey;
import com.tortazo.threatmetrix.tmxprofiling.ProfileCollector;
import com.tortazo.threatmetrix.tmxprofiling.ProfilingOptions;
import com.tortazo.threatmetrix.tmxprofiling.QueryStringMap;
import com.tortazo.threatmetrix.tmxprofiling.ScreenStateReceiver;
import com.tortazo.threatmetrix.tmxprofiling.SdkPreferenceStore;
import com.tortazo.threatmetrix.tmxprofiling.StringUtils;
import com.tortazo.threatmetrix.tmxprofiling.TmxLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device profiling: init() takes the app's settings once, each profile() then collects the device's
 * profile on the SDK's thread, sends it with a new session id to the profiling server and tells the
 * notifier how the run ended. While the screen is off a run waits for it to come on.
 */
public class TMXProfiling {
    private static final String LOG_TAG = TmxLog.buildTag(TMXProfiling.class);
    private static final String NATIVE_LIBRARY = "TMXProfiling-7.2-32-jni";
    private static final String PROFILE_PATH = "/fp/clients";
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private final ExecutorService runner = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "TMXProfiling");
        thread.setDaemon(true);
        return thread;
    });
    private final Object screenLock = new Object();
    private boolean screenOn = true;
    private volatile TMXStatusCode initStatus = TMXStatusCode.TMX_NotYet;
    private volatile TMXConfig config;
    private AppFileHelper appFiles;

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the app's settings: a context, an org id and the profiling server are needed, or
     * every later profile() ends in the matching error. The device side (native library, screen
     * receiver) is set up on the first successful call for an application, the collectors on each.
     */
    public synchronized void init(TMXConfig config) {
        if (config.context == null) {
            initStatus = TMXStatusCode.TMX_NotYet;
        } else if (StringUtils.isBlank(config.orgId)) {
            initStatus = TMXStatusCode.TMX_InvalidOrgID;
        } else if (StringUtils.isBlank(config.fpServer)) {
            initStatus = TMXStatusCode.TMX_InvalidFPServer;
        } else {
            initStatus = TMXStatusCode.TMX_OK;
        }
        TmxLog.logInfoPlain(LOG_TAG, "init: " + initStatus);
        if (initStatus != TMXStatusCode.TMX_OK) {
            return;
        }
        this.config = config;
        Context application = config.context.getApplicationContext();
        if (appFiles == null || appFiles.context != application) {
            appFiles = new AppFileHelper(application);
            NativeProfileBridge.getInstance().scanFilesDir(appFiles, NATIVE_LIBRARY, false, false);
            ScreenStateReceiver.register(this, appFiles);
        }
        SdkPreferenceStore preferences = new SdkPreferenceStore(appFiles, config.orgId);
        preferences.loadState();
        ProfileCollector.getInstance().initCollectors(new ProfilingOptions(preferences));
    }

    /** Starts a run; the notifier gets its session id and status. */
    public TMXProfilingHandle profile(TMXEndNotifier notifier) {
        TMXStatusCode status = initStatus;
        if (status != TMXStatusCode.TMX_OK) {
            runner.execute(() -> notifier.complete(new TMXProfilingHandle.Result(null, status)));
            return new TMXProfilingHandle(null);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        TMXConfig runConfig = config;
        runner.execute(() -> notifier.complete(new TMXProfilingHandle.Result(sessionId, run(runConfig, sessionId))));
        return new TMXProfilingHandle(sessionId);
    }

    public void onScreenOff() {
        synchronized (screenLock) {
            screenOn = false;
        }
    }

    public void onScreenOn() {
        synchronized (screenLock) {
            screenOn = true;
            screenLock.notifyAll();
        }
    }

    private TMXStatusCode run(TMXConfig runConfig, String sessionId) {
        long deadline = System.currentTimeMillis() + runConfig.profileTimeoutMillis;
        EventTimer timer = EventTimer.getInstance();
        timer.start();
        TMXStatusCode status;
        try {
            waitForScreen(deadline);
            status = send(runConfig, sessionId, collect(runConfig, sessionId), deadline);
        } catch (InterruptedException e) {
            status = TMXStatusCode.TMX_ProfileTimeout_Error;
        }
        timer.finish(sessionId, status);
        TmxLog.logInfoPlain(LOG_TAG, "profile " + sessionId + ": " + status);
        return status;
    }

    private void waitForScreen(long deadline) throws InterruptedException {
        synchronized (screenLock) {
            while (!screenOn) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new InterruptedException("screen stayed off");
                }
                screenLock.wait(left);
            }
        }
    }

    private Map<String, String> collect(TMXConfig runConfig, String sessionId) throws InterruptedException {
        Context context = appFiles.context;
        CollectorPayload payload = new CollectorPayload(appFiles, sessionId, null, new DeviceDetails(null),
                new NetworkDetails(context, interfaceNames()), null, new HashMap<>(), null);
        ProfileCollector collector = ProfileCollector.getInstance();
        collector.collectInto(runConfig.profileTimeoutMillis, payload, false, true);
        return collector.collect(runConfig.profileTimeoutMillis, false);
    }

    private TMXStatusCode send(TMXConfig runConfig, String sessionId, Map<String, String> profile, long deadline) {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
            return TMXStatusCode.TMX_ProfileTimeout_Error;
        }
        QueryStringMap request = new QueryStringMap();
        request.putAllParams(profile);
        request.putRaw(ParamKey.ORG_ID.getKey(), runConfig.orgId);
        request.putRaw(ParamKey.SESSION_ID.getKey(), sessionId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        TMXStatusCode[] status = {TMXStatusCode.TMX_Connection_Error};
        new TMXProfilingConnections((int) left).httpRequest(TMXProfilingConnectionsInterface.HttpMethod.POST,
                "http://" + runConfig.fpServer + PROFILE_PATH, headers, request.toBytes(), (code, stream) -> {
                    status[0] = code.succeeded() ? TMXStatusCode.TMX_OK
                            : code == TMXProfilingConnectionsInterface.TMXHttpResponseCode.TIMEOUT
                            ? TMXStatusCode.TMX_ProfileTimeout_Error : TMXStatusCode.TMX_Connection_Error;
                    return true;
                });
        return status[0];
    }

    private static List<String> interfaceNames() {
        List<String> names = new ArrayList<>();
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                names.add(network.getName());
            }
        } catch (SocketException | NullPointerException e) {
            TmxLog.logInfoPlain(LOG_TAG, "No interfaces: " + e);
        }
        return names;
    }
}
