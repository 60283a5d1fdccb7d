package app.capture;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collection;

import app.device.util.CollectionUtils;
import app.event.info.EventInfo;
import app.event.info.PluginViewStore;
import app.event.info.PluginViewTree;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.exception.SchedulerInterruptedException;
import latch.MainThreadExecutor;
import latch.UiExecutor;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.sampling.callback.ResultCallback;
import touch.EventCounter;
import touch.TouchEventInfo;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ElementFactory;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import window.hook.ViewHookTarget;

public class PluginViewProcessor extends EventHandler2 {

    public static final Logger LOG = LoggerFactory.getLogger(PluginViewProcessor.class);
    public final UiExecutor taskScheduler;
    public final PluginRenderer renderer;
    public final ViewStackManager viewStack;
    public final EventCounter dataStore;

    public PluginViewProcessor(ViewStackManager scannerManager, PluginRenderer renderer, UiExecutor taskScheduler, EventCounter dataStore) {
        this.viewStack = scannerManager;
        this.renderer = renderer;
        this.taskScheduler = taskScheduler;
        this.dataStore = dataStore;
    }

    /**
     * Returns the first visible element in the collection's iteration order, or null when there is
     * none.
     */
    public final ViewHookTarget getStackElement() {
        Collection<ViewHookTarget> stackElements = viewStack.getVisibleElements();
        if (!CollectionUtils.isNullOrEmpty(stackElements)) {
            return stackElements.iterator().next();
        }
        return null;
    }

    @Override
    public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {
        // Crash and Debug triggers bypass plugin handling. After them, only deferred events are
        // handled.
        switch (triggerType) {
            case Crash:
            case Debug:
                return DetectorResult.Processed;

        }

        if (!eventInfo.getDeferred())
            return DetectorResult.Processed;

        // Coordinates are offset before any discard check, so even discarded events leave here
        // already adjusted.
        adjustToGlobalBounds(eventInfo);

        PluginViewStore pluginViewStore = eventInfo.getMetrics();
        if (pluginViewStore.isUnknownPlugin()) {
            LOG.log('e', "PluginViewManager is of unknown type! process Discard!");
            return DetectorResult.Discard;
        }
        // An F-plugin whose view can already be resolved needs no new capture.
        if (pluginViewStore.isFPlugin()) {

            if (resolveView(pluginViewStore.getFirstPluginData()) != null) {
                return DetectorResult.Processed;
            }

        }

        ViewHookTarget target = getStackElement();
        if (target == null) {
            LOG.log('e', "ExternalViewElement doesn't exist in stack!, Process Discarded");
            return DetectorResult.Discard;
        }

        View view = resolveElementView(eventInfo, target);
        if (view == null) {
            LOG.log('e', "Attempting to fetch F-PluginView failed, Process Discarded");
            return DetectorResult.Discard;
        }

        // Blocks for up to TIMEOUT_MS while the data is collected on the UI thread.
        fetchPluginData(eventInfo, target, view, pluginViewStore);
        return DetectorResult.Processed;
    }

    public final View findFlutterView(EventInfo context) {
        View topView = ViewUtils.getContentView(context.getActivity());
        return topView instanceof ViewGroup ? ViewUtils.getViewByTypeRecursively((ViewGroup) topView, ElementFactory.FLUTTER_VIEW_CLASS, 5) : null;
    }

    /**
     * Both points are offset only when the source's raw point lies inside the rect. The target
     * follows even if it lies outside. Example: for a rect at left 100, top 200 and a source at
     * (150, 250), both get offset(100, 200).
     */
    public final void adjustCoordinates(Rect rect, EventInfo eventInfo) {
        TouchEventInfo source = eventInfo.getSourceTarget();
        if (isInside(rect, source)) {
            source.offset(rect.left, rect.top);

            TouchEventInfo target = eventInfo.getTargetRef();
            if (target != null)
                target.offset(rect.left, rect.top);
        }
    }

    /**
     * A null source counts as outside. Raw coordinates are truncated by the cast, so 99.9 tests as
     * 99. Rect.contains includes the left and top edges but excludes the right and bottom.
     */
    public final boolean isInside(Rect rect, TouchEventInfo source) {
        if (source != null)
            return rect.contains((int) source.getRawX(), (int) source.getRawY());
        return false;
    }

    public final void setPosition(Rect rect, TouchEventInfo source) {
        source.offset(rect.left, rect.top);
    }

