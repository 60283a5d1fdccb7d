/*
 * Holds the SDK's JSON configuration as a static map shared by every instance, turns a raw JSON
 * string into that map and a Config view, and derives extra values before listeners see it.
 * updateConfiguration runs the main path. setConfiguration parses and wraps the string.
 * parseNestedJson and processConfiguration then edit the map in place for session and snapshot
 * sampling, whitelisted screens and masked views. Finally notifyListeners hands the Config to each
 * Policy whose values contain its level. sanitizeJson and mergeSensitiveData combine a local and a
 * remote configuration, letting the higher masking mode win per screen.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import glassbox.sdk.ApplicationResolver;
import app.event2.EventAction;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ClassNames;
import app.device.util.ConfigManager;
import app.device.util.ConfigStore;
import app.device.util.EnumUtils;
import app.device.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main class that is responsible to load/receive/save the configuration.
 * <p>
 * Preferences
 * <ul>
 * <li>monitorSession: monitor session</li>
 * <li>monitorSessionRatio: monitor session ratio</li>
 * <li>takeSnapshot: take screen shot</li>
 * <li>takeSnapshotRatio: take screen shot ratio</li>
 * <li>snapshotMode: snapshot mode</li>
 * <li>minimumSecondsDelayBetweenSnapshot: minimum seconds delay between snapshot</li>
 * <li>maskOnUIThread: should mask on UI thread</li>
 * <li>asterisksOnTextualMaskingMode: asterisks on textual masking mode</li>
 * <li>recoverFromWindowOverwrite</li>
 * <li>excludedActions</li>
 * <li>httpsHostVerified</li>
 * </ul>
 */
public class MonitorConfig {
    public static final String DEVICE_MONITOR_SESSION_RATIO = "deviceMonitorSessionRatio";
    public static final String ENABLE_FLUTTER_RENDERING = "enableFlutterRendering";
    public static final String TAKE_SNAPSHOT = "takeSnapshot";
    public static final String MONITOR_SESSION = "monitorSession";
    public static final String MONITOR_METRICS_CPU = "monitorMetrics.cpu";
    public static final String HTTPS_HOST_VERIFIED = "httpsHostVerified";
    public static final String MONITOR_SESSION_RATIO = "monitorSessionRatio";
    public static final String ASTERISKS_ON_TEXTUAL_MASKING_MODE = "asterisksOnTextualMaskingMode";
    public static final String SNAPSHOT_MODE = "snapshotMode";
    public static final String MINIMUM_SECONDS_DELAY_BETWEEN_SNAPSHOT = "minimumSecondsDelayBetweenSnapshot";
    public static final String MASK_ON_UI_THREAD = "maskOnUIThread";
    public static final String RECOVER_FROM_WINDOW_OVERWRITE = "recoverFromWindowOverwrite";
    public static final String TAKE_SNAPSHOT_RATIO = "takeSnapshotRatio";
    public static final String VIEW_ID_KEY = "id";
    public static final String EXCLUDED_ACTIONS = "excludedActions";
    public static final String IS_DEVICE_MONITORED = "isDeviceMonitored";
    public static final String DISK_BACKUP = "diskBackup";
    public static final String SCREENS_TO_EXCLUDE = "screensToExclude";
    public static final String VIEWS = "views";
    public static final String PARENT = "parent";
    public static final String CLS_CONFIG_VERSION = "_cls_cfgver";
    public static final String RESOLVE_PUBLIC_KEY_PERSISTENCY = "resolvePublicKeyPersistency";
    public static final String ENCRYPTED_KEY = "encryptedKey";
    public static final String KEY = "key";
    public static final String CHALLENGE_KEY = "challengeKey";
    public static final String ENCRYPTION_PUBLIC_KEY = "encryptionPublicKey";
    public static final String SDK_ID = "sdkId";
    public static final String WHITE_LIST_SCREENS = "whiteListScreens";
    public static final Logger LOG = LoggerFactory.getLogger(MonitorConfig.class);
    /**
     * One generator is shared by all sampling draws; nextRandomPercent and randomUpTo both read
     * from it.
     */
    public static final SecureRandom random = new SecureRandom();

