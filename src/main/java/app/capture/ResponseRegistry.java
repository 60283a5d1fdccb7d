/*
 * Decides whether each captured event is kept or discarded, filling in its label, flags, tags,
 * view rule and names along the way. process runs a fixed order: enrich the event, then discard it
 * for navigation, excluded screens, swipes, mode-5 rules or excluded actions, and finally sample
 * touch actions by a percentage. onResult replaces the settings that process reads (excluded
 * actions, swipe ratio, crash recording). Collaborating services are looked up from the inherited
 * service registry when the object is built.
 */
package app.capture;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import agent.config.CrashHandler;
import agent.config.ViewBinder;
import agent.config.ViewRule;
import app.config.Config;
import app.config.MonitorConfig;
import app.config.Policy;
import app.device.util.ScreenOrientation;
import app.event.info.EventInfo;
import app.event.info.TrackerListener;
import app.event2.EventAction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.DeviceInfo;
import app.session.ServiceConfig;
import app.session.ServiceContract;
import brinoria.g51743671.se3c65e91.lifecycle.ScreenNameTracker;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * Process Event2's
 */
public class ResponseRegistry extends EventHandler2 implements Policy {
    public static final Logger LOG = LoggerFactory.getLogger(ResponseRegistry.class);
    /**
     * Only these triggers are checked against the exclude-screen configuration in process.
     */
    public static final Collection<TrackerListener.TriggerType> SCREEN_TRIGGER_TYPES = Arrays.asList(
            TrackerListener.TriggerType.Activity, TrackerListener.TriggerType.Fragment,
            TrackerListener.TriggerType.PageUnload);

    public Collection<EventAction> excludedActions = Collections.emptyList();
    /**
     * Threshold compared with MonitorConfig.nextRandomPercent() in shouldScreenshotOnSwipe;
     * defaults to 100 and is replaced by onResult.
     */
    public Integer screenshotOnSwipeRatio = 100;
    public boolean crashRecording;

    public final DeviceInfo deviceInfo = serviceRegistry.get(13);
    public final ServiceContract.ConfigSource configSource = serviceRegistry.get(26);
    public final ViewBinder viewBinder = serviceRegistry.get(7);
    public final ViewStackManager viewStackManager = serviceRegistry.get(2);
    public final CrashHandler crashHandler = serviceRegistry.get(27);
    public final ScreenNameTracker screenNameTracker = serviceRegistry.get(28);
    /**
     * A single tag set is handed to every event; being a LinkedHashSet it keeps insertion order
     * and ignores duplicates, so Flutter is added at most once.
     */
    public final Collection<String> frameworks;

    public ResponseRegistry(ServiceRegistry registry) {
        super(registry);
        this.frameworks = new LinkedHashSet<>();
        // Seeds the tags with the configured plugin type, or Native when none is set.
        this.frameworks.add(readPluginType(registry));

    }

    public final void applyPluginFlags(EventInfo eventInfo) {
        // The top view-stack element's name sets the flags: the dialog names make the event
        // silent, F-Plugin_Activity makes it deferred, which addFrameworkTags and the swipe check
        // read later.
        String pluginName = viewStackManager.getTopElement().getName();
        if ("Dialog".equals(pluginName) || "C-Plugin_Dialog".equals(pluginName)) {
            eventInfo.setSilent(true);
        }
        if ("F-Plugin_Activity".equals(pluginName)) {
            eventInfo.setDeferred(true);
        }
    }

    public final boolean shouldScreenshotOnSwipe() {
        // True when the ratio is at least the drawn percent; for example, ratio 30 passes on a
        // draw of 30 and fails on 31.
        return screenshotOnSwipeRatio >= MonitorConfig.nextRandomPercent();
    }