    /**
     * Without a render view the event keeps its unadjusted coordinates.
     */
    public final void adjustToGlobalBounds(EventInfo eventInfo) {
        View flutterRenderView = renderer.getRenderView();
        if (flutterRenderView == null) {
            LOG.log('e', "flutterRenderView is NULL coordinates not adjusted!");
            return;
        }
        Rect visibleRect = ViewUtils.getGlobalBounds(flutterRenderView);
        adjustCoordinates(visibleRect, eventInfo);
    }


    public final void fetchPluginData(EventInfo context, ViewHookTarget target, View v, PluginViewStore pluginViewStore) {
        PluginDataCallback callback = new PluginDataCallback(context, v);
        try {
            taskScheduler.runOnUiThreadWithTimeout(callback, TIMEOUT_MS);
        } catch (SchedulerInterruptedException e) {
            context.addExtra("F-Plugin_F-PluginProcessor_3", "error: " + e.getMessage());
        }

        // The result is null on failure, on timeout, or if the weakly held data has been
        // collected.
        PluginRenderer.PluginData pluginData = callback.getResult();
        if (pluginData != null)
            pluginViewStore.createFPluginSynthView(target, pluginData, renderer);
        else {
            LOG.log('e', "Error F-PluginData returned as NULL");
            context.addExtra("F-Plugin_F-PluginProcessor_4", "Error F-PluginData returned as NULL");
        }
    }

    /**
     * Collects the plugin data of a view on the UI thread.
     */
    public class PluginDataCallback implements UiExecutor.UiAction {

        /**
         * Held weakly so the callback does not keep the view alive, so run() may see a null view.
         */
        public final WeakReference<View> viewRef;
        /**
         * Replaced only on success. It starts as an empty reference, so getResult() returns null
         * rather than throwing.
         */
        public WeakReference<PluginRenderer.PluginData> resultRef;
        public final EventInfo context;

        public PluginDataCallback(EventInfo context, View view) {
            this.context = context;
            this.viewRef = new WeakReference<>(view);
            this.resultRef = new WeakReference<>(null);
        }

        @Override
        public void onTimeout() {
            context.addExtra("F-Plugin_F-PluginProcessor_2", "timeout!!: ");
        }

        @Override
        public void run(final MainThreadExecutor.Completion completion) {
            View view = viewRef.get();
            getRenderer(PluginViewProcessor.this).capturePluginData(view, PluginViewProcessor.this.dataStore, new ResultCallback<PluginRenderer.PluginData>() {
                @Override
                public void onResult(PluginRenderer.PluginData pluginData, boolean success, Exception e) {
                    if (success) {
                        resultRef = new WeakReference<>(pluginData);
                    } else {
                        // On failure the event is marked completed. The exception may be null, so
                        // its message is read only when present.
                        context.markCompleted();
                        context.addExtra("F-Plugin_F-PluginProcessor_1", "error: " + e + " " + (e != null ? e.getMessage() : " "));
                    }

                    // Completion is signalled on both paths so the waiting UI executor can return
                    // before its timeout.
                    if (completion != null) {
                        completion.onComplete();
                    }

                }
            });
        }

        public PluginRenderer.PluginData getResult() {
            return resultRef.get();
        }
    }


    /**
     * Prefers the target's first child view. Otherwise it searches the activity for a Flutter view
     * and hooks any view it finds to the target.
     */
    public final View resolveElementView(EventInfo context, ViewHookTarget target) {
        View view = firstView(target);
        if (view == null) {
            view = findFlutterView(context);
            if (view != null) {
                target.attachTouchHook(view);
            }
        }
        return view;
    }

    public final View firstView(ViewHookTarget target) {
        if (!CollectionUtils.isNullOrEmpty(target.getChildViews())) {
            return target.getChildViews().get(0);
        }
        return null;
    }


    /**
     * Caches the renderer's lookup on the tree, so later calls return the stored root view
     * directly.
     */
    public final View resolveView(PluginViewTree pluginView) {
        if (pluginView == null) return null;

        View view = pluginView.getRootView();
        if (view != null) {
            return view;
        }
        
        view = renderer.findView(pluginView);
        if (view != null) {
            pluginView.setRootView(view);
        }

        return view;
    }

    public static EventCounter getDataStore(PluginViewProcessor pluginViewProcessor) {
        return pluginViewProcessor.dataStore;
    }
    public static PluginRenderer getRenderer(PluginViewProcessor pluginViewProcessor) {
        return pluginViewProcessor.renderer;
    }

    /**
     * One second, the longest fetchPluginData waits for plugin data.
     */
    public static final long TIMEOUT_MS = 1000;

}
