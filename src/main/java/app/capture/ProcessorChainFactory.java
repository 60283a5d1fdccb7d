/*
 * Builds the four processing chains (main, pre, second, last) as singly linked lists of ChainNode
 * handlers and exposes their heads through ChainHeads. create wires the full set of handlers from
 * services fetched out of a ServiceRegistry, while createMinimal wires a few short chains.
 * ChainBuilder links nodes by calling setNext on the current tail, so each chain runs its handlers
 * in the order they are appended. Some handler instances, such as the metrics processor and the
 * sensitive view scanner, are shared between chains, so their fields are common to every chain
 * that holds them.
 */
package app.capture;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import glassbox.sdk.HybridBridge;
import glassbox.sdk.ValueListener;
import agent.config.ViewBinder;
import app.config.Sensitivity;
import app.event.info.TimedDataStore;
import latch.MainThreadChecker;
import latch.UiExecutor;
import app.sampling.cpu.ProfilerHolder;
import app.session.ServiceConfig;
import touch.EventCounter;
import app.core.sdk.view.tagging.ViewTagAccessor;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * Create processing chains for all types of triggers
 * When adding new handler to the chain, please verify correct order.
 */
public class ProcessorChainFactory implements ChainHeads {

    /**
     * Main chain
     */
    public final ChainNode mainChain;

    /**
     * Pre chain
     */
    public final ChainNode preChain;

    /**
     * Second chain
     */
    public final ChainNode secondChain;

    /**
     * Last chain
     */
    public final ChainNode lastChain;

    /**
     * Create the agents processing chain
     *
     * @param mainChain   main chain
     * @param preChain    pre chain
     * @param secondChain second chain
     * @param lastChain   last chain
     */
    public ProcessorChainFactory(ChainNode mainChain, ChainNode preChain, ChainNode secondChain, ChainNode lastChain) {
        // Heads are stored as given, with no null check; ChainDispatcher.dispatchConfig treats a
        // null head as an empty chain.
        this.mainChain = mainChain;
        this.preChain = preChain;
        this.secondChain = secondChain;
        this.lastChain = lastChain;
    }

