package app.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import agent.config.ViewRule;
import app.config.Sensitivity;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.event.info.VisualPayload;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.exception.SchedulerInterruptedException;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import latch.MainThreadExecutor;
import latch.UiExecutor;

/**
 * Takes the screenshot of a screen, touch or window event: the event's window is drawn on the UI
 * thread with the texts of sensitive views masked, the sensitive views' areas are blacked out (the
 * whole screen for a sensitive screen), and the JPEG becomes the event's screenshot.
 */
public class SnapshotProcessor extends EventHandler2 {
    public static final Logger LOG = LoggerFactory.getLogger(SnapshotProcessor.class);
    public static final int JPEG_QUALITY = 50;
    public static final long UI_TIMEOUT_MILLIS = 2000L;

    public final SnapshotCapture snapshotCapture;
    public final Sensitivity sensitivity;
    public final SensitiveViewScanner scanner;
    public final UiExecutor.UiThreadChecker threadChecker;

    public SnapshotProcessor(SnapshotCapture snapshotCapture, Sensitivity sensitivity, ServiceRegistry registry,
                             SensitiveViewScanner scanner, UiExecutor.UiThreadChecker threadChecker) {
        super(registry);
        this.snapshotCapture = snapshotCapture;
        this.sensitivity = sensitivity;
        this.scanner = scanner;
        this.threadChecker = threadChecker;
    }

    public final boolean takesScreenshot(TriggerType triggerType) {
        switch (triggerType) {
            case Activity:
            case Fragment:
            case StartScreenName:
            case Dialog:
            case Touch:
            case Tilt:
            case Key:
            case View:
                return true;
            default:
                return false;
        }
    }

    @Override
    public DetectorResult process(final EventInfo eventInfo, TriggerType triggerType) {
        if (!takesScreenshot(triggerType) || sensitivity.isMoving()) {
            return DetectorResult.Processed;
        }
        ViewStackManager viewStack = serviceRegistry.getService(2);
        View view = eventInfo.getView() != null ? eventInfo.getView() : viewStack.getRootView();
        final View root = view != null ? view.getRootView() : null;
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return DetectorResult.Processed;
        }
        final ViewRule rules = eventInfo.getViewInfo();
        final int topHash = viewStack.getTopElement().hashCode();
        MainThreadExecutor.BaseUiAction capture = new MainThreadExecutor.BaseUiAction() {
            @Override
            public void perform() {
                capture(eventInfo, root, rules, topHash);
            }
        };
        try {
            if (threadChecker.isOnUiThread()) {
                capture.perform();
            } else {
                UiExecutor uiExecutor = serviceRegistry.getService(9);
                uiExecutor.runOnUiThreadWithTimeout(capture, UI_TIMEOUT_MILLIS);
            }
        } catch (SchedulerInterruptedException e) {
            LOG.log('w', "Screenshot of event %s interrupted", eventInfo.getCategory());
        }
        return DetectorResult.Processed;
    }

    /** Draws, masks and compresses the window; runs on the UI thread. */
    public final void capture(EventInfo eventInfo, View root, ViewRule rules, int topHash) {
        boolean wholeScreen = rules != null && rules.isMaskingMode();
        Collection<Rect> sensitiveRects = rules == null || wholeScreen ? Collections.<Rect>emptyList()
                : scanner.resolve(rules, root, false, topHash);
        SnapshotCapture.SnapshotBuilder builder = snapshotCapture.prepareSnapshot(root.getWidth(), root.getHeight(),
                Bitmap.Config.RGB_565, 1, wholeScreen, false);
        try {
            builder.drawViewOnMask(root);
            if (wholeScreen) {
                builder.fillBlackRects(Collections.singletonList(new Rect(0, 0, root.getWidth(), root.getHeight())));
            } else {
                builder.fillBlackRects(sensitiveRects);
            }
            VisualPayload payload = builder.compressJpeg(JPEG_QUALITY);
            eventInfo.setCallback(payload);
            eventInfo.addDirtyRects(new ArrayList<>(sensitiveRects));
        } finally {
            builder.release();
        }
    }
}
