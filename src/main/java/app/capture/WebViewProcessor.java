package app.capture;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import latch.UiExecutor;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceConfig;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.viewpager.Traverser;

/**
 * Custom processor that handles web views.
 * 
 * When hybrid mode is enabled, touch events that fall inside the visible
 * bounds of a web view are discarded.
 */
public class WebViewProcessor extends EventHandler2 {

    public static final Logger LOG = LoggerFactory.getLogger(WebViewProcessor.class);
    public final Boolean hybridMode;
    public final PluginRenderer renderer;
    public final UiExecutor taskScheduler;
    public final Traverser<View> viewTracker;

    public WebViewProcessor(ServiceConfig config, PluginRenderer renderer, UiExecutor taskScheduler, Traverser<View> viewTracker) {
        this.viewTracker = viewTracker;
        // Hybrid handling is off unless the config sets "isHybridMode".
        this.hybridMode = config.getValueOrDefault("isHybridMode", false);
        this.taskScheduler = taskScheduler;
        this.renderer = renderer;
    }

    public static Logger getLogger() {
        return LOG;
    }


    @Override
    public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {
        // Crash and Debug triggers are never discarded.
        switch (triggerType) {
            case Crash:
            case Debug:
                return DetectorResult.Processed;

        }


        if (!hybridMode) {
            return DetectorResult.Processed;
        }

        if (renderer != null && eventInfo.getDeferred()) {

            // A fresh tracker per event, so bounds from an earlier traversal never carry over.
            WebViewTracker webViewTracker = new WebViewTracker(taskScheduler);

            viewTracker.traverse(eventInfo.getActivity(), webViewTracker);

            // Null when no WebView was found or tracking threw before the bounds were read. The
            // event is then kept.
            if(webViewTracker.visibleBounds !=null) {
                // Only Touch events are discarded. Other triggers pass even inside the web view.
                switch (triggerType) {
                    case Touch:
                        // Any one of the three points inside the bounds discards the event. Raw
                        // coordinates are rounded, so 10.5 tests as 11.
                        if (eventInfo.getViewPoint() != null && webViewTracker.visibleBounds.contains(eventInfo.getViewPoint().x, eventInfo.getViewPoint().y)) {
                            return DetectorResult.Discard;
                        }


                        if (eventInfo.getSourceTarget() != null && webViewTracker.visibleBounds.contains(Math.round(eventInfo.getSourceTarget().getRawX()), Math.round(eventInfo.getSourceTarget().getRawY()))) {
                            return DetectorResult.Discard;
                        }


                        if (eventInfo.getTargetRef() != null && webViewTracker.visibleBounds.contains(Math.round(eventInfo.getTargetRef().getRawX()), Math.round(eventInfo.getTargetRef().getRawY()))) {
                            return DetectorResult.Discard;
                        }
                }
            }
        }

        return DetectorResult.Processed;
    }


    public static class WebViewTracker extends Traverser.TrackerCallback {

        public final UiExecutor taskScheduler;
        public Rect visibleBounds;

        public WebViewTracker(UiExecutor taskScheduler) {
            this.taskScheduler = taskScheduler;
        }

        @Override
        public Traverser.VisitResult visit(final View view, int i) {
            if (view instanceof WebView) {
                try {
                    // track the web view for flutter on the UI thread
                    taskScheduler.runOnUiThreadWithTimeout(new TrackViewTask(this, view), 200);

                    visibleBounds = ViewUtils.getVisibleBounds(view);
                } catch (Exception e) {
                    getLogger().log('e', "error trying to track web view for flutter", e);
                }
                return Traverser.VisitResult.Stop;
            }
            return Traverser.VisitResult.Continue;
        }
    }
}