    /**
     * Static, so it is shared across every MonitorConfig and replaced, not cleared, by each
     * setConfiguration; createConfig and evaluateSessionSampling read or write this same map.
     */
    public static Map<String, Object> configuration = new HashMap<>();
    /**
     * Version passed with the most recent setConfiguration call; createConfig reuses it.
     */
    public static int sdkVersion;

    /**
     * Insertion-ordered and duplicate-free, so notifyListeners calls each listener once in the
     * order added, and addListenerFirst can move one to the front.
     */
    public final Set<Policy> listeners = new LinkedHashSet<>();
    public final ConfigManager configFactory = ConfigManager.getInstance();
    /**
     * Config built by the latest setConfiguration, or EmptyConfig if the constructor could not
     * parse the empty configuration.
     */
    public Config config;

    /**
     * Starts from the empty configuration at version 1 so config is not left null; if that JSON
     * fails to parse, the EmptyConfig instance itself is used and the static map is left as it
     * was.
     */
    public MonitorConfig() {
        try {
            setConfiguration(EmptyConfig.getInstance().toString(), 1);
        } catch (JSONException e) {
            LOG.log('e', "Failed to init with empty configuration");
            config = EmptyConfig.getInstance();
        }
    }

    /**
     * Builds a fresh Config over the current static map and version, independent of any instance's
     * config field.
     */
    public static Config createConfig() {
        return new ConfigMap(configuration, sdkVersion, ConfigManager.getInstance());
    }