    /**
     * Builds the full set of chains. sensitiveDataHardening goes to both ViewInfoCreator
     * instances, and externalPluginNeeded decides whether the plugin view finder heads the main
     * chain; it is also forwarded to PopupViewTracker and ViewInfoCreator.
     */
    public static ChainHeads create(ServiceRegistry registry, Sensitivity sensitivityLevel, SnapshotCapture snapshotCapture, boolean sensitiveDataHardening, boolean externalPluginNeeded) {
        // Each service is looked up by numeric id and cast to its expected type, so an entry of
        // another type fails here with a ClassCastException before any chain is built.
        final ViewBinder viewBinder = (ViewBinder) registry.getService(7);
        final HybridBridge hybridBridge = (HybridBridge) registry.getService(21);
        final ValueListener errorReporter = (ValueListener) registry.getService(31);
        // The holder is created locally and only its sampler is handed on, to the metrics
        // processor.
        final ProfilerHolder profilerHolder = new ProfilerHolder();
        final ViewStackManager viewStackHandler = (ViewStackManager) registry.getService(2);
        final ViewTagAccessor tagAccessor = (ViewTagAccessor) registry.getService(16);
        final TimedDataStore timedDataStore = (TimedDataStore) registry.getService(19);
        final ServiceConfig serviceConfig = (ServiceConfig) registry.getService(3);
        final PluginRenderer pluginRenderer = (PluginRenderer) registry.getService(32);
        final EventCounter touchCounter = (EventCounter) registry.getService(33);
        final UiExecutor uiExecutor = (UiExecutor) registry.getService(9);


        // One scanner, with a fresh empty HashMap, is shared by SnapshotProcessor, both
        // ViewInfoCreator instances and ContentCaptureProcessor, so whatever it keeps in that map
        // is seen by all of them.
        final SensitiveViewScanner scanner = new SensitiveViewScanner(
                TraversalFactory.getInstance().depthFirst(),
                viewBinder,
                new HashMap<>(),
                errorReporter
        );

        // This single instance is appended to all four chains; each append calls setNext on it, so
        // the order in which the builders below run decides which node it is last linked to.
        final MetricsProcessor metricsProcessor = new MetricsProcessor(registry, profilerHolder.getSampler());
        // Flag shared only with the ViewEventBase of the main chain.
        final AtomicBoolean debugged = new AtomicBoolean();

        // optional process to identify plugin views.
        ExternalPluginViewFinderProcessor externalPluginProc = null;

        // handler added to the chain when sdk inherits external plugin support
        if (externalPluginNeeded) {
            // traverse the view tree in reverse
            externalPluginProc = new ExternalPluginViewFinderProcessor(registry, TraversalFactory.getInstance().reverseDepthFirst());
        }


        // The main chain starts with a ResponseRegistry, whose initialize() the ChainBuilder
        // constructor calls at once.
        final ChainBuilder mainBuilder = new ChainBuilder(new ResponseRegistry(registry));

        // When externalPluginNeeded is false the processor stays null and is skipped, so
        // SnapshotProcessor follows the ResponseRegistry directly.
        if (externalPluginProc != null) {
            // handler added to the chain when sdk inherits external plugin support
            mainBuilder.append(externalPluginProc);
        }
        // Append order is the run order for main-chain events: TouchTargetFinder runs before
        // StruggleManager and ViewInfoCreator, and MetricsProcessor then StatsDataProcessor close
        // the chain, as they do in every other chain built here.
        mainBuilder.append(new SnapshotProcessor(snapshotCapture, sensitivityLevel, registry, scanner, new MainThreadChecker()))
                .appendIfPresent(new WebViewProcessor(serviceConfig, pluginRenderer, uiExecutor, TraversalFactory.getInstance().reverseDepthFirst()))
                .appendIfPresent(new PluginViewProcessor(viewStackHandler, pluginRenderer, uiExecutor, touchCounter))
                .append(new TouchTargetFinder(registry, hybridBridge, TraversalFactory.getInstance().reverseDepthFirst(), tagAccessor))
                .append(new StruggleManager(registry))
                .append(new PopupViewTracker(registry, externalPluginNeeded))
                .append(new ViewInfoCreator(registry, TraversalFactory.getInstance().ancestors(), TraversalFactory.getInstance().depthFirst(), scanner, sensitiveDataHardening, externalPluginNeeded))
                .append(new ClickmapTracker(registry, TraversalFactory.getInstance().depthFirst()))
                .append(new EditTextAdapter(registry, viewStackHandler))
                .append(new ContentCaptureProcessor(scanner, TraversalFactory.getInstance().depthFirst(), registry))
                .append(new ViewEventBase(debugged))
                .append(new ThirdPartyEventHandler())
                .append(new PayloadProcessor())
                .append(new ActionCaptureProcessor(timedDataStore))
                .append(metricsProcessor)
                .append(new StatsDataProcessor(registry));

        // The second chain opens with CrashEventProcessor, which returns Processed untouched for
        // non-crash events and attaches the crash report for crash events before
        // ActionCaptureProcessor sees them.
        final ChainBuilder secondBuilder = new ChainBuilder(new ResponseRegistry(registry))
                .append(new CrashEventProcessor(registry))
                .append(new ActionCaptureProcessor(timedDataStore))
                .append(metricsProcessor)
                .append(new StatsDataProcessor(registry));

        // The pre chain gets its own TouchTargetFinder and ViewInfoCreator instances, separate
        // from those in the main chain, though they use the same scanner.
        final ChainBuilder preBuilder = new ChainBuilder(new ResponseRegistry(registry))
                .append(new TouchTargetFinder(registry, hybridBridge, TraversalFactory.getInstance().reverseDepthFirst(), tagAccessor))
                .append(new ViewInfoCreator(registry, TraversalFactory.getInstance().ancestors(), TraversalFactory.getInstance().depthFirst(), scanner, sensitiveDataHardening, externalPluginNeeded))
                .append(new ViewEventProcessor())
                .append(metricsProcessor)
                .append(new StatsDataProcessor(registry));

        // CustomEventProcessor sits only in the last chain, after ActionCaptureProcessor; its
        // exclusion list and on/off switch come from configs passed down by ChainDispatcher.
        final ChainBuilder lastBuilder = new ChainBuilder(new ResponseRegistry(registry))
                .append(new ActionCaptureProcessor(timedDataStore))
                .append(new CustomEventProcessor(errorReporter))
                .append(metricsProcessor)
                .append(new StatsDataProcessor(registry));

        // The constructor takes main, pre, second, last, which differs from the order the builders
        // were created in.
        return new ProcessorChainFactory(mainBuilder.build(), preBuilder.build(), secondBuilder.build(), lastBuilder.build());
    }

