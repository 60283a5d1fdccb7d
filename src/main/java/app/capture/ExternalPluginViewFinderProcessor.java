package app.capture;

import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.config.Config;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import window.hook.ViewHookTarget;

/**
 * This processor traverses the views of all registered targets and attaches to its target
 * every visible view that the external plugin bridge recognizes as a plugin view.
 */
public class ExternalPluginViewFinderProcessor extends EventHandler2 implements Policy {

    /**
     * external plugins bridge logger
     */
    public static final Logger LOG = LoggerFactory.getLogger(ExternalPluginViewFinderProcessor.class);

    /**
     * use node chain parser property.
     */
    public static final String USE_NODE_CHAIN_PARSER_KEY = "useNodeChainParser";


    /**
     * external plugin settings property.
     */
    public static final String EXTERNAL_PLUGIN_SETTINGS_KEY = "externalPluginSettings";

    /**
     * traverser used to find the plugin views.
     */
    public final Traverser<View> viewFinder;

    /**
     * external plugin bridge that tells which views belong to the plugin
     */
    public final PluginTreeResolver pluginBridge;

    /**
     * tracker of the active view targets.
     */
    public final ViewStackManager viewTracker;

    /**
     * event types for which no traversal is done.
     */
    public final Set<TriggerType> handledEventTypes;

    /**
     * Constructor.
     *
     * @param serviceRegistry services registry.
     * @param traverser       traverser used to walk the view tree of each target.
     */
    public ExternalPluginViewFinderProcessor(ServiceRegistry serviceRegistry, Traverser<View> traverser) {
        // The traverser comes from the caller; the factory passes a reverse depth-first one.
        super(serviceRegistry);
        this.viewFinder = traverser;
        this.pluginBridge = new PluginTreeResolver(serviceRegistry);
        // Service 2 must be a ViewStackManager; any other type fails this cast during
        // construction.
        this.viewTracker = (ViewStackManager) serviceRegistry.getService(2);
        this.handledEventTypes = new HashSet<TriggerType>();
        // registerHandledEvents is final, so calling it from the constructor cannot reach a
        // subclass override before that subclass is initialized.
        registerHandledEvents();
    }

    /**
     * gives access to the plugin bridge of a processor.
     *
     * @param processor owner of the bridge.
     * @return the plugin bridge.
     */
    public static PluginTreeResolver getBridge(ExternalPluginViewFinderProcessor processor) {
        // Static accessor that ExternalPluginViewVisitor uses to reach the bridge for each visited
        // view.
        return processor.pluginBridge;
    }

    /**
     * register the event types that skip the traversal.
     */
    public final void registerHandledEvents() {
        // Types listed here end process early with Processed and no traversal. A type not listed
        // gets a full traversal of every registered target.
        handledEventTypes.add(TriggerType.Crash);
        handledEventTypes.add(TriggerType.Debug);
        handledEventTypes.add(TriggerType.PayLoad);
        handledEventTypes.add(TriggerType.Custom);
        handledEventTypes.add(TriggerType.PageUnload);
        handledEventTypes.add(TriggerType.AppBackground);
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        // The policy accepts every event type, so onResult runs for any config the dispatcher
        // passes.
        return Config.ALL_EVENT_TYPES;
    }

    /**
     * Every path returns Processed, so this handler never discards an event. Its only effect is
     * the touch hooks attached during traversal.
     */
    @Override
    public DetectorResult process(EventInfo event, TriggerType eventType) {

        // plugin is not available, don't run anything inside this handler.
        if (!pluginBridge.isAvailable()) {
            // Availability is checked first. When the bridge is unavailable, the event is tagged
            // with the error and passed on.
            final String errorMessage = "Error, ExternalPluginViewFinderProcessor initialized while isAvailable returns false, Processes skipped!";
            reportError(event, errorMessage);
            return DetectorResult.Processed;
        }

        // Deferred events are tagged and skipped the same way, before the event-type filter
        // applies.
        if (event.getDeferred()) {
            final String errorMessage = "ExternalPluginViewFinderProcessor initialized while isFlutter returns true, Processes skipped!";
            reportError(event, errorMessage);
            return DetectorResult.Processed;
        }

        if (handledEventTypes.contains(eventType)) {
            return DetectorResult.Processed;
        }

        // do the traversing
        final Collection<ViewHookTarget> activeTargets = this.viewTracker.getStackSnapshot();

        // iterate all the registered targets and traverse the view of each one.
        for (final ViewHookTarget target : activeTargets) {

            // Targets that are no longer registered are skipped without walking their views.
            if (!target.isRegistered()) {
                continue;
            }

            // get the target's view.
            final View view = target.getView();

            // add a touch hook to each visible view that identified by the plugin bridge
            this.viewFinder.traverse(view, new ExternalPluginViewVisitor(this, target));
        }

        return DetectorResult.Processed;
    }

    /**
     * mark an error of an expected failure.
     *
     * @param event        context.
     * @param errorMessage error content.
     */
    public final void reportError(final EventInfo event, final String errorMessage) {
        // The message is both logged and recorded on the event under a fixed extra key, so the
        // failure travels with the event.
        LOG.log('e', errorMessage);
        event.addExtra("Handler Error", errorMessage);
    }

    @Override
    public void onResult(Config config) {

        // With no plugin available, the config is ignored and the bridge keeps its current parser
        // setting.
        if (!pluginBridge.isAvailable()) {
            final String errorMessage = "onConfig called when ExternalPluginViewFinderProcessor initialized, but isPluginAvailable returned false.";
            LOG.log('e', errorMessage);
            return;
        }

        final Config  pluginConfig = config.getSection(EXTERNAL_PLUGIN_SETTINGS_KEY);
        // A config without the plugin section leaves the parser setting unchanged.
        if (pluginConfig == null) {
            return;
        }

        // A section without the key turns the node chain parser on.
        final boolean useNodeChainParser = pluginConfig.getValueOrDefault(USE_NODE_CHAIN_PARSER_KEY, Boolean.TRUE).booleanValue();
        this.pluginBridge.setUseNodeChain(useNodeChainParser);
    }
}