    /**
     * Order matters: the map is parsed and replaced first, then nested JSON strings are expanded
     * and derived values added, and only then are listeners notified. A false return means a
     * listener threw ClassCastException.
     */
    public boolean updateConfiguration(String rawConfig, int version) throws JSONException {
        setConfiguration(rawConfig, version);
        JsonUtils.parseNestedJson(configuration);
        processConfiguration(configuration);
        return notifyListeners(config);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Read-only view over the static map object; a later setConfiguration assigns a new map, so a
     * view taken earlier keeps showing the old one.
     */
    public Map<String, Object> getRawConfiguration() {
        return Collections.unmodifiableMap(configuration);
    }

    @SuppressWarnings("unchecked")
    public final Collection<Map<String, Object>> getOrCreateScreens(Map<String, Object> rawConfig) {
        if (!rawConfig.containsKey("sensitiveData")) {
            rawConfig.put("sensitiveData", new HashMap<String, Object>());
        }
        Map<String, Object> sensitiveDataMap = (Map<String, Object>) rawConfig.get("sensitiveData");
        if (!sensitiveDataMap.containsKey("android")) {
            sensitiveDataMap.put("android", new HashMap<String, Object>());
        }
        Map<String, Object> androidMap = (Map<String, Object>) sensitiveDataMap.get("android");
        if (!androidMap.containsKey("screens")) {
            androidMap.put("screens", new ArrayList<Map<String, Object>>());
        }
        return (Collection<Map<String, Object>>) androidMap.get("screens");
    }

    @SuppressWarnings("unchecked")
    public final Collection<Map<String, String>> getViews(Map<String, Object> rawConfig) {
        Map<String, Object> sensitiveDataMap = (Map<String, Object>) rawConfig.get("sensitiveData");
        if (sensitiveDataMap == null) return null;
        Map<String, Object> androidMap = (Map<String, Object>) sensitiveDataMap.get("android");
        if (androidMap == null) return null;
        return (Collection<Map<String, String>>) androidMap.get("views");
    }

    public final void processConfiguration(Map<String, Object> rawConfig) {
        try {
            // Sampling failures, including a ratio that is not an Integer, are logged and
            // swallowed so the snapshot, whitelist and masking steps below still run.
            evaluateSessionSampling(ApplicationResolver.getApplicationObject(),
                    (Integer) rawConfig.get(DEVICE_MONITOR_SESSION_RATIO),
                    (Integer) rawConfig.get(MONITOR_SESSION_RATIO), null);
        } catch (Exception e) {
            LOG.log('e', "this crash shouldn't happen.. rawConfiguration=%s", rawConfig);
        }

        // Draws 1..100 and turns snapshots on when the ratio reaches the draw. Ratio 30 gives true
        // for draws 1..30, about 30% of the time; 0 never does and 100 always does. The computed
        // flag overwrites any takeSnapshot value already in the map.
        if (rawConfig.containsKey(TAKE_SNAPSHOT_RATIO))
            rawConfig.put(TAKE_SNAPSHOT, ((Integer) rawConfig.get(TAKE_SNAPSHOT_RATIO) >= nextRandomPercent()));
        // Only a non-empty whitelist is applied; it adds screens under
        // sensitiveData.android.screens, creating that path if needed.
        if (rawConfig.containsKey(WHITE_LIST_SCREENS)) {
            Collection<String> whiteListScreens = (Collection<String>) rawConfig.get(WHITE_LIST_SCREENS);
            if (whiteListScreens != null && !whiteListScreens.isEmpty())
                addWhiteListScreens(whiteListScreens, getOrCreateScreens(rawConfig));
        }
        // views listed under sensitive data are masked on their parent screen
        Collection<Map<String, String>> views = getViews(rawConfig);
        // getOrCreateScreens is called only when there are views, so a config without them gains
        // no empty sensitiveData section here.
        if (views != null && !views.isEmpty())
            addMaskedViews(views, getOrCreateScreens(rawConfig));

        LOG.log('d', "rawConfiguration=%s", rawConfig);
    }

    /**
     * Uniform in 1..100 inclusive, so the test ratio >= value, with a ratio in 0..100, is true
     * with a probability of exactly ratio percent.
     */
    public static int nextRandomPercent() {
        return random.nextInt(100) + 1;
    }

    /**
     * Empties the shared map in place, which also empties any getRawConfiguration view taken over
     * it.
     */
    public static void clearConfiguration() {
        configuration.clear();
    }

    /**
     * Null input throws NullPointerException before anything changes. A JSONException from parsing
     * also leaves the map, version and config untouched, since all three are assigned only after
     * parsing succeeds.
     */
    public void setConfiguration(String rawConfig, int version) throws JSONException {
        if (rawConfig == null) {
            LOG.log('e', "Configuration string can't be null!");
            throw new NullPointerException("Configuration can't be null!");
        }
        configuration = JsonUtils.parseToMap(rawConfig);

        sdkVersion = version;
        config = new ConfigMap(configuration, version, ConfigManager.getInstance());
    }

    public void addListener(Policy listener) {
        if (listener != null)
            this.listeners.add(listener);
    }

    /**
     * Rebuilds the set with the new listener first. If it was already registered, the later addAll
     * skips its old copy, so it moves to the front rather than appearing twice.
     */
    public void addListenerFirst(Policy listener) {
        if (listener != null) {
            LinkedHashSet<Policy> oldListeners = new LinkedHashSet<>(listeners);
            this.listeners.clear();
            this.listeners.add(listener);
            this.listeners.addAll(oldListeners);
        }
    }

    public void removeListener(Policy listener) {
        listeners.remove(listener);
    }

    /**
     * Maps each name to an EventAction ignoring case; names with no match are dropped, and null
     * input yields an empty set.
     */
    public static Set<EventAction> parseEventTypes(Collection<String> types) {
        HashSet<EventAction> set = new HashSet<>();
        if (types != null) {
            for (String action : types) {
                EventAction eventAction = EnumUtils.valueOfIgnoreCase(EventAction.class, action);
                if (eventAction != null) set.add(eventAction);
            }
        }

        return set;
    }

    public final void saveConfiguration(Map<String, Object> rawConfig) {
        JsonUtils.parseNestedJson(rawConfig);
    }

    /**
     * Views missing an id or a parent are skipped. The parent is stripped with
     * ClassNames.stripPackage and matched to a screen name ignoring case. Two views with the same
     * parent therefore share one screen entry, each appending {id: viewId} to its mask_views.
     */
    public final void addMaskedViews(Collection<Map<String, String>> views,
                                Collection<Map<String, Object>> screens) {
        for (Map<String, String> view : views) {
            String viewId = view.get(VIEW_ID_KEY);
            String screenName = view.get(PARENT);
            if (TextUtils.isEmpty(viewId) || TextUtils.isEmpty(screenName)) continue;
            screenName = ClassNames.stripPackage(screenName);
            Map<String, Object> currentScreenMap = null;
            for (Map<String, Object> screenMap : screens) {
                if (screenName.equalsIgnoreCase(String.valueOf(screenMap.get("name")))) {
                    currentScreenMap = screenMap;
                    break;
                }
            }

            // No matching screen yet, so a new one named after the stripped parent is appended to
            // the live screens collection.
            if (currentScreenMap == null) {
                currentScreenMap = new HashMap<>();
                screens.add(currentScreenMap);
                currentScreenMap.put("name", screenName);
            }

            // An existing mask_views is expected to be an ArrayList, since it is cast to one
            // below.
            if (!currentScreenMap.containsKey("mask_views")) {
                currentScreenMap.put("mask_views", new ArrayList<>());
            }
            //noinspection unchecked
            ((ArrayList<Map<String, String>>) currentScreenMap.get("mask_views"))
                    .add(Collections.singletonMap("id", viewId));

        }
    }

    /**
     * Each whitelisted name becomes a screen in input mode. After those, one defaultScreen entry
     * with mode 5 is appended per call. Nothing checks for screens already present, so repeated
     * calls add duplicates.
     */
    public final void addWhiteListScreens(Collection<String> whiteListScreens, Collection<Map<String, Object>> screens) {
        if (whiteListScreens == null || whiteListScreens.isEmpty()) return;

        for (String screenName : whiteListScreens) {
            Map<String, Object> screenMap = new HashMap<>();
            screenMap.put("name", ClassNames.stripPackage(screenName));
            screenMap.put("mode", "input");
            screens.add(screenMap);
        }

        Map<String, Object> screenMap = new HashMap<>();
        screenMap.put("name", "defaultScreen");
        screenMap.put("mode", 5);
        screens.add(screenMap);
    }

    /**
     * Mutates and returns remoteConfig. The global default becomes the larger of the two default
     * modes and is written back by name, and remote global unmask_views are dropped. Each remote
     * screen also loses its unmask_views and takes the larger of its own mode and the mode of the
     * local screen with the same stripped name, or the global default when no local screen
     * matches. Screens that exist only locally are not added.
     */
    public final Config mergeSensitiveData(Config localConfig, Config remoteConfig) {
        Config localSensitiveData = localConfig.getSection("sensitiveData").getSection("android");
        Config remoteSensitiveData = remoteConfig.getSection("sensitiveData").getSection("android");
        int defaultGlobalMode = Math.max(configFactory.getDefaultMaskingMode(localSensitiveData),
                configFactory.getDefaultMaskingMode(remoteSensitiveData));
        remoteSensitiveData.asMap().put("mode", this.configFactory.getMaskingModeName(defaultGlobalMode));
        remoteSensitiveData.getSection("global").asMap().remove("unmask_views");
        Collection<Map<String, Object>> localScreens = localSensitiveData.getCollection("screens", Collections.<Map<String, Object>>emptyList());
        Map<String, Map<String, Object>> processedScreens = new HashMap<>();
        // Local screens are indexed by stripped name with their mode resolved to an integer, so
        // remote screens can be compared against them below.
        for (Map<String, Object> localScreen : localScreens) {
            String screenName = ClassNames.stripPackage(String.valueOf(localScreen.get("name")));
            String modeName = String.valueOf(localScreen.get("mode"));
            Integer maskingMode = configFactory.getMaskingMode(modeName, defaultGlobalMode);
            Map<String, Object> screen = new HashMap<>();
            screen.put("mode", maskingMode);
            processedScreens.put(screenName, screen);
        }
        Collection<Map<String, Object>> remoteScreens = remoteSensitiveData.getCollection("screens", Collections.<Map<String, Object>>emptyList());
        for (Map<String, Object> remoteScreen : remoteScreens) {
            remoteScreen.remove("unmask_views");
            String screenName = ClassNames.stripPackage(String.valueOf(remoteScreen.get("name")));
            String modeName = String.valueOf(remoteScreen.get("mode"));
            int mergedScreenMode = this.configFactory.getMaskingMode(modeName, defaultGlobalMode);
            // Example: local Login at 3, remote Login at 1 and a global default of 2 give max(3,
            // 1) = 3; a remote screen at 1 with no local match gives max(2, 1) = 2.
            if (processedScreens.containsKey(screenName)) {
                int localMaskingMode = (Integer) processedScreens.get(screenName).get("mode");
                mergedScreenMode = Math.max(localMaskingMode, mergedScreenMode);
            } else {
                mergedScreenMode = Math.max(defaultGlobalMode, mergedScreenMode);
            }
            remoteScreen.put("mode", this.configFactory.getMaskingModeName(mergedScreenMode));
        }
        return remoteConfig;
    }

    /**
     * An empty local config returns remoteJson unchanged, even when that is empty. With remote
     * JSON and merge set, the remote sensitive data is merged first and the result merged with
     * local. Otherwise local is merged with the parsed remote. The remote map is wrapped at
     * version 2.
     */
    public String sanitizeJson(Config localConfig, String remoteJson, boolean merge) throws JSONException {
        if (localConfig.isEmpty()) return remoteJson;
        Config remoteConfig = null;
        if (!TextUtils.isEmpty(remoteJson)) {
            Map<String, Object> remoteMap = JsonUtils.parseToMap(remoteJson);
            remoteConfig = new ConfigMap(remoteMap, 2, ConfigManager.getInstance());
            if (merge) {
                Config mergedSensitiveData = this.mergeSensitiveData(localConfig, remoteConfig);
                Config localWithoutSensitiveData = mergedSensitiveData.merge(localConfig);
                JSONObject jsonObject = new JSONObject(localWithoutSensitiveData.asMap());
                return jsonObject.toString();
            }
        }
        // remoteConfig is still null here when remoteJson was null or empty.
        Config merged = localConfig.merge(remoteConfig);
        JSONObject jsonObject = new JSONObject(merged.asMap());
        return jsonObject.toString();
    }


    /**
     * Locks on this instance and iterates over a copy, so listeners may add or remove themselves
     * during onResult. Only listeners whose policy values contain the config's level are called. A
     * ClassCastException stops the loop and returns false, leaving later listeners unnotified; any
     * other Throwable is logged and the loop continues.
     */
    public boolean notifyListeners(final Config config) {
        synchronized (this) {
            int level = config.getLevel();
            for (Policy listener : new LinkedHashSet<>(listeners)) {
                if (listener.getPolicyValues().contains(level)) {
                    try {
                        listener.onResult(config);
                    } catch (ClassCastException e) {
                        LOG.log('s', "Configuration loading error on %s with exception %s", listener, e);
                        return false;
                    } catch (Throwable e) {
                        LOG.log('e', "exception when calling onConfig for listener %s", e, new Object[]{listener});
                    }
                }
            }
            return true;
        }
    }

    /**
     * Uniform in 1..up; up must be positive, as SecureRandom.nextInt rejects a bound of zero or
     * less.
     */
    public static int randomUpTo(int up) {
        return random.nextInt(up) + 1;
    }

    /**
     * An explicit session ratio wins and is a fresh draw on each call. Otherwise a device ratio
     * with a context gives a per-device decision kept in preferences. With neither, the session is
     * monitored. An out-of-range ratio is logged and leaves monitorSession false.
     */
    public static void evaluateSessionSampling(Context context, Integer deviceMonitorSessionRatio, Integer monitorSessionRatio,  ThrowingFunction<Boolean, Void> callback) throws Exception {
        boolean monitorSession = false;
        if (monitorSessionRatio != null) {
            if (monitorSessionRatio >= 0 && monitorSessionRatio <= 100) {
                if (monitorSessionRatio >= nextRandomPercent())
                    monitorSession = true;
                else
                    monitorSession = false;
            } else {
                LOG.log('w', "Invalid ratio value for session %d", monitorSessionRatio);
            }
        } else if (deviceMonitorSessionRatio != null && context != null) {
            ConfigStore configStore = new ConfigStore(context);
            // Defaults to 0 when no ratio has been stored yet.
            int currentDeviceMonitorSessionRatio = configStore.prefs.getInt(DEVICE_MONITOR_SESSION_RATIO, 0);
            boolean isDeviceMonitorSession = configStore.prefs.getBoolean("isDeviceMonitorSession", false);

            if (deviceMonitorSessionRatio >= 0 && deviceMonitorSessionRatio <= 100) {
                // Ratio lowered: a monitored device stays monitored only if a draw from 1..current
                // exceeds the drop. Example: stored 50, new 20, drop 30; draws 31..50 keep it, so
                // 20/50, and 50% x 40% = 20% of devices remain, matching the new ratio.
                if (isDeviceMonitorSession && currentDeviceMonitorSessionRatio > deviceMonitorSessionRatio) {
                    int diffFromRatio = currentDeviceMonitorSessionRatio - deviceMonitorSessionRatio;
                    isDeviceMonitorSession = diffFromRatio < randomUpTo(currentDeviceMonitorSessionRatio);
                } else if (!isDeviceMonitorSession && currentDeviceMonitorSessionRatio < deviceMonitorSessionRatio) {
                    // if this device is not monitored yet, the raised ratio gives it a chance of being monitored now
                    int diffFromRatio = deviceMonitorSessionRatio - currentDeviceMonitorSessionRatio;
                    // Example: stored 20, new 50, gap 30; an unmonitored device joins on draws
                    // 1..30 out of 1..80, so 80% x 30/80 = 30% join, giving 20% + 30% = 50%. On
                    // first run the stored value is 0, so a new ratio r is a plain r% chance.
                    isDeviceMonitorSession = diffFromRatio >= randomUpTo(100 - currentDeviceMonitorSessionRatio);
                }

                // Equal ratios keep the stored flag unchanged. Both values are saved so the next
                // call compares against this ratio and decision; an invalid ratio saves nothing.
                configStore.putInt(DEVICE_MONITOR_SESSION_RATIO, deviceMonitorSessionRatio);
                configStore.putBoolean("isDeviceMonitorSession", isDeviceMonitorSession);

                monitorSession = isDeviceMonitorSession;
            } else {
                LOG.log('w', "Invalid device monitor ratio value for session %d", deviceMonitorSessionRatio);
            }
        } else {
            // No ratio at all, or a device ratio without a context, means the session is
            // monitored.
            monitorSession = true;
        }

        // Written into the static map, the same map updateConfiguration passes to
        // processConfiguration. processConfiguration passes a null callback, so only direct
        // callers receive the result through it.
        configuration.put(MONITOR_SESSION, monitorSession);
        if(callback != null) {
            callback.apply(monitorSession);
        }
    }
}