    /**
     * Builds a reduced set: main is a ViewEventBase followed by a metrics processor, pre is a lone
     * PassThroughFilter, second is CrashEventProcessor followed by that same metrics processor,
     * and last is CustomEventProcessor, metrics and stats behind a ResponseRegistry.
     */
    public static ChainHeads createMinimal(ServiceRegistry registry) {

        final AtomicBoolean debugged = new AtomicBoolean();
        final ProfilerHolder profilerHolder = new ProfilerHolder();
        final MetricsProcessor metricsProcessor = new MetricsProcessor(registry, profilerHolder.getSampler());
        final ValueListener errorReporter = (ValueListener) registry.getService(31);

        final ChainBuilder builder1 = new ChainBuilder(new ResponseRegistry(registry))
                .append(new CustomEventProcessor(errorReporter))
                .append(metricsProcessor)
                .append(new StatsDataProcessor(registry));

        // A second MetricsProcessor using the same sampler is shared by the main and second
        // chains, while the first one serves only the last chain.
        final MetricsProcessor metricsProcessor2 = new MetricsProcessor(registry, profilerHolder.getSampler());

        final ChainBuilder builder3 = new ChainBuilder(new CrashEventProcessor(registry))
                .append(metricsProcessor2);

        final ChainBuilder builder4 = new ChainBuilder(new ViewEventBase(debugged))
                .append(metricsProcessor2);

        new ChainBuilder(new ViewEventBase(debugged))
                .append(metricsProcessor2);

        // builder4 becomes the main chain and builder3 the second; PassThroughFilter is passed as
        // the pre chain head without a builder.
        return new ProcessorChainFactory(builder4.build(), new PassThroughFilter(), builder3.build(), builder1.build());
    }

    @Override
    public ChainNode getPreChain() {
        return preChain;
    }

    @Override
    public ChainNode getLastChain() {
        return lastChain;
    }

    @Override
    public ChainNode getSecondChain() {
        return secondChain;
    }

    @Override
    public ChainNode getMainChain() {
        return mainChain;
    }

    /**
     * Chain builder builds the event processing chain
     * The chain executes in the order that append method is called
     */
    public static class ChainBuilder {

        /**
         * Chain first handler
         */
        public ChainNode head;

        /**
         * Chain last handler
         */
        public ChainNode tail;


        /**
         * The first handler becomes both head and tail and its initialize() is called here; nodes
         * added later with append are not initialized by the builder.
         */
        public ChainBuilder(EventHandler2 eventHandler) {
            head = eventHandler;
            tail = eventHandler;
            eventHandler.initialize();
        }

        /**
         * Append the handler to the chain
         *
         * @param eventHandler The event handler
         */
        public ChainBuilder append(ChainNode eventHandler) {

            // Since head is a public field that can be set from outside, a null head makes the
            // appended node the whole chain instead of calling setNext on a null tail.
            if (head == null) {
                reset(eventHandler);
                return this;
            }
            // Linking through the tail keeps each append constant time; the appended node's own
            // next link is left as it was.
            tail.setNext(eventHandler);
            tail = eventHandler;
            return this;
        }

        /**
         * Append the sub chain to the chain if not null
         *
         * @param eventHandler The chain
         */
        public ChainBuilder appendIfPresent(ChainNode eventHandler) {
            // A null node is dropped without breaking the chain, and the builder is returned
            // either way so calls can keep chaining.
            return (eventHandler == null) ? this : append(eventHandler);
        }

        /**
         * Set both the head and the tail of the chain to the given node
         *
         * @param head The chain head
         */
        public final void reset(ChainNode head) {
            this.head = head;
            this.tail = head;
        }

        /**
         * build the chain and return it's head
         *
         * @return head of chain
         */
        public ChainNode build() {
            // Returns the live head; appending after build still extends the chain already handed
            // out, since nodes are linked in place.
            return head;
        }
    }

}