    public final void addFrameworkTags(EventInfo eventInfo) {
        // Once any deferred event is seen, Flutter stays in the shared set for all later events.
        if (eventInfo.getDeferred()) {
            frameworks.add("Flutter");
        }
        eventInfo.setTags(frameworks);
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    public final String readPluginType(ServiceRegistry registry) {
        final ServiceConfig reportConfig = (ServiceConfig) registry.getService(3);
        final String pluginType = (String) reportConfig.getValue("pluginType");
        // A missing pluginType value falls back to Native.
        return null != pluginType ? pluginType : "Native";
    }

    @Override
    public DetectorResult process(EventInfo eventInfo, TrackerListener.TriggerType triggerType) {
        // Events with index -1 are labelled with the current device orientation name.
        if (eventInfo.getIndex() == -1) {
            eventInfo.setLabel(ScreenOrientation.orientationToName(deviceInfo.getOrientation()));
        }
        // Flags must be set before addFrameworkTags and the swipe check, both of which read the
        // deferred flag.
        applyPluginFlags(eventInfo);
        ScreenNameTracker.ScreenNamesState current = screenNameTracker.createState();
        eventInfo.setCallback(current);
        addFrameworkTags(eventInfo);
        // If the session is paused, discard the event
        if (triggerType != TrackerListener.TriggerType.Crash && viewStackManager.isNavigating()) {
            // Crash triggers skip this check, so crashes are still processed while navigating.
            LOG.log('d', "Session is paused, EVENT %s is discarded!", eventInfo);
            return DetectorResult.Discard;
        }
        // Skip excluded screens
        if (SCREEN_TRIGGER_TYPES.contains(triggerType) && !eventInfo.getFinished()) {
            // Only screen triggers whose event is not yet finished are tested against the exclude
            // list.
            if (screenNameTracker.shouldExclude(eventInfo.getTouchState())) {
                LOG.log('d', "Discarding event %s on screen %s as it's discarded due to exclude screen " +
                        "configuration", eventInfo.getCategory(), eventInfo.getTouchState());
                return DetectorResult.Discard;
            }
        }
        eventInfo.setPageName(configSource.getConfigPath());
        ViewRule rule = viewBinder.toTransition(eventInfo.getTouchState());
        eventInfo.setViewInfo(rule);
        eventInfo.setName(current.resolveName());
        // This runs before the swipe and action checks, so the tracker is queried even for
        // Activity events later discarded.
        if (eventInfo.getCategory() == EventAction.Activity) {
            eventInfo.setScreenName(screenNameTracker.popPreviousScreen());
        }
        // Swipes are dropped when the event is deferred or the view rule is enabled; rule is
        // dereferenced here, so toTransition must not return null.
        if (EventAction.Swipe == eventInfo.getCategory() && (eventInfo.getDeferred() || rule.isEnabled())) {
            LOG.log('d', "Discarding event on screen %s as swipe events excluded", eventInfo.getTouchState());
            return DetectorResult.Discard;
        }
        // The crash handler is installed only when recording is on and the default handler is not
        // already a CrashHandler, so repeated events do not reinstall it.
        if (crashRecording && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)
                && crashHandler != null) {
            crashHandler.install();
        }
        if (isMotionEvent(rule.getMode(), triggerType)) {
            return DetectorResult.Discard;
        }
        EventAction action = eventInfo.getCategory();
        // Events without a category skip the exclusion and sampling checks.
        if (action == null) {
            return DetectorResult.Processed;
        }
        if (excludedActions.contains(action)) {
            return DetectorResult.Discard;
        } else if (triggerType != TrackerListener.TriggerType.Touch) {
            return DetectorResult.Processed;
        } else if (EventAction.isTouchAction(action) && !shouldScreenshotOnSwipe()) {
            return DetectorResult.Discard;
        }
        return DetectorResult.Processed;
    }

    @Override
    public void onResult(Config result) {
        // Each absent key falls back to the field's default: no exclusions, ratio 100, crash
        // recording off.
        excludedActions = MonitorConfig.parseEventTypes(result.getValueOrDefault("excludedActions",
                Collections.emptyList()));
        screenshotOnSwipeRatio = (Integer) result.getValueOrDefault(
                "screenshotOnSwipeRatio", (Object) 100);
        // The crashRecording flag comes from recoverFromOverwrite inside the crashRecording
        // section.
        crashRecording = result.getSection("crashRecording")
                .getValueOrDefault("recoverFromOverwrite", Boolean.FALSE);
    }

    public final boolean isMotionEvent(int viewRuleMode, TrackerListener.TriggerType triggerType) {
        return viewRuleMode == 5 &&
               (triggerType == TrackerListener.TriggerType.Touch || triggerType == TrackerListener.TriggerType.Tilt);
    }
}
