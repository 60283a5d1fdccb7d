/*
 * Receives triggered events, records them and lets the first matching struggle listener mark each
 * one. The constructor applies the rules from an empty config, and each later config result
 * replaces both the TriggerBuffer and the StruggleHandlers together, so the listeners always read
 * deques from the current tracker.
 */
package app.capture;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.capture.StruggleConfig.StruggleRule;
import app.config.Config;
import app.config.EmptyConfig;
import app.config.Policy;
import app.event.info.Config.EventType;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class StruggleManager extends EventHandler2 implements Policy {
    public static final Logger logger = LoggerFactory.getLogger(StruggleManager.class);

    public StruggleHandlers handlers;
    public TriggerBuffer tracker;

    public interface StruggleListener {
        boolean accept(EventInfo eventInfo);

        void execute(EventInfo eventInfo);

        TriggerType getType();
    }

    public StruggleManager(ServiceRegistry serviceRegistry) {
        super(serviceRegistry);
        StruggleConfig struggleConfig = new StruggleConfig(EmptyConfig.getInstance());
        configure(struggleConfig.configs);
    }

    /**
     * Returns a new map on each call: three click-style types map to Touch and TOO_MANY_TILTS maps
     * to Tilt.
     */
    public static Map<EventType, TriggerType> buildTypeMap() {
        Map<EventType, TriggerType> onEvent = new HashMap<EventType, TriggerType>();
        onEvent.put(EventType.RAGE_CLICK, TriggerType.Touch);
        onEvent.put(EventType.DEAD_CLICK, TriggerType.Touch);
        onEvent.put(EventType.ZOOM, TriggerType.Touch);
        onEvent.put(EventType.TOO_MANY_TILTS, TriggerType.Tilt);
        return onEvent;
    }

    /**
     * The tracker must be built first, because the handlers take their deques from it.
     */
    public final void configure(Map<EventType, StruggleRule> configs) {
        this.tracker = new TriggerBuffer(configs);
        this.handlers = new StruggleHandlers(configs, tracker);
    }

    public TriggerBuffer getTracker() {
        return tracker;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    @Override
    public DetectorResult onTrigger(EventInfo eventInfo, TriggerType triggerMethod) {
        // Events already marked by an earlier listener are not recorded or checked again.
        if (eventInfo.getConfig() != null) {
            logger.log('d', "Struggle already set for eventInfo %s. ignoring", eventInfo);
            return DetectorResult.Processed;
        }

        logger.log('d', "triggerMethod %s", triggerMethod);

        // Debug triggers are neither recorded nor passed to any listener.
        if (TriggerType.Debug == triggerMethod) {
            return DetectorResult.Processed;
        }

        // Recording comes before the listener checks, so queue-based listeners see the current
        // event in their counts.
        tracker.addEvent(eventInfo, triggerMethod);

        Collection<StruggleListener> listeners = handlers.getListeners(triggerMethod);

        if (listeners != null && !listeners.isEmpty()) {

            // Only the first listener that accepts the event handles it
            for (StruggleListener task : listeners) {
                if (task.accept(eventInfo)) {
                    logger.log('d', "task accept %s", triggerMethod);
                    task.execute(eventInfo);
                    break;
                }
            }
        }
        // Processed is returned whether or not any listener accepted the event.
        return DetectorResult.Processed;
    }

    @Override
    public void onResult(Config config) {
        StruggleConfig struggleConfig = new StruggleConfig(config);
        configure(struggleConfig.configs);
    }
}
